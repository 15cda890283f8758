package kd.ebg.receipt.common.framework.receipt.bank;

import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;

/** Stand-in for the platform's how the bank login gets its files: receiptAchieveWay sftp or bank_login, and the SFTP folder. */
public class BankFtpProperties {
    @EBConfigMark(name = "ftpPath", defaultValue = "/")
    private String ftpPath;

    @EBConfigMark(name = "receiptAchieveWay", defaultValue = "sftp")
    private String receiptAchieveWay;

    public String getFtpPath() {
        return ftpPath;
    }

    public String getReceiptAchieveWay() {
        return receiptAchieveWay;
    }
}
