package kd.ebg.receipt.common.framework.services.receipt;

import java.util.List;

import kd.ebg.receipt.common.framework.services.MemoryStore;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;

/** Stand-in for the platform's DownloadTaskService, in memory. */
public class DownloadTaskService extends MemoryStore<DownloadListTask> {
    public DownloadListTask findById(long id) {
        return find(id);
    }
}
