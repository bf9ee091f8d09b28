/*
 * Draws a closing-in darkening effect over a fixed panel rectangle, in the same unscaled space as
 * the 1672x941 texture the debug screen scales down. As eased progress rises from 0 to 1, an inner
 * window shrinks toward the panel centre. Four black layers fill the area outside their own
 * shrinking windows; each starts later, sits further inset and is more opaque. A reddish border
 * and a top/bottom glow trace the shared window, and once that window is small a pulsing black
 * fill covers it. draw keeps no state: the caller passes elapsed ticks on each frame.
 */
package jp.fenvinia.pachislotcraft.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class ExperimentalConvergenceDarkenRenderer {
    /**
     * The panel is 1005 wide and 520 tall, with its centre at (822, 300).
     */
    public static final int PANEL_LEFT = 320;
    public static final int PANEL_TOP = 40;
    public static final int PANEL_RIGHT = 1325;
    public static final int PANEL_BOTTOM = 560;
    public static final int DURATION_TICKS = 42;

    private static final int LAYER_COUNT = 4;

    private ExperimentalConvergenceDarkenRenderer() {
    }

    public static void draw(class_332 context, int elapsedTicks, int durationTicks) {
        // Any durationTicks of zero or less also returns here, which keeps the division below from
        // dividing by zero.
        if (elapsedTicks < 0 || elapsedTicks >= durationTicks) {
            return;
        }

        float rawProgress = (float) elapsedTicks / durationTicks;
        // Smoothstep 3t^2 - 2t^3, slow at both ends: at tick 10 of 42 the raw value 0.238 becomes
        // about 0.143, and tick 21 stays at 0.5.
        float progress = easeInOut(rawProgress);

        int panelWidth = PANEL_RIGHT - PANEL_LEFT;
        int panelHeight = PANEL_BOTTOM - PANEL_TOP;
        int centerX = (PANEL_LEFT + PANEL_RIGHT) / 2;
        int centerY = (PANEL_TOP + PANEL_BOTTOM) / 2;

        // At progress 0.5 the window is 503x260 (502.5 rounded), so innerLeft = 822 - 251 = 571
        // and innerRight = 822 + 252 = 1074. Using (n + 1) / 2 on the right and bottom keeps the
        // odd pixel, so the width stays exact.
        int innerWidth = Math.max(0, Math.round(panelWidth * (1.0F - progress)));
        int innerHeight = Math.max(0, Math.round(panelHeight * (1.0F - progress)));
        int innerLeft = centerX - innerWidth / 2;
        int innerRight = centerX + (innerWidth + 1) / 2;
        int innerTop = centerY - innerHeight / 2;
        int innerBottom = centerY + (innerHeight + 1) / 2;

        for (int layer = 0; layer < LAYER_COUNT; layer++) {
            // Layer k starts at progress k/4 and is rescaled to reach 1 at progress 1, e.g. layer
            // 2 at progress 0.75 gives (0.75 - 0.5) / 0.5 = 0.5. layerStart never reaches 1, so
            // the division is always defined.
            float layerStart = layer / (float) LAYER_COUNT;
            float layerProgress = clamp01((progress - layerStart) / (1.0F - layerStart));
            if (layerProgress <= 0.0F) {
                continue;
            }

            // Each layer index adds an inset of 18 px horizontally and 12 px vertically, so layer
            // 3 covers 374..1271 by 76..524.
            int insetX = Math.round(layer * 18.0F);
            int insetY = Math.round(layer * 12.0F);
            int outerLeft = PANEL_LEFT + insetX;
            int outerRight = PANEL_RIGHT - insetX;
            int outerTop = PANEL_TOP + insetY;
            int outerBottom = PANEL_BOTTOM - insetY;

            int layerInnerWidth = Math.max(0, Math.round((outerRight - outerLeft) * (1.0F - layerProgress)));
            int layerInnerHeight = Math.max(0, Math.round((outerBottom - outerTop) * (1.0F - layerProgress)));
            int layerCenterX = (outerLeft + outerRight) / 2;
            int layerCenterY = (outerTop + outerBottom) / 2;

            int layerInnerLeft = layerCenterX - layerInnerWidth / 2;
            int layerInnerRight = layerCenterX + (layerInnerWidth + 1) / 2;
            int layerInnerTop = layerCenterY - layerInnerHeight / 2;
            int layerInnerBottom = layerCenterY + (layerInnerHeight + 1) / 2;

            // Base alpha grows by 26 per layer (110, 136, 162, 188) and is scaled from 55% at
            // progress 0 up to 100% at progress 1.
            int alpha = Math.round((110 + layer * 26) * (0.55F + 0.45F * progress));
            int color = argb(alpha, 0, 0, 0);
            fillOutside(context, outerLeft, outerTop, outerRight, outerBottom, layerInnerLeft, layerInnerTop, layerInnerRight, layerInnerBottom, color);
        }

        // Border alpha starts at 45 and reaches its 180 cap at progress 0.75; glow alpha reaches
        // its 96 cap once progress passes about 0.87.
        int borderAlpha = Math.round(180.0F * clamp01(0.25F + progress));
        int glowAlpha = Math.round(96.0F * clamp01(progress * 1.15F));
        drawInnerBorder(context, innerLeft, innerTop, innerRight, innerBottom, argb(borderAlpha, 255, 90, 90));
        drawInnerGlow(context, innerLeft, innerTop, innerRight, innerBottom, argb(glowAlpha, 255, 30, 30));

        // Once the window is at most 42 wide or 22 tall, it gets a black fill whose alpha swings
        // between 54 and 180 as elapsedTicks advances.
        if (innerWidth <= 42 || innerHeight <= 22) {
            int pulseAlpha = Math.round(180.0F * (0.65F + 0.35F * (float) Math.sin(elapsedTicks * 0.9F)));
            context.method_25294(innerLeft, innerTop, innerRight, innerBottom, argb(pulseAlpha, 0, 0, 0));
        }
    }

    /**
     * Four bands: full-width strips above and below the inner box, then left and right strips
     * limited to the inner box's vertical span, so corners are not covered twice. The min/max
     * clamps keep every band inside the outer box, and a zero-height inner box gives the side
     * bands zero height.
     */
    private static void fillOutside(
            class_332 context,
            int outerLeft,
            int outerTop,
            int outerRight,
            int outerBottom,
            int innerLeft,
            int innerTop,
            int innerRight,
            int innerBottom,
            int color
    ) {
        context.method_25294(outerLeft, outerTop, outerRight, Math.min(innerTop, outerBottom), color);
        context.method_25294(outerLeft, Math.max(innerBottom, outerTop), outerRight, outerBottom, color);
        context.method_25294(outerLeft, Math.max(outerTop, innerTop), Math.min(innerLeft, outerRight), Math.min(innerBottom, outerBottom), color);
        context.method_25294(Math.max(innerRight, outerLeft), Math.max(outerTop, innerTop), outerRight, Math.min(innerBottom, outerBottom), color);
    }

    /**
     * A 2 px frame drawn inward from the box edges; it is skipped when the box has no area.
     */
    private static void drawInnerBorder(class_332 context, int left, int top, int right, int bottom, int color) {
        if (right <= left || bottom <= top) {
            return;
        }
        context.method_25294(left, top, right, top + 2, color);
        context.method_25294(left, bottom - 2, right, bottom, color);
        context.method_25294(left, top, left + 2, bottom, color);
        context.method_25294(right - 2, top, right, bottom, color);
    }

    /**
     * Only top and bottom 4 px strips just inside the border; they are skipped below 8 px in
     * either dimension so the strips cannot cross.
     */
    private static void drawInnerGlow(class_332 context, int left, int top, int right, int bottom, int color) {
        if (right - left < 8 || bottom - top < 8) {
            return;
        }
        context.method_25294(left + 2, top + 2, right - 2, top + 6, color);
        context.method_25294(left + 2, bottom - 6, right - 2, bottom - 2, color);
    }

    private static float easeInOut(float value) {
        float clamped = clamp01(value);
        return clamped * clamped * (3.0F - 2.0F * clamped);
    }

    private static float clamp01(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    /**
     * Only alpha is clamped to 0-255; the colour channels must already be in range, or they would
     * spill into the neighbouring bytes.
     */
    private static int argb(int alpha, int red, int green, int blue) {
        int a = Math.max(0, Math.min(255, alpha));
        return (a << 24) | (red << 16) | (green << 8) | blue;
    }
}
