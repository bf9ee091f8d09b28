/*
 * A marker entity for one owner's domain that damages its surroundings until it collapses. Each
 * server tick it looks up the owner by UUID among online players. It ends quietly if the owner is
 * gone or dead, and ends with the owner's cooldown once the owner is at half health or the
 * lifetime runs out. Otherwise it asks FukumaMizushiDomainManager to damage nearby entities.
 * Callers must set the owner UUID and spawn time after construction, because both drive these
 * checks and are saved to and restored from NBT.
 */
package jp.fenvinia.pachislotcraft.entity;

import java.util.UUID;

import jp.fenvinia.pachislotcraft.combat.FukumaMizushiDomainManager;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class FukumaMizushiEntity extends class_1297 {
    /**
     * Lifetime of 20 × 300 = 6000 ticks, which is five minutes at the normal 20 ticks per second.
     */
    public static final int DOMAIN_DURATION_TICKS = 20 * 300;
    /**
     * An interval of 1 makes the modulo check in the tick always zero, so damage runs every tick.
     */
    public static final int DAMAGE_INTERVAL_TICKS = 1;
    public static final double DOMAIN_RADIUS = 300.0D;
    public static final float DOMAIN_DAMAGE = 1.0F;

    private UUID ownerUuid;
    private long spawnedAt;
    /**
     * Guards the owner's cooldown so it is applied at most once, even if dismiss runs again.
     */
    private boolean cooldownApplied;

    public FukumaMizushiEntity(class_1299<? extends FukumaMizushiEntity> entityType, class_1937 world) {
        super(entityType, world);
        this.field_5960 = true;
        this.method_5875(true);
        this.method_5665(class_2561.method_43470("御厨子"));
        this.method_5880(true);
    }

    public void setOwnerUuid(UUID ownerUuid) {
        this.ownerUuid = ownerUuid;
    }

    public UUID getOwnerUuid() {
        return ownerUuid;
    }

    public void setSpawnedAt(long spawnedAt) {
        this.spawnedAt = spawnedAt;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        // Domains are server-side effects; no synced data is needed for the marker entity.
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        if (nbt.method_25928("Owner")) {
            this.ownerUuid = nbt.method_25926("Owner");
        }
        this.spawnedAt = nbt.method_10537("SpawnedAt");
        this.cooldownApplied = nbt.method_10577("CooldownApplied");
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        if (this.ownerUuid != null) {
            nbt.method_25927("Owner", this.ownerUuid);
        }
        nbt.method_10544("SpawnedAt", this.spawnedAt);
        nbt.method_10556("CooldownApplied", this.cooldownApplied);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        this.method_18800(0.0D, 0.0D, 0.0D);

        if (!(this.method_37908() instanceof class_3218 world)) {
            return;
        }

        // The lookup goes through the server's player list, so an owner who has logged out counts
        // as missing.
        class_3222 owner = this.ownerUuid == null ? null : world.method_8503().method_3760().method_14602(this.ownerUuid);
        if (owner == null || !owner.method_5805()) {
            dismiss(false);
            return;
        }

        // The domain collapses once the owner drops to half health or below.
        if (owner.method_6032() <= owner.method_6063() * 0.5F) {
            dismiss(true);
            return;
        }

        // Elapsed time is world time minus spawn time, so a domain spawned at 1000 ends at 7000.
        // If spawnedAt was never set it stays 0, and in a world past tick 6000 the domain ends on
        // its first tick.
        if (world.method_8510() - this.spawnedAt >= DOMAIN_DURATION_TICKS) {
            dismiss(true);
            return;
        }

        if ((world.method_8510() - this.spawnedAt) % DAMAGE_INTERVAL_TICKS == 0) {
            FukumaMizushiDomainManager.damageNearbyEntities(this, world, owner);
        }
    }

    public void dismiss(boolean applyCooldown) {
        // On the client it only removes itself; the cooldown and the manager bookkeeping happen on
        // the server.
        if (this.method_37908().method_8608()) {
            this.method_31472();
            return;
        }

        // The flag is set even when the owner is offline, so a later dismiss cannot apply the
        // cooldown after all.
        if (applyCooldown && !this.cooldownApplied && this.method_37908() instanceof class_3218 world && this.ownerUuid != null) {
            class_3222 owner = world.method_8503().method_3760().method_14602(this.ownerUuid);
            if (owner != null) {
                FukumaMizushiDomainManager.applyCooldown(owner);
            }
            this.cooldownApplied = true;
        }

        // The domain is unregistered from the manager on every server-side dismissal, with or
        // without a cooldown.
        FukumaMizushiDomainManager.unregister(this);
        this.method_31472();
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    @Override
    public boolean method_5732() {
        return false;
    }

    @Override
    public boolean method_5810() {
        return false;
    }
}
