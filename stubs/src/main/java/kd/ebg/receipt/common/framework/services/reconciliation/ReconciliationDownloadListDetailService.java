package kd.ebg.receipt.common.framework.services.reconciliation;

import java.util.List;

import kd.ebg.receipt.common.framework.services.MemoryStore;
import kd.ebg.receipt.common.model.reconciliation.ReconciliationDetail;

/** Stand-in for the platform's ReconciliationDownloadListDetailService, in memory. */
public class ReconciliationDownloadListDetailService extends MemoryStore<List<ReconciliationDetail>> {
    public List<ReconciliationDetail> selectByRefId(long id) {
        return find(id);
    }
}
