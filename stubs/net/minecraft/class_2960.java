// Stand-in for Minecraft's Identifier (class_2960), so the mod runs without the game.
package net.minecraft;

import java.util.Objects;

public final class class_2960 {
    public static final class_9139<class_9129, class_2960> field_48267 = class_9139.of(
            (buf, id) -> buf.writeString(id.toString()),
            buf -> parse(buf.readString()));

    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    public static class_2960 method_60656(String path) {
        return new class_2960("minecraft", path);
    }

    // Host: parses "ns:path" (or "path" as minecraft:path), as the console takes ids.
    public static class_2960 parse(String id) {
        // A leading colon leaves an empty namespace, which the constructor rejects; the game keeps
        // minecraft as the namespace for ":path".
        int colon = id.indexOf(':');
        return colon < 0 ? method_60656(id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
