// Stand-in for Minecraft's PlayerEntity (class_1657), so the mod runs without the game.
package net.minecraft;

import java.util.OptionalInt;
import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    private final String name;
    private final class_1661 inventory = new class_1661(this);
    private final class_1796 itemCooldownManager = new class_1796();
    private boolean creative;

    protected class_1657(class_1937 world, UUID uuid, String name) {
        super(class_1299.field_6097, world);
        this.name = name;
        setUuid(uuid);
    }

    // Player attributes: 20 health, 1 attack damage (a weapon's modifiers add to it).
    public static class_5132.class_5133 createPlayerAttributes() {
        return new class_5132.class_5133()
                .add(class_5134.field_23716)
                .add(class_5134.field_23718)
                .method_26868(class_5134.field_23719, 0.1)
                .method_26868(class_5134.field_23721, 1.0);
    }

    @Override
    float eyeHeight() {
        return method_5715() ? 1.27F : 1.62F;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1796 method_7357() {
        return itemCooldownManager;
    }

    public boolean method_7337() {
        return creative;
    }

    // Host: creative on or off.
    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    @Override
    public boolean method_5679(class_1282 source) {
        // Creative is immune to every source here; in the game, damage that bypasses
        // invulnerability, such as the void, still hurts.
        return super.method_5679(source) || creative;
    }

    @Override
    public class_1799 method_6047() {
        return inventory.getMainHandStack();
    }

    @Override
    public class_1799 method_6079() {
        return inventory.method_5438(class_1661.OFF_HAND_SLOT);
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        if (slot == class_1304.field_6173) {
            inventory.method_5447(inventory.selectedSlot, stack);
        } else {
            inventory.method_5447(class_1661.OFF_HAND_SLOT, stack);
        }
    }

    // Chat and action-bar messages reach the player's screen; the console prints them.
    public void method_7353(class_2561 message, boolean overlay) {
        StandInGame.print((overlay ? "[actionbar] " : "[chat] ") + name + ": " + message.getString());
    }

    // Statistics are not kept by the stand-in.
    public void method_7259(class_3445 stat) {
    }

    public void method_7281(class_2960 stat) {
    }

    public OptionalInt method_17355(class_3908 factory) {
        return StandInGame.openScreen(this, factory);
    }

    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    // A player's own sound is played for the others with the player as its source; its client plays it itself.
    @Override
    public void method_5783(class_3414 sound, float volume, float pitch) {
        method_37908().method_43128(this, method_23317(), method_23318(), method_23321(), sound, class_3419.field_15248,
                volume, pitch);
    }

    @Override
    public void method_5773() {
        itemCooldownManager.tick();
        super.method_5773();
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (!stack.method_7960()) {
                stack.method_7909().method_7888(stack, method_37908(), this, slot, slot == inventory.selectedSlot);
            }
        }
    }

    // A dead player stays (the stand-in has no respawn screen).
    @Override
    void tickDeath() {
    }

    // Host: right-click an entity with the hand (the console's "useon").
    public class_1269 interactEntity(class_1297 entity, class_1268 hand) {
        return entity.interact(this, hand);
    }

    // Host: use the item in the hand, as the game does on this side: refused while it cools down; otherwise the item's
    // use, whose stack replaces the hand's (the console's "useitem").
    public class_1269 useItem(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || itemCooldownManager.method_7904(stack.method_7909())) {
            return class_1269.field_5811;
        }
        class_1271<class_1799> result = stack.method_7909().method_7836(method_37908(), this, hand);
        class_1799 after = result.getValue();
        if (after != stack) {
            setStackInHand(hand, after == null || after.method_7960() ? class_1799.field_8037 : after);
        }
        return result.getResult();
    }

    // Host: hit the entity with the main hand (the console's "attack"): attack damage of 1 plus the held item's
    // attack damage modifiers, as a player attack; the item hears of the hit.
    public boolean attack(class_1297 target) {
        if (!target.method_5732() || target.method_5698(this)) {
            return false;
        }
        class_1799 weapon = method_6047();
        // No attack-cooldown scaling, critical hits or sweeps, unlike the game's player attack.
        double damage = getAttributeValue(class_5134.field_23721);
        if (!weapon.method_7960()) {
            damage += weapon.getAttributeModifiers().sum(class_9285.ATTACK_DAMAGE);
        }
        boolean hit = target.method_5643(method_37908().method_48963().method_48802(this), (float) damage);
        if (hit && target instanceof class_1309 living && !weapon.method_7960()) {
            weapon.method_7909().method_7873(weapon, living, this);
        }
        return hit;
    }
}
