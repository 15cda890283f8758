package kd.ebg.receipt.business.detail.bank;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.receipt.common.model.DetailInfo;

/** Stand-in for the platform's detail response: one page of details. */
public class EBBankDetailResponse {
    private List<DetailInfo> details = new ArrayList<>();
    private boolean lastPage;
    private int pageNum;
    private String nextPageTag;

    public List<DetailInfo> getDetails() {
        return details;
    }

    public void setDetails(List<DetailInfo> details) {
        this.details = details;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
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

    public EBBankDetailResponse() {
    }

    public EBBankDetailResponse(List<DetailInfo> details) {
        this.details = details;
        this.lastPage = true;
    }

    public boolean isLastPage() {
        return lastPage;
    }
}
