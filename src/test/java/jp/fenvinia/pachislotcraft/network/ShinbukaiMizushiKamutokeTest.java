/*
 * Plays the three weapon items and the Kamutoke mob in a scripted game. Checks read the Console's
 * printed events (explosions, sounds, chat, action bar) and the server-side players and entities.
 * Shinbukai is driven by key presses: a sneaking attack toggles modes, use casts, and sneaking
 * charges a fan cast. Mizushi casts a slash and broadcasts chants while sneaking, and the Kamutoke
 * mob strikes nearby players on a timer. Some tests skip the keys and call the cast handler or
 * send payloads directly, to see what the server refuses.
 */
package jp.fenvinia.pachislotcraft.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jp.fenvinia.pachislotcraft.Console;
import jp.fenvinia.pachislotcraft.item.PachislotItems;
import jp.fenvinia.pachislotcraft.item.ShinbukaiItem;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.StandInGame;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class ShinbukaiMizushiKamutokeTest {
    private static class_3222 player(String name) {
        // Looks up a server player by display name and throws if no player has it.
        return StandInGame.serverWorld.method_18456().stream()
                .filter(p -> p.method_5477().getString().equals(name)).findFirst().orElseThrow();
    }

    private static float health(int index) {
        return ((class_1309) StandInGame.serverWorld.getEntities().get(index)).method_6032();
    }

    private static int count(String text, String part) {
        // Pattern.quote keeps the brackets in parts like "[explosion] power" literal. Limit -1
        // keeps trailing empty pieces, so a match at the very end still counts: pieces − 1 =
        // occurrences.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void shinbukaiModeBStrikeHitsWhereThePlayerLooksAndCoolsDown() {
        // The player looks 30 degrees down: the strike lands on the ground about 2.8 blocks ahead, the zombie 2.2 beyond.
        String out = Console.start("hold pachislotcraft:shinbukai", "spawn minecraft:zombie 0.5 64 5.5",
                "spawn minecraft:villager 0.5 64 30.5", "look 0 30", "tick", "sneak on", "key attack down", "tick",
                "key attack up", "sneak off", "tick", "key use down", "tick", "key use up", "tick");
        // The sneaking attack switched the item to mode B before the use.
        assertTrue(out.contains("[actionbar] Player: 神武解 MODE B"), out);
        assertTrue(out.contains("[explosion] power 5.0 at 0.5 64.0 3.3"), out);
        assertTrue(health(1) <= 10.0F, "zombie took the strike's 10 and the blast: " + health(1));
        assertEquals(20.0F, health(2), "the villager is out of range");
        assertEquals(20.0F, health(0), "the caster is spared");

        class_3222 player = player("Player");
        // A second use within the cooldown casts nothing.
        assertFalse(Console.play("key use down", "tick", "key use up", "tick 57").contains("[explosion]"));
        assertTrue(player.method_7357().method_7904(PachislotItems.SHINBUKAI), "60 ticks");
        // Under a ceiling the strike still lands on the aimed floor.
        assertTrue(Console.play("place minecraft:stone 0 66 3", "key use down", "tick", "key use up")
                .contains("[explosion] power 5.0 at 0.5 64.0 3.3"));
    }

    @Test
    void shinbukaiTogglesOnlyWhenSneakingAndCastsTheFanOnlyWhenFullyCharged() {
        String out = Console.start("hold pachislotcraft:shinbukai", "look 0 30", "tick", "key attack down", "tick",
                "key attack up", "tick");
        // An attack without sneaking leaves mode A and prints no mode message.
        assertFalse(out.contains("MODE"), out);
        class_3222 player = player("Player");
        assertEquals(ShinbukaiItem.Mode.A, ShinbukaiItem.getMode(player.method_6047()));
        out = Console.play("sneak on", "key attack down", "tick", "key attack up", "tick", "key attack down", "tick",
                "key attack up", "sneak off", "tick");
        // Two sneaking attacks toggle to B, then to A, and the item ends back in A.
        assertTrue(out.indexOf("MODE B") < out.indexOf("MODE A"), out);
        assertEquals(ShinbukaiItem.Mode.A, ShinbukaiItem.getMode(player.method_6047()));

        // Mode A, sneaking: the use key does nothing before 100 ticks of charge.
        out = Console.play("sneak on", "tick 98", "key use down", "tick", "key use up");
        // After 99 ticks of sneaking the bar reads 99%, one short of full, so there is no thunder
        // and no cooldown.
        assertTrue(out.contains("[SHINBUKAI] |||||||||||||||||||. 99%"), out);
        assertFalse(out.contains("thunder"), out);
        assertFalse(player.method_7357().method_7904(PachislotItems.SHINBUKAI));
        // The 100th tick completes the charge, so this use casts the fan.
        out = Console.play("tick", "key use down", "tick", "key use up", "tick 60");
        assertTrue(out.contains("[actionbar] Player: [SHINBUKAI] CHARGED"), out);
        // 1, 3, 5 … over 30 rows is the sum of the first 30 odd numbers, 30² = 900.
        assertEquals(900, count(out, "[explosion] power"), "30 rows of 1, 3, 5 ... strikes");
        // After the 60 ticks above, 1139 more still show the item cooling, and one tick later it
        // is clear.
        Console.play("tick 1139");
        assertTrue(player.method_7357().method_7904(PachislotItems.SHINBUKAI), "the fan cools down for 1200 ticks");
        Console.play("tick");
        assertFalse(player.method_7357().method_7904(PachislotItems.SHINBUKAI));

        // The server refuses a charged cast from a player who is not sneaking; an uncharged one is ten strikes.
        Console.play("sneak off", "tick");
        // Calls the server handler directly with the charged flag set. The player is not sneaking,
        // so the cast is refused and starts no cooldown.
        ShinbukaiCastHandler.cast(player, true);
        assertFalse(player.method_7357().method_7904(PachislotItems.SHINBUKAI));
        ShinbukaiCastHandler.cast(player, false);
        // The uncharged cast spreads its 10 strikes over the next 25 ticks.
        assertEquals(10, count(Console.play("tick 25"), "[explosion] power"));
    }

    @Test
    void mizushiSlashCutsAlongItsPathAndCoolsDown() {
        String out = Console.start("hold pachislotcraft:mizushi", "spawn minecraft:zombie 0.5 64 8.5",
                "spawn minecraft:zombie 12.5 64 8.5", "tick", "key use down", "tick", "key use up", "tick 3");
        assertTrue(out.contains("[sound] minecraft:item.crossbow.shoot"), out);
        assertEquals(0.0F, health(1), "20 damage along the path");
        // This zombie sits 12 blocks off the path's line, beyond the 7.5-block reach.
        assertEquals(20.0F, health(2), "7.5 blocks either side only");
        assertEquals(20.0F, health(0));
        class_3222 player = player("Player");
        // A fresh zombie at the same spot becomes entity 3 and is hit by the cast below.
        Console.play("spawn minecraft:zombie 0.5 64 8.5", "tick 4");
        assertTrue(player.method_7357().method_7904(PachislotItems.MIZUSHI));
        Console.play("tick");
        assertFalse(player.method_7357().method_7904(PachislotItems.MIZUSHI), "8 ticks");
        Console.play("key use down", "tick", "key use up", "tick 3");
        assertEquals(0.0F, health(3));

        // Holding the use key casts once, sneaking or not; the sneak charge goes on under it.
        assertEquals(1, count(Console.play("tick 10", "key use down", "tick 30"), "crossbow.shoot"));
        String held = Console.play("sneak on", "tick 80");
        // Sneaking while use is still held charges but fires nothing, and after 80 ticks the world
        // slash is ready.
        assertEquals(0, count(held, "crossbow.shoot"));
        assertTrue(held.contains("[MIZUSHI] 世界を断つ斬撃 READY"), held);
        // Releasing the key and pressing it again fires once more.
        assertEquals(1, count(Console.play("key use up", "tick", "key use down", "tick 40"), "crossbow.shoot"));
        Console.play("key use up", "sneak off", "tick 10");
    }

    @Test
    void mizushiServerCooldownFollowsTheInput() {
        Console.start("hold pachislotcraft:mizushi", "tick");
        class_3222 player = player("Player");
        // Each case is {input, cooldown ticks}: input 1 sneaks, and input 2 sends the world-slash
        // flag in the payload.
        int[][] cases = {{0, 8}, {1, 2}, {2, 40}}; // plain, sneaking, world slash
        for (int[] c : cases) {
            Console.play(c[0] == 1 ? "sneak on" : "sneak off", "tick");
            ClientPlayNetworking.send(new MizushiCastPayload(c[0] == 2));
            // This second send arrives during the first cast's cooldown, so the checks below still
            // end at the first cast's length.
            ClientPlayNetworking.send(new MizushiCastPayload(false)); // refused: still cooling down
            // Cooling one tick before the length and clear at it: a plain cast is still cooling
            // after 7 ticks and clear after 8.
            Console.play("tick " + (c[1] - 1));
            assertTrue(player.method_7357().method_7904(PachislotItems.MIZUSHI), "input " + c[0]);
            Console.play("tick");
            assertFalse(player.method_7357().method_7904(PachislotItems.MIZUSHI), "input " + c[0]);
        }
        Console.play("sneak off", "tick 30");
    }

    @Test
    void mizushiChantsReachEveryPlayerAtTwentyFortyAndSixtyTicks() {
        // Sneaking with the Mizushi for 19 ticks yields no chant yet.
        String out = Console.start("player Other", "player Player", "hold pachislotcraft:mizushi", "sneak on", "tick 19");
        assertFalse(out.contains("[chat]"), out);
        out = Console.play("tick");
        // The 20-tick chant goes to both players' chat, not only to the chanter's.
        assertTrue(out.contains("[chat] Player: <Player> 竜鱗") && out.contains("[chat] Other: <Player> 竜鱗"), out);
        out = Console.play("tick 40");
        // The 40-tick and 60-tick chants arrive in that order within the next 40 ticks.
        assertTrue(out.indexOf("[chat] Other: <Player> 反発") < out.indexOf("[chat] Other: <Player> 番いの流星"), out);
        assertTrue(out.contains("[actionbar] Player: [MIZUSHI] 世界を断つ斬撃 READY"), out);
        // A blank chant, one of more than a line, or one from a player not sneaking with the Mizushi is not broadcast.
        out = Console.capture(() -> {
            // Console.capture collects whatever these direct sends print.
            ClientPlayNetworking.send(new MizushiChantPayload(" "));
            ClientPlayNetworking.send(new MizushiChantPayload("竜鱗\n<Other> hello"));
        });
        // Once sneaking stops, even a valid chant text is not broadcast.
        out += Console.play("sneak off", "tick");
        out += Console.capture(() -> ClientPlayNetworking.send(new MizushiChantPayload("竜鱗")));
        assertFalse(out.contains("[chat]"), out);
    }

    @Test
    void kamutokeStrikesItsTargetOnlyWithinEighteenBlocksEverySixtyTicks() {
        String out = Console.start("hold pachislotcraft:kamutoke_mob_spawn_egg", "use 0 63 20", "entities", "tick 30");
        assertTrue(out.contains("#1 pachislotcraft:kamutoke_mob at 0.50 64.00 20.50 health 40.0 \"Kamutoke\""), out);
        // The spawned mob holds the Shinbukai in hand.
        assertTrue(StandInGame.serverWorld.getEntities().get(1) instanceof class_1309 mob
                && mob.method_6047().method_31574(PachislotItems.SHINBUKAI));
        assertFalse(out.contains("[explosion]"), "20 blocks away: targeted, not struck");

        // Other comes within 13 blocks: struck at once (10 damage and a power 5 blast at its feet).
        out = Console.play("player Other", "tp 0.5 64 33.5", "tick");
        assertTrue(out.contains("[explosion] power 5.0 at 0.5 64.0 33.5"), out);
        assertTrue(player("Other").method_6032() <= 10.0F);
        // Player comes within 12 blocks; the next strike waits for the 60 ticks.
        Console.play("player Player", "tp 0.5 64 8.5");
        // The strike on Other started the 60-tick wait: nothing comes in the next 59 ticks, then a
        // strike on the 60th.
        assertFalse(Console.play("tick 59").contains("[explosion]"));
        assertTrue(Console.play("tick").contains("[explosion] power 5.0 at 0.5 64.0 8.5"));
        assertEquals(40.0F, health(1), "the mob is spared");
    }
}
