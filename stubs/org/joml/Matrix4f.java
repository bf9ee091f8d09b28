// Stand-in for JOML's Matrix4f (affine part), the matrix Minecraft's MatrixStack keeps, so the mod runs without the game.
package org.joml;

public class Matrix4f {
    // Column-major like JOML: mCR is column C, row R; column 3 is the translation.
    private float m00 = 1.0F, m01, m02;
    private float m10, m11 = 1.0F, m12;
    private float m20, m21, m22 = 1.0F;
    private float m30, m31, m32;

    public Matrix4f() {
    }

    public Matrix4f(Matrix4f other) {
        this.m00 = other.m00; this.m01 = other.m01; this.m02 = other.m02;
        this.m10 = other.m10; this.m11 = other.m11; this.m12 = other.m12;
        this.m20 = other.m20; this.m21 = other.m21; this.m22 = other.m22;
        this.m30 = other.m30; this.m31 = other.m31; this.m32 = other.m32;
    }

    public Matrix4f translate(float x, float y, float z) {
        this.m30 += this.m00 * x + this.m10 * y + this.m20 * z;
        this.m31 += this.m01 * x + this.m11 * y + this.m21 * z;
        this.m32 += this.m02 * x + this.m12 * y + this.m22 * z;
        return this;
    }

    public Matrix4f scale(float x, float y, float z) {
        this.m00 *= x; this.m01 *= x; this.m02 *= x;
        this.m10 *= y; this.m11 *= y; this.m12 *= y;
        this.m20 *= z; this.m21 *= z; this.m22 *= z;
        return this;
    }

    public Matrix4f rotate(Quaternionf q) {
        float xx = q.x * q.x, yy = q.y * q.y, zz = q.z * q.z;
        float xy = q.x * q.y, xz = q.x * q.z, yz = q.y * q.z;
        float wx = q.w * q.x, wy = q.w * q.y, wz = q.w * q.z;
        float r00 = 1 - 2 * (yy + zz), r01 = 2 * (xy + wz), r02 = 2 * (xz - wy);
        float r10 = 2 * (xy - wz), r11 = 1 - 2 * (xx + zz), r12 = 2 * (yz + wx);
        float r20 = 2 * (xz + wy), r21 = 2 * (yz - wx), r22 = 1 - 2 * (xx + yy);
        float n00 = m00 * r00 + m10 * r01 + m20 * r02;
        float n01 = m01 * r00 + m11 * r01 + m21 * r02;
        float n02 = m02 * r00 + m12 * r01 + m22 * r02;
        float n10 = m00 * r10 + m10 * r11 + m20 * r12;
        float n11 = m01 * r10 + m11 * r11 + m21 * r12;
        float n12 = m02 * r10 + m12 * r11 + m22 * r12;
        float n20 = m00 * r20 + m10 * r21 + m20 * r22;
        float n21 = m01 * r20 + m11 * r21 + m21 * r22;
        float n22 = m02 * r20 + m12 * r21 + m22 * r22;
        m00 = n00; m01 = n01; m02 = n02;
        m10 = n10; m11 = n11; m12 = n12;
        m20 = n20; m21 = n21; m22 = n22;
        return this;
    }

    public float m00() { return m00; }
    public float m01() { return m01; }
    public float m02() { return m02; }
    public float m10() { return m10; }
    public float m11() { return m11; }
    public float m12() { return m12; }
    public float m30() { return m30; }
    public float m31() { return m31; }
    public float m32() { return m32; }
}
