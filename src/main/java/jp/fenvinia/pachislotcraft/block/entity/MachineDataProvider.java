/*
 * Read-only source of a machine's history list, in/out totals and change revision for display.
 */
package jp.fenvinia.pachislotcraft.block.entity;

import java.util.List;

/**
 * 表示用データの汎用読み出しI/F。
 */
public interface MachineDataProvider {
    List<Long> getDataHistory();

    long getTotalDataIn();

    long getTotalDataOut();

    /** データ表示盤の差分同期用。 */
    long getDataRevision();
}
