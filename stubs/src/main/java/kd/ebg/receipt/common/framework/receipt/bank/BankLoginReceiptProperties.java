package kd.ebg.receipt.common.framework.receipt.bank;

import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;

/** Stand-in for the platform's bank login receipt settings. */
public class BankLoginReceiptProperties {
    @EBConfigMark(name = "isNSyncDownloadReceipt", defaultValue = "on")
    private String isNSyncDownloadReceipt;

    public String getIsNSyncDownloadReceipt() {
        return isNSyncDownloadReceipt;
    }
}
