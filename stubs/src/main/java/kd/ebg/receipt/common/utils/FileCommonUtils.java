package kd.ebg.receipt.common.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import kd.ebg.egf.common.context.EBContext;

/** Stand-in for the platform's file helper. */
public class FileCommonUtils {
    /** The host's test-environment switch: setting isTestEnv. */
    public static boolean isTestEnv() {
        return "true".equals(EBContext.getContext().getParameter().getBankParameter("isTestEnv"));
    }

    public static File getFileByPath(String path) {
        return new File(path);
    }

    public static boolean moveFile(File file, String dir, String name) {
        try {
            Files.createDirectories(new File(dir).toPath());
            Files.move(file.toPath(), new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
