/*
 * Serves reconciliation tasks in the downloading stage by returning the statement detail records
 * already stored for the task. A caller first uses match to check that the request's task status
 * is the downloading status. It then calls doBiz, which looks up the detail service from the
 * Spring context and reads the details whose reference id is the task id.
 */
package kd.ebg.receipt.banks.icbc.cmp.service.reconciliation;

import java.util.List;

import kd.ebg.receipt.business.receipt.atom.reconciliation.AbstractBankReconciliationFetchHandleImpl;
import kd.ebg.receipt.business.receipt.atom.reconciliation.IBankReconciliationHandle;
import kd.ebg.receipt.business.receipt.bank.task.reconciliation.BankReconciliationHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.reconciliation.BankReconciliationHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.services.reconciliation.ReconciliationDownloadListDetailService;
import kd.ebg.receipt.common.model.reconciliation.ReconciliationDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * 工行推广版 对账单文件明细下载
 */
public class BankReconciliationDownloadImpl extends AbstractBankReconciliationFetchHandleImpl implements
        IBankReconciliationHandle {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReconciliationDownloadImpl.class);

    /**
     * Set by init at the start of each doBiz call, so it stays null until doBiz has run once.
     */
    public ReconciliationDownloadListDetailService reconciliationDownloadListDetailService;

    public void init(BankReconciliationHandleRequest request) {
        reconciliationDownloadListDetailService = SpringContextUtil.getBean(ReconciliationDownloadListDetailService.class);
    }

    /**
     * Accepts a request only when it is non-null, carries a status, and that status equals the
     * downloading status id; any other stage falls through to other handlers.
     */
    @Override
    public boolean match(BankReconciliationHandleRequest request){

        if(request == null) return false;
        Integer status = request.getTaskStatus();
        if(status==null) return false;
        if(status!= TaskStatus.DOWNLOADING.getId()) return false;
        return true;
    }

    /**
     * The service bean is resolved before the query because nothing else sets the field; the
     * stored list is wrapped as a success response as returned, with no emptiness check here.
     */
    @Override
    public BankReconciliationHandleResponseEB doBiz(BankReconciliationHandleRequest request){
        init(request);
        long taskId = request.getTaskId();
        List<ReconciliationDetail> downloadListDetails = this.reconciliationDownloadListDetailService.selectByRefId(taskId);
        return BankReconciliationHandleResponseEB.success(downloadListDetails);
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return null;
    }

    public String getBizDesc() {
        return null;
    }
}
