package kd.ebg.receipt.common.model.reconciliation;

import java.time.LocalDate;

/** Stand-in for the platform's statement download task. */
public class ReconciliationInfo {
    private final String accNo;
    private final String bankLoginId;
    private final LocalDate transDate;

    public ReconciliationInfo(String accNo, String bankLoginId, LocalDate transDate) {
        this.accNo = accNo;
        this.bankLoginId = bankLoginId;
        this.transDate = transDate;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getBankLoginId() {
        return bankLoginId;
    }

    public LocalDate getTransDate() {
        return transDate;
    }
}
