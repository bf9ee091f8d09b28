// Stand-in for Minecraft's BlockEntityUpdateS2CPacket (class_2622), so the mod runs without the game.
package net.minecraft;

// Host: pos() and nbt() are what the client's copy of the block entity reads (readNbt).
public record class_2622(class_2338 pos, class_2487 nbt) implements class_2596<class_2602> {
    /**
     * Unlike the game's packet, this one carries no block entity type.
     */
    public static class_2622 method_38585(class_2586 blockEntity) {
        return new class_2622(blockEntity.method_11016(), blockEntity.method_16887(class_7225.class_7874.STAND_IN));
    }
}
