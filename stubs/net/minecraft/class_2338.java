// Stand-in for Minecraft's BlockPos (class_2338), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class class_2338 extends class_2382 {
    public static final class_9139<class_9129, class_2338> field_48404 = class_9139.of(
            (buf, pos) -> buf.writeLong(pos.method_10063()), buf -> method_10092(buf.readLong()));

    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    public class_2338 method_10062() {
        return this;
    }

    public long method_10063() {
        return ((long) method_10263() & 0x3FFFFFFL) << 38 | ((long) method_10260() & 0x3FFFFFFL) << 12
                | ((long) method_10264() & 0xFFFL);
    }

    public static class_2338 method_10092(long packed) {
        int x = (int) (packed >> 38);
        int y = (int) (packed << 52 >> 52);
        int z = (int) (packed << 26 >> 38);
        return new class_2338(x, y, z);
    }

    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static class_2338 method_49638(class_2374 pos) {
        return method_49637(pos.method_10216(), pos.method_10214(), pos.method_10215());
    }

    // Every position in the box around center, nearest first (by the sum of the axis distances).
    public static Iterable<class_2338> method_25996(class_2338 center, int rx, int ry, int rz) {
        // The whole box is built and sorted up front, whereas the game's version walks outward
        // lazily; the sort is stable, so equal distances keep the x, then y, then z loop order.
        List<class_2338> all = new ArrayList<>();
        for (int dx = -rx; dx <= rx; dx++) {
            for (int dy = -ry; dy <= ry; dy++) {
                for (int dz = -rz; dz <= rz; dz++) {
                    all.add(new class_2338(center.method_10263() + dx, center.method_10264() + dy,
                            center.method_10260() + dz));
                }
            }
        }
        all.sort(Comparator.comparingInt(p -> Math.abs(p.method_10263() - center.method_10263())
                + Math.abs(p.method_10264() - center.method_10264())
                + Math.abs(p.method_10260() - center.method_10260())));
        return all;
    }

    class_2338 offset(class_2350 direction) {
        return new class_2338(method_10263() + direction.offsetX, method_10264() + direction.offsetY,
                method_10260() + direction.offsetZ);
    }
}
