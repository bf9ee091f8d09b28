/*
 * Keeps a per-stack credit balance and an optional expiry time in the stack's custom-data
 * compound, and merges a player's cards together. Each mutator first runs the expiry check, edits
 * the compound, and writes it back through applyCardData, which drops the component once nothing
 * is left. Non-permanent cards push their expiry forward by retentionTicks on each deposit or
 * partial withdrawal. On each server inventory tick, normalizePlayerCards lets the first stack of
 * a card type absorb its duplicates, sends a general card's credits into a member card, and lets a
 * member card absorb general cards.
 */
package jp.fenvinia.pachislotcraft.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public final class CreditCardItem extends class_1792 {
    /**
     * Both keys live in one compound, and ExpiresAt is written only for non-permanent cards.
     */
    private static final String KEY_CREDITS = "Credits";
    private static final String KEY_EXPIRES_AT = "ExpiresAt";

    private final boolean permanent;
    /**
     * Added to the current world time to form ExpiresAt; ignored when permanent is true.
     */
    private final long retentionTicks;

    public CreditCardItem(class_1792.class_1793 settings, boolean permanent, long retentionTicks) {
        super(settings);
        this.permanent = permanent;
        this.retentionTicks = retentionTicks;
    }

    public boolean isPermanent() {
        return permanent;
    }

    /**
     * A missing component or a missing key yields 0, so an empty card and a cleared card read the
     * same.
     */
    public long getCredits(class_1799 stack) {
        class_9279 component = stack.method_57825(class_9334.field_49628, class_9279.field_49302);
        return component.method_57450(KEY_CREDITS) ? component.method_57463().method_10537(KEY_CREDITS) : 0L;
    }

    public void addCredits(class_1799 stack, long amount, long worldTime) {
        if (amount <= 0L) return;
        // Expiring first drops stale credits before the deposit, so the refreshed expiry cannot
        // revive them.
        expireCreditsIfNeeded(stack, worldTime);
        class_2487 root = stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461();
        root.method_10544(KEY_CREDITS, getCredits(stack) + amount);
        if (!permanent) {
            // Example: with retentionTicks 24000, a deposit at world time 1000 sets ExpiresAt to
            // 25000.
            root.method_10544(KEY_EXPIRES_AT, worldTime + retentionTicks);
        }
        applyCardData(stack, root);
    }

    public boolean removeCredits(class_1799 stack, long amount, long worldTime) {
        // Non-positive amounts succeed without changing anything.
        if (amount <= 0L) return true;
        expireCreditsIfNeeded(stack, worldTime);
        long current = getCredits(stack);
        // An insufficient balance returns false and leaves the credits as they are, though any
        // expiry applied just above still stands.
        if (current < amount) return false;
        class_2487 root = stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461();
        long next = current - amount;
        if (next > 0L) {
            root.method_10544(KEY_CREDITS, next);
            if (!permanent) {
                root.method_10544(KEY_EXPIRES_AT, worldTime + retentionTicks);
            }
        } else {
            // Draining to exactly zero, for example 50 minus 50, removes both keys so that
            // applyCardData can drop the component.
            root.method_10551(KEY_CREDITS);
            root.method_10551(KEY_EXPIRES_AT);
        }
        applyCardData(stack, root);
        return true;
    }

    public void expireCreditsIfNeeded(class_1799 stack, long worldTime) {
        if (permanent || !stack.method_57826(class_9334.field_49628)) return;
        class_2487 root = stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461();
        // A missing ExpiresAt maps to -1, which the next check treats as never expiring.
        long expiresAt = root.method_10545(KEY_EXPIRES_AT) ? root.method_10537(KEY_EXPIRES_AT) : -1L;
        // Expiry is inclusive: with ExpiresAt at 25000, the credits vanish at world time 25000.
        if (expiresAt >= 0L && worldTime >= expiresAt) {
            root.method_10551(KEY_CREDITS);
            root.method_10551(KEY_EXPIRES_AT);
            applyCardData(stack, root);
        }
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        super.method_7888(stack, world, entity, slot, selected);
        // Client-side ticks return early, so expiry and merging change stacks only on the server.
        if (world.method_8608()) return;
        expireCreditsIfNeeded(stack, world.method_8510());
        if (entity instanceof class_1657 player) {
            normalizePlayerCards(player, stack, world.method_8510());
        }
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43470("Earned Credits: " + getCredits(stack)).method_27692(class_124.field_1065));
        if (permanent) {
            tooltip.add(class_2561.method_43470("Retention: Permanent").method_27692(class_124.field_1080));
        } else {
            tooltip.add(class_2561.method_43470("Retention: 20 minutes from last withdrawal").method_27692(class_124.field_1080));
        }
    }

    private void applyCardData(class_1799 stack, class_2487 nbt) {
        // An empty compound removes the component rather than storing an empty one.
        if (nbt.method_33133()) {
            stack.method_57381(class_9334.field_49628);
            return;
        }
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
    }

    private void normalizePlayerCards(class_1657 player, class_1799 stack, long worldTime) {
        class_1661 inventory = player.method_31548();
        class_1799 memberCard = class_1799.field_8037;
        class_1799 primarySameType = class_1799.field_8037;
        // The first pass expires every card and records, in slot order, the first member card and
        // the first stack of this card type.
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 candidate = inventory.method_5438(i);
            if (candidate.method_7960() || !(candidate.method_7909() instanceof CreditCardItem cardItem)) continue;
            cardItem.expireCreditsIfNeeded(candidate, worldTime);
            if (candidate.method_31574(PachislotItems.MEMBER_CARD) && memberCard.method_7960()) {
                memberCard = candidate;
            }
            if (candidate.method_31574(this) && primarySameType.method_7960()) {
                primarySameType = candidate;
            }
        }
        // Only the first stack of this type goes on to merge; every other copy returns here, so
        // the merge work runs once per type per tick.
        if (primarySameType.method_7960() || primarySameType != stack) return;

        // A general card hands its whole balance to a member card and is emptied by setting its
        // count to 0, which ends this call.
        if (stack.method_31574(PachislotItems.GENERAL_CARD) && !memberCard.method_7960()) {
            moveCredits(stack, memberCard, worldTime);
            stack.method_7939(0);
            return;
        }
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 candidate = inventory.method_5438(i);
            // The identity comparison keeps the receiving stack from merging into itself.
            if (candidate.method_7960() || candidate == stack || !candidate.method_31574(this)) continue;
            moveCredits(candidate, stack, worldTime);
            candidate.method_7939(0);
        }
        // A member card also absorbs every general card and empties each one.
        if (stack.method_31574(PachislotItems.MEMBER_CARD)) {
            for (int i = 0; i < inventory.method_5439(); i++) {
                class_1799 candidate = inventory.method_5438(i);
                if (candidate.method_7960() || candidate.method_31574(PachislotItems.MEMBER_CARD)) continue;
                if (candidate.method_31574(PachislotItems.GENERAL_CARD)) {
                    moveCredits(candidate, stack, worldTime);
                    candidate.method_7939(0);
                }
            }
        }
    }

    /**
     * Credits go through the target's own addCredits, so the target's permanence decides their
     * expiry, and the source is cleared even when it held nothing.
     */
    private void moveCredits(class_1799 from, class_1799 to, long worldTime) {
        if (!(to.method_7909() instanceof CreditCardItem toCard)) return;
        expireCreditsIfNeeded(from, worldTime);
        long credits = getCredits(from);
        if (credits > 0L) {
            toCard.addCredits(to, credits, worldTime);
        }
        clearCredits(from);
    }

    private void clearCredits(class_1799 stack) {
        class_2487 root = stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461();
        root.method_10551(KEY_CREDITS);
        root.method_10551(KEY_EXPIRES_AT);
        applyCardData(stack, root);
    }
}
