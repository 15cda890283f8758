package kd.ebg.receipt.common.model.receipt;

import java.time.LocalDate;

/** Stand-in for the platform's entry of a receipt download list. */
public class DownloadListDetail {
    private String fileName;
    private String bankFilePath;
    private LocalDate transDate;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getBankFilePath() {
        return bankFilePath;
    }

    public void setBankFilePath(String bankFilePath) {
        this.bankFilePath = bankFilePath;
    }

    public void setTransDate(LocalDate transDate) {
        this.transDate = transDate;
    }
}
