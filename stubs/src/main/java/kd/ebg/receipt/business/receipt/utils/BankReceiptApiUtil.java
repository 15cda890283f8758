package kd.ebg.receipt.business.receipt.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.egf.common.context.EBContext;

/** Stand-in for the platform's access to the bank login's file folder (setting bankLoginFileFolder). */
public class BankReceiptApiUtil {
    private final File folder = new File(EBContext.getContext().getParameter().getBankParameter("bankLoginFileFolder"));

    public BankReceiptApiUtil(String accNo, LocalDate transDate) {
    }

    /** The names in the folder that contain match and end with suffix. */
    public List<String> getFileByName(String match, String suffix) {
        String[] names = folder.list((dir, name) -> name.contains(match) && name.endsWith(suffix));
        return names == null ? List.of() : Arrays.stream(names).sorted().collect(Collectors.toList());
    }

    /** Copies the file into dir. */
    public boolean downloadReceiptFile(String name, String dir) {
        try {
            Files.createDirectories(new File(dir).toPath());
            Files.copy(new File(folder, name).toPath(), new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
