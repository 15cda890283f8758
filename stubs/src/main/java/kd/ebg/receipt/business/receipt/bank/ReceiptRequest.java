package kd.ebg.receipt.business.receipt.bank;

import java.time.LocalDate;

import kd.ebg.receipt.business.detail.bank.BankDetailHeader;

/** Stand-in for the platform's message-form receipt request. */
public class ReceiptRequest {
    private BankDetailHeader header;
    private LocalDate startDate;
    private LocalDate endDate;

    public BankDetailHeader getHeader() {
        return header;
    }

    public void setHeader(BankDetailHeader header) {
        this.header = header;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public void setStartDate(LocalDate startDate) {
        this.startDate = startDate;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public void setEndDate(LocalDate endDate) {
        this.endDate = endDate;
    }
}
