package kd.ebg.receipt.common.framework.receipt.util;

import java.io.File;

import kd.ebg.egf.common.context.EBContext;

/** Stand-in for the platform's file storage: distinct folders under the setting fileStorageRoot. */
public class FileStorageUtil {
    public static String getFileBakPath(String bankVersionId) {
        return path(bankVersionId, "temp");
    }

    public static String getFileBakPathByAccNoAndDate(String bankVersionId, String accNo, String transDate) {
        return path(bankVersionId, "bak", accNo, transDate);
    }

    public static String getFileBatchBakPathByTransDate(String bankVersionId, String transDate) {
        return path(bankVersionId, "unzip", transDate);
    }

    public static String getReconciliationFileBakPathByAccNoAndDate(String bankVersionId, String accNo, String transDate) {
        return path(bankVersionId, "reconciliation", accNo, transDate);
    }

    private static String path(String... parts) {
        return EBContext.getContext().getParameter().getBankParameter("fileStorageRoot") + File.separator
                + String.join(File.separator, parts);
    }
}
