package kd.ebg.egf.common.utils.string;

import java.util.Arrays;
import java.util.stream.Collectors;

/** Stand-in for the platform's string helper. */
public class StrUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Joins the parts that are not empty. */
    public static String join(String separator, String... parts) {
        return Arrays.stream(parts).filter(p -> !isEmpty(p)).collect(Collectors.joining(separator));
    }
}
