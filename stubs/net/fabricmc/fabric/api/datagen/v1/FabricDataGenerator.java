// Stand-in for Fabric API's FabricDataGenerator, so the mod runs without the game: it keeps the packs created.
package net.fabricmc.fabric.api.datagen.v1;

import java.util.ArrayList;
import java.util.List;

public final class FabricDataGenerator {
    private final String modId;
    private final List<Pack> packs = new ArrayList<>();

    // Host: a generator for the mod with this id.
    public FabricDataGenerator(String modId) {
        this.modId = modId;
    }

    public Pack createPack() {
        Pack pack = new Pack(modId);
        packs.add(pack);
        return pack;
    }

    // Host: the packs the entrypoint created.
    public List<Pack> packs() {
        return List.copyOf(packs);
    }

    /**
     * Takes no providers, unlike Fabric's Pack with addProvider.
     */
    public static final class Pack {
        private final String name;

        private Pack(String name) {
            this.name = name;
        }

        // Host: the pack's name (the mod id for the main pack).
        public String name() {
            return name;
        }
    }
}
