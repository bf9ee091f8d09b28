/*
 * Holds the tuning values for slash attacks and gates use on the item's cooldown. Use itself only
 * reports fail while the cooldown is active and success otherwise. It neither sets the cooldown
 * nor spawns anything here.
 */
package jp.fenvinia.pachislotcraft.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1832;
import net.minecraft.class_1937;
import net.minecraft.class_9300;
import net.minecraft.class_9334;

public final class MizushiItem extends class_1829 {
    /**
     * These are half extents, so a slash spans 15 units wide and 2.5 units tall.
     */
    public static final double SLASH_HALF_WIDTH = 7.5;
    public static final double SLASH_HALF_HEIGHT = 1.25;
    public static final int CAST_COOLDOWN_TICKS = 8;
    public static final int RAPID_CAST_COOLDOWN_TICKS = 2;
    public static final int WORLD_SLASH_COOLDOWN_TICKS = 40;
    public static final int SLASH_LIFETIME_TICKS = 14;
    public static final double SLASH_SPEED = 3.8;
    public static final float SLASH_DAMAGE = 20.0f;
    /**
     * With 1.0 spacing, a 25-point grid row spans 24 units from its first point to its last.
     */
    public static final int WORLD_SLASH_GRID_SIZE = 25;
    public static final double WORLD_SLASH_SPACING = 1.0;
    public static final int WORLD_SLASH_LIFETIME_TICKS = 24;
    public static final double WORLD_SLASH_SPEED = 5.6;
    public static final float WORLD_SLASH_DAMAGE = 500.0f;
    public static final double WORLD_SLASH_RADIUS = 0.95;

    public MizushiItem(class_1832 toolMaterial, class_1792.class_1793 settings) {
        super(toolMaterial, settings.method_57349(class_9334.field_49630, new class_9300(false)));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // The success flag is true only on the client, so only the client swings the hand.
        return user.method_7357().method_7904(this)
                ? class_1271.method_22431(stack)
                : class_1271.method_29237(stack, world.method_8608());
    }
}
