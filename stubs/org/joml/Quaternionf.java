// Stand-in for JOML's Quaternionf, the rotation type Minecraft's MatrixStack takes, so the mod runs without the game.
package org.joml;

public class Quaternionf {
    public float x;
    public float y;
    public float z;
    public float w = 1.0F;

    public Quaternionf rotationY(float angle) {
        this.x = 0.0F;
        this.y = (float) Math.sin(angle * 0.5);
        this.z = 0.0F;
        this.w = (float) Math.cos(angle * 0.5);
        return this;
    }
}
