/*
 * Adds no drawing of its own to class_897 for FukumaMizushiEntity. method_3931 always returns
 * TEXTURE, one identifier built once from MOD_ID and the texture path.
 */
package jp.fenvinia.pachislotcraft.client.render;

import jp.fenvinia.pachislotcraft.Pachislotcraft;
import jp.fenvinia.pachislotcraft.entity.FukumaMizushiEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_897;

/**
 * The domain marker has no model: the base renderer draws its name label ("御厨子").
 */
@Environment(EnvType.CLIENT)
public final class FukumaMizushiEntityRenderer extends class_897<FukumaMizushiEntity> {
    private static final class_2960 TEXTURE = class_2960.method_60655(Pachislotcraft.MOD_ID, "textures/entity/fukuma_mizushi.png");

    public FukumaMizushiEntityRenderer(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public class_2960 method_3931(FukumaMizushiEntity entity) {
        return TEXTURE;
    }
}
