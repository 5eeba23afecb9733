/*
 * Multiplies two doubles through BigDecimals built from their decimal strings, so 0.1 × 3 gives
 * 0.3 rather than 0.30000000000000004.
 */
package velbelix.jshx.com.velbelix.utils;

import java.math.BigDecimal;

/**
 * 精确的浮点数运算（double 直接相乘会有误差，如 0.1*3）
 */
public class Arith {

    /**
     * 精确的乘法运算
     */
    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }
}
