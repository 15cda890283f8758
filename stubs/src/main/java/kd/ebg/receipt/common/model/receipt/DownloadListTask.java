package kd.ebg.receipt.common.model.receipt;

import java.time.LocalDate;

/** Stand-in for the platform's receipt download task. */
public class DownloadListTask {
    private final String accNo;
    private final LocalDate transDate;
    private final String bankVersionId;
    private final String bankLoginId;
    private final String customNo;

    public DownloadListTask(String accNo, LocalDate transDate, String bankVersionId, String bankLoginId, String customNo) {
        this.accNo = accNo;
        this.transDate = transDate;
        this.bankVersionId = bankVersionId;
        this.bankLoginId = bankLoginId;
        this.customNo = customNo;
    }

    public String getAccNo() {
        return accNo;
    }

    public LocalDate getTransDate() {
        return transDate;
    }

    public String getBankVersionId() {
        return bankVersionId;
    }

    public String getBankLoginId() {
        return bankLoginId;
    }

    public String getCustomNo() {
        return customNo;
    }
}
