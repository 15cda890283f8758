package kd.ebg.receipt.business.detail.atomic;

import kd.ebg.receipt.business.detail.bank.BankDetailRequest;
import kd.ebg.receipt.business.detail.bank.EBBankDetailResponse;

/** Stand-in for the platform's history detail query type. */
public interface IHisDetail {
    EBBankDetailResponse hisDetail(BankDetailRequest request);
}
