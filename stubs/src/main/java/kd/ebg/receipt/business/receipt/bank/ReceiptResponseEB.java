package kd.ebg.receipt.business.receipt.bank;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the platform's receipt response. */
public class ReceiptResponseEB {
    private List<ReceiptInfo> receiptInfos = new ArrayList<>();
    private int fileFlag;
    private int completeFlag;

    public List<ReceiptInfo> getReceiptInfos() {
        return receiptInfos;
    }

    public void setReceiptInfos(List<ReceiptInfo> receiptInfos) {
        this.receiptInfos = receiptInfos;
    }

    public int getFileFlag() {
        return fileFlag;
    }

    public void setFileFlag(int fileFlag) {
        this.fileFlag = fileFlag;
    }

    public int getCompleteFlag() {
        return completeFlag;
    }

    public void setCompleteFlag(int completeFlag) {
        this.completeFlag = completeFlag;
    }
}
