/*
 * Plays the prize-exchange flow in a scripted game through Console commands, then inspects the
 * server-side inventory. Credits come either from a reel machine's withdraw or from giveCard, and
 * the NPC's screen spends them on prizes. The inventory tick merges cards, moves general credits
 * onto a member card and clears general credits 24000 ticks after their last change. The helpers
 * read the first player's inventory on every call, so they see the state after the latest command.
 */
package jp.fenvinia.pachislotcraft.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jp.fenvinia.pachislotcraft.Console;
import jp.fenvinia.pachislotcraft.item.CreditCardItem;
import jp.fenvinia.pachislotcraft.item.PachislotItems;

import net.minecraft.StandInGame;
import net.minecraft.class_1297;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_7225;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

class PrizeExchangeNpcEntityTest {
    /**
     * Spawns the NPC from its egg at 3 63 0 with hotbar slot 8 selected, then empties the hand;
     * the NPC ends up as entity 1.
     */
    private static final String[] NPC = { "select 8", "hold pachislotcraft:prize_exchange_npc_spawn_egg", "use 3 63 0", "hold minecraft:air" };

    private static class_1661 inventory() {
        return StandInGame.serverWorld.method_18456().getFirst().method_31548();
    }

    private static int count(class_1792 item) {
        // Adds up the counts of every stack of the item across all slots.
        int count = 0;
        for (int slot = 0; slot < inventory().method_5439(); slot++) {
            class_1799 stack = inventory().method_5438(slot);
            count += stack.method_31574(item) ? stack.getCount() : 0;
        }
        return count;
    }

    private static class_1799 card(class_1792 item, int nth) {
        for (int slot = 0; slot < inventory().method_5439(); slot++) {
            // nth-- counts down over matching stacks, so nth 0 returns the first match and 1 the
            // second. With too few matches the empty stack comes back.
            if (inventory().method_5438(slot).method_31574(item) && nth-- == 0) {
                return inventory().method_5438(slot);
            }
        }
        return class_1799.field_8037;
    }

    private static long credits(class_1799 card) {
        // An empty stack reads as 0 credits, so asserting 0 also passes once a card is gone.
        return card.method_7960() ? 0L : ((CreditCardItem) card.method_7909()).getCredits(card);
    }

    // A card in the inventory with credits put on it now, as a machine's withdraw does.
    private static void giveCard(class_1792 item, long credits) {
        class_1799 card = new class_1799(item);
        ((CreditCardItem) item).addCredits(card, credits, StandInGame.serverWorld.method_8510());
        inventory().method_7394(card);
    }

    @Test
    void creditsWithdrawnAtAReelMachineBuyAPrizeAtTheNpc() {
        // Places a reel machine and opens its screen.
        Console.start("place pachislotcraft:reel_slot_machine 1 64 0", "use 1 64 0");
        class_2586 machine = StandInGame.serverWorld.method_8321(new class_2338(1, 64, 0));
        class_2487 nbt = machine.method_38244(class_7225.class_7874.STAND_IN);
        // All three balances are set to the same 600 and read back into the machine, so it holds
        // earned credits without any play.
        for (String key : new String[] { "EarnedCoinBalance", "DisplayedCoinBalance", "PayoutAnimationTarget" }) {
            nbt.method_10544(key, 600L);
        }
        machine.readFromNbt(nbt);
        long withdrawnAt = StandInGame.serverWorld.method_8510();
        // Clicking slot 48 on the machine screen withdraws the whole 600 onto a General Card.
        assertTrue(Console.play("click 48").contains("[chat] Player: Withdrew 600 earned credits to General Card"));
        class_1799 general = card(PachislotItems.GENERAL_CARD, 0);
        assertEquals(600L, credits(general));
        // The card is stamped with ExpiresAt = withdraw time + 24000 ticks.
        assertEquals(withdrawnAt + 24_000L, general.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461().method_10537("ExpiresAt"));

        Console.play("close");
        Console.play(NPC);
        // The spawned NPC is the second entity in the world.
        class_1297 npc = StandInGame.serverWorld.getEntities().get(1);
        assertTrue(npc instanceof PrizeExchangeNpcEntity);
        // Interacts with entity 1, then hovers the mouse so the screen prints the tooltip checked
        // below.
        String out = Console.play("useon 1", "mouse 168 230", "screen");
        assertTrue(out.contains("screen: PrizeExchangeScreen \"Prize Exchange NPC\""));
        assertTrue(out.contains("drawn: {texture=2,"), "the background's two pieces, once: " + out);
        assertTrue(out.contains("[49] minecraft:paper x1 \"Exchangeable credits: 600\""));
        assertTrue(out.contains("tooltip 180,228 114x9 Earned Credits: 600"));
        // 24000 ticks at 20 ticks a second is 1200 seconds, the 20 minutes shown.
        assertTrue(out.contains("Retention: 20 minutes from last withdrawal"));

        // Slot 19 buys the large gold prize for 500, and 600 − 500 leaves 100.
        out = Console.play("click 19", "screen");
        assertTrue(out.contains("[sound] minecraft:entity.player.levelup"));
        assertTrue(out.contains("[chat] Player: Exchanged 500 earned credits for Gold Prize (Large)"));
        assertTrue(out.contains("\"Exchangeable credits: 100\""));
        assertEquals(1, count(PachislotItems.GOLD_PRIZE_LARGE));
        assertEquals(100L, credits(general));

        // It can't be hurt; the removal item takes it away.
        assertTrue(Console.play("close", "attack 1").contains("attack: false"));
        assertTrue(Console.play("hold pachislotcraft:debug_remove_prize_exchange_npc", "useon 1", "tick")
                .contains("[actionbar] Player: Prize Exchange NPC removed"));
        assertFalse(StandInGame.serverWorld.getEntities().contains(npc));
        // The removal item is used up by the removal.
        assertEquals(0, count(PachislotItems.DEBUG_REMOVE_PRIZE_EXCHANGE_NPC));
    }

    @Test
    void aGeneralCardsCreditsExpire24000TicksAfterTheLastChangeAMemberCardsNever() {
        Console.start(NPC);
        // The card is stamped now; the exchange at tick 12000 restamps it, so expiry moves to
        // 12000 + 24000.
        giveCard(PachislotItems.GENERAL_CARD, 100);
        Console.play("tick 12000", "useon 1", "click 25", "close");
        // Slot 25 is the silver prize at 50: 100 − 50.
        assertEquals(50L, credits(card(PachislotItems.GENERAL_CARD, 0)));
        Console.play("tick 23999");
        assertEquals(50L, credits(card(PachislotItems.GENERAL_CARD, 0)));
        Console.play("tick");
        // 23999 ticks after the exchange the credits remain; the next tick makes 24000 and they
        // are cleared.
        assertEquals(0L, credits(card(PachislotItems.GENERAL_CARD, 0)));
        // Expiry removes the same stored data that held ExpiresAt, not only the balance.
        assertFalse(card(PachislotItems.GENERAL_CARD, 0).method_57826(class_9334.field_49628));

        Console.start();
        giveCard(PachislotItems.MEMBER_CARD, 100);
        // Member credits have no expiry: twice the general window passes and all 100 remain.
        Console.play("tick 48000");
        assertEquals(100L, credits(card(PachislotItems.MEMBER_CARD, 0)));
    }

    @Test
    void cardsOfAKindMergeAndAGeneralCardMovesOntoAMemberCardAsTheInventoryTicks() {
        Console.start();
        giveCard(PachislotItems.GENERAL_CARD, 30);
        giveCard(PachislotItems.GENERAL_CARD, 40);
        // A zero-credit card is given as well; after the merge a single card holds 30 + 40 = 70.
        giveCard(PachislotItems.GENERAL_CARD, 0);
        Console.play("tick");
        assertEquals(1, count(PachislotItems.GENERAL_CARD));
        assertEquals(70L, credits(card(PachislotItems.GENERAL_CARD, 0)));

        giveCard(PachislotItems.MEMBER_CARD, 5);
        giveCard(PachislotItems.MEMBER_CARD, 10);
        // One tick both merges the two member cards and moves the general 70 onto them: 70 + 5 +
        // 10 = 85, and the general card is gone.
        Console.play("tick");
        assertEquals(0, count(PachislotItems.GENERAL_CARD));
        assertEquals(1, count(PachislotItems.MEMBER_CARD));
        assertEquals(85L, credits(card(PachislotItems.MEMBER_CARD, 0)));
    }

    @Test
    void anExchangeTakesFromAMemberCardThatCoversThePriceElseTheGeneralCardElseRefuses() {
        Console.start(NPC);
        giveCard(PachislotItems.MEMBER_CARD, 60);
        giveCard(PachislotItems.GENERAL_CARD, 100);
        // The member card's 60 covers the 50 price, so it pays first and the general card stays at
        // 100.
        String out = Console.play("useon 1", "click 25");
        assertTrue(out.contains("Exchanged 50 earned credits for Silver Prize"));
        assertEquals(10L, credits(card(PachislotItems.MEMBER_CARD, 0)));
        assertEquals(100L, credits(card(PachislotItems.GENERAL_CARD, 0)));

        // Now the member card holds 10 < 50, so the general card pays: 100 − 50.
        Console.play("click 25");
        assertEquals(10L, credits(card(PachislotItems.MEMBER_CARD, 0)));
        assertEquals(50L, credits(card(PachislotItems.GENERAL_CARD, 0)));
        assertEquals(2, count(PachislotItems.SILVER_PRIZE));

        // The slot 22 gold prize is refused with 10 and 50 on the cards; nothing is taken and no
        // prize is given.
        out = Console.play("click 22");
        assertTrue(out.contains("[sound] minecraft:entity.villager.no"));
        assertTrue(out.contains("[chat] Player: Not enough earned credits on card"));
        assertEquals(0, count(PachislotItems.GOLD_PRIZE_SMALL));
        assertEquals(10L, credits(card(PachislotItems.MEMBER_CARD, 0)));
        assertEquals(50L, credits(card(PachislotItems.GENERAL_CARD, 0)));

        // With no room left the prize is dropped.
        while (inventory().method_7394(new class_1799(PachislotItems.YEN_1000, 64))
                || inventory().method_7394(new class_1799(PachislotItems.SILVER_PRIZE, 64))) {
        }
        // The loop above stops only when neither a stack of yen nor one of silver prizes fits, so
        // the prize can't enter the inventory. It drops, and the 50 is still taken from the
        // general card.
        out = Console.play("click 25");
        assertTrue(out.contains("[drop] pachislotcraft:silver_prize x1"));
        assertTrue(out.contains("Exchanged 50 earned credits for Silver Prize"));
        assertEquals(0L, credits(card(PachislotItems.GENERAL_CARD, 0)));
    }
}
