// Stand-in for Minecraft's ParticleTypes (class_2398), so the mod runs without the game.
package net.minecraft;

public final class class_2398 {
    public static final class_2394 field_11203 = of("poof");
    public static final class_2394 field_11204 = of("cloud");
    public static final class_2394 field_11205 = of("crit");
    public static final class_2394 field_11207 = of("end_rod");
    public static final class_2394 field_11215 = of("enchant");
    public static final class_2394 field_11221 = of("explosion_emitter");
    public static final class_2394 field_11227 = of("sweep_attack");
    public static final class_2394 field_11236 = of("explosion");
    public static final class_2394 field_17909 = of("flash");
    public static final class_2394 field_22248 = of("reverse_portal");
    public static final class_2394 field_29644 = of("electric_spark");
    public static final class_2394 field_47494 = of("gust");

    private class_2398() {
    }

    private static class_2394 of(String path) {
        class_2960 id = class_2960.method_60656(path);
        // Each particle is just an id lambda in no registry; the game registers every particle
        // type.
        return () -> id;
    }
}
