/*
 * Mod entry point that sets everything up in a fixed order at startup. It loads the config into a
 * static field, registers game content, pairs each network payload id with its codec and a
 * receiver, and hooks per-world tick and damage events. It then fills two creative tabs, runs a
 * short slot simulation and logs the resulting payout. Every receiver queues its work with
 * context.server().execute instead of running it inside the callback. The static config is the
 * only shared state defined here, and other code reads it through getConfig once onInitialize has
 * run.
 */
package jp.fenvinia.pachislotcraft;

import jp.fenvinia.pachislotcraft.block.PachislotBlocks;
import jp.fenvinia.pachislotcraft.combat.AvalonHandler;
import jp.fenvinia.pachislotcraft.combat.GensougoroshiProtectionHandler;
import jp.fenvinia.pachislotcraft.config.PachislotConfig;
import jp.fenvinia.pachislotcraft.entity.PachislotEntities;
import jp.fenvinia.pachislotcraft.item.MizushiItem;
import jp.fenvinia.pachislotcraft.item.PachislotItems;
import jp.fenvinia.pachislotcraft.network.HitenDoubleJumpPayload;
import jp.fenvinia.pachislotcraft.network.HitenFlightHandler;
import jp.fenvinia.pachislotcraft.network.MachineBgmPlayPayload;
import jp.fenvinia.pachislotcraft.network.MachineBgmStopPayload;
import jp.fenvinia.pachislotcraft.network.MizushiCastHandler;
import jp.fenvinia.pachislotcraft.network.MizushiCastPayload;
import jp.fenvinia.pachislotcraft.network.MizushiChantPayload;
import jp.fenvinia.pachislotcraft.network.ShinbukaiCastHandler;
import jp.fenvinia.pachislotcraft.network.ShinbukaiCastPayload;
import jp.fenvinia.pachislotcraft.network.ShinbukaiModePayload;
import jp.fenvinia.pachislotcraft.screen.PachislotScreenHandlers;
import jp.fenvinia.pachislotcraft.simulation.SimulationReport;
import jp.fenvinia.pachislotcraft.simulation.SlotMachineSimulator;
import jp.fenvinia.pachislotcraft.sound.PachislotSounds;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements ModInitializer, so the mod loader calls onInitialize during startup; all other
 * members are static.
 */
public class Pachislotcraft implements ModInitializer {
    /**
     * Serves as the logger name and the name passed to PachislotConfig.load, and is the namespace
     * of the dev tab id, which becomes pachislotcraft:dev.
     */
    public static final String MOD_ID = "pachislotcraft";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Registry key for the mod's own creative tab, built from the field_44688 registry key and the
     * pachislotcraft:dev id; the same key is later passed to method_39197 when the tab is
     * registered.
     */
    public static final class_5321<class_1761> DEV_ITEM_GROUP_KEY = class_5321.method_29179(
            class_7924.field_44688,
            class_2960.method_60655(MOD_ID, "dev")
    );

    /**
     * Assigned only at the start of onInitialize and never reassigned in this class, so it is null
     * before that point.
     */
    private static PachislotConfig config;

    /**
     * Returns the same instance to every caller, so any change made through it is seen everywhere;
     * a caller that runs before onInitialize gets null.
     */
    public static PachislotConfig getConfig() {
        return config;
    }

    /**
     * Order matters: the config is loaded before any registration so that the simulator at the
     * end, and any code reaching getConfig during registration, sees a non-null value.
     */
    @Override
    public void onInitialize() {
        // 1) 設定読み込み
        config = PachislotConfig.load(MOD_ID, LOGGER);

        // 2) ブロック / エンティティ / アイテム / サウンド / スクリーンハンドラー登録
        PachislotBlocks.register();
        PachislotEntities.register();
        PachislotItems.register();
        PachislotSounds.register();
        PachislotScreenHandlers.register();

        // Each id is paired with its codec; the five playC2S entries are messages the client
        // sends, the two playS2C entries are messages the server sends, and the receivers below
        // are keyed by the same ids.
        PayloadTypeRegistry.playC2S().register(ShinbukaiCastPayload.ID, ShinbukaiCastPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ShinbukaiModePayload.ID, ShinbukaiModePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(HitenDoubleJumpPayload.ID, HitenDoubleJumpPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(MizushiCastPayload.ID, MizushiCastPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(MizushiChantPayload.ID, MizushiChantPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(MachineBgmPlayPayload.ID, MachineBgmPlayPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(MachineBgmStopPayload.ID, MachineBgmStopPayload.CODEC);
        // The charged flag carried by the payload is passed unchanged to ShinbukaiCastHandler.cast
        // together with the sending player.
        ServerPlayNetworking.registerGlobalReceiver(ShinbukaiCastPayload.ID, (payload, context) ->
                context.server().execute(() -> ShinbukaiCastHandler.cast(context.player(), payload.charged())));
        // No field of this payload is read; receiving it at all toggles the mode for the sending
        // player.
        ServerPlayNetworking.registerGlobalReceiver(ShinbukaiModePayload.ID, (payload, context) ->
                context.server().execute(() -> ShinbukaiCastHandler.toggleMode(context.player())));
        // The payload's contents are likewise ignored; only the sending player is passed to
        // HitenFlightHandler.tryDoubleJump.
        ServerPlayNetworking.registerGlobalReceiver(HitenDoubleJumpPayload.ID, (payload, context) ->
                context.server().execute(() -> HitenFlightHandler.tryDoubleJump(context.player())));
        ServerPlayNetworking.registerGlobalReceiver(MizushiCastPayload.ID, (payload, context) ->
                context.server().execute(() -> {
                    // Returns without doing anything while method_7904 is true for MIZUSHI on the
                    // player's method_7357, so a packet arriving in that state neither casts nor
                    // resets the ticks.
                    if (context.player().method_7357().method_7904(PachislotItems.MIZUSHI)) return;
                    // Three outcomes are checked in this order: worldSlash wins even when
                    // method_5715 is also true; otherwise method_5715 selects the rapid constant;
                    // otherwise the plain cast constant is used. Both non-worldSlash branches call
                    // the same MizushiCastHandler.cast and differ only in the ticks given to
                    // method_7906.
                    if (payload.worldSlash()) {
                        // method_7906 is called before the cast, so the ticks are already set for
                        // MIZUSHI even if castWorldSlash throws partway through.
                        context.player().method_7357().method_7906(PachislotItems.MIZUSHI, MizushiItem.WORLD_SLASH_COOLDOWN_TICKS);
                        MizushiCastHandler.castWorldSlash(context.player());
                    } else if (context.player().method_5715()) {
                        // RAPID_CAST_COOLDOWN_TICKS is the only difference from the branch below;
                        // the cast call is identical.
                        context.player().method_7357().method_7906(PachislotItems.MIZUSHI, MizushiItem.RAPID_CAST_COOLDOWN_TICKS);
                        MizushiCastHandler.cast(context.player());
                    } else {
                        context.player().method_7357().method_7906(PachislotItems.MIZUSHI, MizushiItem.CAST_COOLDOWN_TICKS);
                        MizushiCastHandler.cast(context.player());
                    }
                }));
        ServerPlayNetworking.registerGlobalReceiver(MizushiChantPayload.ID, (payload, context) ->
                context.server().execute(() -> {
                    String text = payload.chant();
                    // Drops the chant when it is null, blank, longer than 256 chars, or holds any
                    // char below space, DEL (127) or the § formatting sign. For example "hi\n" is
                    // rejected for its newline, while "hello" passes. The text check runs first,
                    // so bad text is dropped whatever state the player is in.
                    if (text == null || text.isBlank() || text.length() > 256 || text.chars().anyMatch(c -> c < ' ' || c == 127 || c == '§')) return;
                    // Then requires method_5715 to be true and method_6047 to match MIZUSHI via
                    // method_31574; if either fails, nothing is sent.
                    if (!context.player().method_5715() || !context.player().method_6047().method_31574(PachislotItems.MIZUSHI)) return;
                    // Joins the sender's name and the chant into one message; with a name Alex and
                    // chant hello, the line reads "<Alex> hello".
                    class_2561 message = class_2561.method_43470("<" + context.player().method_5477().getString() + "> " + text);
                    // Recipients are only the players returned by method_51469().method_18456(),
                    // the sender among them if that list includes them; each gets the same message
                    // object, with false passed to method_7353.
                    for (var player : context.player().method_51469().method_18456()) {
                        player.method_7353(message, false);
                    }
                }));
        // Each handler runs once per server world at the end of that world's tick, in the order
        // registered here, so ShinbukaiCastHandler.tick always precedes HitenFlightHandler.tick
        // within a world.
        ServerTickEvents.END_WORLD_TICK.register(ShinbukaiCastHandler::tick);
        ServerTickEvents.END_WORLD_TICK.register(MizushiCastHandler::tick);
        ServerTickEvents.END_WORLD_TICK.register(AvalonHandler::tick);
        ServerTickEvents.END_WORLD_TICK.register(GensougoroshiProtectionHandler::tick);
        ServerTickEvents.END_WORLD_TICK.register(HitenFlightHandler::tick);
        // In Fabric's ALLOW_DAMAGE event a false from any listener cancels the damage, so a hit
        // lands only if both AvalonHandler and GensougoroshiProtectionHandler allow it.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(AvalonHandler::allowDamage);
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(GensougoroshiProtectionHandler::allowDamage);
        // Registers the dev tab under DEV_ITEM_GROUP_KEY with a supplier that builds a NAVI_1
        // stack and the itemGroup.pachislotcraft.dev translation key; the tab lists every item in
        // the vanilla list below plus the NAVI, kana, kanji, LETTER, DEBUG and SETTING items.
        class_2378.method_39197(class_7923.field_44687, DEV_ITEM_GROUP_KEY, FabricItemGroup.builder()
                .method_47320(() -> new class_1799(PachislotItems.NAVI_1))
                .method_47321(class_2561.method_43471("itemGroup.pachislotcraft.dev"))
                .method_47317((context, entries) -> {
                    // List order is display order; a new item must be appended here, and also to
                    // the second list if it should reach the vanilla tab too.
                    entries.method_45421(PachislotBlocks.EFFECT_DEBUG_BLOCK_ITEM);
                    entries.method_45421(PachislotBlocks.SLOT_MACHINE_ITEM);
                    entries.method_45421(PachislotBlocks.REEL_SLOT_MACHINE_ITEM);
                    entries.method_45421(PachislotBlocks.REEL_SLOT_MACHINE_TYPE_B_ITEM);
                    entries.method_45421(PachislotBlocks.REEL_SLOT_MACHINE_TYPE_EXPERIMENTAL_ITEM);
                    entries.method_45421(PachislotBlocks.PACHINKO_SLOT_MACHINE_ITEM);
                    entries.method_45421(PachislotBlocks.DATA_PANEL_ITEM);
                    entries.method_45421(PachislotItems.GENERAL_CARD);
                    entries.method_45421(PachislotItems.MEMBER_CARD);
                    entries.method_45421(PachislotItems.PRIZE_EXCHANGE_NPC_SPAWN_EGG);
                    entries.method_45421(PachislotItems.KAMUTOKE_MOB_SPAWN_EGG);
                    entries.method_45421(PachislotItems.YEN_1000);
                    entries.method_45421(PachislotItems.YEN_5000);
                    entries.method_45421(PachislotItems.YEN_10000);
                    entries.method_45421(PachislotItems.AUTO_TICKET);
                    entries.method_45421(PachislotItems.SHINBUKAI);
                    entries.method_45421(PachislotItems.MIZUSHI);
                    entries.method_45421(PachislotItems.FUKUMA_MIZUSHI);
                    entries.method_45421(PachislotItems.GENSOUGOROSHI);
                    entries.method_45421(PachislotItems.AVALON);
                    entries.method_45421(PachislotItems.HITEN);
                    entries.method_45421(PachislotItems.GOLD_PRIZE_LARGE);
                    entries.method_45421(PachislotItems.GOLD_PRIZE_SMALL);
                    entries.method_45421(PachislotItems.SILVER_PRIZE);
                    // NAVI items sit in the dev tab only; the vanilla list below never adds them.
                    entries.method_45421(PachislotItems.NAVI_0);
                    entries.method_45421(PachislotItems.NAVI_1);
                    entries.method_45421(PachislotItems.NAVI_2);
                    entries.method_45421(PachislotItems.NAVI_3);
                    entries.method_45421(PachislotItems.NAVI_4);
                    entries.method_45421(PachislotItems.NAVI_5);
                    entries.method_45421(PachislotItems.NAVI_6);
                    entries.method_45421(PachislotItems.NAVI_7);
                    entries.method_45421(PachislotItems.NAVI_8);
                    entries.method_45421(PachislotItems.NAVI_9);
                    entries.method_45421(PachislotItems.PACHI_DIGIT_1);
                    entries.method_45421(PachislotItems.PACHI_DIGIT_2);
                    entries.method_45421(PachislotItems.PACHI_DIGIT_3);
                    entries.method_45421(PachislotItems.PACHI_DIGIT_4);
                    entries.method_45421(PachislotItems.PACHI_DIGIT_5);
                    entries.method_45421(PachislotItems.PACHI_DIGIT_6);
                    entries.method_45421(PachislotItems.PACHI_DIGIT_7);
                    entries.method_45421(PachislotItems.PACHI_DIGIT_8);
                    entries.method_45421(PachislotItems.PACHI_RESERVE_NORMAL);
                    entries.method_45421(PachislotItems.PACHI_RESERVE_GREEN);
                    entries.method_45421(PachislotItems.PACHI_RESERVE_PURPLE);
                    entries.method_45421(PachislotItems.PACHI_RESERVE_RED);
                    entries.method_45421(PachislotItems.PACHI_RESERVE_GOLD);
                    // The kana, kanji and LETTER entries are likewise dev-tab only.
                    entries.method_45421(PachislotItems.HIRAGANA_NE);
                    entries.method_45421(PachislotItems.HIRAGANA_RA);
                    entries.method_45421(PachislotItems.HIRAGANA_E);
                    entries.method_45421(PachislotItems.KATAKANA_CHI);
                    entries.method_45421(PachislotItems.KATAKANA_SMALL_YA);
                    entries.method_45421(PachislotItems.KATAKANA_N);
                    entries.method_45421(PachislotItems.KATAKANA_SU);
                    entries.method_45421(PachislotItems.KATAKANA_ZO);
                    entries.method_45421(PachislotItems.KATAKANA_LONG);
                    entries.method_45421(PachislotItems.KANJI_TOTSU);
                    entries.method_45421(PachislotItems.KANJI_NYU);
                    entries.method_45421(PachislotItems.LETTER_C);
                    entries.method_45421(PachislotItems.LETTER_Z);
                    entries.method_45421(PachislotItems.LETTER_R);
                    entries.method_45421(PachislotItems.LETTER_U);
                    entries.method_45421(PachislotItems.LETTER_S);
                    entries.method_45421(PachislotItems.LETTER_H);
                    entries.method_45421(PachislotItems.LETTER_D);
                    entries.method_45421(PachislotItems.LETTER_R_DRIVE);
                    entries.method_45421(PachislotItems.LETTER_I);
                    entries.method_45421(PachislotItems.LETTER_V);
                    entries.method_45421(PachislotItems.LETTER_E);
                    // DEBUG entries, like the SETTING entries after them, appear only in this tab
                    // and are never added to the vanilla tab.
                    entries.method_45421(PachislotItems.DEBUG_CZ_START);
                    entries.method_45421(PachislotItems.DEBUG_RUSH_START);
                    entries.method_45421(PachislotItems.DEBUG_RUSH_V_STOCK);
                    entries.method_45421(PachislotItems.DEBUG_RUSH_REVIVAL);
                    entries.method_45421(PachislotItems.DEBUG_CEILING_980);
                    entries.method_45421(PachislotItems.DEBUG_BONUS_CHANCE_FAKE);
                    entries.method_45421(PachislotItems.DEBUG_BONUS_CHANCE_LV1);
                    entries.method_45421(PachislotItems.DEBUG_BONUS_CHANCE_LV3);
                    entries.method_45421(PachislotItems.DEBUG_BONUS_CHANCE_LV5);
                    entries.method_45421(PachislotItems.DEBUG_REMOVE_PRIZE_EXCHANGE_NPC);
                    entries.method_45421(PachislotItems.SETTING_1);
                    entries.method_45421(PachislotItems.SETTING_2);
                    entries.method_45421(PachislotItems.SETTING_3);
                    entries.method_45421(PachislotItems.SETTING_4);
                    entries.method_45421(PachislotItems.SETTING_5);
                    entries.method_45421(PachislotItems.SETTING_6);
                }).method_47324());
        // Appends a subset of the same items to the vanilla tab field_40197: the machine block
        // items, cards, spawn eggs, YEN items, AUTO_TICKET, digit and reserve items, then the
        // equipment and prize items. The two lists differ in order too; here PACHI_DIGIT items
        // come before SHINBUKAI, while in the dev tab they follow the NAVI items.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).register(entries -> {
            entries.method_45421(PachislotBlocks.EFFECT_DEBUG_BLOCK_ITEM);
            entries.method_45421(PachislotBlocks.SLOT_MACHINE_ITEM);
            entries.method_45421(PachislotBlocks.REEL_SLOT_MACHINE_ITEM);
            entries.method_45421(PachislotBlocks.REEL_SLOT_MACHINE_TYPE_B_ITEM);
            entries.method_45421(PachislotBlocks.REEL_SLOT_MACHINE_TYPE_EXPERIMENTAL_ITEM);
            entries.method_45421(PachislotBlocks.PACHINKO_SLOT_MACHINE_ITEM);
            entries.method_45421(PachislotBlocks.DATA_PANEL_ITEM);
            entries.method_45421(PachislotItems.GENERAL_CARD);
            entries.method_45421(PachislotItems.MEMBER_CARD);
            entries.method_45421(PachislotItems.PRIZE_EXCHANGE_NPC_SPAWN_EGG);
            entries.method_45421(PachislotItems.KAMUTOKE_MOB_SPAWN_EGG);
            entries.method_45421(PachislotItems.YEN_1000);
            entries.method_45421(PachislotItems.YEN_5000);
            entries.method_45421(PachislotItems.YEN_10000);
            entries.method_45421(PachislotItems.AUTO_TICKET);
            // Digit and reserve items follow AUTO_TICKET directly here, whereas the dev tab places
            // the equipment and prize items between them.
            entries.method_45421(PachislotItems.PACHI_DIGIT_1);
            entries.method_45421(PachislotItems.PACHI_DIGIT_2);
            entries.method_45421(PachislotItems.PACHI_DIGIT_3);
            entries.method_45421(PachislotItems.PACHI_DIGIT_4);
            entries.method_45421(PachislotItems.PACHI_DIGIT_5);
            entries.method_45421(PachislotItems.PACHI_DIGIT_6);
            entries.method_45421(PachislotItems.PACHI_DIGIT_7);
            entries.method_45421(PachislotItems.PACHI_DIGIT_8);
            entries.method_45421(PachislotItems.PACHI_RESERVE_NORMAL);
            entries.method_45421(PachislotItems.PACHI_RESERVE_GREEN);
            entries.method_45421(PachislotItems.PACHI_RESERVE_PURPLE);
            entries.method_45421(PachislotItems.PACHI_RESERVE_RED);
            entries.method_45421(PachislotItems.PACHI_RESERVE_GOLD);
            // From here to the end, the entries match the equipment and prize items in the dev
            // tab, in the same order.
            entries.method_45421(PachislotItems.SHINBUKAI);
            entries.method_45421(PachislotItems.MIZUSHI);
            entries.method_45421(PachislotItems.FUKUMA_MIZUSHI);
            entries.method_45421(PachislotItems.GENSOUGOROSHI);
            entries.method_45421(PachislotItems.AVALON);
            entries.method_45421(PachislotItems.HITEN);
            entries.method_45421(PachislotItems.GOLD_PRIZE_LARGE);
            entries.method_45421(PachislotItems.GOLD_PRIZE_SMALL);
            entries.method_45421(PachislotItems.SILVER_PRIZE);
        });

        // 3) シミュレーター起動確認
        SlotMachineSimulator simulator = new SlotMachineSimulator(config);
        // Runs a 1,000-spin sample at config.defaultSetting with the fixed seed 42L; its result is
        // only logged, yet a config the simulator cannot handle throws here and fails during
        // initialization instead of later.
        SimulationReport sample = simulator.run(1_000, config.defaultSetting, 42L);
        // payoutRatePercent is formatted to two decimals with the default locale, so 97.456 logs
        // as 97.46, or as 97,46 under a locale whose decimal separator is a comma.
        LOGGER.info(
                "Loaded slot config. Sample simulation: setting={}, spins={}, payoutRate={}%",
                sample.settingId(),
                sample.spins(),
                String.format("%.2f", sample.payoutRatePercent())
        );
    }
}
