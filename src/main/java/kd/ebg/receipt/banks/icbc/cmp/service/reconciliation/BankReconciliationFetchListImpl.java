/*
 * Builds the list of statement file names for a processing-stage task, given its account number
 * and transaction date. The bank login's FTP settings choose the source: an SFTP directory
 * listing, or a bank interface queried by file name. In both cases a zip counts only when its name
 * holds the account number and the key "_<last day of month>_DZD_Month". Each such zip is
 * downloaded into the account-and-date backup directory and unzipped there, and the names of .ofd
 * files containing the account number are collected before the zip is deleted. doBiz wraps each
 * collected name in a detail record and fails when none were found.
 */
package kd.ebg.receipt.banks.icbc.cmp.service.reconciliation;

import com.jcraft.jsch.ChannelSftp;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.receipt.business.receipt.atom.reconciliation.AbstractBankReconciliationFetchHandleImpl;
import kd.ebg.receipt.business.receipt.atom.reconciliation.IBankReconciliationHandle;
import kd.ebg.receipt.business.receipt.bank.task.reconciliation.BankReconciliationHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.reconciliation.BankReconciliationHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.business.receipt.utils.BankReceiptApiUtil;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.core.utils.GZFileUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.receipt.util.SFTPUtils;
import kd.ebg.receipt.common.framework.services.reconciliation.ReconciliationDownloadTaskService;
import kd.ebg.receipt.common.model.reconciliation.ReconciliationDetail;
import kd.ebg.receipt.common.model.reconciliation.ReconciliationInfo;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * 工行推广版 对账单文件列表获取
 */
public class BankReconciliationFetchListImpl extends AbstractBankReconciliationFetchHandleImpl implements IBankReconciliationHandle {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReconciliationFetchListImpl.class);

    /**
     * Set by init at the start of each doBiz call; null until then.
     */
    private ReconciliationDownloadTaskService reconciliationDownloadTaskService;

    public void init(BankReconciliationHandleRequest request) {
        reconciliationDownloadTaskService = SpringContextUtil.getBean(ReconciliationDownloadTaskService.class);
    }

    /**
     * Accepts only non-null requests whose task status equals the processing status id.
     */
    @Override
    public boolean match(BankReconciliationHandleRequest request) {
        if (request == null)
            return false;
        Integer status = request.getTaskStatus();
        if (status == null)
            return false;
        if(status != TaskStatus.PROCESSING.getId())
            return false;
        return true;
    }

    /**
     * Loads the stored task by id and hands it to the push-mode file collection; the resulting
     * details form the success response.
     */
    @Override
    public BankReconciliationHandleResponseEB doBiz(BankReconciliationHandleRequest request) {
        init(request);
        long taskId = request.getTaskId();
        ReconciliationInfo downloadListTask = reconciliationDownloadTaskService.findById(taskId);
        List<ReconciliationDetail> downloadListDetails = doJob_pushMode(downloadListTask);
        return BankReconciliationHandleResponseEB.success(downloadListDetails);
    }

    /**
     * An empty list is treated as a failure, so a missing or unmatched zip, or an unknown
     * retrieval mode in the FTP settings, ends the task with an exception.
     */
    public List<ReconciliationDetail> doJob_pushMode(ReconciliationInfo task){
        List<ReconciliationDetail> result = new ArrayList<>(16);
        List<String> fileList = getFileList(task);
        for(String fileName:fileList){
            ReconciliationDetail detail = new ReconciliationDetail();
            detail.setFileName(fileName);
            result.add(detail);
        }
        if(result.size()==0){
            throw new ReceiptException(ResManager.loadKDString("本次任务获取的对账单文件列表为空。", "BankReconciliationFetchListImpl_0", "ebg-receipt-banks-icbc-cmp", new Object[0]));
        }
        return result;
    }

    /**
     * Fetches, unzips and filters statement files, returning bare file names that are relative to
     * the backup directory.
     */
    private List<String> getFileList( ReconciliationInfo task) {
        List<String> fileList = new ArrayList<>(16);
        String accNo = task.getAccNo();
        String bankLoginId = task.getBankLoginId();
        LocalDate transDate = task.getTransDate();
        String transDateStr = task.getTransDate().format(DateTimeFormatter.BASIC_ISO_DATE);
        String bakFilePath = FileStorageUtil.getReconciliationFileBakPathByAccNoAndDate("ICBC_CMP", accNo, transDateStr);//备份路径
        BankFtpProperties ftpProperties = EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class, bankLoginId);
        String sftp_path = ftpProperties.getFtpPath();
        // An empty configured path falls back to the root "/"; sftp_path keeps this value, while
        // ftpPath can be cleared later.
        sftp_path =  EBGStringUtils.isNotEmpty(sftp_path)?sftp_path:"/";
        String ftpPath = sftp_path;
        ChannelSftp sftp = null;
        try {
            // Anything other than "sftp" or "bank_login" runs neither branch and returns an empty
            // list.
            if (ftpProperties.getReceiptAchieveWay().equals("sftp")) {
                // sftp目录
                sftp = SFTPUtils.getInstance().getSftp();
                if (sftp != null && EBGStringUtils.isNotEmpty(ftpPath)) {
                    Vector vector = sftp.ls(ftpPath);
                    if (!vector.isEmpty()) {
                        String fileName = "";
                        // Becomes false after the first successful download, so each later
                        // matching zip is first requested with an empty path.
                        boolean isCdPath = true;
                        for (int i = 0; i < vector.size(); i++) {
                            ChannelSftp.LsEntry file = (ChannelSftp.LsEntry) vector.get(i);
                            fileName = file.getFilename();
                            if (fileName.endsWith(".zip")) {  // 只处理压缩包
                                // Failures while handling one zip, including the "no ofd inside"
                                // exception below, are swallowed here, so the loop moves on to the
                                // next listing entry.
                                try {
                                    if (!EBGStringUtils.isEmpty(fileName) && isReconciliationZipFile(fileName, accNo, transDateStr)) {  // 判断是否为该账号的月对账单压缩包
                                        if(!isCdPath){
                                            ftpPath = "";
                                        }
                                        // 开始下载批量文件压缩包到bak目录
                                        logger.info("工行-{}-{}-开始下载压缩包：{}", accNo, transDate, fileName);
                                        // 1.从配置的ftpPath目录获取文件
                                        boolean flag = false;
                                        try {
                                            flag = SFTPUtils.getInstance().downloadSingleFile(ftpPath, fileName, bakFilePath, sftp);
                                        }catch (Exception e){
                                            logger.info("工行-{}-{}-下载压缩包：{} 异常：{}", accNo, transDate, fileName,e.getMessage());
                                        }
                                        // A false result or a caught exception from the first
                                        // attempt both lead to a retry from the configured SFTP
                                        // directory.
                                        if(!flag){
                                            // 2.从配置的sftp目录重新获取文件
                                            logger.info("工行-{}-{}-开始下载压缩包：{} sftp目录：{}", accNo, transDate, fileName, sftp_path);
                                            flag = SFTPUtils.getInstance().downloadSingleFile(sftp_path, fileName, bakFilePath, sftp);
                                        }
                                        if (flag) {
                                            isCdPath = false;
                                            // 读取压缩包内的ofd对账单文件
                                            List<String> receiptList = readZipFiles(bakFilePath + File.separator + fileName);
                                            logger.info("工行-{}-{}-压缩包：{}-存在的对账单文件数量：{}", accNo, transDate, fileName, receiptList.size());
                                            if(receiptList == null || receiptList.size()==0){
                                                throw new ReceiptException(String.format(ResManager.loadKDString("文件%s不包含ofd格式的对账单文件。", "BankReconciliationFetchListImpl_1", "ebg-receipt-banks-icbc-cmp", new Object[0]), fileName));
                                            }
                                            if (GZFileUtils.unZipFiles(bakFilePath + File.separator + fileName, bakFilePath)) {
                                                logger.info("解压完毕...");
                                                File accFile = FileCommonUtils.getFileByPath(bakFilePath);
                                                if (accFile.exists()) {
                                                    // 筛选该账号的ofd对账单文件
                                                    PDFFilter fitler = new PDFFilter(accNo);
                                                    // The filter runs over the whole backup directory,
                                                    // not just this zip's entries, so matching .ofd
                                                    // files already in that directory are listed too.
                                                    File[] files = accFile.listFiles(fitler);
                                                    logger.info("工行-{}-{}-压缩包：{}-存在该账号对账单文件数量：{}", accNo, transDate, fileName, files.length);
                                                    if (files.length > 0) {
                                                        for (int j = 0; j < files.length; j++) {
                                                            fileList.add(files[j].getName());
                                                        }
                                                    }
                                                    logger.info("获取账号文件明细完毕...");
                                                }
                                                logger.info("转移文件到bak目录完毕...");
                                                //删除zip包
                                                (FileCommonUtils.getFileByPath(bakFilePath + File.separator + fileName)).delete();
                                                logger.info("{}-{}-删除ZIP文件完毕...,文件名为：{}", accNo, transDate, fileName);

                                            }

                                        }
                                    }
                                }catch (Exception e){

                                }
                            }
                        }
                    }
                }

            } else if (ftpProperties.getReceiptAchieveWay().equals("bank_login")) {
                // 从接口目录获取文件
                String matchKeyString = matchKeyString(transDateStr);
                // The interface is queried with only the month-end key and the ".zip" suffix, so
                // each returned name is checked again below for the account number.
                List<String> filenames = getFileByName(matchKeyString, task.getAccNo(), task.getTransDate(), ".zip");
                // 多批次
                if (filenames != null && filenames.size() > 0) {
                    for (String filename : filenames) {
                        // 通过fileName查找接口文件并下载到本地bak文件目录，并且获取到files
                        if (isReconciliationZipFile(filename, accNo, transDateStr)) {  // 判断是否为该账号的月对账单压缩包
                            BankReceiptApiUtil bankReceiptApiUtil = new BankReceiptApiUtil(accNo, task.getTransDate());
                            boolean flag = bankReceiptApiUtil.downloadReceiptFile(filename, bakFilePath);
                            PDFFilter fitler = new PDFFilter(accNo);
                            handleFiles(fileList, filename, flag, fitler, bakFilePath);
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Any failure in either branch is rethrown as a ReceiptException whose message asks
            // the user to check the SFTP setup, even in bank_login mode.
            String msg = String.format(ResManager.loadKDString("获取工行电子对账单文件列表任务，SFTP发生异常：%s。请检查SFTP配置信息和SFTP服务是否正常运行，并使用SFTP工具确认是否可连通。", "BankReconciliationFetchListImpl_2", "ebg-receipt-banks-icbc-cmp", new Object[0]), e.getMessage());
            throw new ReceiptException(msg, e.getCause());
        }finally {
            // Runs on success and on failure, so a channel opened in the SFTP branch is passed to
            // close.
            SFTPUtils.getInstance().close(sftp);
        }
        return fileList;
    }

    /**
     * Example: for account "123" and date "20240215", a file named "x_123_20240229_DZD_Month.zip"
     * matches, while the same name with "_20240131_" does not.
     */
    public boolean isReconciliationZipFile(String fileName,  String accNo, String transDateStr) {
        String matchString = matchKeyString(transDateStr); // 关键字 _yyyyMMdd_DZD_Month
        if (fileName.endsWith(".zip") && fileName.contains(accNo) && fileName.contains(matchString)) {
            return true; // 是该账号的月对账单zip文件
        }
        return false;
    }

    /**
     *  匹配参数
     */
    public String matchKeyString(String transDateStr) {
        String transMonthDateStr = getLastDayOfMonth(transDateStr);
        return String.format("_%s_DZD_Month",transMonthDateStr);
    }

    /**
     * Expects a string in yyyyMMdd form; the first six characters give the year and month. Setting
     * the 1-based month into the 0-based Calendar field selects the following month, and setting
     * day 0 (the minimum 1 minus 1) makes the lenient calendar roll back to the last day of the
     * target month. Example: "20240215" gives year 2024 and MONTH 2 (March), and day 0 of March is
     * "20240229". For month 12, MONTH 12 rolls into January of the next year, so day 0 still
     * yields December 31.
     */
    public static String getLastDayOfMonth(String transDateStr) {
        int year = Integer.parseInt(transDateStr.substring(0,4));
        int month = Integer.parseInt(transDateStr.substring(4,6));
        Calendar cal = Calendar.getInstance();
        //设置年份
        cal.set(Calendar.YEAR,year);
        //设置月份（Calendar月份从0开始，即下一个月）
        cal.set(Calendar.MONTH, month);
        //获取某月最小天数
        int lastDay = cal.getMinimum(Calendar.DAY_OF_MONTH);
        //最小天数减一，即目标月份的最后一天
        cal.set(Calendar.DAY_OF_MONTH, lastDay-1);
        //格式化日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String lastDayOfMonth = sdf.format(cal.getTime());

        return lastDayOfMonth;
    }

    /**
     * Used by the bank_login branch: it does nothing when the download failed or unzipping returns
     * false. Otherwise it collects the account's .ofd names from the whole backup directory and
     * deletes the zip.
     */
    private void handleFiles(List<String> fileList, String fileName, boolean flag, PDFFilter fitler, String bakPath) {
        if(flag){
            if (GZFileUtils.unZipFiles(bakPath+ File.separator + fileName,bakPath)){
                logger.info("解压完毕...");
                File accFile = FileCommonUtils.getFileByPath(bakPath);
                if (accFile.exists()){
                    // 筛选该账号的ofd对账单文件
                    File[] files = accFile.listFiles(fitler);
                    if (files.length > 0) {
                        for (int j = 0; j < files.length; j++) {
                            fileList.add(files[j].getName());
                        }
                    }
                    logger.info("获取账号文件明细完毕...");
                }
                logger.info("中国工商银行推广版-转移文件到bak目录完毕...");
                //删除zip包
                (FileCommonUtils.getFileByPath(bakPath + File.separator + fileName)).delete();
                logger.info("中国工商银行推广版-删除文件完毕...");

            }
        }
    }

    /**
     * 根据文件名模糊匹配接口目录查找文件
     */
    private List<String> getFileByName(String matchString,  String accNo, LocalDate transDate, String suffix) {
        BankReceiptApiUtil bankReceiptApiUtil = new BankReceiptApiUtil(accNo, transDate);
        return bankReceiptApiUtil.getFileByName(matchString, suffix);
    }

    /**
     * 读取压缩包内的ofd文件名
     */
    public static List<String> readZipFiles(String patchPath){
        List<String> fileList = new ArrayList<>(16);
        ZipFile zipFile = null;
        try{
            zipFile = new ZipFile(patchPath);
            Enumeration<? extends ZipEntry> e = zipFile.getEntries();
            while(e.hasMoreElements()) {
                ZipEntry entry = e.nextElement();
                System.out.println(entry.getName());
                if(!entry.isDirectory() && (entry.getName().endsWith(".ofd")|| entry.getName().endsWith(".OFD"))){
                    fileList.add(entry.getName());
                }
            }
        }catch (IOException e){
            logger.error(e.getMessage());
        }finally{
            // Errors while closing are ignored so that the collected list is still returned.
            try {
                if(zipFile != null){
                    zipFile.close();
                }
            } catch (Exception e) {

            }
        }
        return fileList;
    }

    /**
     * Selects files in the backup directory whose names contain the account number and end in
     * ".ofd" in any letter case.
     */
    static class PDFFilter implements FileFilter {

        private String accNo;

        public PDFFilter(String accNo){
            this.accNo = accNo;
        }

        @Override
        public boolean accept(File file) {
            return file.getName().contains(accNo) && file.getName().toLowerCase(Locale.ENGLISH).endsWith(".ofd")
                    ;
        }
    }

    public boolean isBreak(){
        return false;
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
