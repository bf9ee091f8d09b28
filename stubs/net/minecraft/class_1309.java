// Stand-in for Minecraft's LivingEntity (class_1309), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;

public abstract class class_1309 extends class_1297 {
    private final class_5132 attributes;
    private float health;
    private float lastDamageTaken;
    private int deathTime;
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private class_1799 mainHand = class_1799.field_8037;
    private class_1799 offHand = class_1799.field_8037;
    private class_1799 activeItem = class_1799.field_8037;
    private class_1268 activeHand;
    private int itemUseTimeLeft;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132 registered = FabricDefaultAttributeRegistry.get(type);
        this.attributes = registered != null ? registered : new class_5132.class_5133().method_26866();
        this.health = method_6063();
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        if (nbt.method_10545("Health")) {
            health = (float) nbt.getDouble("Health");
        }
        effects.clear();
        int[] effectData = nbt.method_10561("Effects");
        for (int i = 0; i + 2 < effectData.length; i += 3) {
            class_6880<class_1291> type = effectByIndex(effectData[i]);
            if (type != null) {
                effects.put(type, new class_1293(type, effectData[i + 1], effectData[i + 2], false, false, false));
            }
        }
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        // Health is saved as a double and effects as an int array of index, duration and amplifier
        // triples, unlike the game's float Health and list of effect compounds.
        nbt.putDouble("Health", health);
        int[] effectData = new int[effects.size() * 3];
        int i = 0;
        for (class_1293 effect : effects.values()) {
            effectData[i++] = effectIndex(effect.getEffectType());
            effectData[i++] = effect.getDuration();
            effectData[i++] = effect.getAmplifier();
        }
        nbt.method_10539("Effects", effectData);
    }

    private static final java.util.List<class_6880<class_1291>> EFFECT_ORDER = java.util.List.of(
            class_1294.field_5924, class_1294.field_5907, class_1294.field_5902, class_1294.field_5906);

    private static int effectIndex(class_6880<class_1291> type) {
        return EFFECT_ORDER.indexOf(type);
    }

    private static class_6880<class_1291> effectByIndex(int index) {
        return index >= 0 && index < EFFECT_ORDER.size() ? EFFECT_ORDER.get(index) : null;
    }

    // Host: an attribute's value (base value; the stand-in applies no modifiers).
    public double getAttributeValue(class_6880<class_1320> attribute) {
        return attributes.getBaseValue(attribute);
    }

    public float method_6032() {
        return health;
    }

    public float method_6063() {
        return (float) getAttributeValue(class_5134.field_23716);
    }

    // Host: set the health, kept within 0..max.
    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(method_6063(), health));
    }

    // Host: heal by the amount (not past max, not when dead).
    public void heal(float amount) {
        if (health > 0.0F) {
            setHealth(health + amount);
        }
    }

    @Override
    public boolean method_5805() {
        return !method_31481() && health > 0.0F;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_37908().method_8608() || method_5679(source) || health <= 0.0F) {
            return false;
        }
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) {
            return false;
        }
        if (field_6008 > 10) {
            if (amount <= lastDamageTaken) {
                return false;
            }
            applyDamage(amount - lastDamageTaken);
            lastDamageTaken = amount;
        } else {
            lastDamageTaken = amount;
            field_6008 = 20;
            applyDamage(amount);
        }
        return true;
    }

    private void applyDamage(float amount) {
        // Only Resistance lowers damage here; the game also applies armor, enchantments and
        // absorption first.
        class_1293 resistance = effects.get(class_1294.field_5907);
        if (resistance != null) {
            int level = resistance.getAmplifier() + 1;
            amount = Math.max(amount * (25 - level * 5) / 25.0F, 0.0F);
        }
        setHealth(health - amount);
    }

    public boolean method_6092(class_1293 effect) {
        class_1293 current = effects.get(effect.getEffectType());
        // A weaker or shorter effect is dropped, unlike the game, which keeps it as a hidden
        // effect that resumes when the stronger one ends.
        if (current != null && !effect.betterThan(current)) {
            return false;
        }
        effects.put(effect.getEffectType(), effect.copy());
        return true;
    }

    // Host: the active status effects.
    public Collection<class_1293> getStatusEffects() {
        return new ArrayList<>(effects.values());
    }

    // Host: replace the active effects with copies of these (the client mirror).
    public void setStatusEffects(Collection<class_1293> newEffects) {
        effects.clear();
        for (class_1293 effect : newEffects) {
            effects.put(effect.getEffectType(), effect.copy());
        }
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? method_6047() : method_6079();
    }

    // Host: put a stack in the hand.
    public void setStackInHand(class_1268 hand, class_1799 stack) {
        method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack);
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return offHand;
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
        if (slot == class_1304.field_6173) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }

    public boolean method_6101() {
        return false;
    }

    public void method_6104(class_1268 hand) {
        method_23667(hand, false);
    }

    // Swinging is only an animation; nothing the stand-in shows.
    public void method_23667(class_1268 hand, boolean fromServerPlayer) {
    }

    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || method_6115()) {
            return;
        }
        activeItem = stack;
        activeHand = hand;
        itemUseTimeLeft = stack.method_7909().method_7881(stack, this);
    }

    public class_1799 method_6030() {
        return activeItem;
    }

    public boolean method_6115() {
        return !activeItem.method_7960();
    }

    // Host: stop using the active item (the console's "release").
    public void stopUsingItem() {
        activeItem = class_1799.field_8037;
        activeHand = null;
        itemUseTimeLeft = 0;
    }

    private void tickActiveItem() {
        if (!method_6115()) {
            return;
        }
        if (method_5998(activeHand) != activeItem) {
            stopUsingItem();
            return;
        }
        // When the time runs out, the use simply stops, unlike the game, which first has the item
        // finish its use (eating, drinking and the like).
        if (--itemUseTimeLeft <= 0) {
            stopUsingItem();
        }
    }

    @Override
    public void method_5773() {
        if (health <= 0.0F) {
            tickDeath();
            return;
        }
        effects.values().removeIf(effect -> !effect.tick(this));
        tickActiveItem();
        tickAi();
        super.method_5773();
    }

    // Mobs think here, before they move.
    void tickAi() {
    }

    void tickDeath() {
        if (++deathTime >= 20) {
            method_31472();
        }
    }

    @Override
    double gravity() {
        return 0.08;
    }

    @Override
    double verticalAfterGravity(double vy) {
        class_1293 levitation = effects.get(class_1294.field_5902);
        if (levitation != null) {
            field_6017 = 0.0F;
            return vy + (0.05 * (levitation.getAmplifier() + 1) - vy) * 0.2;
        }
        double g = gravity();
        if (vy <= 0.0 && effects.containsKey(class_1294.field_5906)) {
            g = Math.min(g, 0.01);
            field_6017 = 0.0F;
        }
        return vy - g;
    }
}
