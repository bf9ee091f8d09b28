/*
 * Keeps a copy of a machine's data history and in/out totals so a panel can show them.
 * linkNearestMachine picks the closest MachineDataProvider among positions from method_25996 with
 * radius 8 and stores its position. tick then copies the data again whenever the machine's
 * revision differs from the one last copied, and clears the copy when the target is gone. Each
 * copy marks the entity changed and sends an update, and the snapshot is written to and read back
 * from NBT.
 */
package jp.fenvinia.pachislotcraft.block.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.fenvinia.pachislotcraft.block.PachislotBlocks;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

public final class DataPanelBlockEntity extends class_2586 {
    /**
     * Used as the radius on all three axes in the candidate search of linkNearestMachine.
     */
    private static final int LINK_SEARCH_RADIUS = 8;
    /**
     * copySnapshot keeps only the newest this many history entries.
     */
    private static final int SNAPSHOT_HISTORY_SIZE = 64;

    private final long[] snapshotHistory = new long[SNAPSHOT_HISTORY_SIZE];
    private class_2338 targetPos;
    /**
     * Never below 1, so a fresh or cleared panel reports a single zero entry and
     * getSnapshotHistory never returns an empty list.
     */
    private int snapshotHistoryCount = 1;
    private long snapshotTotalIn;
    private long snapshotTotalOut;
    /**
     * Long.MIN_VALUE means nothing has been copied yet, so the first tick always differs and
     * copies; -1 means the last lookup found no machine.
     */
    private long lastTargetRevision = Long.MIN_VALUE;

    public DataPanelBlockEntity(class_2338 pos, class_2680 state) {
        super(PachislotBlocks.DATA_PANEL_BLOCK_ENTITY, pos, state);
        snapshotHistory[0] = 0L;
    }

    public static void tick(class_1937 world, class_2338 pos, class_2680 state, DataPanelBlockEntity blockEntity) {
        if (world.method_8608()) {
            return;
        }
        MachineDataProvider machine = blockEntity.targetMachine();
        // -1 stands for no machine. Once copySnapshot(null) has stored -1, later ticks without a
        // machine return early and don't clear or send again.
        long revision = machine == null ? -1L : machine.getDataRevision();
        if (revision == blockEntity.lastTargetRevision) {
            return;
        }
        blockEntity.copySnapshot(machine);
        blockEntity.markUpdated();
    }

    public boolean linkNearestMachine() {
        if (field_11863 == null) {
            return false;
        }
        class_2338 nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (class_2338 candidate : class_2338.method_25996(field_11867, LINK_SEARCH_RADIUS, LINK_SEARCH_RADIUS, LINK_SEARCH_RADIUS)) {
            if (!(field_11863.method_8321(candidate) instanceof MachineDataProvider)) {
                continue;
            }
            double distance = candidate.method_10262(field_11867);
            // The strict comparison keeps the first candidate met when several are at the same
            // distance.
            if (distance < nearestDistance) {
                nearest = candidate.method_10062();
                nearestDistance = distance;
            }
        }
        if (nearest == null) {
            return false;
        }
        targetPos = nearest;
        // Copies right away instead of waiting for the next tick.
        copySnapshot(targetMachine());
        markUpdated();
        return true;
    }

    public boolean hasLinkedMachine() {
        // The revision is -1 after a failed lookup and Long.MIN_VALUE before any copy, so only a
        // completed copy from a machine counts as linked.
        return targetPos != null && lastTargetRevision >= 0L;
    }

    public class_2338 getTargetPos() {
        return targetPos;
    }

    public List<Long> getSnapshotHistory() {
        // Only the used part of the array is returned; a count of 10 gives ten values.
        List<Long> history = new ArrayList<>(snapshotHistoryCount);
        for (int i = 0; i < snapshotHistoryCount; i++) {
            history.add(snapshotHistory[i]);
        }
        return history;
    }

    public long getSnapshotTotalIn() {
        return snapshotTotalIn;
    }

    public long getSnapshotTotalOut() {
        return snapshotTotalOut;
    }

    public long getSnapshotNet() {
        // Example: in 500 and out 320 give -180.
        return snapshotTotalOut - snapshotTotalIn;
    }

    private void copySnapshot(MachineDataProvider machine) {
        if (machine == null) {
            clearSnapshot();
            lastTargetRevision = -1L;
            return;
        }

        List<Long> source = machine.getDataHistory();
        // Example: 100 source entries give start 36 and count 64, so indices 36 to 99 are copied.
        // An empty list gives count 1, with slot 0 left at zero by the fill.
        int start = Math.max(0, source.size() - SNAPSHOT_HISTORY_SIZE);
        snapshotHistoryCount = Math.max(1, source.size() - start);
        // Zeroing first leaves every slot past the new count at zero, and that zeroed array is
        // what gets saved.
        Arrays.fill(snapshotHistory, 0L);
        for (int i = 0; i < snapshotHistoryCount; i++) {
            snapshotHistory[i] = source.get(start + i);
        }
        snapshotTotalIn = machine.getTotalDataIn();
        snapshotTotalOut = machine.getTotalDataOut();
        lastTargetRevision = machine.getDataRevision();
    }

    private void clearSnapshot() {
        for (int i = 0; i < snapshotHistory.length; i++) {
            snapshotHistory[i] = 0L;
        }
        snapshotHistoryCount = 1;
        snapshotTotalIn = 0L;
        snapshotTotalOut = 0L;
    }

    private MachineDataProvider targetMachine() {
        if (field_11863 == null || targetPos == null) {
            return null;
        }
        class_2586 blockEntity = field_11863.method_8321(targetPos);
        return blockEntity instanceof MachineDataProvider machine ? machine : null;
    }

    private void markUpdated() {
        // Called after every snapshot change, from both tick and linkNearestMachine.
        method_5431();
        if (field_11863 != null) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
        }
    }

    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        return method_38244(registries);
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        if (targetPos != null) {
            nbt.method_10544("TargetPos", targetPos.method_10063());
        }
        // The whole fixed-size array is saved, and the count saved next marks how much of it is in
        // use.
        nbt.method_10564("SnapshotHistory", snapshotHistory);
        nbt.method_10569("SnapshotHistoryCount", snapshotHistoryCount);
        nbt.method_10544("SnapshotTotalIn", snapshotTotalIn);
        nbt.method_10544("SnapshotTotalOut", snapshotTotalOut);
        nbt.method_10544("LastTargetRevision", lastTargetRevision);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        targetPos = nbt.method_10545("TargetPos") ? class_2338.method_10092(nbt.method_10537("TargetPos")) : null;
        copyLongArray(nbt.method_10565("SnapshotHistory"), snapshotHistory);
        // Clamped to 1..64 so a bad saved count can't run past the array or give an empty history.
        snapshotHistoryCount = nbt.method_10545("SnapshotHistoryCount")
                ? Math.max(1, Math.min(SNAPSHOT_HISTORY_SIZE, nbt.method_10550("SnapshotHistoryCount")))
                : 1;
        snapshotTotalIn = nbt.method_10545("SnapshotTotalIn") ? nbt.method_10537("SnapshotTotalIn") : 0L;
        snapshotTotalOut = nbt.method_10545("SnapshotTotalOut") ? nbt.method_10537("SnapshotTotalOut") : 0L;
        // If the revision is missing it falls back to Long.MIN_VALUE, so the next tick copies from
        // the machine again.
        lastTargetRevision = nbt.method_10545("LastTargetRevision")
                ? nbt.method_10537("LastTargetRevision") : Long.MIN_VALUE;
    }

    private void copyLongArray(long[] source, long[] target) {
        // Pads with zeros when the source is shorter and drops extra entries when it is longer, so
        // the target keeps its fixed length.
        for (int i = 0; i < target.length; i++) {
            target[i] = i < source.length ? source[i] : 0L;
        }
    }
}
