/*
 * Checks that the JSON config survives a round trip in the game's config directory, using an id of
 * its own. The first test deletes the file and lets a load write the defaults. It reads them back
 * unchanged, then edits the JSON by hand and loads again: the edits must stay, untouched fields
 * must stay, and an out-of-range default setting must be pulled back. The second test writes an
 * old file, to see a rate migrated into every setting, then a broken file, to see the defaults
 * come back. It deletes the file at the end.
 */
package jp.fenvinia.pachislotcraft.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

class PachislotConfigTest {
    private static final String MOD_ID = "pachislotcraft-config-test";

    /**
     * A load reads <MOD_ID>.json from the config directory and writes it with the defaults when it
     * is absent, as the first test shows.
     */
    private static PachislotConfig load() {
        return PachislotConfig.load(MOD_ID, LoggerFactory.getLogger(MOD_ID));
    }

    @Test
    void firstStartWritesDefaultsAndLaterStartsReadThemBackWithEdits() throws Exception {
        Path file = FabricLoader.getInstance().getConfigDir().resolve(MOD_ID + ".json");
        // Deleting the file first makes the next load a first start, whatever an earlier run or
        // the other test left behind.
        Files.deleteIfExists(file);

        PachislotConfig first = load();
        assertTrue(Files.exists(file));
        PachislotConfig second = load();
        for (int id = 1; id <= 6; id++) {
            PachislotConfig.MachineSettingConfig a = first.getSetting(id);
            PachislotConfig.MachineSettingConfig b = second.getSetting(id);
            assertEquals(a.normalPayoutMultiplier, b.normalPayoutMultiplier, "setting " + id);
            assertEquals(a.targetPayoutRate, b.targetPayoutRate, "setting " + id);
            assertEquals(a.presageTriggerRate, b.presageTriggerRate, "setting " + id);
            assertEquals(a.presageSuccessRate, b.presageSuccessRate, "setting " + id);
            assertEquals(a.rushContinuationRate, b.rushContinuationRate, "setting " + id);
            assertEquals(a.czEntryRate, b.czEntryRate, "setting " + id);
        }
        // Pins one known value; otherwise two loads that agree on wrong numbers would still pass.
        assertEquals(1.08D, second.getSetting(6).normalPayoutMultiplier);

        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        json.getAsJsonObject("normalGame").addProperty("fullMatchPayout", 12);
        // Array index 1 is the entry read back below as setting 2. Only its czEntryRate is set, so
        // its other fields must survive as written.
        json.getAsJsonArray("settings").get(1).getAsJsonObject().addProperty("czEntryRate", 0.25D);
        json.addProperty("defaultSetting", 9);
        Files.writeString(file, json.toString());

        PachislotConfig edited = load();
        assertEquals(12L, edited.normalGame.fullMatchPayout);
        assertEquals(0.25D, edited.getSetting(2).czEntryRate);
        // 1.01 is setting 2's written value, kept beside the edited field.
        assertEquals(1.01D, edited.getSetting(2).normalPayoutMultiplier);
        // The written 9 comes back as 6, the highest setting id checked above.
        assertEquals(6, edited.defaultSetting);
    }

    @Test
    void anOldDefaultDiamondRateReachesEverySettingAndAMalformedFileGivesTheDefaults() throws Exception {
        Path file = FabricLoader.getInstance().getConfigDir().resolve(MOD_ID + ".json");
        // The directory may not exist yet if this test runs before any load has created it, and
        // writeString would fail without it.
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"reelGame\": {\"czDiamondRate\": 0.00302581904043264}, \"settings\": [{\"id\": 2}]}");
        PachislotConfig migrated = load();
        // 1 - 0.6^0.01 ≈ 0.0050952, so (1 - rate)^100 is 0.6: a hundred independent tries at this
        // rate hit at least once with chance 0.4.
        double rate = 1D - Math.pow(0.6D, 0.01D);
        assertEquals(rate, migrated.reelGame.czDiamondRate);
        for (int id = 1; id <= 6; id++) {
            // The file lists only setting 2, yet each of the six settings takes the migrated rate
            // as its czSuccessRate.
            assertEquals(rate, migrated.getSetting(id).czSuccessRate, "setting " + id);
        }

        // An unclosed object: the load must not throw, and it returns the built-in defaults
        // instead.
        Files.writeString(file, "{\"reelGame\": {");
        PachislotConfig fallback = load();
        assertEquals(PachislotConfig.createDefault().getSetting(3).czEntryRate, fallback.getSetting(3).czEntryRate);
        // With the file gone, the next run starts from a fresh default write.
        Files.delete(file);
    }
}
