/*
 * Registers three entity types under the pachislotcraft namespace in static initializers, which
 * run when the class is first loaded. register attaches default attributes to the two types built
 * with createMob. The domain marker type gets no attribute entry, in line with its plain entity
 * base class. register has to be called during startup for those attribute entries to exist.
 */
package jp.fenvinia.pachislotcraft.entity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1646;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

public final class PachislotEntities {
    /**
     * A 20 by 20 box, tracked by clients within 128 blocks and updated every tick.
     */
    public static final class_1299<FukumaMizushiEntity> FUKUMA_MIZUSHI = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("pachislotcraft", "fukuma_mizushi"),
            FabricEntityTypeBuilder.create(class_1311.field_17715, FukumaMizushiEntity::new)
                    .dimensions(class_4048.method_18385(20.0F, 20.0F))
                    .trackRangeBlocks(128)
                    .trackedUpdateRate(1)
                    .build()
    );

    /**
     * A humanoid-sized 0.6 by 1.95 box, tracked within 80 blocks and updated every third tick; the
     * Kamutoke mob uses the same settings under a different spawn group.
     */
    public static final class_1299<PrizeExchangeNpcEntity> PRIZE_EXCHANGE_NPC = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("pachislotcraft", "prize_exchange_npc"),
            FabricEntityTypeBuilder.<PrizeExchangeNpcEntity>createMob()
                    .spawnGroup(class_1311.field_6294)
                    .entityFactory(PrizeExchangeNpcEntity::new)
                    .dimensions(class_4048.method_18385(0.6F, 1.95F))
                    .trackRangeBlocks(80)
                    .trackedUpdateRate(3)
                    .build()
    );

    public static final class_1299<KamutokeMobEntity> KAMUTOKE_MOB = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("pachislotcraft", "kamutoke_mob"),
            FabricEntityTypeBuilder.<KamutokeMobEntity>createMob()
                    .spawnGroup(class_1311.field_6302)
                    .entityFactory(KamutokeMobEntity::new)
                    .dimensions(class_4048.method_18385(0.6F, 1.95F))
                    .trackRangeBlocks(80)
                    .trackedUpdateRate(3)
                    .build()
    );

    private PachislotEntities() {
    }

    public static void register() {
        // The NPC reuses its parent class's default attributes, while the Kamutoke mob gets its
        // own builder.
        FabricDefaultAttributeRegistry.register(PRIZE_EXCHANGE_NPC, class_1646.method_26955());
        FabricDefaultAttributeRegistry.register(KAMUTOKE_MOB, KamutokeMobEntity.createAttributes());
    }
}
