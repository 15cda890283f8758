package kd.ebg.receipt.common.framework.receipt.bank;

import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;

/** Stand-in for the platform's system receipt settings. */
public class ReceiptSystemProperties {
    @EBConfigMark(name = "isOnlyBySyncRecord", defaultValue = "false")
    private String isOnlyBySyncRecord;

    public String getIsOnlyBySyncRecord() {
        return isOnlyBySyncRecord;
    }
}
