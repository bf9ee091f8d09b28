/*
 * Sets up the client side: screen factories, renderers, a /pachislotdebug command tree, a
 * block-use hook for the effect debug block, and receivers that pass machine BGM play and stop
 * packets to MachineBgmManager. One end-of-tick listener drives three weapon input state machines
 * in a fixed order: the Hiten double jump, the Shinbukai mode switch and cast, and the Mizushi
 * charge and cast. Each state machine keeps its own key-held flag, so a packet is sent only on a
 * key's rising edge. Charge counters live in instance fields shared between the tick methods and
 * their sound and action-bar text helpers. A static helper turns the distance to the nearest
 * FukumaMizushiEntity into a strength from 0 to 1.
 */
package jp.fenvinia.pachislotcraft.client;

import jp.fenvinia.pachislotcraft.block.PachislotBlocks;
import jp.fenvinia.pachislotcraft.client.render.DataPanelBlockEntityRenderer;
import jp.fenvinia.pachislotcraft.client.render.FukumaMizushiEntityRenderer;
import jp.fenvinia.pachislotcraft.client.screen.BlackoutDebugScreen;
import jp.fenvinia.pachislotcraft.client.screen.EffectDebugMenuScreen;
import jp.fenvinia.pachislotcraft.client.screen.PreAlertProjectionDebugScreen;
import jp.fenvinia.pachislotcraft.client.screen.PrizeExchangeScreen;
import jp.fenvinia.pachislotcraft.client.screen.ReelSlotMachineExperimentalScreen;
import jp.fenvinia.pachislotcraft.client.screen.SlotMachineScreen;
import jp.fenvinia.pachislotcraft.client.sound.MachineBgmManager;
import jp.fenvinia.pachislotcraft.entity.FukumaMizushiEntity;
import jp.fenvinia.pachislotcraft.entity.PachislotEntities;
import jp.fenvinia.pachislotcraft.item.PachislotItems;
import jp.fenvinia.pachislotcraft.item.ShinbukaiItem;
import jp.fenvinia.pachislotcraft.network.HitenDoubleJumpPayload;
import jp.fenvinia.pachislotcraft.network.MachineBgmPlayPayload;
import jp.fenvinia.pachislotcraft.network.MachineBgmStopPayload;
import jp.fenvinia.pachislotcraft.network.MizushiCastPayload;
import jp.fenvinia.pachislotcraft.network.MizushiChantPayload;
import jp.fenvinia.pachislotcraft.network.ShinbukaiCastPayload;
import jp.fenvinia.pachislotcraft.network.ShinbukaiModePayload;
import jp.fenvinia.pachislotcraft.screen.PachislotScreenHandlers;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3886;
import net.minecraft.class_3929;
import net.minecraft.class_963;

@Environment(EnvType.CLIENT)
public class PachislotcraftClient implements ClientModInitializer {
    /**
     * Width of the Shinbukai text bar; the filled part is shinbukaiChargeTicks * 20 /
     * CHARGE_TIME_TICKS, rounded down.
     */
    private static final int SHINBUKAI_CHARGE_BAR_SEGMENTS = 20;
    // Mizushi charge widget constants.
    private static final int MIZUSHI_CHARGE_BAR_SEGMENTS = 20;
    // Chant text sent and shown when crossing each charge threshold.
    private static final String[] MIZUSHI_CHANTS = {
        "竜鱗",
        "反発",
        "番いの流星",
    };
    /**
     * Set on the first tick the use key is seen pressed and cleared on release, so holding the key
     * sends at most one cast.
     */
    private boolean shinbukaiUseHeld;
    /**
     * Same rising-edge flag for the attack key that triggers a Shinbukai mode change.
     */
    private boolean shinbukaiAttackHeld;
    /**
     * Grows by one per qualifying tick and is capped at ShinbukaiItem.CHARGE_TIME_TICKS; drops to
     * 0 when a charge condition fails or after a charged cast.
     */
    private int shinbukaiChargeTicks;
    /**
     * Latched on the first tick the counter is full, so the ready sounds play once per charge;
     * cleared together with the counter.
     */
    private boolean shinbukaiChargeReady;
    // Mizushi charging state.
    private boolean mizushiUseHeld;
    /**
     * Sneak ticks, capped at 60; 20, 40 and 60 mark the three chants, and 60 also marks the ready
     * state.
     */
    private int mizushiChargeTicks;
    /**
     * Set after the sounds run on the tick the counter reaches 60, which lets
     * playMizushiChargeSounds play the ready sounds exactly on that tick.
     */
    private boolean mizushiChargeReady;
    /**
     * Next chant to fire, from 0 up to 3; reset with the charge so each chant fires once per
     * charge.
     */
    private int mizushiNextChantIndex;
    // Edge detector for the double-jump send, watching only the jump key.
    private boolean hitenJumpHeld;

    @Override
    public void onInitializeClient() {
        // Pairs each screen handler type with the screen constructor used when a handler of that
        // type is opened on this client.
        class_3929.method_17542(PachislotScreenHandlers.SLOT_MACHINE, SlotMachineScreen::new);
        class_3929.method_17542(PachislotScreenHandlers.REEL_SLOT_MACHINE_EXPERIMENTAL, ReelSlotMachineExperimentalScreen::new);
        class_3929.method_17542(PachislotScreenHandlers.PRIZE_EXCHANGE, PrizeExchangeScreen::new);
        BlockEntityRendererRegistry.register(PachislotBlocks.DATA_PANEL_BLOCK_ENTITY, DataPanelBlockEntityRenderer::new);
        EntityRendererRegistry.register(PachislotEntities.FUKUMA_MIZUSHI, FukumaMizushiEntityRenderer::new);
        // The exchange NPC and the Kamutoke mob use vanilla renderers.
        EntityRendererRegistry.register(PachislotEntities.PRIZE_EXCHANGE_NPC, class_963::new);
        EntityRendererRegistry.register(PachislotEntities.KAMUTOKE_MOB, class_3886::new);

        // Each handler returns 1, Brigadier's success count, after queuing its screen.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
            ClientCommandManager.literal("pachislotdebug")
                .executes(context -> openEffectDebugMenu())
                .then(ClientCommandManager.literal("blackout").executes(context -> openBlackoutDebug()))
                .then(ClientCommandManager.literal("prealert").executes(context -> openPreAlertDebug()))
        ));
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Both early returns give back field_5811; only a use aimed at EFFECT_DEBUG_BLOCK
            // reaches the screen-opening branch, which returns field_5812.
            if (!world.method_8608()) {
                return class_1269.field_5811;
            }
            if (!world.method_8320(hitResult.method_17777()).method_27852(PachislotBlocks.EFFECT_DEBUG_BLOCK)) {
                return class_1269.field_5811;
            }
            class_310 client = class_310.method_1551();
            // Opening is queued with execute, so the screen is set from the client's executor and
            // not inside the callback.
            client.execute(() -> client.method_1507(EffectDebugMenuScreen.create()));
            return class_1269.field_5812;
        });
        // Both BGM receivers post their work through the client's execute, so MachineBgmManager is
        // called from the client's executor.
        ClientPlayNetworking.registerGlobalReceiver(MachineBgmPlayPayload.ID, (payload, context) ->
            context.client().execute(() -> MachineBgmManager.play(
                payload.pos(), payload.soundId(), payload.volume(), payload.pitch())));
        ClientPlayNetworking.registerGlobalReceiver(MachineBgmStopPayload.ID, (payload, context) ->
            context.client().execute(() -> MachineBgmManager.stop(payload.pos())));
        // Stops every machine BGM when the connection drops, since no stop packet can arrive after
        // that.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> MachineBgmManager.stopAll());
        ClientTickEvents.END_CLIENT_TICK.register(this::tickCombatInputs);
    }

    /**
     * The three handlers are independent; each one checks the player, the world and the open
     * screen itself.
     */
    private void tickCombatInputs(class_310 client) {
        tickHitenDoubleJump(client);
        tickShinbukaiCast(client);
        tickMizushiCast(client);
    }

    /**
     * Detects the jump-key rising edge and sends the Hiten double-jump packet
     * while the player is airborne, not climbing and not in water.
     */
    private void tickHitenDoubleJump(class_310 client) {
        boolean jumpPressed = client.field_1690.field_1903.method_1434();
        // Releasing the key re-arms the detector for the next press.
        if (!jumpPressed) {
            hitenJumpHeld = false;
            return;
        }
        // A press made while a screen is open leaves the flag unset, so closing the screen with
        // the key still down counts as a new press.
        if (hitenJumpHeld || client.field_1724 == null || client.field_1687 == null || client.field_1755 != null) {
            return;
        }
        // The flag is set before the airborne test, so a press that starts on the ground is used
        // up and cannot fire later in the same jump.
        hitenJumpHeld = true;
        if (isHoldingHiten(client.field_1724)
            && !client.field_1724.method_24828()
            && !client.field_1724.method_6101()
            && !client.field_1724.method_5799()) {
            ClientPlayNetworking.send(new HitenDoubleJumpPayload());
        }
    }

    private void tickShinbukaiCast(class_310 client) {
        tickShinbukaiModeChange(client);
        // The mode is read once, after the mode-change check, and both the charging and casting
        // paths below use it.
        ShinbukaiItem.Mode mode = getHeldShinbukaiMode(client);
        // Charging needs Shinbukai in the main hand, mode A, method_5715 true, and no open screen.
        boolean canCharge = client.field_1724 != null
            && client.field_1687 != null
            && client.field_1755 == null
            && client.field_1724.method_6047().method_31574(PachislotItems.SHINBUKAI)
            && mode == ShinbukaiItem.Mode.A
            && client.field_1724.method_5715();
        if (canCharge) {
            shinbukaiChargeTicks = Math.min(ShinbukaiItem.CHARGE_TIME_TICKS, shinbukaiChargeTicks + 1);
            playShinbukaiChargeSounds(client);
            client.field_1724.method_7353(buildShinbukaiChargeText(), true);
        } else {
            // Any tick that fails a condition, such as switching mode or opening a screen, drops
            // the charge to zero and clears the ready latch.
            shinbukaiChargeTicks = 0;
            shinbukaiChargeReady = false;
        }

        boolean usePressed = client.field_1690.field_1904.method_1434();
        if (!usePressed) {
            shinbukaiUseHeld = false;
            return;
        }
        if (shinbukaiUseHeld
            || client.field_1724 == null
            || client.field_1687 == null
            || client.field_1755 != null) {
            return;
        }
        shinbukaiUseHeld = true;
        // A press while Shinbukai is not in the main hand, or while method_7904 reports it, uses
        // up the edge without casting.
        if (!client.field_1724.method_6047().method_31574(PachislotItems.SHINBUKAI)
            || client.field_1724.method_7357().method_7904(PachislotItems.SHINBUKAI)) {
            return;
        }
        // A cast counts as charged only in mode A with method_5715 true; mode B, or mode A without
        // it, sends an uncharged cast at once.
        boolean charged = mode == ShinbukaiItem.Mode.A && client.field_1724.method_5715();
        // A charged press before the counter is full sends nothing and keeps the charge, so the
        // player must release and press again once it fills.
        if (charged && shinbukaiChargeTicks < ShinbukaiItem.CHARGE_TIME_TICKS) {
            return;
        }
        ClientPlayNetworking.send(new ShinbukaiCastPayload(charged));
        if (charged) {
            // Only a charged cast clears the counter; if the charge conditions still hold, it
            // starts again from 1 on the next tick.
            shinbukaiChargeTicks = 0;
            shinbukaiChargeReady = false;
        }
    }

    /**
     * The attack-key rising edge sends ShinbukaiModePayload only while method_5715 is true and
     * Shinbukai is in the main hand; the sound plays locally.
     */
    private void tickShinbukaiModeChange(class_310 client) {
        boolean attackPressed = client.field_1690.field_1886.method_1434();
        if (!attackPressed) {
            shinbukaiAttackHeld = false;
            return;
        }
        if (shinbukaiAttackHeld
            || client.field_1724 == null
            || client.field_1687 == null
            || client.field_1755 != null) {
            return;
        }
        shinbukaiAttackHeld = true;
        if (!client.field_1724.method_5715()
            || !client.field_1724.method_6047().method_31574(PachislotItems.SHINBUKAI)) {
            return;
        }
        ClientPlayNetworking.send(new ShinbukaiModePayload());
        client.field_1724.method_17356(class_3417.field_15015.comp_349(), class_3419.field_15248, 0.7F, 1.2F);
    }

    /**
     * Client-side Mizushi input tick. Handles:
     *  - Sneak-charge state machine (counter + READY flag + chant packets).
     *  - Use-key press: casts the charged slam when READY, otherwise a normal swing.
     *
     * The item cooldown blocks casts while a previous one is still in progress.
     */
    private void tickMizushiCast(class_310 client) {
        // Without a player or world, or with a screen open, the charge is dropped while
        // mizushiUseHeld keeps its value.
        if (client.field_1724 == null || client.field_1687 == null || client.field_1755 != null) {
            resetMizushiCharge();
            return;
        }
        boolean usePressed = client.field_1690.field_1904.method_1434();
        if (!usePressed) {
            mizushiUseHeld = false;
        }
        boolean holdingMizushi = client.field_1724.method_6047().method_31574(PachislotItems.MIZUSHI);
        // Switching away from Mizushi resets the counter, the ready flag and the chant index.
        if (!holdingMizushi) {
            resetMizushiCharge();
            return;
        }
        boolean sneaking = client.field_1724.method_5715();
        if (sneaking) {
            // Starting from 0, the counter reaches 20, 40 and 60 on ticks 20, 40 and 60 of
            // sneaking; the chants fire on those ticks, and the ready sounds also play on tick 60.
            mizushiChargeTicks = Math.min(60, mizushiChargeTicks + 1);
            playMizushiChargeSounds(client);
            client.field_1724.method_7353(buildMizushiChargeText(), true);
            if (mizushiChargeTicks >= 60) {
                mizushiChargeReady = true;
            }
        } else {
            resetMizushiCharge();
        }
        // Charging runs every tick whether or not the use key is down; the rest of the method only
        // handles a press.
        if (!usePressed) {
            return;
        }
        // The cooldown check comes before the edge check, so a press during cooldown does not use
        // up the edge, and a key held until the cooldown ends casts then.
        if (client.field_1724.method_7357().method_7904(PachislotItems.MIZUSHI)) {
            return;
        }
        if (mizushiUseHeld) {
            return;
        }
        mizushiUseHeld = true;
        // There are three outcomes, each given a local cooldown before its packet: a ready charged
        // slam gets 40 ticks, an early sneaking swing 2 ticks, and a normal swing 8 ticks.
        if (sneaking) {
            if (mizushiChargeReady) {
                client.field_1724.method_7357().method_7906(PachislotItems.MIZUSHI, 40);
                client.field_1724.method_23667(class_1268.field_5808, true);
                ClientPlayNetworking.send(new MizushiCastPayload(true));
                resetMizushiCharge();
            } else {
                // An early press while sneaking throws away the partial charge as well.
                resetMizushiCharge();
                client.field_1724.method_7357().method_7906(PachislotItems.MIZUSHI, 2);
                client.field_1724.method_23667(class_1268.field_5808, true);
                ClientPlayNetworking.send(new MizushiCastPayload(false));
            }
            return;
        }
        client.field_1724.method_7357().method_7906(PachislotItems.MIZUSHI, 8);
        client.field_1724.method_23667(class_1268.field_5808, true);
        ClientPlayNetworking.send(new MizushiCastPayload(false));
    }

    private void resetMizushiCharge() {
        mizushiChargeTicks = 0;
        mizushiChargeReady = false;
        mizushiNextChantIndex = 0;
    }

    private void playMizushiChargeSounds(class_310 client) {
        if (client.field_1724 == null) {
            return;
        }
        // Fires every chant whose threshold has been passed. Pitch rises by 0.2 per chant: 0.85,
        // 1.05, then 1.25.
        while (mizushiNextChantIndex < MIZUSHI_CHANTS.length
                && mizushiChargeTicks >= mizushiChantThreshold(mizushiNextChantIndex)) {
            client.field_1724.method_17356(class_3417.field_26980, class_3419.field_15248, 0.7F, 0.85F + mizushiNextChantIndex * 0.2F);
            ClientPlayNetworking.send(new MizushiChantPayload(MIZUSHI_CHANTS[mizushiNextChantIndex]));
            mizushiNextChantIndex++;
        }
        // True only on the tick the counter first reaches 60, because tickMizushiCast sets the
        // ready flag after this call.
        if (!mizushiChargeReady && mizushiChargeTicks >= 60) {
            client.field_1724.method_17356(class_3417.field_14865, class_3419.field_15248, 0.8F, 1.4F);
            client.field_1724.method_17356(class_3417.field_14891, class_3419.field_15248, 0.9F, 0.8F);
        }
    }

    private class_2561 buildMizushiChargeText() {
        if (!mizushiChargeReady && mizushiChargeTicks < 60) {
            // Example: at 35 ticks the bar has 35 * 20 / 60 = 11 filled segments, the text shows
            // 3500 / 60 = 58%, and the label is the first chant because 35 is between 20 and 40.
            int filledSegments = Math.max(0, Math.min(MIZUSHI_CHARGE_BAR_SEGMENTS, mizushiChargeTicks * MIZUSHI_CHARGE_BAR_SEGMENTS / 60));
            StringBuilder bar = new StringBuilder(MIZUSHI_CHARGE_BAR_SEGMENTS);
            for (int i = 0; i < MIZUSHI_CHARGE_BAR_SEGMENTS; i++) {
                bar.append(i < filledSegments ? '|' : '.');
            }
            // Below 20 ticks the label is 待機; each threshold passed moves the label on to the next
            // chant.
            String chant = mizushiChargeTicks < mizushiChantThreshold(0) ? "待機"
                : mizushiChargeTicks < mizushiChantThreshold(1) ? MIZUSHI_CHANTS[0]
                : mizushiChargeTicks < mizushiChantThreshold(2) ? MIZUSHI_CHANTS[1]
                : MIZUSHI_CHANTS[2];
            int percent = mizushiChargeTicks * 100 / 60;
            return class_2561.method_43470("[MIZUSHI] ").method_27692(class_124.field_1061)
                .method_10852(class_2561.method_43470(bar.toString()).method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470(" " + percent + "% ").method_27692(class_124.field_1068))
                .method_10852(class_2561.method_43470(chant).method_27692(class_124.field_1076));
        }
        // Shown once the ready flag is set or the counter has reached 60.
        return class_2561.method_43470("[MIZUSHI] 世界を断つ斬撃 READY")
            .method_27695(class_124.field_1079, class_124.field_1067);
    }

    /**
     * Index 2, and any higher index, maps to 60, the full charge.
     */
    private int mizushiChantThreshold(int chantIndex) {
        return switch (chantIndex) {
            case 0 -> 20;
            case 1 -> 40;
            default -> 60;
        };
    }

    private void playShinbukaiChargeSounds(class_310 client) {
        if (client.field_1724 == null) {
            return;
        }
        // Plays a tick sound every 20 ticks, strictly between empty and full. Pitch is 0.8 +
        // fraction * 0.5, so a third of the way gives about 0.97.
        if (shinbukaiChargeTicks > 0 && shinbukaiChargeTicks < ShinbukaiItem.CHARGE_TIME_TICKS && shinbukaiChargeTicks % 20 == 0) {
            client.field_1724.method_17356(class_3417.field_26980, class_3419.field_15248, 0.55F, 0.8F + (shinbukaiChargeTicks / (float) ShinbukaiItem.CHARGE_TIME_TICKS) * 0.5F);
        }
        // Unlike Mizushi, the ready flag is set here; it only controls these sounds, because the
        // cast path checks the counter itself.
        if (!shinbukaiChargeReady && shinbukaiChargeTicks >= ShinbukaiItem.CHARGE_TIME_TICKS) {
            shinbukaiChargeReady = true;
            client.field_1724.method_17356(class_3417.field_14865, class_3419.field_15248, 0.7F, 1.25F);
            client.field_1724.method_17356(class_3417.field_14891, class_3419.field_15248, 0.9F, 1.3F);
        }
    }

    private class_2561 buildShinbukaiChargeText() {
        if (shinbukaiChargeTicks >= ShinbukaiItem.CHARGE_TIME_TICKS) {
            return class_2561.method_43470("[SHINBUKAI] CHARGED").method_27695(class_124.field_1065, class_124.field_1067);
        }
        // Integer division rounds down, so a half-full counter gives 10 segments and 50%.
        int filledSegments = Math.max(0, Math.min(SHINBUKAI_CHARGE_BAR_SEGMENTS, shinbukaiChargeTicks * SHINBUKAI_CHARGE_BAR_SEGMENTS / ShinbukaiItem.CHARGE_TIME_TICKS));
        StringBuilder bar = new StringBuilder(SHINBUKAI_CHARGE_BAR_SEGMENTS);
        for (int index = 0; index < SHINBUKAI_CHARGE_BAR_SEGMENTS; index++) {
            bar.append(index < filledSegments ? '|' : '.');
        }
        int percent = shinbukaiChargeTicks * 100 / ShinbukaiItem.CHARGE_TIME_TICKS;
        return class_2561.method_43470("[SHINBUKAI] ").method_27692(class_124.field_1075)
            .method_10852(class_2561.method_43470(bar.toString()).method_27692(class_124.field_1054))
            .method_10852(class_2561.method_43470(" " + percent + "%").method_27692(class_124.field_1068));
    }

    private ShinbukaiItem.Mode getHeldShinbukaiMode(class_310 client) {
        if (client.field_1724 == null) {
            // The mode A fallback only decides the returned value, because canCharge also requires
            // a player.
            return ShinbukaiItem.Mode.A;
        }
        return ShinbukaiItem.getMode(client.field_1724.method_6047());
    }

    private boolean isHoldingHiten(class_1657 player) {
        // Hiten counts when it is in either hand, checking method_6047 and method_6079; Shinbukai
        // and Mizushi check only method_6047.
        return player.method_6047().method_31574(PachislotItems.HITEN) || player.method_6079().method_31574(PachislotItems.HITEN);
    }

    private static int openEffectDebugMenu() {
        // The screen is queued with execute; 1 is Brigadier's success count.
        class_310 client = class_310.method_1551();
        client.execute(() -> client.method_1507(EffectDebugMenuScreen.create()));
        return 1;
    }

    private static int openBlackoutDebug() {
        class_310 client = class_310.method_1551();
        client.execute(() -> client.method_1507(BlackoutDebugScreen.create()));
        return 1;
    }

    private static int openPreAlertDebug() {
        class_310 client = class_310.method_1551();
        client.execute(() -> client.method_1507(PreAlertProjectionDebugScreen.create()));
        return 1;
    }

    /** 300ブロック以内で最も近い福魔水神までの距離による強度 (1.0 at 0 blocks, 0.0 at 300 blocks)。 */
    public static float getFukumaMizushiSkyStrength(class_310 client) {
        // Without a player or a world there is nothing to measure, so the strength is 0.
        if (client.field_1724 == null || client.field_1687 == null) {
            return 0.0f;
        }
        double radius = 300.0;
        // The query box has extents radius * 2, 256, radius * 2; distances are then compared as
        // squares against 300² = 90000, which avoids a square root for each entity.
        class_238 box = class_238.method_30048(client.field_1724.method_19538(), radius * 2, 256, radius * 2);
        double nearestSq = Double.MAX_VALUE;
        // Entities for which method_31481 returns true are filtered out.
        for (FukumaMizushiEntity entity : client.field_1687.method_8390(FukumaMizushiEntity.class, box, candidate -> !candidate.method_31481())) {
            double distanceSq = entity.method_5858(client.field_1724);
            if (distanceSq <= radius * radius && distanceSq < nearestSq) {
                nearestSq = distanceSq;
            }
        }
        // If no entity was within 300 blocks, nearestSq is still at its start value, so the
        // strength is 0.
        if (nearestSq == Double.MAX_VALUE) {
            return 0.0f;
        }
        // Example: the nearest entity at 150 blocks gives 1 - 150 / 300 = 0.5.
        return 1.0f - Math.min(1.0f, (float) (Math.sqrt(nearestSq) / radius));
    }

}
