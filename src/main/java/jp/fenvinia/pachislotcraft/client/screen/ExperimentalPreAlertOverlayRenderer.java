/*
 * Draws a pulsing red warning overlay on the same panel rectangle, in a fixed back-to-front order.
 * The layers are a full-panel wash, an inset core, 18 px edge bands, a moving scan band with
 * drifting stripes, scrolling vertical bars and, late in the run, an inner residual glow. Every
 * alpha is scaled by an envelope that ramps up over 8 ticks, holds until FLASH_TICKS, then falls
 * to zero over the next 40 ticks. Two sine pulses at different rates modulate the layers. draw
 * keeps no state and draws nothing outside 0 <= elapsed < duration.
 */
package jp.fenvinia.pachislotcraft.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class ExperimentalPreAlertOverlayRenderer {
    public static final int PANEL_LEFT = 320;
    public static final int PANEL_TOP = 40;
    public static final int PANEL_RIGHT = 1325;
    public static final int PANEL_BOTTOM = 560;

    /**
     * Equals FLASH_TICKS plus the 40-tick fade in fadeEnvelope, so the envelope reaches 0 exactly
     * when the run ends.
     */
    public static final int DURATION_TICKS = 140;

    private static final int FLASH_TICKS = 100;

    private ExperimentalPreAlertOverlayRenderer() {
    }

    public static void draw(class_332 context, int elapsedTicks, int durationTicks) {
        if (elapsedTicks < 0 || elapsedTicks >= durationTicks) {
            return;
        }

        float progress = (float) elapsedTicks / durationTicks;
        float envelope = fadeEnvelope(elapsedTicks);
        // pulseA and pulseB each swing between 0 and 1 at different rates and phases; pulse takes
        // the larger and maps it into 0.35..1, so the wash does not drop out while the envelope is
        // up.
        float pulseA = 0.5F + 0.5F * (float) Math.sin(elapsedTicks * 0.72F);
        float pulseB = 0.5F + 0.5F * (float) Math.sin(elapsedTicks * 1.14F + 0.9F);
        float pulse = 0.35F + 0.65F * Math.max(pulseA, pulseB);

        int panelWidth = PANEL_RIGHT - PANEL_LEFT;
        int panelHeight = PANEL_BOTTOM - PANEL_TOP;

        // At full envelope and peak pulses these reach 104, 72, 86 and 138 out of 255.
        int baseAlpha = Math.round(104.0F * envelope * pulse);
        int flashAlpha = Math.round(72.0F * envelope * (0.60F + 0.40F * pulseA));
        int coreAlpha = Math.round(86.0F * envelope * (0.58F + 0.42F * pulseB));
        int edgeAlpha = Math.round(138.0F * envelope * (0.70F + 0.30F * pulse));

        context.method_25294(
                PANEL_LEFT,
                PANEL_TOP,
                PANEL_RIGHT,
                PANEL_BOTTOM,
                argb(baseAlpha, 255, 26, 26)
        );

        // Core inset: round(1005 * 0.08) = 80 px horizontally and round(520 * 0.12) = 62 px
        // vertically.
        int bloomInsetX = Math.round(panelWidth * 0.08F);
        int bloomInsetY = Math.round(panelHeight * 0.12F);
        context.method_25294(
                PANEL_LEFT + bloomInsetX,
                PANEL_TOP + bloomInsetY,
                PANEL_RIGHT - bloomInsetX,
                PANEL_BOTTOM - bloomInsetY,
                argb(coreAlpha, 255, 38, 38)
        );

        drawEdgeGlow(context, edgeAlpha);
        drawSweep(context, elapsedTicks, envelope, flashAlpha);
        drawWarningBands(context, elapsedTicks, envelope);
        drawResidualGlow(context, progress, envelope);
    }

    /**
     * Example: tick 4 gives 0.5, ticks 8-99 give 1, tick 120 gives 0.5, and tick 140 gives 0.
     */
    private static float fadeEnvelope(int elapsedTicks) {
        if (elapsedTicks < FLASH_TICKS) {
            return Math.min(1.0F, elapsedTicks / 8.0F);
        }
        float fadeProgress = (elapsedTicks - FLASH_TICKS) / 40.0F;
        return Math.max(0.0F, 1.0F - fadeProgress);
    }

    private static void drawEdgeGlow(class_332 context, int alpha) {
        context.method_25294(PANEL_LEFT, PANEL_TOP, PANEL_RIGHT, PANEL_TOP + 18, argb(alpha, 255, 72, 72));
        context.method_25294(PANEL_LEFT, PANEL_BOTTOM - 18, PANEL_RIGHT, PANEL_BOTTOM, argb(alpha, 255, 72, 72));
        context.method_25294(PANEL_LEFT, PANEL_TOP, PANEL_LEFT + 18, PANEL_BOTTOM, argb(alpha, 255, 58, 58));
        context.method_25294(PANEL_RIGHT - 18, PANEL_TOP, PANEL_RIGHT, PANEL_BOTTOM, argb(alpha, 255, 58, 58));
    }

    private static void drawSweep(class_332 context, int elapsedTicks, float envelope, int alpha) {
        int panelHeight = PANEL_BOTTOM - PANEL_TOP;
        int scanHeight = 104;
        int scanTravel = panelHeight + scanHeight;
        // The band rises 14 px per tick from the panel bottom and wraps every 624 px (520 + 104);
        // e.g. tick 10 puts its top at 560 - 140 = 420. Near the ends of its travel it extends
        // past the panel.
        int scanTop = PANEL_BOTTOM - Math.round((elapsedTicks * 14.0F) % scanTravel);

        context.method_25294(PANEL_LEFT, scanTop, PANEL_RIGHT, scanTop + scanHeight, argb(alpha, 255, 64, 64));
        // Brighter strip 26..56 px into the band, at 1.25 times the band alpha; argb clamps the
        // result to 255.
        context.method_25294(PANEL_LEFT, scanTop + 26, PANEL_RIGHT, scanTop + 56, argb(Math.round(alpha * 1.25F), 255, 140, 140));

        int stripeStep = 34;
        // Stripes 6 px tall every 34 px drift down 8 px per tick modulo 34. The loop starts one
        // step above the panel and ends one step below it, so the drift leaves no gap at either
        // edge.
        int stripeOffset = elapsedTicks * 8;
        int stripeAlpha = Math.round(28.0F * envelope);
        for (int y = PANEL_TOP - stripeStep; y < PANEL_BOTTOM + stripeStep; y += stripeStep) {
            int top = y + (stripeOffset % stripeStep);
            context.method_25294(PANEL_LEFT, top, PANEL_RIGHT, top + 6, argb(stripeAlpha, 255, 105, 105));
        }
    }

    private static void drawWarningBands(class_332 context, int elapsedTicks, float envelope) {
        float bandPulse = 0.75F + 0.25F * (float) Math.sin(elapsedTicks * 0.90F);
        int barAlpha = Math.round(66.0F * envelope * bandPulse);
        // 22 px bars every 96 px shift right 12 px per tick, repeating every 8 ticks. Starting 120
        // px left of the panel and running 120 px past it keeps the edges covered as the bars
        // shift, so some bars fall outside the panel.
        int offset = (elapsedTicks * 12) % 96;

        for (int x = PANEL_LEFT - 120; x < PANEL_RIGHT + 120; x += 96) {
            int left = x + offset;
            context.method_25294(left, PANEL_TOP, left + 22, PANEL_BOTTOM, argb(barAlpha, 255, 40, 40));
        }
    }

    private static void drawResidualGlow(class_332 context, float progress, float envelope) {
        // Drawn only in the last 28% of the run, from tick 101 at duration 140. tail rises from 0
        // to 1 across that span and lowers alpha to 45% of 54 times the envelope, which is itself
        // fading out.
        if (progress < 0.72F) {
            return;
        }

        float tail = (progress - 0.72F) / 0.28F;
        int alpha = Math.round(54.0F * envelope * (1.0F - tail * 0.55F));
        context.method_25294(
                PANEL_LEFT + 48,
                PANEL_TOP + 42,
                PANEL_RIGHT - 48,
                PANEL_BOTTOM - 42,
                argb(alpha, 255, 36, 36)
        );
    }

    /**
     * Same packing as the convergence renderer: only alpha is clamped, and the colour channels
     * must already be in 0-255.
     */
    private static int argb(int alpha, int red, int green, int blue) {
        int a = Math.max(0, Math.min(255, alpha));
        return (a << 24) | (red << 16) | (green << 8) | blue;
    }
}
