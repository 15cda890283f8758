package kd.ebg.receipt.common.framework.context;

import kd.ebg.egf.common.context.EBContext;

/** Stand-in for the platform's request context helper. */
public class RequestContextUtils {
    private static final ThreadLocal<String> ZIP_NAME = new ThreadLocal<>();

    /** The bank login's receipt format (setting receiptFormat) is file, not message. */
    public static boolean receiptFormatIsFile() {
        return "file".equals(EBContext.getContext().getParameter().getBankParameter("receiptFormat"));
    }

    public static void setZipName(String name) {
        ZIP_NAME.set(name);
    }
}
