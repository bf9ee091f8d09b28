// Stand-in for Minecraft's MobEntity (class_1308), so the mod runs without the game.
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    protected final class_1355 field_6201 = new class_1355();
    protected final class_1355 field_6185 = new class_1355();
    private final class_1413 visibilityCache = new class_1413(this);
    private class_1309 target;
    private boolean persistent;
    private boolean aiDisabled;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        if (world != null && !world.method_8608()) {
            method_5959();
        }
    }

    protected void method_5959() {
    }

    protected void method_5958() {
    }

    @Override
    void tickAi() {
        if (aiDisabled || method_37908().method_8608()) {
            return;
        }
        // No navigation, movement or look control runs in this stub, unlike the game's mob AI
        // tick.
        field_6185.tick();
        field_6201.tick();
        method_5958();
    }

    public class_1309 method_5968() {
        return target;
    }

    // MobEntity.setTarget.
    public void method_5980(class_1309 target) {
        this.target = target;
    }

    public class_1413 method_5985() {
        return visibilityCache;
    }

    public void method_5971() {
        persistent = true;
    }

    // Nothing drops items in the stand-in, so there is no loot to pick up.
    public void method_5952(boolean canPickUpLoot) {
    }

    public void method_5977(boolean aiDisabled) {
        this.aiDisabled = aiDisabled;
    }

    // The stand-in never despawns mobs; the game asks this when the nearest player is this far (squared).
    public boolean method_5974(double distanceSquared) {
        return !persistent;
    }

    protected class_1269 method_5992(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    @Override
    public class_1269 interact(class_1657 player, class_1268 hand) {
        return method_5992(player, hand);
    }
}
