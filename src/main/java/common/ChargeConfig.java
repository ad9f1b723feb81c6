package common;

/**
 * Estimates behind the home screen's times.
 */
public class ChargeConfig {
    // 充满每1%需要的分钟数
    public static final float chargeMinutesPerPercent = 1.5f;
    // 放电每1%可用的分钟数
    public static final float dischargeMinutesPerPercent = 9f;
}
