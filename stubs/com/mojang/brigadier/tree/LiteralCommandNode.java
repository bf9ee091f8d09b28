// Stand-in for Brigadier's LiteralCommandNode, so the mod's client command runs without the game.
package com.mojang.brigadier.tree;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.Command;

public class LiteralCommandNode<S> {
    private final String literal;
    private final Command<S> command;
    private final Map<String, LiteralCommandNode<S>> children = new LinkedHashMap<>();

    public LiteralCommandNode(String literal, Command<S> command) {
        this.literal = literal;
        this.command = command;
    }

    public String getLiteral() {
        return literal;
    }

    public Command<S> getCommand() {
        return command;
    }

    public void addChild(LiteralCommandNode<S> node) {
        // Same literal replaces the earlier child here; Brigadier merges into the existing one.
        children.put(node.getLiteral(), node);
    }

    public LiteralCommandNode<S> getChild(String name) {
        return children.get(name);
    }
}
