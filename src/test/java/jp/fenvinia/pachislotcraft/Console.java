package jp.fenvinia.pachislotcraft;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.StandInGame;

/** Plays console commands in a fresh world of the stand-in game and returns what it printed. */
public final class Console {
    private Console() {
    }

    /**
     * Boots and opens a new world first; play then runs in whatever world is current.
     */
    public static String start(String... commands) {
        StandInGame.boot();
        StandInGame.newGame();
        return play(commands);
    }

    public static String play(String... commands) {
        return capture(() -> {
            for (String command : commands) {
                StandInGame.execute(command);
            }
        });
    }

    /** What the game printed while the action ran. */
    public static String capture(Runnable action) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream previous = StandInGame.out;
        // Autoflush, so printed text reaches the buffer before it is read. The finally block
        // restores the previous stream even if a command throws.
        StandInGame.out = new PrintStream(buffer, true, StandardCharsets.UTF_8);
        try {
            action.run();
        } finally {
            StandInGame.out = previous;
        }
        // Decoded with the same charset used to write.
        return buffer.toString(StandardCharsets.UTF_8);
    }
}
