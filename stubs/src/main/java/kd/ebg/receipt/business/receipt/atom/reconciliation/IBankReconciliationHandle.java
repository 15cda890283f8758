package kd.ebg.receipt.business.receipt.atom.reconciliation;

import kd.ebg.receipt.business.receipt.bank.task.reconciliation.BankReconciliationHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.reconciliation.BankReconciliationHandleResponseEB;

/** Stand-in for the platform's statement download task handle type. */
public interface IBankReconciliationHandle {
    boolean match(BankReconciliationHandleRequest request);

    BankReconciliationHandleResponseEB doBiz(BankReconciliationHandleRequest request);
}
