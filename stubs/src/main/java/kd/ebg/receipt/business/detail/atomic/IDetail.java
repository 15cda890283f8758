package kd.ebg.receipt.business.detail.atomic;

import kd.ebg.receipt.business.detail.bank.BankDetailRequest;
import kd.ebg.receipt.business.detail.bank.EBBankDetailResponse;

/** Stand-in for the platform's current-day detail query type. */
public interface IDetail {
    EBBankDetailResponse detail(BankDetailRequest request);
}
