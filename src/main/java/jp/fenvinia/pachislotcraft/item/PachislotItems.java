/*
 * Creates the mod's items and registers each one as a static final field while the class
 * initializes. Each field calls register(path, item), which builds an identifier from
 * "pachislotcraft" and the path and hands it, with class_7923.field_41178 and the item, to
 * class_2378.method_10230; the field keeps whatever that call returns. Most entries are plain
 * class_1792 objects with default settings. Others use this package's own item classes or
 * class_1826 built on entities from PachislotEntities. The no-op register() exists so that other
 * code can force that initialization, which runs the field initializers in source order, once.
 * Lookup helpers map small integers to the digit and character items, and map setting key items
 * back to the numbers 1 to 6.
 */
package jp.fenvinia.pachislotcraft.item;

import jp.fenvinia.pachislotcraft.entity.PachislotEntities;

import net.minecraft.class_1792;
import net.minecraft.class_1826;
import net.minecraft.class_1834;
import net.minecraft.class_1835;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9300;
import net.minecraft.class_9334;

/**
 * Physical item registry for the pachislot mod.
 *
 * <p>
 * Drop items and screen-display items are registered as pure data wrappers —
 * they have no right-click behavior.
 */
public final class PachislotItems {

        // --- Utility items ---
        public static final class_1792 GENERAL_CARD = register("general_card",
                        new CreditCardItem(new class_1792.class_1793().method_7889(1), false, 24_000L));
        /**
         * Same class and the same method_7889(1) settings as GENERAL_CARD, but with true and 0L in
         * place of false and 24_000L; whatever those two arguments control is decided inside
         * CreditCardItem.
         */
        public static final class_1792 MEMBER_CARD = register("member_card",
                        new CreditCardItem(new class_1792.class_1793().method_7889(1), true, 0L));
        /**
         * Reading PachislotEntities.PRIZE_EXCHANGE_NPC here initializes PachislotEntities first if
         * it has not run yet, so its static fields are set before this item is built; the two hex
         * ints and the settings go straight to the class_1826 constructor.
         */
        public static final class_1792 PRIZE_EXCHANGE_NPC_SPAWN_EGG = register("prize_exchange_npc_spawn_egg",
                        new class_1826(PachislotEntities.PRIZE_EXCHANGE_NPC, 0x20308D, 0xE2C665,
                                        new class_1792.class_1793()));
        public static final class_1792 KAMUTOKE_MOB_SPAWN_EGG = register("kamutoke_mob_spawn_egg",
                        new class_1826(PachislotEntities.KAMUTOKE_MOB, 0x1D2230, 0x8FE9FF, new class_1792.class_1793()));
        /**
         * The one-argument register wraps a new class_1792 with a default class_1793, so these
         * entries have no subclass and no behaviour defined in this class.
         */
        public static final class_1792 YEN_1000 = register("yen_1000");
        public static final class_1792 YEN_5000 = register("yen_5000");
        public static final class_1792 YEN_10000 = register("yen_10000");
        public static final class_1792 AUTO_TICKET = register("auto_ticket");

        // --- Special items ---
        public static final class_1792 SHINBUKAI = register("shinbukai",
                        new ShinbukaiItem(class_1834.field_22033, new class_1792.class_1793()
                                        .method_7889(1)
                                        .method_57348(ShinbukaiItem.method_57394(
                                                        class_1834.field_22033, 3, -2.6f))
                                        .method_57349(class_9334.field_49630, new class_9300(false))));

        /**
         * Follows the SHINBUKAI pattern with its own subclass, but passes 3 and -2.3f to
         * method_57394 and leaves out the method_57349 component that SHINBUKAI and GENSOUGOROSHI
         * add.
         */
        public static final class_1792 MIZUSHI = register("mizushi",
                        new MizushiItem(class_1834.field_22033, new class_1792.class_1793()
                                        .method_7889(1)
                                        .method_57348(MizushiItem.method_57394(
                                                        class_1834.field_22033, 3, -2.3f))));

        /**
         * Unlike the class_1834-based entries, this one and AVALON get only a settings object,
         * limited by method_7889(1).
         */
        public static final class_1792 FUKUMA_MIZUSHI = register("fukuma_mizushi",
                        new FukumaMizushiItem(new class_1792.class_1793().method_7889(1)));

        /**
         * Sets the same class_9334.field_49630 component as SHINBUKAI, with 4 and -2.4f passed to
         * method_57394.
         */
        public static final class_1792 GENSOUGOROSHI = register("gensougoroshi",
                        new GensougoroshiItem(class_1834.field_22033, new class_1792.class_1793()
                                        .method_7889(1)
                                        .method_57348(GensougoroshiItem.method_57394(
                                                        class_1834.field_22033, 4, -2.4f))
                                        .method_57349(class_9334.field_49630,
                                                        new class_9300(false))));

        public static final class_1792 AVALON = register("avalon",
                        new AvalonItem(new class_1792.class_1793().method_7889(1)));

        /**
         * The only entry that adds method_7895(250), and it takes its method_57348 value from
         * class_1835.method_57395() instead of a subclass's method_57394.
         */
        public static final class_1792 HITEN = register("hiten",
                        new HitenItem(new class_1792.class_1793().method_7889(1).method_7895(250)
                                        .method_57348(class_1835.method_57395())));

        // --- Prize display ---
        public static final class_1792 GOLD_PRIZE_LARGE = register("gold_prize_large");
        /**
         * A plain registration, like GOLD_PRIZE_LARGE above and SILVER_PRIZE below.
         */
        public static final class_1792 GOLD_PRIZE_SMALL = register("gold_prize_small");
        public static final class_1792 SILVER_PRIZE = register("silver_prize");

        // --- Navi digits (0-9) ---
        public static final class_1792 NAVI_0 = register("navi_0");
        /**
         * digitItem names NAVI_0 to NAVI_9 one by one in its switch, so renaming or dropping any
         * of these fields also means changing that switch.
         */
        public static final class_1792 NAVI_1 = register("navi_1");
        public static final class_1792 NAVI_2 = register("navi_2");
        public static final class_1792 NAVI_3 = register("navi_3");
        public static final class_1792 NAVI_4 = register("navi_4");
        public static final class_1792 NAVI_5 = register("navi_5");
        public static final class_1792 NAVI_6 = register("navi_6");
        public static final class_1792 NAVI_7 = register("navi_7");
        public static final class_1792 NAVI_8 = register("navi_8");
        public static final class_1792 NAVI_9 = register("navi_9");

        // --- Pachinko standard digits (1-8) ---
        public static final class_1792 PACHI_DIGIT_1 = register("pachi_digit_1");
        /**
         * There is no item for 0 or 9 in this series, and pachiDigitItem only reaches 1 to 8.
         */
        public static final class_1792 PACHI_DIGIT_2 = register("pachi_digit_2");
        public static final class_1792 PACHI_DIGIT_3 = register("pachi_digit_3");
        public static final class_1792 PACHI_DIGIT_4 = register("pachi_digit_4");
        public static final class_1792 PACHI_DIGIT_5 = register("pachi_digit_5");
        public static final class_1792 PACHI_DIGIT_6 = register("pachi_digit_6");
        public static final class_1792 PACHI_DIGIT_7 = register("pachi_digit_7");
        public static final class_1792 PACHI_DIGIT_8 = register("pachi_digit_8");

        // --- Pachinko reserve items ---
        public static final class_1792 PACHI_RESERVE_NORMAL = register("pachi_reserve_normal");
        /**
         * None of the helper methods below refers to the reserve items, so callers use these
         * fields directly.
         */
        public static final class_1792 PACHI_RESERVE_GREEN = register("pachi_reserve_green");
        public static final class_1792 PACHI_RESERVE_PURPLE = register("pachi_reserve_purple");
        public static final class_1792 PACHI_RESERVE_RED = register("pachi_reserve_red");
        public static final class_1792 PACHI_RESERVE_GOLD = register("pachi_reserve_gold");

        // --- Jackpot program characters ---
        public static final class_1792 HIRAGANA_NE = register("hiragana_ne");
        /**
         * neraeItem returns these three in order, for indexes 0, 1 and 2.
         */
        public static final class_1792 HIRAGANA_RA = register("hiragana_ra");
        public static final class_1792 HIRAGANA_E = register("hiragana_e");

        public static final class_1792 KATAKANA_CHI = register("katakana_chi");
        public static final class_1792 KATAKANA_SMALL_YA = register("katakana_small_ya");
        public static final class_1792 KATAKANA_N = register("katakana_n");
        public static final class_1792 KATAKANA_SU = register("katakana_su");
        public static final class_1792 KATAKANA_ZO = register("katakana_zo");
        public static final class_1792 KATAKANA_LONG = register("katakana_long");

        public static final class_1792 KANJI_TOTSU = register("kanji_totsu"); // 突
        public static final class_1792 KANJI_NYU = register("kanji_nyu"); // 入

        // --- Navi Icon letters ---
        public static final class_1792 LETTER_C = register("letter_c");
        public static final class_1792 LETTER_Z = register("letter_z");
        public static final class_1792 LETTER_R = register("letter_r");
        public static final class_1792 LETTER_U = register("letter_u");
        public static final class_1792 LETTER_S = register("letter_s");
        public static final class_1792 LETTER_H = register("letter_h");
        public static final class_1792 LETTER_D = register("letter_d");
        public static final class_1792 LETTER_R_DRIVE = register("letter_r_drive");
        public static final class_1792 LETTER_I = register("letter_i");
        public static final class_1792 LETTER_V = register("letter_v");
        public static final class_1792 LETTER_E = register("letter_e");

        // --- Debug items ---
        public static final class_1792 DEBUG_CZ_START = register("debug_cz_start");
        /**
         * Debug entries are registered like every other plain item and carry no logic in this
         * class.
         */
        public static final class_1792 DEBUG_RUSH_START = register("debug_rush_start");
        public static final class_1792 DEBUG_RUSH_V_STOCK = register("debug_rush_v_stock");
        public static final class_1792 DEBUG_RUSH_REVIVAL = register("debug_rush_revival");
        public static final class_1792 DEBUG_CEILING_980 = register("debug_ceiling_980");
        public static final class_1792 DEBUG_BONUS_CHANCE_FAKE = register("debug_bonus_chance_fake");
        public static final class_1792 DEBUG_BONUS_CHANCE_LV1 = register("debug_bonus_chance_lv1");
        public static final class_1792 DEBUG_BONUS_CHANCE_LV3 = register("debug_bonus_chance_lv3");
        public static final class_1792 DEBUG_BONUS_CHANCE_LV5 = register("debug_bonus_chance_lv5");
        public static final class_1792 DEBUG_REMOVE_PRIZE_EXCHANGE_NPC = register("debug_remove_prize_exchange_npc");

        // --- Setting keys ---
        public static final class_1792 SETTING_1 = register("setting_1");
        /**
         * settingIdFor maps each of these six fields back to the number in its name.
         */
        public static final class_1792 SETTING_2 = register("setting_2");
        public static final class_1792 SETTING_3 = register("setting_3");
        public static final class_1792 SETTING_4 = register("setting_4");
        public static final class_1792 SETTING_5 = register("setting_5");
        public static final class_1792 SETTING_6 = register("setting_6");

        /**
         * The private constructor keeps the class from being instantiated, so it is used only
         * through its static fields and methods.
         */
        private PachislotItems() {
        }

        /** Forces class loading. */
        public static void register() {
                // No-op: class loading triggers static field initialization which registers
                // items.
        }

        /**
         * Returns the navi digit item for a single digit (0-9).
         */
        public static class_1792 digitItem(int digit) {
                // An out-of-range argument does not throw: 12 and -1 both fall to the default and
                // yield NAVI_0. A multi-digit value must therefore be split first, so 47 is shown
                // as digitItem(4) followed by digitItem(7).
                return switch (digit) {
                        case 0 -> NAVI_0;
                        case 1 -> NAVI_1;
                        case 2 -> NAVI_2;
                        case 3 -> NAVI_3;
                        case 4 -> NAVI_4;
                        case 5 -> NAVI_5;
                        case 6 -> NAVI_6;
                        case 7 -> NAVI_7;
                        case 8 -> NAVI_8;
                        case 9 -> NAVI_9;
                        default -> NAVI_0;
                };
        }

        /**
         * Returns the pachinko standard digit item for a digit (1-8).
         */
        public static class_1792 pachiDigitItem(int digit) {
                // Anything outside 1 to 8 falls back to PACHI_DIGIT_1, so 0, 9 and negative inputs
                // all show as 1; for example pachiDigitItem(9) returns PACHI_DIGIT_1.
                return switch (digit) {
                        case 1 -> PACHI_DIGIT_1;
                        case 2 -> PACHI_DIGIT_2;
                        case 3 -> PACHI_DIGIT_3;
                        case 4 -> PACHI_DIGIT_4;
                        case 5 -> PACHI_DIGIT_5;
                        case 6 -> PACHI_DIGIT_6;
                        case 7 -> PACHI_DIGIT_7;
                        case 8 -> PACHI_DIGIT_8;
                        default -> PACHI_DIGIT_1;
                };
        }

        /**
         * Returns jackpot program character for ね/ら/え.
         */
        public static class_1792 neraeItem(int index) {
                // Counting from 0 to 2 spells ね, ら, え in that order; 3, -1 or any other
                // out-of-range index returns HIRAGANA_NE.
                return switch (index) {
                        case 0 -> HIRAGANA_NE;
                        case 1 -> HIRAGANA_RA;
                        case 2 -> HIRAGANA_E;
                        default -> HIRAGANA_NE;
                };
        }

        /**
         * Returns the setting ID (1-6) for a key item, or -1 if it's not a key item.
         */
        public static int settingIdFor(class_1792 item) {
                // The checks use ==, so they match only the exact objects stored in the SETTING
                // fields; the order of the tests does not matter because at most one of them can
                // match.
                if (item == SETTING_1)
                        return 1;
                if (item == SETTING_2)
                        return 2;
                if (item == SETTING_3)
                        return 3;
                if (item == SETTING_4)
                        return 4;
                if (item == SETTING_5)
                        return 5;
                if (item == SETTING_6)
                        return 6;
                // Every other item, GENERAL_CARD or NAVI_1 for example, reaches this line, so a
                // caller has to test for -1 before treating the result as a setting ID in the
                // range 1 to 6.
                return -1;
        }

        private static class_1792 register(String path) {
                // Each call builds a new class_1792 with a fresh default class_1793, so no two
                // plain entries share a settings object.
                return register(path, new class_1792(new class_1792.class_1793()));
        }

        private static class_1792 register(String path, class_1792 item) {
                // For "yen_1000" the identifier is built from the namespace "pachislotcraft" and
                // the path "yen_1000". The return value of method_10230 is what each field finally
                // holds, so the fields store the registered results and not necessarily the
                // argument objects.
                return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("pachislotcraft", path), item);
        }
}
