/*
 * Fixed durations, in game ticks, for UI presentation phases; the class holds only constants, and
 * its private constructor blocks instantiation.
 */
package jp.fenvinia.pachislotcraft.core;

/**
 * UIの演出タイミングと共通の演出時間を定義するユーティリティクラス。
 * 純粋に時間やチック数を定数として定義し、ロジックは持たない。
 */
public final class UiPresentationTimings {

    // --- 共通の演出時間（チック単位） ---
    /** 演出開始前のアラートを表示する時間 */
    public static final int PRE_ALERT_TICKS = 60;

    /** 演出中に画面を暗転させる時間 */
    public static final int BLACKOUT_TICKS = 48;
    /**
     * Intro length of the bonus chance presentation; at 20 ticks per second, 40 ticks lasts two
     * seconds.
     */
    public static final int BONUS_CHANCE_INTRO_TICKS = 40;

    // --- 各演出のエントリーアニメーション時間（チック単位） ---
    /** CZ（チャンスゾーン）エントリーの演出時間 */
    public static final int CZ_ENTRY_TICKS = 68;
    /** ラッシュエントリーの演出時間 */
    public static final int RUSH_ENTRY_TICKS = 78;

    // --- 各演出の結果表示時間（チック単位） ---
    /** ラッシュ終了後の結果表示時間 */
    public static final int RUSH_RESULT_TICKS = 112;

    // このクラスはインスタンス化されないようにする
    private UiPresentationTimings() {}
}
