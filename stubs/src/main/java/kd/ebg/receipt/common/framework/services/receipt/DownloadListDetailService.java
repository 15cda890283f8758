package kd.ebg.receipt.common.framework.services.receipt;

import java.util.List;

import kd.ebg.receipt.common.framework.services.MemoryStore;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

/** Stand-in for the platform's DownloadListDetailService, in memory. */
public class DownloadListDetailService extends MemoryStore<List<DownloadListDetail>> {
    public List<DownloadListDetail> selectByRefId(long id) {
        return find(id);
    }
}
