/*
 * Plays an InventoryEffect over a chest-style panel and loops it. Each tick advances the effect
 * and calls onEffectTick. Once the effect reports finished, finishedTicks counts up to
 * replayDelayTicks, and then replay restarts the effect, resets the counter and calls onReplay.
 * Rendering dims everything outside the panel, then draws the panel texture and frame, then the
 * text inside a translated pose, then each sprite of the current frame at its slot plus offset,
 * and last the subclass overlay. All mouse clicks are swallowed, and R replays at once.
 */
package jp.fenvinia.pachislotcraft.client.screen;

import jp.fenvinia.pachislotcraft.client.effect.InventoryEffect;
import jp.fenvinia.pachislotcraft.client.effect.InventoryEffectFrame;
import jp.fenvinia.pachislotcraft.client.effect.InventoryEffectSprite;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_465;

@Environment(EnvType.CLIENT)
public abstract class AbstractEffectPreviewScreen extends class_465<EffectDebugScreenHandler> {
    private static final class_2960 TEXTURE = class_2960.method_60656("textures/gui/container/generic_54.png");

    private final InventoryEffect effect;
    private final int replayDelayTicks;
    /**
     * Ticks spent in the finished state; set back to 0 while the effect runs and on each replay.
     */
    private int finishedTicks;

    protected AbstractEffectPreviewScreen(
            EffectDebugScreenHandler handler,
            class_1661 inventory,
            class_2561 title,
            InventoryEffect effect,
            int replayDelayTicks) {
        super(handler, inventory, title);
        this.effect = effect;
        this.replayDelayTicks = replayDelayTicks;
        // 176 by 222 is the panel size that drawOutsideDim leaves undimmed and method_2389 uses as
        // the texture width.
        this.field_2792 = 176;
        this.field_2779 = 222;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Restarting on every init means the effect starts from its beginning each time the screen
        // initialises.
        replay();
    }

    @Override
    public void method_37432() {
        super.method_37432();
        this.effect.tick();
        onEffectTick();

        if (this.effect.isFinished()) {
            finishedTicks += 1;
            // With replayDelayTicks 20, the first finished tick makes the count 1, and replay
            // happens on the 20th finished tick; a delay of 0 or 1 replays on the first.
            if (finishedTicks >= replayDelayTicks) {
                replay();
            }
        } else {
            finishedTicks = 0;
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // R restarts the effect and consumes the key; every other key goes to the parent.
        if (keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_R) {
            replay();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Returns true without calling super, so no click goes through the parent's slot handling.
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        drawOutsideDim(context);
        method_2389(context, delta, mouseX, mouseY);
        drawOuterFrame(context);
        // The text uses panel-relative coordinates, so the pose is translated by the panel corner
        // and popped afterwards, leaving later drawing in screen coordinates.
        context.method_51448().method_22903();
        context.method_51448().method_46416(this.field_2776, this.field_2800, 0.0F);
        method_2388(context, mouseX, mouseY);
        context.method_51448().method_22909();
        // Runs after the pop, which is why drawEffect adds the panel corner itself.
        drawEffect(context, this.effect.frame());
        drawOverlay(context);
    }

    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(this.field_22793, this.field_22785, this.field_25267, this.field_25268, 0x404040, false);
        drawForegroundOverlay(context);
    }

    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        int left = this.field_2776;
        int top = this.field_2800;
        // The upper 125 pixels of the texture go at the top; the lower 96 pixels, read from
        // texture y 126, go at top + 125 (108 + 17).
        context.method_25290(TEXTURE, left, top, 0.0F, 0.0F, this.field_2792, 125, 256, 256);
        context.method_25290(TEXTURE, left, top + 108 + 17, 0.0F, 126.0F, this.field_2792, 96, 256, 256);
    }

    protected void drawForegroundOverlay(class_332 context) {
    }

    protected void drawOuterFrame(class_332 context) {
        EffectScreenLayout.drawOuterFrame(context, this.field_2797.field_7761, this.field_2776, this.field_2800);
    }

    protected void drawOverlay(class_332 context) {
    }

    protected void onReplay() {
    }

    protected void onEffectTick() {
    }

    protected final InventoryEffect effect() {
        return effect;
    }

    protected final void replay() {
        this.effect.restart();
        this.finishedTicks = 0;
        onReplay();
    }

    private void drawOutsideDim(class_332 context) {
        int left = this.field_2776;
        int top = this.field_2800;
        int right = left + this.field_2792;
        int bottom = top + this.field_2779;
        // ARGB colour with alpha A0, so the dim is translucent; the four rectangles cover above,
        // left of, right of and below the panel.
        int dim = 0xA0101010;

        context.method_25294(0, 0, this.field_22789, top, dim);
        context.method_25294(0, top, left, bottom, dim);
        context.method_25294(right, top, this.field_22789, bottom, dim);
        context.method_25294(0, bottom, this.field_22789, this.field_22790, dim);
    }

    private void drawEffect(class_332 context, InventoryEffectFrame frame) {
        for (InventoryEffectSprite sprite : frame.sprites()) {
            // A sprite whose slot index is outside the handler's slot list is skipped rather than
            // throwing.
            if (sprite.slotIndex() < 0 || sprite.slotIndex() >= this.field_2797.field_7761.size()) {
                continue;
            }
            class_1735 slot = this.field_2797.field_7761.get(sprite.slotIndex());
            // Offsets are rounded to whole pixels, so an offset of 2.5 moves 3 pixels and -2.5
            // moves -2.
            int drawX = this.field_2776 + slot.field_7873 + Math.round(sprite.offsetX());
            int drawY = this.field_2800 + slot.field_7872 + Math.round(sprite.offsetY());
            context.method_51427(sprite.stack(), drawX, drawY);
        }
    }
}
