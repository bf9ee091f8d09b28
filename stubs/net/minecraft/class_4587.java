// Stand-in for Minecraft's MatrixStack (class_4587), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        this.stack.push(new class_4665(new Matrix4f()));
    }

    public void method_22903() {
        this.stack.push(new class_4665(new Matrix4f(this.stack.peek().method_23761())));
    }

    public void method_22909() {
        if (this.stack.size() == 1) {
            throw new IllegalStateException("MatrixStack popped past its base");
        }
        this.stack.pop();
    }

    public void method_46416(float x, float y, float z) {
        this.stack.peek().method_23761().translate(x, y, z);
    }

    public void method_22905(float x, float y, float z) {
        this.stack.peek().method_23761().scale(x, y, z);
    }

    public void method_22907(Quaternionf rotation) {
        this.stack.peek().method_23761().rotate(rotation);
    }

    public class_4665 method_23760() {
        return this.stack.peek();
    }

    // Host: true when every push has been popped.
    public boolean isEmpty() {
        return this.stack.size() == 1;
    }

    /**
     * An entry here keeps only a position matrix; Minecraft's MatrixStack.Entry also keeps a
     * normal matrix, which scale and rotate update as well.
     */
    public static final class class_4665 {
        private final Matrix4f positionMatrix;

        class_4665(Matrix4f positionMatrix) {
            this.positionMatrix = positionMatrix;
        }

        public Matrix4f method_23761() {
            return this.positionMatrix;
        }
    }
}
