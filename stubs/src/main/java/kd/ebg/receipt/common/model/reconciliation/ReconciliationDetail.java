package kd.ebg.receipt.common.model.reconciliation;

/** Stand-in for the platform's entry of a statement download list. */
public class ReconciliationDetail {
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
