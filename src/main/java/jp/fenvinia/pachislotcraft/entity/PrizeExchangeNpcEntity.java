/*
 * A stationary NPC that trades card credits for prize items through a 54-slot menu. When a server
 * player interacts with it, it rebuilds its display inventory for that player and opens
 * PrizeExchangeScreenHandler. onUiSlotClicked maps the three prize slots to tryExchange, which
 * picks a card, removes the cost and gives the prize. Card lookup expires stale credits first, so
 * both the shown and the spent amounts reflect the current world time. Interacting while holding
 * the debug removal item deletes the NPC instead.
 */
package jp.fenvinia.pachislotcraft.entity;

import jp.fenvinia.pachislotcraft.item.CreditCardItem;
import jp.fenvinia.pachislotcraft.item.PachislotItems;
import jp.fenvinia.pachislotcraft.screen.PrizeExchangeScreenHandler;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1277;
import net.minecraft.class_1282;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3850;
import net.minecraft.class_3852;
import net.minecraft.class_3908;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

public final class PrizeExchangeNpcEntity extends class_1646 implements class_3908 {
    private static final int COST_GOLD_PRIZE_LARGE = 500;
    private static final int COST_GOLD_PRIZE_SMALL = 250;
    private static final int COST_SILVER_PRIZE = 50;

    /**
     * Slots in the 6 by 9 grid use index = row × 9 + column: 4 is the top row middle, 19, 22 and
     * 25 are row 2 columns 1, 4 and 7, and 49 is the bottom row middle.
     */
    private static final int SLOT_STATUS = 4;
    private static final int SLOT_GOLD_PRIZE_LARGE = 19;
    private static final int SLOT_GOLD_PRIZE_SMALL = 22;
    private static final int SLOT_SILVER_PRIZE = 25;
    private static final int SLOT_CREDITS = 49;

    /**
     * One inventory per NPC, rebuilt on each refresh, so the credits slot shows the last player it
     * was refreshed for.
     */
    private final class_1277 displayInventory = new class_1277(54);

    public PrizeExchangeNpcEntity(class_1299<? extends class_1646> entityType, class_1937 world) {
        super(entityType, world);
        this.method_5971();
        // Stands still at the counter.
        this.method_5977(true);
        this.method_7195(new class_3850(this.method_7231().method_16919(), class_3852.field_17051, 1));
        this.method_5665(class_2561.method_43471("entity.pachislotcraft.prize_exchange_npc"));
        this.method_5880(true);
        // With no player yet, the credits line starts at 0.
        this.refreshDisplay(null);
    }

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        this.refreshDisplay(player);
        return new PrizeExchangeScreenHandler(syncId, playerInventory, this);
    }

    @Override
    protected class_2561 method_23315() {
        return class_2561.method_43471("entity.pachislotcraft.prize_exchange_npc");
    }

    @Override
    public boolean method_5974(double distanceSquared) {
        return false;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    @Override
    public boolean method_5698(class_1297 attacker) {
        return false;
    }

    @Override
    public boolean method_5679(class_1282 damageSource) {
        return true;
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        // The client reports success without acting; the server does the removal or opens the
        // menu.
        if (this.method_37908().method_8608()) {
            return class_1269.field_5812;
        }

        class_1799 heldStack = player.method_5998(hand);
        if (heldStack.method_31574(PachislotItems.DEBUG_REMOVE_PRIZE_EXCHANGE_NPC)) {
            // Creative players keep the removal item; other players use up one.
            if (!player.method_7337()) {
                heldStack.method_7934(1);
            }
            this.method_31472();
            this.method_5783(class_3417.field_15225, 0.6F, 0.9F);
            player.method_7353(class_2561.method_43470("Prize Exchange NPC removed"), true);
            return class_1269.field_21466;
        }

        // Only a server player can open the menu; anything else passes the interaction on.
        if (player instanceof class_3222 serverPlayer) {
            this.refreshDisplay(player);
            serverPlayer.method_17355(this);
            this.method_5783(class_3417.field_14815, 0.7F, 1.0F);
            return class_1269.field_21466;
        }

        return class_1269.field_5811;
    }

    public class_1277 getDisplayInventory() {
        return this.displayInventory;
    }

    public void onUiSlotClicked(class_1657 player, int slot) {
        // Slots other than the three prize slots, including the status, credits and filler slots,
        // do nothing, and the display is rebuilt only after a successful exchange.
        boolean updated = switch (slot) {
            case SLOT_GOLD_PRIZE_LARGE -> tryExchange(player, PachislotItems.GOLD_PRIZE_LARGE, COST_GOLD_PRIZE_LARGE);
            case SLOT_GOLD_PRIZE_SMALL -> tryExchange(player, PachislotItems.GOLD_PRIZE_SMALL, COST_GOLD_PRIZE_SMALL);
            case SLOT_SILVER_PRIZE -> tryExchange(player, PachislotItems.SILVER_PRIZE, COST_SILVER_PRIZE);
            default -> false;
        };

        if (updated) {
            this.refreshDisplay(player);
        }
    }

    private boolean tryExchange(class_1657 player, class_1792 prizeItem, int cost) {
        // Fails with a message when no card is found or the chosen card is short. For example,
        // with a member card at 100 and a general card at 200 against a cost of 250, the member
        // card is returned and fails here.
        CardSelection cardSelection = this.findCardForExchange(player, cost);
        if (cardSelection == null || cardSelection.credits < cost) {
            this.method_5783(class_3417.field_15008, 0.7F, 0.9F);
            player.method_7353(class_2561.method_43470("Not enough earned credits on card"), false);
            return false;
        }

        // The card can still refuse the removal, which fails with only a sound and no message.
        if (!cardSelection.cardItem.removeCredits(cardSelection.stack, cost, this.method_37908().method_8510())) {
            this.method_5783(class_3417.field_15008, 0.7F, 0.9F);
            return false;
        }

        class_1799 prize = new class_1799(prizeItem);
        // The name is read before the stack goes into the inventory, which may take items out of
        // it.
        String prizeName = prize.method_7964().getString();
        player.method_31548().method_7398(prize);
        this.method_5783(class_3417.field_14709, 0.65F, 1.15F);
        player.method_7353(class_2561.method_43470("Exchanged " + cost + " earned credits for " + prizeName), false);
        return true;
    }

    // Prefers a card that can cover the cost, member card first.
    private CardSelection findCardForExchange(class_1657 player, long requiredCredits) {
        CardSelection member = this.findCard(player, PachislotItems.MEMBER_CARD);
        if (member != null && member.credits >= requiredCredits) {
            return member;
        }

        CardSelection general = this.findCard(player, PachislotItems.GENERAL_CARD);
        if (general != null && general.credits >= requiredCredits) {
            return general;
        }

        // When neither card covers the cost, the member card is returned if one is held, so the
        // caller's check reports the shortfall.
        return member != null ? member : general;
    }

    private CardSelection findCard(class_1657 player, class_1792 item) {
        // Returns the first matching stack in inventory order, so a second card of the same item
        // is never considered.
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_31574(item) || !(stack.method_7909() instanceof CreditCardItem cardItem)) {
                continue;
            }

            // Credits are expired against the current world time before being read, so the
            // selection holds the amount left after expiry.
            cardItem.expireCreditsIfNeeded(stack, this.method_37908().method_8510());
            return new CardSelection(stack, cardItem, cardItem.getCredits(stack));
        }
        return null;
    }

    private void refreshDisplay(class_1657 player) {
        // Fills all 54 slots with blank-named filler, then empties rows 1 to 4, columns 1 to 7 (28
        // slots), which leaves a one-slot border.
        for (int i = 0; i < 54; i++) {
            this.displayInventory.method_5447(i, this.named(class_1802.field_8157, class_2561.method_43470(" ")));
        }

        for (int row = 1; row <= 4; row++) {
            for (int col = 1; col <= 7; col++) {
                this.displayInventory.method_5447(row * 9 + col, class_1799.field_8037);
            }
        }

        // The status and credits slots sit on the border, and the three prizes sit inside the
        // emptied area.
        this.displayInventory.method_5447(SLOT_STATUS, this.named(class_1802.field_8687, class_2561.method_43470("Prize Exchange Counter")));
        this.displayInventory.method_5447(SLOT_GOLD_PRIZE_LARGE, this.optionStack(PachislotItems.GOLD_PRIZE_LARGE, "Gold Prize (Large)", COST_GOLD_PRIZE_LARGE));
        this.displayInventory.method_5447(SLOT_GOLD_PRIZE_SMALL, this.optionStack(PachislotItems.GOLD_PRIZE_SMALL, "Gold Prize (Small)", COST_GOLD_PRIZE_SMALL));
        this.displayInventory.method_5447(SLOT_SILVER_PRIZE, this.optionStack(PachislotItems.SILVER_PRIZE, "Silver Prize", COST_SILVER_PRIZE));

        long credits = player == null ? 0L : this.currentCredits(player);
        this.displayInventory.method_5447(SLOT_CREDITS, this.named(class_1802.field_8407, class_2561.method_43470("Exchangeable credits: " + credits)));
    }

    /**
     * Shows the member card whenever one is held, even if a general card holds more. With member
     * 100 and general 300 it shows 100, yet a 250 exchange still succeeds using the general card.
     */
    private long currentCredits(class_1657 player) {
        CardSelection member = this.findCard(player, PachislotItems.MEMBER_CARD);
        if (member != null) {
            return member.credits;
        }
        CardSelection general = this.findCard(player, PachislotItems.GENERAL_CARD);
        return general == null ? 0L : general.credits;
    }

    private class_1799 optionStack(class_1792 item, String label, int cost) {
        return this.named(item, class_2561.method_43470(label + " / " + cost + " credits"));
    }

    /**
     * Builds a single item with the given text set as its name component.
     */
    private class_1799 named(class_1792 item, class_2561 name) {
        class_1799 stack = new class_1799(item);
        stack.method_57379(class_9334.field_49631, name);
        return stack;
    }

    @Nullable
    @Override
    public class_1296 method_5613(class_3218 world, class_1296 entity) {
        return super.method_7225(world, entity);
    }

    /**
     * A snapshot of a card stack, its item and its credits at lookup time; it does not follow
     * later changes.
     */
    private record CardSelection(class_1799 stack, CreditCardItem cardItem, long credits) {
    }
}
