// Stand-in for Fabric API's FabricClientCommandSource, so the mod runs without the game.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_310;

public interface FabricClientCommandSource {
    /**
     * Only getClient here; Fabric's source also offers feedback, errors, player and world.
     */
    class_310 getClient();
}
