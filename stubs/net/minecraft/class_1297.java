// Stand-in for Minecraft's Entity (class_1297), so the mod runs without the game.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    private final class_1299<?> type;
    private class_1937 world;
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private class_243 velocity = class_243.ZERO;
    private boolean onGround;
    private boolean removed;
    private boolean sneaking;
    private boolean noGravity;
    private class_2561 customName;
    private boolean customNameVisible;
    protected int age;
    // Set by refreshPositionAfterTeleport; the client mirror moves its copy of a player there and clears it.
    boolean teleported;
    public boolean field_5960;
    public int field_6008;
    public float field_6017;
    public boolean field_6037;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        method_5693(builder);
        builder.build();
    }

    protected abstract void method_5693(class_2945.class_9222 builder);

    protected abstract void method_5749(class_2487 nbt);

    protected abstract void method_5652(class_2487 nbt);

    // Host: the entity's type.
    public class_1299<?> method_5864() {
        return type;
    }

    public class_1937 method_37908() {
        return world;
    }

    public MinecraftServer method_5682() {
        return world == null ? null : world.method_8503();
    }

    public UUID method_5667() {
        return uuid;
    }

    // Host: the client copy of an entity keeps its server twin's UUID.
    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public void method_5773() {
        age++;
        if (field_6008 > 0) {
            field_6008--;
        }
        if (!field_5960) {
            // Skips movement altogether while field_5960 is set, unlike the game, where such an
            // entity still moves but passes through blocks.
            move();
        }
    }

    // One tick of movement: by velocity, stopped by solid blocks below and above, then gravity and drag.
    void move() {
        class_243 v = velocity;
        double nx = x + v.field_1352;
        double ny = y + v.field_1351;
        double nz = z + v.field_1350;
        boolean landed = false;
        // Collision looks only at the one block holding a point (the feet going down, the head
        // going up, then the new position per axis), unlike the game, which sweeps the whole
        // bounding box against blocks.
        if (v.field_1351 <= 0.0 && world != null && world.isSolid(class_2338.method_49637(nx, ny, nz))) {
            ny = Math.floor(ny) + 1.0;
            landed = true;
        } else if (v.field_1351 > 0.0 && world != null
                && world.isSolid(class_2338.method_49637(nx, ny + method_17682(), nz))) {
            ny = Math.floor(ny + method_17682()) - method_17682();
            v = new class_243(v.field_1352, 0.0, v.field_1350);
        }
        if (world != null && world.isSolid(class_2338.method_49637(nx, ny, z))) {
            nx = x;
            v = new class_243(0.0, v.field_1351, v.field_1350);
        }
        if (world != null && world.isSolid(class_2338.method_49637(nx, ny, nz))) {
            nz = z;
            v = new class_243(v.field_1352, v.field_1351, 0.0);
        }
        if (!landed && ny < y) {
            field_6017 += (float) (y - ny);
        }
        x = nx;
        y = ny;
        z = nz;
        onGround = landed;
        if (landed) {
            field_6017 = 0.0F;
            v = new class_243(v.field_1352, 0.0, v.field_1350);
        }
        double vy = v.field_1351;
        if (!noGravity) {
            vy = verticalAfterGravity(vy);
        }
        double horizontalDrag = onGround ? 0.546 : 0.91;
        velocity = new class_243(v.field_1352 * horizontalDrag, vy * 0.98, v.field_1350 * horizontalDrag);
    }

    // Vertical velocity after this tick's gravity; living entities change it by their effects.
    double verticalAfterGravity(double vy) {
        return vy - gravity();
    }

    double gravity() {
        return 0.0;
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public boolean method_5679(class_1282 source) {
        // Counts only removal, unlike the game, which also honours the entity's invulnerable flag
        // unless the source bypasses it.
        return removed;
    }

    public boolean method_5732() {
        return true;
    }

    public boolean method_5810() {
        return false;
    }

    public boolean method_5698(class_1297 attacker) {
        return false;
    }

    public boolean method_5805() {
        return !removed;
    }

    public boolean method_31481() {
        return removed;
    }

    public void method_31472() {
        removed = true;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public double method_23323(double heightScale) {
        return y + method_17682() * heightScale;
    }

    public float method_17682() {
        return type.dimensions().field_18068;
    }

    float width() {
        return type.dimensions().field_18067;
    }

    float eyeHeight() {
        return method_17682() * 0.85F;
    }

    public class_243 method_33571() {
        return new class_243(x, y + eyeHeight(), z);
    }

    // Host: the box the entity takes up.
    public class_238 getBoundingBox() {
        double half = width() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + method_17682(), z + half);
    }

    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    public float method_36454() {
        return yaw;
    }

    // Host: the pitch (degrees, down positive).
    public float getPitch() {
        return pitch;
    }

    // Host: turn the entity.
    public void setYawPitch(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = Math.max(-90.0F, Math.min(90.0F, pitch));
    }

    public class_243 method_5828(float tickDelta) {
        // Ignores tickDelta, unlike the game, which interpolates pitch and yaw between the last
        // tick and the current one.
        return method_5720();
    }

    public class_243 method_5720() {
        double f = pitch * (Math.PI / 180.0);
        double g = -yaw * (Math.PI / 180.0);
        double h = Math.cos(g);
        double i = Math.sin(g);
        double j = Math.cos(f);
        double k = Math.sin(f);
        return new class_243(i * j, -k, h * j);
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        setPos(x, y, z);
        setYawPitch(yaw, pitch);
    }

    public void method_24203(double x, double y, double z) {
        setPos(x, y, z);
        teleported = true;
    }

    // Host: place the entity without marking a teleport.
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18800(double x, double y, double z) {
        this.velocity = new class_243(x, y, z);
    }

    public void method_5762(double x, double y, double z) {
        this.velocity = velocity.method_1031(x, y, z);
    }

    public boolean method_24828() {
        return onGround;
    }

    // Host: set whether the entity stands on the ground (the client player's movement carries it to the server).
    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean method_5715() {
        return sneaking;
    }

    // Host: sneak on or off.
    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean method_5799() {
        return false;
    }

    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void method_5665(class_2561 name) {
        this.customName = name;
    }

    // Host: the custom name, or null.
    public class_2561 method_5797() {
        return customName;
    }

    public void method_5880(boolean visible) {
        this.customNameVisible = visible;
    }

    // Host: whether the name label shows.
    public boolean method_5807() {
        return customNameVisible;
    }

    protected class_2561 method_23315() {
        return class_2561.method_43471(type.translationKey());
    }

    public class_2561 method_5477() {
        return customName != null ? customName : method_23315();
    }

    public class_2561 method_5476() {
        // Returns the bare name, unlike the game, which also applies team formatting and a hover
        // event.
        return method_5477();
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        world.method_43128(null, x, y, z, sound, class_3419.field_15248, volume, pitch);
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_5858(class_1297 other) {
        return method_5649(other.x, other.y, other.z);
    }

    public double method_5707(class_243 pos) {
        return method_5649(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    // Host: right-click this entity (PlayerEntity.interact goes through here).
    public class_1269 interact(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    // Host: save the entity (position, motion, rotation, UUID, name, then its own data).
    public class_2487 writeNbt(class_2487 nbt) {
        // These keys differ from the game's, which saves position, motion and rotation as the
        // lists Pos, Motion and Rotation, so this data does not match real entity saves.
        nbt.putDouble("X", x);
        nbt.putDouble("Y", y);
        nbt.putDouble("Z", z);
        nbt.putDouble("VX", velocity.field_1352);
        nbt.putDouble("VY", velocity.field_1351);
        nbt.putDouble("VZ", velocity.field_1350);
        nbt.putDouble("Yaw", yaw);
        nbt.putDouble("Pitch", pitch);
        nbt.method_25927("UUID", uuid);
        nbt.method_10556("OnGround", onGround);
        nbt.method_10556("NoGravity", noGravity);
        nbt.method_10569("Age", age);
        if (customName != null) {
            nbt.method_10582("CustomName", customName.getString());
        }
        nbt.method_10556("CustomNameVisible", customNameVisible);
        method_5652(nbt);
        return nbt;
    }

    // Host: load what writeNbt saved.
    public void readNbt(class_2487 nbt) {
        setPos(nbt.getDouble("X"), nbt.getDouble("Y"), nbt.getDouble("Z"));
        velocity = new class_243(nbt.getDouble("VX"), nbt.getDouble("VY"), nbt.getDouble("VZ"));
        setYawPitch((float) nbt.getDouble("Yaw"), (float) nbt.getDouble("Pitch"));
        uuid = nbt.method_25926("UUID");
        onGround = nbt.method_10577("OnGround");
        noGravity = nbt.method_10577("NoGravity");
        age = nbt.method_10550("Age");
        customName = nbt.method_10545("CustomName") ? class_2561.method_43470(nbt.method_10558("CustomName")) : null;
        customNameVisible = nbt.method_10577("CustomNameVisible");
        method_5749(nbt);
    }
}
