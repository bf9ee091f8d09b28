// Stand-in for Brigadier's CommandContext, so the mod's client command runs without the game.
package com.mojang.brigadier.context;

// The mod's command reads nothing from its context.
public class CommandContext<S> {
    public CommandContext() {
    }
}
