/*
 * Declares the mod's sound events as static constants, each paired with the id it was created
 * from. Every sound field is filled during class initialization by passing its id to the private
 * register helper. As a result, all of them are created together the first time anything touches
 * the class, such as a call to the empty public register method.
 */
package jp.fenvinia.pachislotcraft.sound;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

/**
 * Sound events for the pachislot machines.
 */
public final class PachislotSounds {
    /**
     * Each id is built from the fixed namespace pachislotcraft and a path. The id field sits
     * directly above its sound field because static fields initialize in textual order, and moving
     * it below would hand null to register.
     */
    public static final class_2960 CZ_PRE_ALERT_ID =
        class_2960.method_60655("pachislotcraft", "cz_pre_alert");
    /**
     * Holds the object returned by the registration call, which is the same event built inside
     * register from this id.
     */
    public static final class_3414 CZ_PRE_ALERT = register(CZ_PRE_ALERT_ID);

    public static final class_2960 CZ_BGM_ID =
        class_2960.method_60655("pachislotcraft", "cz_bgm");
    public static final class_3414 CZ_BGM = register(CZ_BGM_ID);

    public static final class_2960 RUSH_BGM_ID =
        class_2960.method_60655("pachislotcraft", "rush_bgm");
    public static final class_3414 RUSH_BGM = register(RUSH_BGM_ID);

    public static final class_2960 RUSH_BGM_DESTINY_ID =
        class_2960.method_60655("pachislotcraft", "rush_bgm_destiny");
    public static final class_3414 RUSH_BGM_DESTINY = register(RUSH_BGM_DESTINY_ID);

    /**
     * Seven numbered rush tracks follow the plain and destiny variants. Each is its own
     * registration, so adding another needs both an id field and a sound field in this same order.
     */
    public static final class_2960 RUSH_BGM_1_ID =
        class_2960.method_60655("pachislotcraft", "rush_bgm_1");
    public static final class_3414 RUSH_BGM_1 = register(RUSH_BGM_1_ID);

    public static final class_2960 RUSH_BGM_2_ID =
        class_2960.method_60655("pachislotcraft", "rush_bgm_2");
    public static final class_3414 RUSH_BGM_2 = register(RUSH_BGM_2_ID);

    public static final class_2960 RUSH_BGM_3_ID =
        class_2960.method_60655("pachislotcraft", "rush_bgm_3");
    public static final class_3414 RUSH_BGM_3 = register(RUSH_BGM_3_ID);

    public static final class_2960 RUSH_BGM_4_ID =
        class_2960.method_60655("pachislotcraft", "rush_bgm_4");
    public static final class_3414 RUSH_BGM_4 = register(RUSH_BGM_4_ID);

    public static final class_2960 RUSH_BGM_5_ID =
        class_2960.method_60655("pachislotcraft", "rush_bgm_5");
    public static final class_3414 RUSH_BGM_5 = register(RUSH_BGM_5_ID);

    public static final class_2960 RUSH_BGM_6_ID =
        class_2960.method_60655("pachislotcraft", "rush_bgm_6");
    public static final class_3414 RUSH_BGM_6 = register(RUSH_BGM_6_ID);

    public static final class_2960 RUSH_BGM_7_ID =
        class_2960.method_60655("pachislotcraft", "rush_bgm_7");
    public static final class_3414 RUSH_BGM_7 = register(RUSH_BGM_7_ID);

    public static final class_2960 RUSH_JUDGE_BGM_ID =
        class_2960.method_60655("pachislotcraft", "rush_judge_bgm");
    public static final class_3414 RUSH_JUDGE_BGM = register(RUSH_JUDGE_BGM_ID);

    public static final class_2960 RUSH_JUDGE_SELECT_ID =
        class_2960.method_60655("pachislotcraft", "rush_judge_select");
    public static final class_3414 RUSH_JUDGE_SELECT = register(RUSH_JUDGE_SELECT_ID);

    public static final class_2960 RUSH_CONTINUE_SUCCESS_ID =
        class_2960.method_60655("pachislotcraft", "rush_continue_success");
    public static final class_3414 RUSH_CONTINUE_SUCCESS = register(RUSH_CONTINUE_SUCCESS_ID);

    public static final class_2960 RUSH_V_STOCK_ID =
        class_2960.method_60655("pachislotcraft", "rush_v_stock");
    public static final class_3414 RUSH_V_STOCK = register(RUSH_V_STOCK_ID);

    public static final class_2960 DIAMOND_HIT_QWIN_ID =
        class_2960.method_60655("pachislotcraft", "diamond_hit_qwin");
    public static final class_3414 DIAMOND_HIT_QWIN = register(DIAMOND_HIT_QWIN_ID);

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private PachislotSounds() {}

    // Calling this loads the class, which registers the sound events above.
    public static void register() {}

    /**
     * Shares its name with the public no-argument method but takes the id. It builds the event
     * with class_3414.method_47908 from that same id, then passes class_7923.field_41172, the id
     * and the new event to class_2378.method_10230 and returns that call's result.
     */
    private static class_3414 register(class_2960 id) {
        return class_2378.method_10230(
            class_7923.field_41172,
            id,
            class_3414.method_47908(id)
        );
    }
}
