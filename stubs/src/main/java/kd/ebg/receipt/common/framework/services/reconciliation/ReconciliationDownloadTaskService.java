package kd.ebg.receipt.common.framework.services.reconciliation;

import kd.ebg.receipt.common.framework.services.MemoryStore;
import kd.ebg.receipt.common.model.reconciliation.ReconciliationInfo;

/** Stand-in for the platform's ReconciliationDownloadTaskService, in memory. */
public class ReconciliationDownloadTaskService extends MemoryStore<ReconciliationInfo> {
    public ReconciliationInfo findById(long id) {
        return find(id);
    }
}
