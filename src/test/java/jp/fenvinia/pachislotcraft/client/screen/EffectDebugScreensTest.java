/*
 * Tests client screens by ticking the game and reading what the open screen draws. frame() renders
 * the current screen once, and items, draws and showing() filter its draw records by kind and
 * detail. The effect debug block opens a menu whose slots open effect previews, while the reel
 * machine's screen is driven by writing its UI properties directly, which queues trigger
 * presentations and shows a rush result card. The card's typing is followed by counting click
 * sounds in the console output.
 */
package jp.fenvinia.pachislotcraft.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import jp.fenvinia.pachislotcraft.Console;
import jp.fenvinia.pachislotcraft.block.entity.ReelSlotMachineBlockEntity;

import net.minecraft.StandInGame;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3913;

import org.junit.jupiter.api.Test;

class EffectDebugScreensTest {
    private static final String BLACK_PANE = "item.minecraft.black_stained_glass_pane";
    private static final String CLICK_SOUND = "[sound-client] play minecraft:ui.button.click";

    private static List<class_332.Drawn> frame() {
        // Renders the current screen with the mouse at 0, 0; each helper below calls it again, so
        // every check sees a freshly drawn frame.
        return class_310.method_1551().field_1755.renderFrame(0, 0);
    }

    private static List<class_332.Drawn> items(String name) {
        return frame().stream().filter(d -> d.kind().equals("item") && d.detail().equals(name)).toList();
    }

    private static boolean draws(String kind, String detail) {
        return frame().stream().anyMatch(d -> d.kind().equals(kind) && d.detail().equals(detail));
    }

    private static int count(String text, String part) {
        // Counts occurrences of part: the -1 limit keeps trailing empty pieces, so "x,y," split on
        // "," gives 3 pieces and a count of 2, and quoting makes part match literally.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    // A placed reel machine with its screen open and its trigger counters already seen by the screen.
    private static class_3913 openReelMachine() {
        Console.start("place pachislotcraft:reel_slot_machine 1 64 0", "use 1 64 0", "tick");
        return ((ReelSlotMachineBlockEntity) StandInGame.serverWorld.method_8321(new class_2338(1, 64, 0))).getUiProperties();
    }

    // Which presentation SlotMachineScreen is drawing: the normal machine draws its inner slots (Stop L).
    private static String showing() {
        // The checks run in this order and the first match wins; a frame with none of these marks
        // and no red pane counts as blackout.
        if (draws("item", "Stop L")) {
            return "normal";
        }
        if (draws("text", "上乗せチャンス")) {
            return "bonus chance";
        }
        if (draws("text", "ラッシュ終了")) {
            return "rush result";
        }
        if (draws("item", "Katakana Chi")) {
            return "cz entry";
        }
        if (draws("item", "Letter R")) {
            return "rush entry";
        }
        return draws("item", "item.minecraft.red_stained_glass_pane") ? "pre-alert" : "blackout";
    }

    @Test
    void theBlockOpensTheMenuWhoseSlotOpensAPreviewThatDrawsItsEffectOverTicks() {
        String out = Console.start("place pachislotcraft:effect_debug_block 2 64 0", "use 2 64 0", "screen");
        assertTrue(out.contains("screen: EffectDebugMenuScreen \"Effect Debug Menu\""), out);
        assertTrue(out.contains("[20] minecraft:black_stained_glass_pane x1 \"Blackout\""), out);

        out = Console.play("click 20", "screen");
        assertTrue(out.contains("screen: BlackoutDebugScreen \"Blackout Effect Debug\""), out);
        // Nothing of the effect is drawn before the first tick.
        assertTrue(items(BLACK_PANE).isEmpty());
        Console.play("tick");
        assertEquals(18, items(BLACK_PANE).size(), "the outer ring slides in first");
        out = Console.play("tick 7", "screen");
        List<class_332.Drawn> panes = items(BLACK_PANE);
        assertEquals(28, panes.size(), "all 7x4 inner slots are closed");
        // Closed panes sit on the slot grid: the panel's slots start at 152+8, 24+18, 18 apart.
        assertTrue(panes.stream().allMatch(d -> (d.left() - 160) % 18 == 0 && (d.top() - 42) % 18 == 0), panes::toString);
        assertTrue(out.contains("#FFFFFF55 \"BLACKOUT\""), out);

        assertTrue(Console.play("tick 41", "screen").contains("#FFB8B8B8 \"BLACKOUT\""), "finished after the hold");
        Console.play("tick 19");
        // Nineteen ticks later the preview has started over, and five ticks after that all 28
        // panes are closed again.
        assertTrue(items(BLACK_PANE).isEmpty(), "replayed 20 ticks after finishing");
        Console.play("tick 5");
        assertEquals(28, items(BLACK_PANE).size());
        Console.play("press R");
        assertTrue(items(BLACK_PANE).isEmpty(), "R replays at once");
    }

    @Test
    void triggersRisingTogetherPlayOneAfterAnotherByPriorityWithInputHeldOff() {
        class_3913 properties = openReelMachine();
        // Rush result, rush entry, CZ entry, bonus chance, blackout, pre-alert: lowest priority first.
        for (int trigger : new int[] { 3, 2, 1, 8, 4, 0 }) {
            // Each trigger's value is raised by one before any tick runs, so all six arrive at the
            // screen together.
            properties.method_17391(trigger, properties.method_17390(trigger) + 1);
        }
        List<String> order = new ArrayList<>();
        String clicks = "";
        // A presentation is recorded only when it differs from the last one recorded, so each one
        // appears once however many ticks it lasts.
        for (int tick = 0; tick < 450; tick++) {
            Console.play("tick");
            String shown = showing();
            if (order.isEmpty() || !order.getLast().equals(shown)) {
                order.add(shown);
                if (!shown.equals("normal")) {
                    // Slot 39 is clicked on the first tick of every new presentation; none of
                    // these clicks may produce a server sound.
                    clicks += Console.play("click 39");
                }
            }
        }
        // The shown order is the reverse of the order the triggers were raised in, so the queue
        // goes by priority rather than by arrival.
        assertEquals(List.of("pre-alert", "blackout", "bonus chance", "cz entry", "rush entry", "rush result", "normal"),
                order);
        assertFalse(clicks.contains("[sound]"), clicks);
        assertTrue(Console.play("click 39").contains("[sound] minecraft:entity.villager.no"), "input is back");
    }

    @Test
    void rushResultCardSpellsOutTheHandlersContinueCountAndPayout() {
        class_3913 properties = openReelMachine();
        long payout = 5_000_000_123L;
        properties.method_17391(5, 7);
        properties.method_17391(6, (int) payout);
        // The payout does not fit in an int, so it is split: the cast keeps the low 32 bits,
        // 705,032,827, and the shift gives the high part, 1; 1 × 4,294,967,296 + 705,032,827 =
        // 5,000,000,123.
        properties.method_17391(7, (int) (payout >>> 32));
        properties.method_17391(11, 2);
        // Trigger 3 is raised only after the continue count and the payout are written.
        properties.method_17391(3, properties.method_17390(3) + 1);

        // The card opens on the next tick; the continue line starts 10 ticks in, a character every 3 ticks.
        String out = Console.play("tick 14", "screen");
        assertTrue(out.contains("#FFE7C35A \"ラッシュ終了\""), out);
        assertTrue(out.contains("#FFF3E6C3 \"継続\""), out);
        // The card opens one tick in, so 14 ticks are 13 into the card: characters appear at 10
        // and 13, giving two clicks, one for each of the two characters checked on the continue
        // line.
        assertEquals(2, count(out, CLICK_SOUND), out);

        out += Console.play("tick 86", "screen");
        assertTrue(out.contains("#FFF3E6C3 \"継続回数  7回\""), out);
        assertTrue(out.contains("#FFF3E6C3 \"獲得出玉  5000000123枚\""), out);
        // out now holds both outputs, so the count covers every character typed so far, spaces
        // included: 8 on the first line plus 17 on the second makes 25 clicks.
        assertEquals("継続回数  7回".length() + "獲得出玉  5000000123枚".length(), count(out, CLICK_SOUND), out);

        // 14 + 86 + 12 = 112 ticks after the raise the card still shows; one more tick, 112 ticks
        // after the card opened, brings back the normal screen.
        Console.play("tick 12");
        assertEquals("rush result", showing());
        Console.play("tick");
        assertEquals("normal", showing(), "the card closes 112 ticks in");
    }
}
