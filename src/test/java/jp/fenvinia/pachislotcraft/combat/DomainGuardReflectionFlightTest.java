/*
 * Tests the combat items through console commands, checking entity health, the player's effects
 * and the item cooldowns. Fukuma Mizushi places a domain entity that hurts the non-owner entities
 * tested within 300 blocks each tick; it lasts up to 6,000 ticks, ends early at half health, and
 * leaves a 6,000-tick cooldown. Gensougoroshi's guard cancels one hit early in the guard, Avalon
 * reflects living attackers' damage and regenerates while off cooldown, and Hiten gives
 * levitation, five air jumps and a cap on fall build-up. health() reads entities by list index, so
 * the tests depend on spawn order.
 */
package jp.fenvinia.pachislotcraft.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jp.fenvinia.pachislotcraft.Console;
import jp.fenvinia.pachislotcraft.client.PachislotcraftClient;
import jp.fenvinia.pachislotcraft.entity.FukumaMizushiEntity;
import jp.fenvinia.pachislotcraft.item.PachislotItems;

import net.minecraft.StandInGame;
import net.minecraft.class_1291;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_6880;

import org.junit.jupiter.api.Test;

class DomainGuardReflectionFlightTest {
    private static class_3222 player() {
        return StandInGame.serverWorld.method_18456().get(0);
    }

    private static float health(int index) {
        // Index 0 is the first entity in the world list, which these tests treat as the player,
        // and higher indices follow spawn order.
        return ((class_1309) StandInGame.serverWorld.getEntities().get(index)).method_6032();
    }

    private static boolean domainStands() {
        // True while any FukumaMizushiEntity in the world returns false from method_31481.
        return StandInGame.serverWorld.getEntities().stream()
                .anyMatch(e -> e instanceof FukumaMizushiEntity && !e.method_31481());
    }

    private static boolean hasEffect(class_6880<class_1291> type, int amplifier) {
        // Matches the exact amplifier, so amplifier 3 is the fourth level of the effect and a
        // different level does not count.
        return player().getStatusEffects().stream()
                .anyMatch(e -> e.getEffectType() == type && e.getAmplifier() == amplifier);
    }

    @Test
    void fukumaMizushiDomainHurtsAllButItsOwnerEachTickUntilUsedAgain() {
        // The zombie stands 3 blocks away, and the villagers stand at 290 and 310 blocks along x,
        // on either side of the 300-block reach.
        String out = Console.start("hold pachislotcraft:fukuma_mizushi", "spawn minecraft:zombie 3.5 64 3.5",
                "spawn minecraft:villager 290.5 64 0.5", "spawn minecraft:villager 310.5 64 0.5", "tick",
                "useitem", "entities", "tick 5");
        assertTrue(out.contains("pachislotcraft:fukuma_mizushi at 0.50 64.00 0.50 \"御厨子\""), out);
        // Five ticks at 1 damage each: 20 − 5 = 15.
        assertEquals(15.0F, health(1), "1 a tick, through invulnerability");
        assertEquals(15.0F, health(2));
        assertEquals(20.0F, health(3), "beyond 300 blocks");
        assertEquals(20.0F, health(0), "the owner is spared");
        float near = PachislotcraftClient.getFukumaMizushiSkyStrength(class_310.method_1551());
        // Standing 150 blocks away, half of the 300-block reach, gives a sky strength of 0.5,
        // against 1.0 up close.
        Console.play("tp 150.5 64 0.5", "tick");
        float half = PachislotcraftClient.getFukumaMizushiSkyStrength(class_310.method_1551());
        assertEquals(1.0F, near, 0.01F);
        assertEquals(0.5F, half, 0.01F);

        // Used again: the domain goes at once and the item cools down.
        assertTrue(Console.play("useitem", "tick 3").contains("useitem: consume"));
        assertFalse(domainStands());
        // Only 1 more damage lands over these 3 ticks, from 15 to 14, once the domain is gone.
        assertEquals(14.0F, health(1));
        assertEquals(0.0F, PachislotcraftClient.getFukumaMizushiSkyStrength(class_310.method_1551()));
        // The second use started the cooldown, so a third use passes.
        assertTrue(Console.play("useitem").contains("useitem: pass"));
    }

    @Test
    void fukumaMizushiDomainEndsAfterSixThousandTicksOrAtHalfHealthWithCooldown() {
        // One tick, the use, then 5,999 ticks: the domain still stands one tick before its
        // 6,000-tick end.
        Console.start("hold pachislotcraft:fukuma_mizushi", "tick", "useitem", "tick 5999");
        assertTrue(domainStands());
        Console.play("tick");
        assertFalse(domainStands(), "6000 ticks");
        // The cooldown runs 6,000 ticks from the domain's end, which at 20 ticks a second is the 5
        // minutes named in the message below.
        Console.play("tick 5999");
        assertTrue(player().method_7357().method_7904(PachislotItems.FUKUMA_MIZUSHI));
        Console.play("tick");
        assertFalse(player().method_7357().method_7904(PachislotItems.FUKUMA_MIZUSHI), "5 minutes");

        // The 9 damage leaves 11 of 20 health, above half, so the domain stays.
        Console.play("useitem", "spawn minecraft:zombie 3.5 64 3.5", "tick", "hurt 2 9", "tick");
        assertTrue(domainStands(), "11 of 20 health left");
        // One more point brings health to 10, exactly half, which ends the domain and starts the
        // cooldown.
        Console.play("tick 19", "hurt 2 1", "tick");
        assertFalse(domainStands(), "half health");
        assertTrue(player().method_7357().method_7904(PachislotItems.FUKUMA_MIZUSHI));
    }

    @Test
    void gensougoroshiJustGuardCancelsTheFirstHitOnlyWithinTenTicksOfRaisingTheGuard() {
        String out = Console.start("hold pachislotcraft:gensougoroshi", "spawn minecraft:zombie 3.5 64 3.5", "tick",
                "useitem", "tick 2", "hurt 1 5");
        // Two ticks after the guard is raised, the hit is cancelled and the just-guard message
        // shows.
        assertTrue(out.contains("[actionbar] Player: ジャストガード") && out.contains("hurt: false"), out);
        assertEquals(20.0F, health(0));
        assertTrue(hasEffect(class_1294.field_5907, 3), "Resistance IV while guarding");
        // Once per guard: the next hit goes through Resistance IV (5 -> 1).
        assertTrue(Console.play("hurt 1 5").contains("hurt: true"));
        assertEquals(19.0F, health(0));

        // A fresh guard: the window's last tick still cancels, the tick after it does not.
        Console.play("release", "tick 30", "useitem", "tick 11");
        assertTrue(Console.play("hurt 1 5").contains("ジャストガード"));
        // With 12 ticks the just guard no longer applies and the hit lands through Resistance IV:
        // 5 becomes 1, so 19 drops to 18.
        Console.play("release", "tick 30", "useitem", "tick 12");
        assertFalse(Console.play("hurt 1 5").contains("ジャストガード"));
        assertEquals(18.0F, health(0));
        // Not guarding: the full hit and no resistance.
        Console.play("release", "tick 30");
        assertFalse(hasEffect(class_1294.field_5907, 3));
        Console.play("hurt 1 5");
        // With no guard and no resistance the full 5 lands: 18 − 5 = 13.
        assertEquals(13.0F, health(0));
    }

    @Test
    void avalonReflectsALivingAttackersHitForOneHundredTicks() {
        String out = Console.start("hold pachislotcraft:avalon", "spawn minecraft:zombie 3.5 64 3.5", "useitem",
                "hurt 1 6");
        assertTrue(out.contains("[actionbar] Player: 全て遠き理想郷") && out.contains("hurt: false"), out);
        assertEquals(20.0F, health(0));
        // The zombie takes the full 6 back, 20 − 6 = 14, while the player takes nothing.
        assertEquals(14.0F, health(1), "the same damage back");

        // Damage with no living attacker is not reflected.
        class_3222 player = player();
        // A damage source with no living attacker: the player takes the full 4 and the zombie
        // stays at 14.
        assertTrue(player.method_5643(StandInGame.serverWorld.method_48963().method_48809(), 4.0F));
        assertEquals(16.0F, health(0));
        assertEquals(14.0F, health(1));

        // On cooldown Avalon gives no regeneration; the reflection ends after 100 ticks.
        Console.play("tick 99", "hurt 1 3");
        // At tick 99 the reflection still holds: the zombie drops 3 to 11, and the player stays at
        // 16 with no regeneration during the cooldown.
        assertEquals(11.0F, health(1));
        assertEquals(16.0F, health(0));
        Console.play("tick", "hurt 1 3");
        // One tick later the reflection is over and the player takes the 3: 16 − 3 = 13.
        assertEquals(13.0F, health(0));
        assertEquals(11.0F, health(1));

        // Between two reflecting players the reflected hit is not reflected again.
        Console.start("player Other", "hold pachislotcraft:avalon", "useitem", "player Player", "hold pachislotcraft:avalon",
                "useitem", "attack 1");
        // One side ends at 19 and the other at 20: the 1-point hit was turned back once and did
        // not bounce again.
        assertEquals(19.0F, health(0));
        assertEquals(20.0F, health(1));
    }

    @Test
    void avalonInTheInventoryRegeneratesOnlyOffCooldown() {
        Console.start("give pachislotcraft:avalon", "select 1", "spawn minecraft:zombie 3.5 64 3.5", "hurt 1 6");
        // Avalon is only in the inventory here, and the 6 damage lands in full: 20 − 6 = 14.
        assertEquals(14.0F, health(0));
        Console.play("tick 3");
        assertTrue(hasEffect(class_1294.field_5924, 5));
        // Healing starts the tick after the effect is given, so 3 ticks restore only 2, from 14 to
        // 16.
        assertEquals(16.0F, health(0), "1 a tick from the tick after");
        // A forced 1,200-tick cooldown shuts regeneration off: ten ticks after the next 6 damage,
        // health is still 14 and the effect is gone.
        player().method_7357().method_7906(PachislotItems.AVALON, 1200);
        Console.play("tick 60", "hurt 1 6", "tick 10");
        assertEquals(14.0F, health(0));
        assertFalse(hasEffect(class_1294.field_5924, 5));
    }

    @Test
    void hitenDoubleJumpsFiveTimesInTheAirAndAgainAfterLanding() {
        String out = Console.start("hold pachislotcraft:hiten", "tp 0.5 80 0.5", "tick", "useitem", "tick 20");
        assertTrue(hasEffect(class_1294.field_5902, 1) && hasEffect(class_1294.field_5906, 0), out);
        assertTrue(player().method_23318() > 80.0, "levitation lifts");
        double before = player().method_23318();
        // A press and release of the jump key in the air makes a double jump, heard as a wind
        // burst.
        out = Console.play("key jump down", "tick", "key jump up", "tick");
        assertTrue(out.contains("[sound] minecraft:entity.wind_charge.wind_burst"), out);
        assertTrue(player().method_23318() > before + 0.7, "the double jump lifts the player");
        assertTrue(Console.play("useitem").contains("useitem: pass"), "100 ticks cooldown");

        // Four more in the air, then no sixth.
        for (int jump = 2; jump <= 6; jump++) {
            out = Console.play("key jump down", "tick", "key jump up", "tick");
            // Jumps 2 to 5 play the wind burst and jump 6 does not, so five air jumps in all
            // counting the first.
            assertEquals(jump <= 5, out.contains("wind_burst"), "jump " + jump);
        }
        // After 300 ticks the player is back on the ground.
        Console.play("tick 300");
        assertTrue(player().method_24828());
        // Landed: a jump, then the double jump works again.
        out = Console.play("key jump down", "tick", "key jump up", "tick", "key jump down", "tick", "key jump up");
        // Of the two presses, the first is a plain jump from the ground and only the second is a
        // double jump, so exactly one wind burst shows.
        assertEquals(1, out.split("wind_burst", -1).length - 1, out);

        // Falling: the fall builds up, but while Hiten is held it goes no further than the last tick's drop.
        Console.play("tick 40", "hold minecraft:air", "tp 0.5 120 0.5", "tick 15");
        // Without Hiten, 15 ticks of falling from 120 build the fall past 5.
        assertTrue(player().field_6017 > 5.0F, "fall " + player().field_6017);
        Console.play("hold pachislotcraft:hiten", "tick 5");
        // After 5 ticks holding Hiten, the fall is under 2 while the player is still in the air.
        assertTrue(player().field_6017 < 2.0F && !player().method_24828(), "fall " + player().field_6017);
    }
}
