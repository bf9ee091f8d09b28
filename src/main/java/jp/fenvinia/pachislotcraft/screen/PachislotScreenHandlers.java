/*
 * Holds the mod's three menu types and puts them in registry field_41187. The types are created
 * when the class loads, so the handlers can reference them in their constructors. register() then
 * files those same instances under MOD_ID identifiers.
 */
package jp.fenvinia.pachislotcraft.screen;

import jp.fenvinia.pachislotcraft.Pachislotcraft;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3917;
import net.minecraft.class_7701;
import net.minecraft.class_7923;

public final class PachislotScreenHandlers {
    // Every opener is a plain NamedScreenHandlerFactory, so the client builds each handler from (syncId, inventory).
    public static final class_3917<SlotMachineScreenHandler> SLOT_MACHINE =
            new class_3917<>(SlotMachineScreenHandler::new, class_7701.field_40182);
    public static final class_3917<ReelSlotMachineExperimentalScreenHandler> REEL_SLOT_MACHINE_EXPERIMENTAL =
            new class_3917<>(ReelSlotMachineExperimentalScreenHandler::new, class_7701.field_40182);
    public static final class_3917<PrizeExchangeScreenHandler> PRIZE_EXCHANGE =
            new class_3917<>(PrizeExchangeScreenHandler::new, class_7701.field_40182);

    private PachislotScreenHandlers() {
    }

    public static void register() {
        register("slot_machine", SLOT_MACHINE);
        register("reel_slot_machine_experimental", REEL_SLOT_MACHINE_EXPERIMENTAL);
        register("prize_exchange", PRIZE_EXCHANGE);
    }

    private static void register(String path, class_3917<?> type) {
        // Each path becomes an identifier in the MOD_ID namespace; "slot_machine", for example, is
        // registered as that namespace plus the path.
        class_2378.method_10230(class_7923.field_41187, class_2960.method_60655(Pachislotcraft.MOD_ID, path), type);
    }
}
