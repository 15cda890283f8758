package kd.ebg.receipt.business.receipt.atom.reconciliation;

import kd.ebg.egf.common.framework.bank.api.IBankService;

/** Stand-in for the platform's base of statement download task handles. */
public abstract class AbstractBankReconciliationFetchHandleImpl implements IBankReconciliationHandle, IBankService {
}
