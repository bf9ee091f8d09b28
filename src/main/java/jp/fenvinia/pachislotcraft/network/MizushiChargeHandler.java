package jp.fenvinia.pachislotcraft.network;

/**
 * Shared constants only: a 60-tick charge time and three chant strings.
 */
public final class MizushiChargeHandler {
    public static final int CHARGE_TIME_TICKS = 60;
    public static final String[] CHANTS = {"竜鱗", "反発", "番いの流星"};

    private MizushiChargeHandler() {
    }
}
