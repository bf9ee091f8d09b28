/*
 * A hostile humanoid mob that keeps the Shinbukai item in its main hand, fights through its melee
 * and targeting goals, and on the server casts lightning at its target through
 * ShinbukaiCastHandler. A cast needs a living target that passes the sight check, lies within 18
 * blocks and is hit only after the cooldown has finished; each cast resets the cooldown to 60
 * ticks. Its attributes come from createAttributes, which PachislotEntities.register attaches to
 * the entity type.
 */
package jp.fenvinia.pachislotcraft.entity;

import jp.fenvinia.pachislotcraft.item.PachislotItems;
import jp.fenvinia.pachislotcraft.network.ShinbukaiCastHandler;

import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1396;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

public final class KamutokeMobEntity extends class_1642 {
    /**
     * This range is compared against squared distance as 18 × 18 = 324, so a target 20 blocks away
     * (400) is out of range.
     */
    private static final double LIGHTNING_RANGE = 18.0D;
    private static final int LIGHTNING_COOLDOWN_TICKS = 60;

    /**
     * Counts down by one each server tick; lightning is allowed only once it reaches 0.
     */
    private int lightningCooldownTicks;

    public KamutokeMobEntity(class_1299<? extends class_1642> entityType, class_1937 world) {
        super(entityType, world);
        this.method_5971();
        this.method_5673(class_1304.field_6173, new class_1799(PachislotItems.SHINBUKAI));
        this.method_5952(false);
    }

    /**
     * Starts from the parent mob's default attributes and overrides five of them;
     * PachislotEntities.register passes the result to the attribute registry.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1642.method_26940()
                .method_26868(class_5134.field_23716, 40.0D)
                .method_26868(class_5134.field_23719, 0.28D)
                .method_26868(class_5134.field_23721, 6.0D)
                .method_26868(class_5134.field_23717, 32.0D)
                .method_26868(class_5134.field_23718, 0.35D);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1396(this, 1.0D, false));
        this.field_6201.method_6277(5, new class_1394(this, 0.9D));
        this.field_6201.method_6277(6, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(7, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }

    @Override
    protected void method_5958() {
        super.method_5958();
        // Client worlds stop here, so the held item, the cooldown and casting are handled only on
        // the server.
        if (!(this.method_37908() instanceof class_3218 world)) {
            return;
        }

        // Always keep the Shinbukai in the main hand.
        if (!this.method_6047().method_31574(PachislotItems.SHINBUKAI)) {
            this.method_5673(class_1304.field_6173, new class_1799(PachislotItems.SHINBUKAI));
        }

        // The cooldown counts down before the target checks, so it keeps running while the mob has
        // no target.
        if (this.lightningCooldownTicks > 0) {
            this.lightningCooldownTicks--;
        }

        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805() || this.lightningCooldownTicks > 0) {
            return;
        }

        if (!this.method_5985().method_6369(target) || this.method_5858(target) > LIGHTNING_RANGE * LIGHTNING_RANGE) {
            return;
        }

        ShinbukaiCastHandler.castMobLightning(this, target.method_19538());
        this.method_6104(class_1268.field_5808);
        // After a cast the mob swings its main hand and waits 60 ticks, three seconds, before it
        // can cast again.
        this.lightningCooldownTicks = LIGHTNING_COOLDOWN_TICKS;
    }

    // Does not burn in daylight.
    @Override
    protected boolean method_7216() {
        return false;
    }
}
