// Stand-in for Minecraft's MinecraftServer, so the mod runs without the game.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    private final Map<class_5321<class_1937>, class_3218> worlds = new HashMap<>();

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    // Host: a world of this server (ServerWorld's constructor adds itself).
    public void addWorld(class_3218 world) {
        worlds.put(world.method_27983(), world);
    }

    // The server is a thread executor; here the caller is the server thread, so the task runs at once.
    public void execute(Runnable task) {
        // Never queues; the game queues tasks sent from other threads.
        task.run();
    }
}
