/*
 * Handles ICBC CMP receipt tasks that are in the downloading state. match decides whether a
 * request belongs to this handler, and doBiz looks up the download list details recorded under the
 * task id and returns them as a success response. doBiz fetches both service beans from the Spring
 * context through init first, so the fields stay null until then.
 */
package kd.ebg.receipt.banks.icbc.cmp.service.receipt;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.EBCReceiptInfoJsonService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class BankReceiptDownloadImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle{
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownloadImpl.class);

    public DownloadListDetailService downloadListDetailService;
    public EBCReceiptInfoJsonService receiptInfoJsonService;

    /**
     * Rebinds both service fields on every call; the request argument is not read.
     */
    public void init(BankReceiptHandleRequest request){
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        receiptInfoJsonService = SpringContextUtil.getBean(EBCReceiptInfoJsonService.class);
    }

    /**
     * 任务状态为：下载中
     * 且格式为：文件（或处于测试环境）
     * 则匹配该handle进行处理
     */
    @Override
    public boolean match(BankReceiptHandleRequest request){
        if(request == null){
            return false;
        }
        Integer status = request.getTaskStatus();
        // A null status is rejected here because the comparison below would otherwise unbox null
        // and throw a NullPointerException.
        if(status == null){
            return false;
        }
        if(status != TaskStatus.DOWNLOADING.getId()){
            return false;
        }
        if(!RequestContextUtils.receiptFormatIsFile() && !FileCommonUtils.isTestEnv()){
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request){
        // Must run before the lookup, or downloadListDetailService is still null and selectByRefId
        // throws.
        init(request);
        long taskId = request.getTaskId();
        // The task id is the reference id; whatever list comes back, even an empty one, is
        // reported as success, since no failure status is built here.
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        return BankReceiptHandleResponseEB.success(downloadListDetails);
    }

    public String getDeveloper(){
        return null;
    }

    public String getBizCode(){
        // Fixed code identifying this handler; getBizDesc pairs it with a localized description
        // under key BankReceiptDownloadImpl_0.
        return "ICBC_CMP_BankReceiptDownload";
    }

    public String getBizDesc(){
        return ResManager.loadKDString("中国工商银行推广版回单文件下载", "BankReceiptDownloadImpl_0", "ebg-receipt-banks-icbc-cmp", new Object[0]);
    }
}
