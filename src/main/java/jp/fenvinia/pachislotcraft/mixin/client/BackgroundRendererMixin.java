/*
 * After the targeted method_3210 finishes, pulls three shadowed static floats of class_758 toward
 * the fixed triple 0.82, 0.08, 0.06, with how hard it pulls set by a strength value that
 * PachislotcraftClient reads from the client instance.
 */
package jp.fenvinia.pachislotcraft.mixin.client;

import jp.fenvinia.pachislotcraft.client.PachislotcraftClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_758;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_758.class)
public abstract class BackgroundRendererMixin {
    @Shadow private static float field_4034;
    @Shadow private static float field_4033;
    @Shadow private static float field_4032;

    @Inject(method = "method_3210", at = @At("TAIL"))
    private static void pachislotcraft$applyFukumaMizushiSkyTint(
            class_4184 camera,
            float tickDelta,
            class_638 world,
            int viewDistance,
            float skyDarkness,
            CallbackInfo ci
    ) {
        float strength = PachislotcraftClient.getFukumaMizushiSkyStrength(class_310.method_1551());
        // A zero or negative strength leaves all three values exactly as the target method
        // computed them.
        if (strength <= 0.0f) {
            return;
        }

        // The blend factor starts at 0.45 and rises by 0.4 per unit of strength. For example,
        // strength 0.5 gives 0.65, so a value of 0.5 becomes 0.5 + 0.65 × (0.82 − 0.5) = 0.708.
        float tintStrength = 0.45f + strength * 0.4f;
        field_4034 = class_3532.method_16439(tintStrength, field_4034, 0.82f);
        field_4033 = class_3532.method_16439(tintStrength, field_4033, 0.08f);
        field_4032 = class_3532.method_16439(tintStrength, field_4032, 0.06f);
    }
}
