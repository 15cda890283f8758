package kd.ebg.egf.common.utils.string;

/** Stand-in for the platform's string helper. */
public class StringUtils {
    public static boolean isEmpty(String s) {
        return StrUtil.isEmpty(s);
    }
}
