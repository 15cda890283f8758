package kd.ebg.receipt.common.core.utils;

import kd.ebg.egf.common.utils.string.StrUtil;

/** Stand-in for the platform's string helper. */
public class EBGStringUtils {
    public static boolean isEmpty(String s) {
        return StrUtil.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !StrUtil.isEmpty(s);
    }
}
