package kd.ebg.receipt.business.receipt.atom;

import kd.ebg.egf.common.framework.bank.api.IBankService;

/** Stand-in for the platform's base of receipt download task handles. */
public abstract class AbstractBankReceiptHandleImpl implements IBankReceiptHandle, IBankService {
}
