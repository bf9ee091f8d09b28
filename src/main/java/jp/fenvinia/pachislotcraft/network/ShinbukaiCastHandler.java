/*
 * Handles casting the Shinbukai item and mob casts of the same strike. cast checks the held item,
 * its cooldown and its mode, then aims along the player's view and drops the aimed point onto the
 * ground below it. Mode B strikes once at once; mode A queues a storm made of rows of strike
 * points. Queued storms wait in the static PENDING_STORMS list until tick, run once per world,
 * fires them one row at a time. Every strike goes through spawnLightning, which spawns the
 * lightning, damages living entities within a horizontal circle, sets off an explosion and sends
 * particles to all players in the world.
 */
package jp.fenvinia.pachislotcraft.network;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.fenvinia.pachislotcraft.item.PachislotItems;
import jp.fenvinia.pachislotcraft.item.ShinbukaiItem;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1538;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

public final class ShinbukaiCastHandler {
	private static final float LIGHTNING_DAMAGE = 12.0F;
	private static final double LIGHTNING_DAMAGE_RADIUS = 2.5D;
	private static final float MODE_B_EXPLOSION_POWER = 5.0F;
	private static final int LIGHTNING_STRIKE_COUNT = 10;
	private static final int LIGHTNING_STRIKE_INTERVAL_TICKS = 1;
	private static final double LIGHTNING_STRIKE_RADIUS = 3.5D;
	private static final int FAN_ROW_COUNT = 30;
	private static final int FAN_STRIKE_INTERVAL_TICKS = 1;
	private static final double FAN_MIN_DISTANCE = 1.5D;
	private static final double FAN_ROW_DISTANCE_STEP = 2.9D;
	private static final double FAN_MAX_HALF_WIDTH = 40.0D;
	private static final double FAN_LATERAL_JITTER = 0.25D;
	/**
	 * The queueing methods add storms here, and tick removes them once all their rows have fired.
	 * Because the list is static, storms from every world share it, so tick skips any storm whose
	 * world is not the one it was given.
	 */
	private static final List<PendingLightningStorm> PENDING_STORMS = new ArrayList<>();

	private ShinbukaiCastHandler() {
	}

	/**
	 * Returns without doing anything unless the main-hand stack is SHINBUKAI and the item is off
	 * cooldown. The cooldown is set only after the strike or storm has been started, so a call
	 * that returns early starts no cooldown.
	 */
	public static void cast(class_3222 player, boolean charged) {
		class_1799 stack = player.method_6047();
		if (!stack.method_31574(PachislotItems.SHINBUKAI)) {
			return;
		}

		if (player.method_7357().method_7904(PachislotItems.SHINBUKAI)) {
			return;
		}

		ShinbukaiItem.Mode mode = ShinbukaiItem.getMode(stack);
		// A charged cast in mode A stops here unless player.method_5715() is true. An uncharged
		// mode A cast skips this test, and so does any mode B cast, where charged has no effect on
		// the strike.
		if (mode == ShinbukaiItem.Mode.A && charged && !player.method_5715()) {
			return;
		}

		class_243 start = player.method_33571();
		class_243 end = start.method_1019(player.method_5828(1.0F).method_1021(ShinbukaiItem.CAST_RANGE));
		class_239 hitResult = player.method_37908().method_17742(new class_3959(start, end, class_3959.class_3960.field_17559,
				class_3959.class_242.field_1348, player));

		// When the ray hits nothing within CAST_RANGE, the far end of the ray is used, so a cast
		// aimed at the sky still lands CAST_RANGE blocks out before it is grounded.
		class_243 target = hitResult.method_17783() == class_239.class_240.field_1333 ? end : hitResult.method_17784();
		class_243 groundedTarget = resolveGroundTarget(player.method_51469(), target);

		spawnStormStartEffects(player, groundedTarget);

		if (mode == ShinbukaiItem.Mode.B) {
			spawnSingleModeBLightning(player, groundedTarget);
		} else {
			if (charged) {
				queueFanLightningStorm(player, groundedTarget);
			} else {
				queueNormalLightningStorm(player, groundedTarget);
			}
		}

		if (mode == ShinbukaiItem.Mode.A) {
			player.method_7357().method_7906(PachislotItems.SHINBUKAI, charged ? ShinbukaiItem.CHARGED_CAST_COOLDOWN_TICKS : ShinbukaiItem.CAST_COOLDOWN_TICKS);
		} else {
			player.method_7357().method_7906(PachislotItems.SHINBUKAI, ShinbukaiItem.MODE_B_CAST_COOLDOWN_TICKS);
		}
		player.method_23667(class_1268.field_5808, true);
	}

	/**
	 * Flips the mode stored on the main-hand stack, shows the new mode name in a colour chosen by
	 * mode, and plays a sound at the player with pitch 1.0 for mode A and 1.25 for mode B. It
	 * neither checks nor sets a cooldown.
	 */
	public static void toggleMode(class_3222 player) {
		class_1799 stack = player.method_6047();
		if (!stack.method_31574(PachislotItems.SHINBUKAI)) {
			return;
		}

		ShinbukaiItem.Mode nextMode = ShinbukaiItem.toggleMode(stack);
		class_124 nextColor = nextMode == ShinbukaiItem.Mode.A ? class_124.field_1075 : class_124.field_1076;
		player.method_7353(class_2561.method_43470("\u795e\u6b66\u89e3 MODE " + nextMode.name()).method_27695(new class_124[]{nextColor, class_124.field_1067}), true);
		player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15015.comp_349(), class_3419.field_15248, 0.7F, nextMode == ShinbukaiItem.Mode.A ? 1.0F : 1.25F);
	}

	private static void spawnStormStartEffects(class_3222 player, class_243 target) {
		class_3218 world = player.method_51469();
		spawnStormStartEffects(world, target);
	}

	private static void spawnStormStartEffects(class_3218 world, class_243 target) {
		world.method_14199(class_2398.field_29644, target.field_1352, target.field_1351 + 0.1D, target.field_1350, 48, 0.45D, 0.35D, 0.45D, 0.08D);
		world.method_14199(class_2398.field_11207, target.field_1352, target.field_1351 + 0.2D, target.field_1350, 20, 0.30D, 0.70D, 0.30D, 0.02D);
		world.method_43128(null, target.field_1352, target.field_1351, target.field_1350, class_3417.field_14865, class_3419.field_15248, 1.0F, 1.0F);
		world.method_43128(null, target.field_1352, target.field_1351, target.field_1350, class_3417.field_14956, class_3419.field_15248, 0.9F, 1.05F);
	}

	/**
	 * Builds LIGHTNING_STRIKE_COUNT rows of one point each, every point drawn on its own by
	 * nextNormalStrikePos. tick then fires them one per row, so the strikes land one after another
	 * in random spots around the target.
	 */
	private static void queueNormalLightningStorm(class_3222 player, class_243 target) {
		List<List<class_243>> strikeRows = new ArrayList<>(LIGHTNING_STRIKE_COUNT);
		class_3218 world = player.method_51469();
		for (int i = 0; i < LIGHTNING_STRIKE_COUNT; i++) {
			List<class_243> row = new ArrayList<>(1);
			row.add(nextNormalStrikePos(world, target));
			strikeRows.add(row);
		}
		PENDING_STORMS.add(new PendingLightningStorm(player.method_51469(), player, strikeRows, LIGHTNING_STRIKE_INTERVAL_TICKS));
	}

	private static void queueFanLightningStorm(class_3222 player, class_243 target) {
		// Forward is the horizontal part of the vector from the player to the target. If its
		// squared length is under 0.0001, as when the target is almost straight above or below the
		// player, the horizontal part of the view direction is used instead.
		class_243 forward = target.method_1020(player.method_19538());
		class_243 forwardFlat = new class_243(forward.field_1352, 0.0D, forward.field_1350);
		if (forwardFlat.method_1027() < 0.0001D) {
			class_243 rotation = player.method_5828(1.0F);
			forwardFlat = new class_243(rotation.field_1352, 0.0D, rotation.field_1350);
		}
		forwardFlat = forwardFlat.method_1029();

		// Turning the flat forward vector 90 degrees about the vertical axis gives the horizontal
		// axis along which each row spreads.
		class_243 right = new class_243(-forwardFlat.field_1350, 0.0D, forwardFlat.field_1352);
		List<List<class_243>> strikeRows = new ArrayList<>(FAN_ROW_COUNT);
		class_3218 world = player.method_51469();

		// Row r has 2r+1 strikes, centred FAN_MIN_DISTANCE + r*FAN_ROW_DISTANCE_STEP past the
		// target, across a half width that grows linearly up to FAN_MAX_HALF_WIDTH. Row 0 is one
		// strike 1.5 ahead; row 1 has 3 strikes 4.4 ahead at about -1.38, 0 and +1.38; row 29 has
		// 59 strikes 85.6 ahead spanning -40 to +40. The 30 rows hold 900 strikes in all.
		for (int row = 0; row < FAN_ROW_COUNT; row++) {
			int strikesInRow = row * 2 + 1;
			double rowProgress = row / (double) (FAN_ROW_COUNT - 1);
			double forwardDistance = FAN_MIN_DISTANCE + row * FAN_ROW_DISTANCE_STEP;
			double halfWidth = FAN_MAX_HALF_WIDTH * rowProgress;
			class_243 rowCenter = target.method_1019(forwardFlat.method_1021(forwardDistance));
			List<class_243> strikeRow = new ArrayList<>(strikesInRow);

			for (int index = 0; index < strikesInRow; index++) {
				double lateralOffset;
				if (strikesInRow == 1) {
					lateralOffset = 0.0D;
				} else {
					double lateralProgress = (double) index / (double) (strikesInRow - 1);
					lateralOffset = -halfWidth + (halfWidth * 2.0D * lateralProgress);
				}

				// Jitter moves each strike sideways by at most ±0.125 blocks. Each point is then
				// grounded on its own, so the strikes follow uneven terrain.
				double jitter = (world.field_9229.method_43058() - 0.5D) * FAN_LATERAL_JITTER;
				class_243 rawStrike = rowCenter.method_1019(right.method_1021(lateralOffset + jitter));
				strikeRow.add(resolveGroundTarget(world, rawStrike));
			}
			strikeRows.add(strikeRow);
		}

		PENDING_STORMS.add(new PendingLightningStorm(player.method_51469(), player, strikeRows, FAN_STRIKE_INTERVAL_TICKS));
	}

	/**
	 * A single strike at intensity 1.6, using the item's mode B damage and blast radius and an
	 * explosion power of 5.
	 */
	private static void spawnSingleModeBLightning(class_3222 player, class_243 target) {
		class_3218 world = player.method_51469();
		spawnLightning(world, player, target, 1.6F, ShinbukaiItem.MODE_B_DAMAGE, ShinbukaiItem.MODE_B_BLAST_RADIUS, MODE_B_EXPLOSION_POWER);
	}

	/**
	 * Lets any living caster fire one mode B strike at a given point, with no item or cooldown
	 * check. If the caster's world is not a class_3218, nothing happens.
	 */
	public static void castMobLightning(class_1309 caster, class_243 target) {
		if (!(caster.method_37908() instanceof class_3218 world)) {
			return;
		}
		class_243 groundedTarget = resolveGroundTarget(world, target);
		spawnStormStartEffects(world, groundedTarget);
		spawnLightning(world, caster, groundedTarget, 1.6F, ShinbukaiItem.MODE_B_DAMAGE, ShinbukaiItem.MODE_B_BLAST_RADIUS, MODE_B_EXPLOSION_POWER);
	}

	/**
	 * Each call advances only the storms belonging to this world and fires at most one row per
	 * storm.
	 */
	public static void tick(class_3218 world) {
		Iterator<PendingLightningStorm> iterator = PENDING_STORMS.iterator();
		while (iterator.hasNext()) {
			PendingLightningStorm storm = iterator.next();
			if (storm.world != world) {
				continue;
			}

			// New storms start with delayTicks 0, so row 0 fires on the first call. After that,
			// delayTicks is reset to the interval. With an interval of 1, rows fire on every
			// second call: calls 1, 3, 5 and so on, until call 19 fires the tenth row of a normal
			// storm.
			if (storm.delayTicks > 0) {
				storm.delayTicks--;
				continue;
			}

			if (storm.nextRowIndex >= storm.strikeRows.size()) {
				iterator.remove();
				continue;
			}

			List<class_243> strikeRow = storm.strikeRows.get(storm.nextRowIndex);
			// Intensity rises linearly from 1 on the first row to 4 on the last. For example, row
			// 3 of a ten-row storm gets 1 + 3*3/9 = 2.0. The explosion power of 3*intensity
			// therefore runs from 3 to 12. A storm with a single row stays at 1.
			float rowIntensity = storm.strikeRows.size() <= 1
				? 1.0F
				: 1.0F + (3.0F * (storm.nextRowIndex / (float) (storm.strikeRows.size() - 1)));
			for (class_243 strikePos : strikeRow) {
				spawnLightning(world, storm.caster, strikePos, rowIntensity, LIGHTNING_DAMAGE, LIGHTNING_DAMAGE_RADIUS, 3.0F * rowIntensity);
			}
			storm.nextRowIndex++;
			storm.delayTicks = storm.strikeIntervalTicks;

			// The storm is removed in the same call that fires its last row, rather than lingering
			// until the check above on a later call.
			if (storm.nextRowIndex >= storm.strikeRows.size()) {
				iterator.remove();
			}
		}
	}

	/**
	 * The angle is uniform, and the distance is uniform in [0, LIGHTNING_STRIKE_RADIUS), so points
	 * crowd toward the centre more than an area-uniform pick would. The point keeps the centre's
	 * height until it is grounded.
	 */
	private static class_243 nextNormalStrikePos(class_3218 world, class_243 center) {
		double angle = world.field_9229.method_43058() * Math.PI * 2.0D;
		double distance = world.field_9229.method_43058() * LIGHTNING_STRIKE_RADIUS;
		double x = center.field_1352 + Math.cos(angle) * distance;
		double z = center.field_1350 + Math.sin(angle) * distance;
		return resolveGroundTarget(world, new class_243(x, center.field_1351, z));
	}

	/**
	 * The downward ray runs from 32 blocks above the target, or from just under a ceiling, down to
	 * 64 blocks below it.
	 */
	private static class_243 resolveGroundTarget(class_3218 world, class_243 target) {
		class_243 rayStart = target.method_1031(0.0D, 32.0D, 0.0D);
		class_2338 blockPos = class_2338.method_49637(target.field_1352, target.field_1351, target.field_1350);
		// Under a roof, a cave ceiling or a tree the ray starts below the first block above the target
		class_3965 ceilingHit = world.method_17742(new class_3959(target, rayStart, class_3959.class_3960.field_17559, class_3959.class_242.field_1348, class_3726.method_16194()));
		if (ceilingHit.method_17783() != class_239.class_240.field_1333 && !ceilingHit.method_17777().equals(blockPos)) {
			// The 0.01 drop puts the start inside the air below the ceiling block. Starting
			// exactly on its face would put the start in the ceiling block, so the downward ray
			// would report that block again. For example, with a target at y 64 under a roof block
			// at y 70, the start becomes 69.99 and the ray finds the floor instead of the roof top
			// at 71.
			rayStart = ceilingHit.method_17784().method_1031(0.0D, -0.01D, 0.0D);
		}
		class_243 rayEnd = target.method_1031(0.0D, -64.0D, 0.0D);
		class_239 groundHit = world.method_17742(new class_3959(rayStart, rayEnd, class_3959.class_3960.field_17559, class_3959.class_242.field_1348, class_3726.method_16194()));

		if (groundHit.method_17783() != class_239.class_240.field_1333) {
			return groundHit.method_17784();
		}

		// Nothing hit within the ray: fall back to the world surface at this column
		return class_243.method_24955(world.method_8598(class_2902.class_2903.field_13203, blockPos));
	}

	/**
	 * Entity spawn, damage, explosion and effects all happen at strikePos in this call.
	 */
	private static void spawnLightning(class_3218 world, class_1309 caster, class_243 strikePos, float explosionIntensity, float damage, double damageRadius, float explosionPower) {
		class_1538 lightning = class_1299.field_6112.method_5883(world);
		// If no entity can be created, the whole strike is skipped, including its damage and
		// explosion.
		if (lightning == null) {
			return;
		}

		lightning.method_24203(strikePos.field_1352, strikePos.field_1351, strikePos.field_1350);
		// Only a player caster is passed to method_6961; strikes cast from castMobLightning leave
		// it unset.
		if (caster instanceof class_3222 playerCaster) {
			lightning.method_6961(playerCaster);
		}
		lightning.method_29498(true);
		world.method_8649(lightning);

		// The direct damage is applied before the explosion and never hits the caster. The
		// explosion is then credited to the caster.
		damageEntitiesAtStrike(world, caster, strikePos, damage, damageRadius);
		world.method_8537(caster, strikePos.field_1352, strikePos.field_1351, strikePos.field_1350, explosionPower, false, class_1937.class_7867.field_40888);
		spawnLargeExplosionEffect(world, strikePos, explosionIntensity);

		world.method_14199(class_2398.field_29644, strikePos.field_1352, strikePos.field_1351 + 0.2D, strikePos.field_1350, 18, 0.18D, 0.5D, 0.18D, 0.03D);
		world.method_43128(null, strikePos.field_1352, strikePos.field_1351, strikePos.field_1350, class_3417.field_14956, class_3419.field_15248, 0.75F, 1.0F);
	}

	private static void spawnLargeExplosionEffect(class_3218 world, class_243 strikePos, float intensity) {
		// Each count scales with intensity but never drops below its base. At 1.6 the counts are
		// 6, 51, 70, 58 and 29; at 4 they are 16, 128, 176, 144 and 72.
		int emitterCount = Math.max(4, Math.round(4.0F * intensity));
		int explosionCount = Math.max(32, Math.round(32.0F * intensity));
		int cloudCount = Math.max(44, Math.round(44.0F * intensity));
		int poofCount = Math.max(36, Math.round(36.0F * intensity));
		int flashCount = Math.max(18, Math.round(18.0F * intensity));

		double horizontalSpread = 1.8D * intensity;
		double verticalSpread = 0.55D * intensity;

		spawnLongDistanceParticles(world, class_2398.field_11221, strikePos.field_1352, strikePos.field_1351 + 0.2D, strikePos.field_1350, emitterCount, 0.75D * intensity, 0.30D * intensity, 0.75D * intensity, 0.0D);
		spawnLongDistanceParticles(world, class_2398.field_11236, strikePos.field_1352, strikePos.field_1351 + 0.1D, strikePos.field_1350, explosionCount, horizontalSpread, verticalSpread, horizontalSpread, 0.02D);
		spawnLongDistanceParticles(world, class_2398.field_11204, strikePos.field_1352, strikePos.field_1351 + 0.08D, strikePos.field_1350, cloudCount, 1.35D * intensity, 0.35D * intensity, 1.35D * intensity, 0.06D);
		spawnLongDistanceParticles(world, class_2398.field_11203, strikePos.field_1352, strikePos.field_1351 + 0.12D, strikePos.field_1350, poofCount, 1.15D * intensity, 0.30D * intensity, 1.15D * intensity, 0.05D);
		spawnLongDistanceParticles(world, class_2398.field_17909, strikePos.field_1352, strikePos.field_1351 + 0.25D, strikePos.field_1350, flashCount, 0.90D * intensity, 0.45D * intensity, 0.90D * intensity, 0.0D);

		// Volume is 1.25 + 0.35*intensity: 1.6 at intensity 1 and 2.65 at 4. Pitch falls as 0.78 -
		// 0.08*intensity, from 0.70 at 1 to 0.46 at 4, and never goes below 0.45.
		world.method_43128(null, strikePos.field_1352, strikePos.field_1351, strikePos.field_1350, class_3417.field_15152.comp_349(), class_3419.field_15248, 1.25F + 0.35F * intensity, Math.max(0.45F, 0.78F - 0.08F * intensity));
	}

	/**
	 * Sends the particles once per player in the world, so each player gets the full count. With
	 * no players present, nothing is sent.
	 */
	private static <T extends class_2394> void spawnLongDistanceParticles(class_3218 world, T particle, double x, double y, double z, int count, double deltaX, double deltaY, double deltaZ, double speed) {
		for (class_3222 player : world.method_18456()) {
			world.method_14166(player, particle, true, x, y, z, count, deltaX, deltaY, deltaZ, speed);
		}
	}

	private static void damageEntitiesAtStrike(class_3218 world, class_1309 caster, class_243 strikePos, float damage, double damageRadius) {
		// The box is 2*damageRadius wide and 6 tall around strikePos. Only living entities other
		// than the caster are considered.
		class_238 damageBox = class_238.method_30048(strikePos, damageRadius * 2.0D, 6.0D, damageRadius * 2.0D);
		for (class_1309 target : world.method_8390(class_1309.class, damageBox, entity -> entity.method_5805() && entity != caster)) {
			double dx = target.method_23317() - strikePos.field_1352;
			double dz = target.method_23321() - strikePos.field_1350;
			// The circle test drops the box corners. For example, with radius 2.5, an entity at dx
			// = dz = 2 gives 8 > 6.25 and is skipped, even though it is inside the box.
			if ((dx * dx) + (dz * dz) > damageRadius * damageRadius) {
				continue;
			}
			target.method_5643(world.method_48963().method_48809(), damage);
		}
	}

	/**
	 * Holds a storm's precomputed rows of strike points and its progress; tick is the only code
	 * that changes delayTicks and nextRowIndex.
	 */
	private static final class PendingLightningStorm {
		private final class_3218 world;
		private final class_3222 caster;
		private final List<List<class_243>> strikeRows;
		private final int strikeIntervalTicks;
		private int delayTicks;
		private int nextRowIndex;

		private PendingLightningStorm(class_3218 world, class_3222 caster, List<List<class_243>> strikeRows, int strikeIntervalTicks) {
			this.world = world;
			this.caster = caster;
			this.strikeRows = strikeRows;
			this.strikeIntervalTicks = strikeIntervalTicks;
		}
	}
}
