/*
 * Creates and registers seven blocks, seven block items and six block entity types as static
 * fields, so all of it happens once, when the class is initialized. Each block goes into
 * class_7923.field_41175 through a typed helper, each item into field_41178 wrapping the block
 * declared just before it, and each block entity type into field_41181 bound to its block. Calling
 * register() is what triggers that initialization, after which PachislotBlockEntities.touch()
 * runs. Declaration order matters because later initializers read earlier fields.
 */
package jp.fenvinia.pachislotcraft.block;

import jp.fenvinia.pachislotcraft.block.entity.DataPanelBlockEntity;
import jp.fenvinia.pachislotcraft.block.entity.PachinkoSlotMachineBlockEntity;
import jp.fenvinia.pachislotcraft.block.entity.PachislotBlockEntities;
import jp.fenvinia.pachislotcraft.block.entity.ReelSlotMachineBlockEntity;
import jp.fenvinia.pachislotcraft.block.entity.ReelSlotMachineTypeBBlockEntity;
import jp.fenvinia.pachislotcraft.block.entity.ReelSlotMachineTypeExperimentalBlockEntity;
import jp.fenvinia.pachislotcraft.block.entity.SlotMachineBlockEntity;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public final class PachislotBlocks {
	/**
	 * Static fields initialize top to bottom, so this block exists before the item on the next
	 * line wraps it; unlike the other blocks it gets no block entity type below and no
	 * method_29292 call.
	 */
	public static final EffectDebugBlock EFFECT_DEBUG_BLOCK = registerEffectDebugBlock("effect_debug_block", new EffectDebugBlock(
			class_4970.class_2251.method_9637().method_31710(class_3620.field_16014).method_9629(2.5F, 4.0F).method_9626(class_2498.field_27197)));
	/**
	 * Each item reuses its block's path string; no path appears twice within one registry, only
	 * across the block, item and block entity registries.
	 */
	public static final class_1747 EFFECT_DEBUG_BLOCK_ITEM = registerItem("effect_debug_block", new class_1747(EFFECT_DEBUG_BLOCK,
			new class_1792.class_1793()));
	/**
	 * The five machine blocks all pass 4.0F, 6.0F to method_9629 and call method_29292; the data
	 * panel uses 2.5F, 4.0F, and only this block and the data panel share class_3620.field_16005.
	 */
	public static final SlotMachineBlock SLOT_MACHINE_BLOCK = registerBlock("slot_machine", new SlotMachineBlock(
			class_4970.class_2251.method_9637().method_31710(class_3620.field_16005).method_9629(4.0F, 6.0F).method_9626(class_2498.field_11533)
					.method_29292()));
	public static final class_1747 SLOT_MACHINE_ITEM = registerItem("slot_machine", new class_1747(SLOT_MACHINE_BLOCK,
			new class_1792.class_1793()));
	public static final ReelSlotMachineBlock REEL_SLOT_MACHINE_BLOCK = registerReelBlock("reel_slot_machine", new ReelSlotMachineBlock(
			class_4970.class_2251.method_9637().method_31710(class_3620.field_25706).method_9629(4.0F, 6.0F).method_9626(class_2498.field_11533)
					.method_29292()));
	public static final class_1747 REEL_SLOT_MACHINE_ITEM = registerItem("reel_slot_machine", new class_1747(REEL_SLOT_MACHINE_BLOCK,
			new class_1792.class_1793()));
	public static final ReelSlotMachineTypeBBlock REEL_SLOT_MACHINE_TYPE_B_BLOCK = registerReelTypeBBlock(
			"reel_slot_machine_type_b",
			new ReelSlotMachineTypeBBlock(
					class_4970.class_2251.method_9637().method_31710(class_3620.field_25706).method_9629(4.0F, 6.0F)
							.method_9626(class_2498.field_11533).method_29292()));
	public static final class_1747 REEL_SLOT_MACHINE_TYPE_B_ITEM = registerItem("reel_slot_machine_type_b", new class_1747(
			REEL_SLOT_MACHINE_TYPE_B_BLOCK,
			new class_1792.class_1793()));
	public static final ReelSlotMachineTypeExperimentalBlock REEL_SLOT_MACHINE_TYPE_EXPERIMENTAL_BLOCK = registerReelTypeExperimentalBlock(
			"reel_slot_machine_type_experimental",
			new ReelSlotMachineTypeExperimentalBlock(
					class_4970.class_2251.method_9637().method_31710(class_3620.field_25706).method_9629(4.0F, 6.0F)
							.method_9626(class_2498.field_11533).method_29292()));
	public static final class_1747 REEL_SLOT_MACHINE_TYPE_EXPERIMENTAL_ITEM = registerItem("reel_slot_machine_type_experimental",
			new class_1747(REEL_SLOT_MACHINE_TYPE_EXPERIMENTAL_BLOCK, new class_1792.class_1793()));
	public static final PachinkoSlotMachineBlock PACHINKO_SLOT_MACHINE_BLOCK = registerPachinkoBlock("pachinko_slot_machine",
			new PachinkoSlotMachineBlock(
					class_4970.class_2251.method_9637().method_31710(class_3620.field_25706).method_9629(4.0F, 6.0F)
							.method_9626(class_2498.field_11533).method_29292()));
	public static final class_1747 PACHINKO_SLOT_MACHINE_ITEM = registerItem("pachinko_slot_machine",
			new class_1747(PACHINKO_SLOT_MACHINE_BLOCK, new class_1792.class_1793()));
	public static final DataPanelBlock DATA_PANEL_BLOCK = registerDataPanelBlock("data_panel",
			new DataPanelBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16005).method_9629(2.5F, 4.0F)
					.method_9626(class_2498.field_11533).method_29292()));
	public static final class_1747 DATA_PANEL_ITEM = registerItem("data_panel",
			new class_1747(DATA_PANEL_BLOCK, new class_1792.class_1793()));

	/**
	 * Block entity types come after the block fields because each builder captures its block
	 * instance, and Java initializes static fields in declaration order.
	 */
	public static final class_2591<SlotMachineBlockEntity> SLOT_MACHINE_BLOCK_ENTITY =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("pachislotcraft", "slot_machine"),
					FabricBlockEntityTypeBuilder.create(SlotMachineBlockEntity::new, SLOT_MACHINE_BLOCK).build());
	public static final class_2591<ReelSlotMachineBlockEntity> REEL_SLOT_MACHINE_BLOCK_ENTITY =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("pachislotcraft", "reel_slot_machine"),
					FabricBlockEntityTypeBuilder.create(ReelSlotMachineBlockEntity::new, REEL_SLOT_MACHINE_BLOCK).build());
	public static final class_2591<ReelSlotMachineTypeBBlockEntity> REEL_SLOT_MACHINE_TYPE_B_BLOCK_ENTITY =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("pachislotcraft", "reel_slot_machine_type_b"),
					FabricBlockEntityTypeBuilder.create(ReelSlotMachineTypeBBlockEntity::new, REEL_SLOT_MACHINE_TYPE_B_BLOCK)
							.build());
	public static final class_2591<ReelSlotMachineTypeExperimentalBlockEntity>
			REEL_SLOT_MACHINE_TYPE_EXPERIMENTAL_BLOCK_ENTITY =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("pachislotcraft", "reel_slot_machine_type_experimental"),
					FabricBlockEntityTypeBuilder.create(
							ReelSlotMachineTypeExperimentalBlockEntity::new,
							REEL_SLOT_MACHINE_TYPE_EXPERIMENTAL_BLOCK).build());
	public static final class_2591<PachinkoSlotMachineBlockEntity> PACHINKO_SLOT_MACHINE_BLOCK_ENTITY =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("pachislotcraft", "pachinko_slot_machine"),
					FabricBlockEntityTypeBuilder.create(PachinkoSlotMachineBlockEntity::new, PACHINKO_SLOT_MACHINE_BLOCK)
							.build());
	/**
	 * DataPanelBlock.method_31645 compares the incoming type with this field, so its ticker is
	 * tied to the instance registered here.
	 */
	public static final class_2591<DataPanelBlockEntity> DATA_PANEL_BLOCK_ENTITY =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("pachislotcraft", "data_panel"),
					FabricBlockEntityTypeBuilder.create(DataPanelBlockEntity::new, DATA_PANEL_BLOCK).build());

	/**
	 * Private so the class is used only through its static fields and register().
	 */
	private PachislotBlocks() {
	}

	/**
	 * Invoking this static method forces PachislotBlocks to initialize first, so every
	 * registration above is done before touch() runs; later calls repeat nothing, since a class
	 * initializes only once.
	 */
	public static void register() {
		PachislotBlockEntities.touch();
	}

	/**
	 * Each block helper makes the same call with a different parameter type, so every field keeps
	 * its concrete block class; all use field_41175 and the "pachislotcraft" namespace.
	 */
	private static SlotMachineBlock registerBlock(String path, SlotMachineBlock block) {
		return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("pachislotcraft", path), block);
	}

	private static ReelSlotMachineBlock registerReelBlock(String path, ReelSlotMachineBlock block) {
		return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("pachislotcraft", path), block);
	}

	private static ReelSlotMachineTypeBBlock registerReelTypeBBlock(String path, ReelSlotMachineTypeBBlock block) {
		return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("pachislotcraft", path), block);
	}

	private static ReelSlotMachineTypeExperimentalBlock registerReelTypeExperimentalBlock(String path,
			ReelSlotMachineTypeExperimentalBlock block) {
		return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("pachislotcraft", path), block);
	}

	private static PachinkoSlotMachineBlock registerPachinkoBlock(String path, PachinkoSlotMachineBlock block) {
		return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("pachislotcraft", path), block);
	}

	private static DataPanelBlock registerDataPanelBlock(String path, DataPanelBlock block) {
		return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("pachislotcraft", path), block);
	}

	private static EffectDebugBlock registerEffectDebugBlock(String path, EffectDebugBlock block) {
		return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("pachislotcraft", path), block);
	}

	/**
	 * Items go into field_41178 under the same namespace; in this class each item's path matches
	 * the path of the block it wraps.
	 */
	private static class_1747 registerItem(String path, class_1747 item) {
		return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("pachislotcraft", path), item);
	}
}
