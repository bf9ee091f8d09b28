/*
 * Draws the prize exchange container on the vanilla 54-slot chest texture at 176 by 222 pixels.
 * The background is copied in two blits: the header and slot area first, then the player inventory
 * section directly beneath. The title and inventory labels are drawn in grey. render adds the
 * mouse-over pass after the base draw.
 */
package jp.fenvinia.pachislotcraft.client.screen;

import jp.fenvinia.pachislotcraft.screen.PrizeExchangeScreenHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_465;

@Environment(EnvType.CLIENT)
public final class PrizeExchangeScreen extends class_465<PrizeExchangeScreenHandler> {
    private static final class_2960 TEXTURE = class_2960.method_60656("textures/gui/container/generic_54.png");

    public PrizeExchangeScreen(PrizeExchangeScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        field_2792 = 176;
        field_2779 = 222;
        // Puts the inventory label 94 pixels above the bottom edge, here 222 - 94 = 128.
        field_25270 = field_2779 - 94;
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        int left = field_2776;
        int top = field_2800;
        // Copies the top 17 + 36 * 3 = 125 texture rows, which hold the header and slot area.
        context.method_25290(TEXTURE, left, top, 0.0F, 0.0F, field_2792, 17 + 36 * 3, 256, 256);
        // Copies the 96-pixel player inventory strip from texture row 126 and places it flush
        // under the first blit, so the two parts cover 221 pixels.
        context.method_25290(TEXTURE, left, top + 17 + 36 * 3, 0.0F, 126.0F, field_2792, 96, 256, 256);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(field_22793, field_22785, field_25267, field_25268, 0x404040, false);
        context.method_51439(field_22793, field_29347, 8, field_25270, 0x404040, false);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // Runs after the base render, so what it draws appears over the slots and items.
        method_2380(context, mouseX, mouseY);
    }
}
