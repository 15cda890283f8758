package kd.ebg.receipt.common.framework.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kd.ebg.egf.common.utils.string.StrUtil;

/** Stand-in for the platform's amount parser. */
public class ParserUtils {
    public static final BigDecimal ZERO = new BigDecimal("0.00");

    /** Cents to yuan with 2 decimals; null for an empty string; NumberFormatException for a non-number. */
    public static BigDecimal convertCentStr2Yuan(String cents) {
        if (StrUtil.isEmpty(cents)) {
            return null;
        }
        return new BigDecimal(cents.trim()).movePointLeft(2).setScale(2, RoundingMode.HALF_UP);
    }
}
