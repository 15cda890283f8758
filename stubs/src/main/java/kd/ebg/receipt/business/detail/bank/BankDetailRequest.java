package kd.ebg.receipt.business.detail.bank;

import java.time.LocalDate;

/** Stand-in for the platform's detail request. */
public class BankDetailRequest {
    private BankDetailHeader header;
    private String bankCurrency;
    private LocalDate startDate;
    private LocalDate endDate;
    private int pageNum;
    private String nextPageTag;

    public BankDetailHeader getHeader() {
        return header;
    }

    public void setHeader(BankDetailHeader header) {
        this.header = header;
    }

    public void setBankCurrency(String bankCurrency) {
        this.bankCurrency = bankCurrency;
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

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getNextPageTag() {
        return nextPageTag;
    }

    public void setNextPageTag(String nextPageTag) {
        this.nextPageTag = nextPageTag;
    }
}
