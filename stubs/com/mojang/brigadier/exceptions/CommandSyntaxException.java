// Stand-in for Brigadier's CommandSyntaxException, so the mod's client command runs without the game.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
