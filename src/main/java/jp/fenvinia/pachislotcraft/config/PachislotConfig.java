/*
 * Loads the slot-machine configuration from a pretty-printed JSON file in the Fabric config
 * directory, writing a default file on first run, then repairs whatever was read before handing it
 * out. load reads with Gson and calls normalize, which fills null sections, clamps counts, swaps
 * earlier default rates for current ones and rebuilds the per-setting list from six built-in
 * settings merged with loaded overrides. Files are written through ConfigFileView, so each setting
 * on disk holds only its id and five nullable rates; the other setting fields always come from the
 * built-in defaults. getSetting relies on normalize having left a non-empty list sorted by id.
 */
package jp.fenvinia.pachislotcraft.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;

public final class PachislotConfig {
    /**
     * One shared instance is used both to read and to write; pretty printing only affects the
     * written file.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final int MIN_SETTING_ID = 1;
    private static final int MAX_SETTING_ID = 6;
    private static final double DEFAULT_APPLE_RATE_OLD = 0.01D;
    /**
     * About 0.00667 per spin, replacing the older flat 0.01 during normalize.
     */
    private static final double DEFAULT_APPLE_RATE = 1D / 150D;
    private static final double DEFAULT_CZ_ENTRY_RATE_SETTING_1 = 1D / 210D;
    private static final double DEFAULT_CZ_ENTRY_RATE_SETTING_2 = 1D / 200D;
    private static final double DEFAULT_CZ_ENTRY_RATE_SETTING_3 = 1D / 190D;
    private static final double DEFAULT_CZ_ENTRY_RATE_SETTING_4 = 1D / 180D;
    private static final double DEFAULT_CZ_ENTRY_RATE_SETTING_5 = 1D / 165D;
    private static final double DEFAULT_CZ_ENTRY_RATE_SETTING_6 = 1D / 150D;
    private static final double DEFAULT_V_STOCK_RATE_SETTING_1 = 1D / 180D;
    private static final double DEFAULT_V_STOCK_RATE_SETTING_2 = 1D / 160D;
    private static final double DEFAULT_V_STOCK_RATE_SETTING_3 = 1D / 140D;
    private static final double DEFAULT_V_STOCK_RATE_SETTING_4 = 1D / 130D;
    private static final double DEFAULT_V_STOCK_RATE_SETTING_5 = 1D / 115D;
    private static final double DEFAULT_V_STOCK_RATE_SETTING_6 = 1D / 100D;
    private static final double DEFAULT_BONUS_CHALLENGE_TRIGGER_RATE_SETTING_1 = 1D / 15D;
    private static final double DEFAULT_BONUS_CHALLENGE_TRIGGER_RATE_SETTING_2 = 1D / 13D;
    private static final double DEFAULT_BONUS_CHALLENGE_TRIGGER_RATE_SETTING_3 = 0.1D;
    private static final double DEFAULT_BONUS_CHALLENGE_TRIGGER_RATE_SETTING_4 = 0.125D;
    private static final double DEFAULT_BONUS_CHALLENGE_TRIGGER_RATE_SETTING_5 = 1D / 7D;
    private static final double DEFAULT_BONUS_CHALLENGE_TRIGGER_RATE_SETTING_6 = 0.2D;
    private static final double DEFAULT_REVIVAL_SUCCESS_RATE_SETTING_1 = 0.05D;
    private static final double DEFAULT_REVIVAL_SUCCESS_RATE_SETTING_2 = 0.07D;
    private static final double DEFAULT_REVIVAL_SUCCESS_RATE_SETTING_3 = 0.1D;
    private static final double DEFAULT_REVIVAL_SUCCESS_RATE_SETTING_4 = 0.15D;
    private static final double DEFAULT_REVIVAL_SUCCESS_RATE_SETTING_5 = 0.2D;
    private static final double DEFAULT_REVIVAL_SUCCESS_RATE_SETTING_6 = 0.25D;
    private static final double DEFAULT_CZ_DIAMOND_RATE_OLD = 0.00302581904043264D;
    /**
     * Chosen so that (1 - p)^100 equals 0.6; p is about 0.005095, giving roughly a 40% chance of
     * at least one hit across 100 independent spins.
     */
    private static final double DEFAULT_CZ_DIAMOND_RATE = 1D - Math.pow(0.6D, 0.01D);

    /**
     * Kept within 1 to 6 by normalize, so it always names one of the built-in setting ids.
     */
    public int defaultSetting = 1;
    public NormalGameConfig normalGame = new NormalGameConfig();
    public ReelGameConfig reelGame = new ReelGameConfig();
    public RushConfig rush = new RushConfig();
    /**
     * Gson builds objects with the no-arg constructor, so these initializers run first and any
     * field missing from the JSON keeps its default here.
     */
    public List<MachineSettingConfig> settings = createDefaultSettings();

    /**
     * Resolves "<modId>.json" in the loader's config directory; an existing file is read but never
     * rewritten, so repaired values exist only in memory.
     */
    public static PachislotConfig load(String modId, Logger logger) {
        Path configDir = FabricLoader.getInstance().getConfigDir();
        Path configPath = configDir.resolve(modId + ".json");
        try {
            // Does nothing if the directory already exists, so it is harmless on every call.
            Files.createDirectories(configDir);
            // First run: the file is created from normalized defaults and those same defaults are
            // returned without reading back.
            if (Files.notExists(configPath)) {
                PachislotConfig config = createDefault();
                try (Writer writer = Files.newBufferedWriter(configPath)) {
                    writeConfig(config, writer);
                }
                return config;
            }
            try (Reader reader = Files.newBufferedReader(configPath)) {
                // Gson returns null for an empty or whitespace-only file rather than throwing,
                // hence the explicit check below.
                PachislotConfig loaded = GSON.fromJson(reader, PachislotConfig.class);
                if (loaded == null) {
                    // Raised as IOException so an empty file takes the same fallback path as
                    // unreadable or malformed JSON.
                    throw new IOException("Config file is empty.");
                }
                loaded.normalize();
                return loaded;
            }
        } catch (IOException | JsonParseException e) {
            // Any read or parse failure yields in-memory defaults; the broken file is left
            // untouched on disk.
            logger.error("Failed to load config, using defaults.", e);
            return createDefault();
        }
    }

    public static PachislotConfig createDefault() {
        PachislotConfig config = new PachislotConfig();
        config.normalize();
        return config;
    }

    private static void writeConfig(PachislotConfig config, Writer writer) {
        GSON.toJson(new ConfigFileView(config), writer);
    }

    /**
     * Linear scan for the first entry with the given id; an unknown id such as 7 falls back to the
     * first entry, which after normalize is setting 1 because the list is sorted by id.
     */
    public MachineSettingConfig getSetting(int settingId) {
        return settings.stream()
            .filter(setting -> setting.id == settingId)
            .findFirst()
            .orElseGet(() -> settings.getFirst());
    }

    /**
     * Steps depend on order: sequenceLength is fixed before buttonCount and partialMatchThreshold
     * are derived from it, and czDiamondRate is migrated before the settings are rebuilt, since
     * that rebuild copies it into every setting's default czSuccessRate. Example: sequenceLength
     * 0, buttonCount 2, threshold 5 becomes 3, 4 and 2.
     */
    private void normalize() {
        // A file can set a section to null explicitly, which overrides the field initializer, so
        // each section is recreated here.
        if (normalGame == null) {
            normalGame = new NormalGameConfig();
        }
        if (rush == null) {
            rush = new RushConfig();
        }
        if (reelGame == null) {
            reelGame = new ReelGameConfig();
        }
        if (normalGame.sequenceLength <= 0) {
            normalGame.sequenceLength = 3;
        }
        // Guarantees at least one more button than the sequence length, e.g. length 5 forces at
        // least 6 buttons.
        if (normalGame.buttonCount < normalGame.sequenceLength + 1) {
            normalGame.buttonCount = normalGame.sequenceLength + 1;
        }
        if (normalGame.partialMatchThreshold > normalGame.sequenceLength) {
            // A threshold above the sequence length could never be met, so it drops to one below
            // the length, but never under 1.
            normalGame.partialMatchThreshold = Math.max(1, normalGame.sequenceLength - 1);
        }
        if (rush.spinsPerSet <= 0) {
            rush.spinsPerSet = 30;
        }
        if (rush.totalPayoutPerSet < 0) {
            rush.totalPayoutPerSet = 0;
        }
        if (rush.cherryPayout < 0) {
            rush.cherryPayout = 0;
        }
        // Replace values still holding an earlier default with the current default.
        if (Math.abs(reelGame.appleRate - DEFAULT_APPLE_RATE_OLD) < 1.0E-9D) {
            reelGame.appleRate = DEFAULT_APPLE_RATE;
        }
        // Exact float equality is avoided; any value within 1e-9 of the earlier default counts as
        // untouched and is migrated.
        if (Math.abs(reelGame.czDiamondRate - DEFAULT_CZ_DIAMOND_RATE_OLD) < 1.0E-9D) {
            reelGame.czDiamondRate = DEFAULT_CZ_DIAMOND_RATE;
        }
        this.settings = normalizeSettings(this.settings);
        // Clamps into range, e.g. 9 becomes 6 and 0 becomes 1.
        defaultSetting = Math.max(MIN_SETTING_ID, Math.min(defaultSetting, MAX_SETTING_ID));
    }

    private static List<MachineSettingConfig> createDefaultSettings() {
        return createDefaultSettings(DEFAULT_CZ_DIAMOND_RATE);
    }

    /**
     * The same czSuccessRate goes into all six settings; only the other per-setting rates differ,
     * rising from setting 1 to setting 6.
     */
    private static List<MachineSettingConfig> createDefaultSettings(double czSuccessRate) {
        List<MachineSettingConfig> defaults = new ArrayList<>();
        defaults.add(createDefaultSetting(1, 0.06D, 0.35D, 0.72D, 1.00D, 97.5D, DEFAULT_CZ_ENTRY_RATE_SETTING_1, czSuccessRate, DEFAULT_V_STOCK_RATE_SETTING_1, DEFAULT_BONUS_CHALLENGE_TRIGGER_RATE_SETTING_1, DEFAULT_REVIVAL_SUCCESS_RATE_SETTING_1));
        defaults.add(createDefaultSetting(2, 0.065D, 0.37D, 0.73D, 1.01D, 98.2D, DEFAULT_CZ_ENTRY_RATE_SETTING_2, czSuccessRate, DEFAULT_V_STOCK_RATE_SETTING_2, DEFAULT_BONUS_CHALLENGE_TRIGGER_RATE_SETTING_2, DEFAULT_REVIVAL_SUCCESS_RATE_SETTING_2));
        defaults.add(createDefaultSetting(3, 0.07D, 0.39D, 0.75D, 1.02D, 99.1D, DEFAULT_CZ_ENTRY_RATE_SETTING_3, czSuccessRate, DEFAULT_V_STOCK_RATE_SETTING_3, DEFAULT_BONUS_CHALLENGE_TRIGGER_RATE_SETTING_3, DEFAULT_REVIVAL_SUCCESS_RATE_SETTING_3));
        defaults.add(createDefaultSetting(4, 0.08D, 0.42D, 0.77D, 1.04D, 101.2D, DEFAULT_CZ_ENTRY_RATE_SETTING_4, czSuccessRate, DEFAULT_V_STOCK_RATE_SETTING_4, DEFAULT_BONUS_CHALLENGE_TRIGGER_RATE_SETTING_4, DEFAULT_REVIVAL_SUCCESS_RATE_SETTING_4));
        defaults.add(createDefaultSetting(5, 0.09D, 0.45D, 0.79D, 1.06D, 104.5D, DEFAULT_CZ_ENTRY_RATE_SETTING_5, czSuccessRate, DEFAULT_V_STOCK_RATE_SETTING_5, DEFAULT_BONUS_CHALLENGE_TRIGGER_RATE_SETTING_5, DEFAULT_REVIVAL_SUCCESS_RATE_SETTING_5));
        defaults.add(createDefaultSetting(6, 0.10D, 0.48D, 0.82D, 1.08D, 108.0D, DEFAULT_CZ_ENTRY_RATE_SETTING_6, czSuccessRate, DEFAULT_V_STOCK_RATE_SETTING_6, DEFAULT_BONUS_CHALLENGE_TRIGGER_RATE_SETTING_6, DEFAULT_REVIVAL_SUCCESS_RATE_SETTING_6));
        return defaults;
    }

    private static MachineSettingConfig createDefaultSetting(
        int id,
        double presageTriggerRate,
        double presageSuccessRate,
        double rushContinuationRate,
        double normalPayoutMultiplier,
        double targetPayoutRate,
        double czEntryRate,
        double czSuccessRate,
        double vStockRate,
        double bonusChallengeTriggerRate,
        double revivalSuccessRate
    ) {
        return new MachineSettingConfig(
            id,
            presageTriggerRate,
            presageSuccessRate,
            rushContinuationRate,
            normalPayoutMultiplier,
            targetPayoutRate,
            czEntryRate,
            czSuccessRate,
            vStockRate,
            bonusChallengeTriggerRate,
            revivalSuccessRate
        );
    }

    /**
     * Always returns exactly six entries with ids 1 to 6, whatever was loaded: entries with other
     * ids are dropped, missing ids get pure defaults and a null list yields all defaults.
     */
    private List<MachineSettingConfig> normalizeSettings(List<MachineSettingConfig> loadedSettings) {
        List<MachineSettingConfig> defaults = createDefaultSettings(reelGame.czDiamondRate);
        List<MachineSettingConfig> normalized = new ArrayList<>(defaults.size());
        for (MachineSettingConfig defaultSetting : defaults) {
            // Each result entry is a fresh object, so merging never changes the default it started
            // from.
            MachineSettingConfig merged = copySetting(defaultSetting);
            if (loadedSettings != null) {
                // Only the first loaded entry with a matching id is applied.
                for (MachineSettingConfig loadedSetting : loadedSettings) {
                    if (loadedSetting == null || loadedSetting.id != defaultSetting.id) {
                        continue;
                    }
                    mergeSetting(merged, loadedSetting);
                    break;
                }
            }
            normalized.add(merged);
        }
        // The defaults are already in id order, so this sort only keeps the ascending-id ordering
        // that getSetting's fallback depends on.
        normalized.sort(Comparator.comparingInt(setting -> setting.id));
        return normalized;
    }

    private static MachineSettingConfig copySetting(MachineSettingConfig source) {
        return new MachineSettingConfig(
            source.id,
            source.presageTriggerRate,
            source.presageSuccessRate,
            source.rushContinuationRate,
            source.normalPayoutMultiplier,
            source.targetPayoutRate,
            source.czEntryRate,
            source.czSuccessRate,
            source.vStockRate,
            source.bonusChallengeTriggerRate,
            source.revivalSuccessRate
        );
    }

    /**
     * Only the five boxed rates can be overridden from the file; null means the key was absent and
     * the default stays. Example: a loaded entry with id 3 and only vStockRate 0.02 yields setting
     * 3's defaults with vStockRate replaced.
     */
    private static void mergeSetting(MachineSettingConfig target, MachineSettingConfig loaded) {
        if (loaded.czEntryRate != null) {
            target.czEntryRate = loaded.czEntryRate;
        }
        if (loaded.czSuccessRate != null) {
            target.czSuccessRate = loaded.czSuccessRate;
        }
        if (loaded.vStockRate != null) {
            target.vStockRate = loaded.vStockRate;
        }
        if (loaded.bonusChallengeTriggerRate != null) {
            target.bonusChallengeTriggerRate = loaded.bonusChallengeTriggerRate;
        }
        if (loaded.revivalSuccessRate != null) {
            target.revivalSuccessRate = loaded.revivalSuccessRate;
        }
    }

    /**
     * Gameplay values for the normal game; normalize keeps sequenceLength positive, buttonCount
     * above it and partialMatchThreshold no greater than it.
     */
    public static final class NormalGameConfig {
        public long costPerSpin = 3;
        public int buttonCount = 4;
        public int sequenceLength = 3;
        public int partialMatchThreshold = 2;
        public long partialMatchPayout = 1;
        public long fullMatchPayout = 8;
        public int presageWindowSpins = 12;
        public double falsePresageRate = 0.30D;
    }

    /**
     * Gameplay values for the rush mode; normalize only enforces a positive spinsPerSet and
     * non-negative totalPayoutPerSet and cherryPayout, leaving the rates unchecked.
     */
    public static final class RushConfig {
        public int spinsPerSet = 30;
        public long totalPayoutPerSet = 240;
        public double replayRate = 0.10D;
        public double vStockRate = 0.01D;
        public double cherryRate = 0.04D;
        public long cherryPayout = 50;
        public int revivalZoneSpins = 50;
        public double revivalSuccessRate = 0.05D;
        public int judgementSpins = 3;
        public int upperRushThreshold = 3;
        public double lowerJudgeHitRate = 10D / 27D;
        public double upperJudgeHitRate = 0.53475935828877D;
        public double bonusChanceTriggerRate = 0.20D;
        public double bonusChanceContinueFromLevel1 = 1.0D;
        public double bonusChanceContinueFromLevel2 = 0.80D;
        public double bonusChanceContinueFromLevel3 = 0.60D;
        public double bonusChanceContinueFromLevel4 = 1D / 3D;
        public long entryBonusPayout = 20;
        public double bonusTriggerRate = 0.12D;
        public long bonusPayout = 15;
        public int maxBonusesPerRush = 2;
    }

    /**
     * Reel-game values; appleRate and czDiamondRate are the only fields migrated from earlier
     * defaults during normalize.
     */
    public static final class ReelGameConfig {
        public long costPerSpin = 3;
        public int symbolCount = 6;
        public double appleRate = DEFAULT_APPLE_RATE;
        public double replayRate = 0.12D;
        public double bellRate = 0.10D;
        public double bell2Rate = 0.06D;
        public int czSpins = 100;
        public double czDiamondRate = DEFAULT_CZ_DIAMOND_RATE;
        public double czDiamondFakeRate = 0.08D;
        public long bellPayout = 15;
        public long bell2Payout = 20;
    }

    /**
     * One machine setting level; the five rates are boxed so a loaded entry can tell an absent key
     * (null) from an explicit value.
     */
    public static final class MachineSettingConfig {
        public int id;
        public double presageTriggerRate;
        public double presageSuccessRate;
        public double rushContinuationRate;
        public double normalPayoutMultiplier;
        public double targetPayoutRate;
        public Double czEntryRate;
        public Double czSuccessRate;
        public Double vStockRate;
        public Double bonusChallengeTriggerRate;
        public Double revivalSuccessRate;

        /**
         * Used by Gson for loaded entries; fields absent from the JSON stay 0 or null, which is
         * why only the nullable rates are merged.
         */
        public MachineSettingConfig() {
        }

        public MachineSettingConfig(
            int id,
            double presageTriggerRate,
            double presageSuccessRate,
            double rushContinuationRate,
            double normalPayoutMultiplier,
            double targetPayoutRate,
            double czEntryRate,
            double czSuccessRate,
            double vStockRate,
            double bonusChallengeTriggerRate,
            double revivalSuccessRate
        ) {
            this.id = id;
            this.presageTriggerRate = presageTriggerRate;
            this.presageSuccessRate = presageSuccessRate;
            this.rushContinuationRate = rushContinuationRate;
            this.normalPayoutMultiplier = normalPayoutMultiplier;
            this.targetPayoutRate = targetPayoutRate;
            this.czEntryRate = czEntryRate;
            this.czSuccessRate = czSuccessRate;
            this.vStockRate = vStockRate;
            this.bonusChallengeTriggerRate = bonusChallengeTriggerRate;
            this.revivalSuccessRate = revivalSuccessRate;
        }
    }

    // Shape of the written config file; settings only carry a subset of their fields.
    private static final class ConfigFileView {
        private final int defaultSetting;
        private final NormalGameConfig normalGame;
        private final ReelGameConfig reelGame;
        private final RushConfig rush;
        private final List<MachineSettingView> settings;

        private ConfigFileView(PachislotConfig config) {
            this.defaultSetting = config.defaultSetting;
            this.normalGame = config.normalGame;
            this.reelGame = config.reelGame;
            this.rush = config.rush;
            // Each setting is narrowed to its id and five rates before serialization.
            this.settings = config.settings.stream().map(MachineSettingView::new).toList();
        }
    }

    /**
     * The per-setting shape on disk; fields left out here are not written and are restored from
     * built-in defaults on the next load.
     */
    private static final class MachineSettingView {
        private final int id;
        private final Double czEntryRate;
        private final Double czSuccessRate;
        private final Double vStockRate;
        private final Double bonusChallengeTriggerRate;
        private final Double revivalSuccessRate;

        private MachineSettingView(MachineSettingConfig setting) {
            this.id = setting.id;
            this.czEntryRate = setting.czEntryRate;
            this.czSuccessRate = setting.czSuccessRate;
            this.vStockRate = setting.vStockRate;
            this.bonusChallengeTriggerRate = setting.bonusChallengeTriggerRate;
            this.revivalSuccessRate = setting.revivalSuccessRate;
        }
    }
}
