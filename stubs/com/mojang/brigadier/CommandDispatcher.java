// Stand-in for Brigadier's CommandDispatcher (literal commands only), so the mod's client command runs without the game.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    // Walks the words of the input down the literal tree and runs the command of the node it ends on.
    public int execute(String input, S source) throws CommandSyntaxException {
        String trimmed = input.trim();
        LiteralCommandNode<S> node = root;
        for (String word : trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+")) {
            node = node.getChild(word);
            if (node == null) {
                throw new CommandSyntaxException("Unknown or incomplete command: " + trimmed);
            }
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + trimmed);
        }
        // The context carries no source here, unlike Brigadier, whose context hands the source to
        // the command.
        return node.getCommand().run(new CommandContext<>());
    }
}
