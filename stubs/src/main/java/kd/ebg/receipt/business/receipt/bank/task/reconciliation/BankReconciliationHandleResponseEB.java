package kd.ebg.receipt.business.receipt.bank.task.reconciliation;

import java.util.List;

import kd.ebg.receipt.common.model.reconciliation.ReconciliationDetail;

/** Stand-in for the platform's answer of a download task handle. */
public class BankReconciliationHandleResponseEB {
    private final List<ReconciliationDetail> details;

    private BankReconciliationHandleResponseEB(List<ReconciliationDetail> details) {
        this.details = details;
    }

    public static BankReconciliationHandleResponseEB success(List<ReconciliationDetail> details) {
        return new BankReconciliationHandleResponseEB(details);
    }

    public List<ReconciliationDetail> getDetails() {
        return details;
    }
}
