/*
 * Builds the list of receipt files (PDF or OFD) for one download task, that is, one account and
 * one transaction date, as a receipt handle that match selects for processing tasks. doBiz loads
 * the task and calls doJob_pushMode. That method first reuses files already unpacked in the batch
 * directory or already in the account's backup directory, provided their count reaches an expected
 * minimum. Otherwise it calls getFileList, which fetches zip packages over SFTP or through the
 * bank login API. Each zip is unpacked into a batch directory shared per date, PDFFilter keeps
 * only this account's files, and those files are moved into the backup directory.
 */
package kd.ebg.receipt.banks.icbc.cmp.service.receipt;

import com.jcraft.jsch.ChannelSftp;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Vector;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.business.receipt.utils.BankReceiptApiUtil;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.core.utils.GZFileUtils;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;
import kd.ebg.receipt.common.framework.receipt.bank.ReceiptSystemProperties;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.receipt.util.SFTPUtils;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.framework.utils.ReceiptCommonAipUtil;
import kd.ebg.receipt.common.model.DetailInfo;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.model.repository.DetailInfoRepository;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class BankReceiptFetchListImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptFetchListImpl.class);

    /**
     * Both services are filled by init at the start of every doBiz call and are null until then.
     */
    public DownloadListDetailService downloadListDetailService;
    public DownloadTaskService downloadTaskService;


    /**
     * Looks both services up from the Spring context; the request argument is not read.
     */
    public void init(BankReceiptHandleRequest request) {
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        downloadTaskService = SpringContextUtil.getBean(DownloadTaskService.class);
    }

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        // Returns true only for a non-null request whose task status equals the PROCESSING id, and
        // then only when receipts are delivered as files or the code runs in a test environment;
        // every other case, including a null status, returns false.
        if (request == null) {
            return false;
        }
        Integer status = request.getTaskStatus();
        if (status == null) {
            return false;
        }
        // status is an Integer, and comparing it with the int id unboxes it, so the null check
        // above must come first.
        if (status != TaskStatus.PROCESSING.getId()) {
            return false;
        }
        if (RequestContextUtils.receiptFormatIsFile() || FileCommonUtils.isTestEnv()) {
            return true;
        }
        return false;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        // init must run first, since downloadTaskService is looked up there.
        init(request);
        long taskId = request.getTaskId();
        DownloadListTask downloadListTask = downloadTaskService.findById(taskId);
        List<DownloadListDetail> result = doJob_pushMode(downloadListTask);
        return BankReceiptHandleResponseEB.success(result);
    }

    /**
     * 是否仅通过回单流水文件比对校验
     */
    public boolean isOnlyBySyncRecord() {
        // Only the exact lower-case string "true" counts; null, "TRUE" or any other value gives
        // false.
        ReceiptSystemProperties ebConfig =
            EBConfigBuilder.getInstance().buildConfig(ReceiptSystemProperties.class);
        String isOnlyBySyncRecord = ebConfig.getIsOnlyBySyncRecord();
        if (Objects.equals(isOnlyBySyncRecord, "true")) {
            return true;
        }
  
        return false;
    }

    /**
     * 返回下载的回单列表信息
     * 
     * @param task
     * @return
     */
    public List<DownloadListDetail> doJob_pushMode(DownloadListTask task) {

        List<DownloadListDetail> result = new ArrayList(16);

        String accNo = task.getAccNo();
        // Compact yyyyMMdd form, used in directory names and as the default date filter for file
        // names.
        String transDateStr = task.getTransDate().format(DateTimeFormatter.BASIC_ISO_DATE);
        LocalDate transDate = task.getTransDate();
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(task.getBankVersionId(),accNo, transDateStr);
        String bankVersionId = task.getBankVersionId();
        // 判断是否已下载
        DetailInfoRepository detailInfoRepository = SpringContextUtil.getBean(DetailInfoRepository.class);
        List<DetailInfo> detailInfoList = detailInfoRepository
                .findByAccNoAndBankVersionIDAndTransDateBetween(accNo, bankVersionId, transDate, transDate);
        // Minimum number of receipt files that lets an existing local directory be reused instead
        // of fetching again; starts at 1.
        int detailCount = 1;
        // 3个月以内按照流水数量校验回单数量
        long diffDays = ChronoUnit.DAYS.between(transDate, LocalDate.now());
        // Strictly more than 90 days, so a date exactly 90 days back still counts as recent.
        boolean isBeforeThreeMonth = diffDays > 90;
        boolean isPullDetail =
            ReceiptCommonAipUtil.isPullRecordByCustomIdTransDateAndAccNo(task.getCustomNo(), transDate, accNo);
        // && binds tighter than ||, so the stored record count becomes the threshold only for
        // dates within 90 days, and then only when the sync-record-only switch is off or records
        // for this customer, date and account have been pulled. Example: 30 days back, switch off,
        // 5 stored records gives detailCount 5; 120 days back keeps it at 1.
        if (!isOnlyBySyncRecord() && !isBeforeThreeMonth || (isPullDetail && !isBeforeThreeMonth)) {
            detailCount = detailInfoList.size();
        }
        File bakFile = FileCommonUtils.getFileByPath(bakFilePath);

        String bankLoginId = EBContext.getContext().getBankLoginID();
        ICBCCmpCommConfig ebConfig = EBConfigBuilder.getInstance().buildConfig(ICBCCmpCommConfig.class, bankLoginId);
        String pushFileType = ebConfig.getPushFileType();

        // Shared batch directory for the date that zips are unpacked into. With BJ_VERSION the
        // account's files sit in a sub-directory named after accNo, and their names carry the date
        // as yyyy-MM-dd instead of yyyyMMdd.
        String unZipDir = FileStorageUtil.getFileBatchBakPathByTransDate(bankVersionId,transDateStr);
        String filterTransDate = transDateStr;
        String tempUpZipDir = unZipDir;
        if (Objects.equals(pushFileType, "BJ_VERSION")) {
            filterTransDate = LocalDateUtil.formatDate(transDate, "yyyy-MM-dd");
            tempUpZipDir = new StringBuilder(tempUpZipDir).append(File.separator).append(accNo).toString();
        }

        // Forcing at least 1 means an empty directory never counts as already downloaded, while in
        // test runs a single file is enough.
        if (FileCommonUtils.isTestEnv() || detailCount == 0) {
            // 给个默认值确保不跳下面逻辑
            detailCount = 1;
        }
        PDFFilter fitler = new PDFFilter(accNo, filterTransDate, pushFileType);
        File unZipFile = FileCommonUtils.getFileByPath(tempUpZipDir);
        // First reuse: files left unpacked in the batch directory by an earlier run are moved into
        // the backup directory. Only files whose move succeeds are returned, and these details
        // carry the name alone.
        if (unZipFile.exists()) {
            File[] files = unZipFile.listFiles(fitler);
            if (files.length >= detailCount) {
                logger.info("工商银行直连版-回单总包已下载-日期：{}-账号：{}-temp目录下存在的回单数量：{}",transDateStr,accNo,files.length);
                for (int i = 0; i < files.length; i++) {
                    DownloadListDetail detail = new DownloadListDetail();
                    detail.setFileName(files[i].getName());
                    boolean isSuccess = FileCommonUtils.moveFile(files[i],bakFilePath,files[i].getName());
                    if (isSuccess){
                        result.add(detail);
                    }

                }
                return result;
            }
        }

        // Second reuse: files already in the backup directory are returned by name without moving.
        // A count below detailCount falls through to a fresh fetch.
        if (bakFile.exists()) {
            File[] files = bakFile.listFiles(fitler);
            if (files.length >= detailCount) {
                logger.info("工商银行直连版-回单总包已下载-日期：{}-账号：{}-bak目录下存在的回单数量：{}",transDateStr,accNo,files.length);
                for (int i = 0; i < files.length; i++) {
                    DownloadListDetail detail = new DownloadListDetail();
                    detail.setFileName(files[i].getName());
                    result.add(detail);
                }
                return result;
            }
        }

        // Fresh fetch: getFileList has already moved each returned name to the backup directory,
        // so the path points there, and the detail also gets the transaction date.
        List<String> fileList = getFileList(task);
        for (String fileName : fileList) {
            DownloadListDetail detail = new DownloadListDetail();
            detail.setFileName(fileName);
            detail.setBankFilePath(bakFilePath + File.separator + fileName);
            detail.setTransDate(task.getTransDate());
            result.add(detail);
        }
        // An empty fetch is treated as a failure rather than as an empty success.
        if (result.size() == 0) {
            throw new ReceiptException(ResManager.loadKDString("本次任务获取的回单文件列表为空", "BankReceiptFetchListImpl_0", "ebg-receipt-banks-icbc-cmp", new Object[0]));
        }
        return result;
    }

    /**
     * 循环目录下的文件 是为了验证SFTP、本地目录配置 及 文件是否下载完成
     * 
     * @param task
     * @return 文件名
     */
    private List<String> getFileList(DownloadListTask task) {
        List<String> fileList = new ArrayList<>(16);
        String bankVersionId = task.getBankVersionId();
        String accNo = task.getAccNo();
        String bankLoginId = task.getBankLoginId();
        LocalDate transDate = task.getTransDate();
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(bankVersionId, accNo, LocalDateUtil.formatDate(transDate));
        String transDateStr = transDate.format(DateTimeFormatter.BASIC_ISO_DATE);
        BankFtpProperties ftpProperties = EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class, bankLoginId);
        String sftp_path = ftpProperties.getFtpPath();
        // An empty configured path falls back to the root directory. sftp_path keeps this value
        // for the retry below, even after ftpPath is cleared.
        sftp_path = EBGStringUtils.isNotEmpty(sftp_path) ? sftp_path : "/";
        String ftpPath = sftp_path;
        ChannelSftp sftp = null;
        // Downloaded zips land in tempPath, a per-date folder under the bank version's backup
        // root, and are unpacked into unZipDir.
        String tempPath = FileStorageUtil.getFileBakPath(bankVersionId) + File.separator+transDateStr;
        String unZipDir = FileStorageUtil.getFileBatchBakPathByTransDate(bankVersionId,transDateStr);
        ICBCCmpCommConfig ebConfig = EBConfigBuilder.getInstance().buildConfig(ICBCCmpCommConfig.class, bankLoginId);
        String pushFileType = ebConfig.getPushFileType();
        String filterTransDate = transDateStr;
        String tempUpZipDir = unZipDir;
        if (Objects.equals(pushFileType, "BJ_VERSION")) {
            filterTransDate = LocalDateUtil.formatDate(transDate, "yyyy-MM-dd");
            tempUpZipDir = new StringBuilder(tempUpZipDir).append(File.separator).append(accNo).toString();
        }

        try {
            // The transport is chosen by receiptAchieveWay: sftp lists the remote directory, and
            // bank_login asks the bank API for matching zip names. Any other value fetches nothing
            // and returns an empty list.
            if (ftpProperties.getReceiptAchieveWay().equals("sftp")) {
                sftp = SFTPUtils.getInstance().getSftp();
                if (sftp != null && EBGStringUtils.isNotEmpty(ftpPath)) {
                    Vector vector = sftp.ls(ftpPath);
                    if (!vector.isEmpty()) {
                        String fileName = "";
                        // Stays true until the first zip is downloaded. After that, ftpPath is
                        // cleared, so later downloads first pass an empty directory to SFTPUtils.
                        boolean isCdPath = true;
                        // 循环左闭右开
                        for (int i = 0; i < vector.size(); i++) {
                            ChannelSftp.LsEntry file = ((ChannelSftp.LsEntry) vector.get(i));
                            fileName = file.getFilename();
                            // Only .zip entries are considered; other names are passed over.
                            if (fileName.endsWith(".zip")) {
                                try {
                                    String fileDate = "";
                                    if (Objects.equals(pushFileType, "BJ_VERSION")) {
                                        // BJ_VERSION names start with the date token, while other
                                        // names carry it as the second underscore-separated token.
                                        // A name without an underscore makes index 1 throw, which
                                        // the generic catch below absorbs, so that entry is
                                        // skipped.
                                        fileDate = fileName.split("_")[0];
                                    } else {
                                        fileDate = fileName.split("_")[1];
                                    }
                                    String ld = transDate.format(DateTimeFormatter.ofPattern("yyyyMMdd"));

                                    // fileDate is part of fileName, so this keeps exactly the zips
                                    // whose name contains the task date as yyyyMMdd, wherever it
                                    // appears.
                                    if ((EBGStringUtils.isEmpty(fileDate) || !fileDate.contains(ld)) && !fileName.contains(ld)) {
                                        continue;
                                    }

                                    // Names containing _DZD_Month are skipped even when their date
                                    // matches.
                                    if (fileName.contains("_DZD_Month")) {
                                        continue;
                                    }
                                    if (!isCdPath) {
                                        ftpPath = "";
                                    }
                                    logger.info("工行-{}-{}-开始下载压缩包：{}", accNo, transDate, fileName);
                                    // 先下载到临时目录，检查zip包里是否存在pdf/ofd回单文件
                                    boolean flag = false;
                                    // A failed or throwing first attempt is retried once with the
                                    // configured path. If both fail, flag stays false and the zip
                                    // is skipped.
                                    try {
                                        // Records the zip name in the request context before each
                                        // download.
                                        RequestContextUtils.setZipName(fileName);
                                        flag = SFTPUtils.getInstance().downloadSingleFile(ftpPath, fileName, tempPath, sftp);
                                    } catch (Exception e) {
                                        logger.info("工行-{}-{}-下载压缩包：{} 异常：{}",accNo,transDate,fileName,e.getMessage());
                                    }
                                    if (!flag){
                                        logger.info("工行-{}-{}-开始下载压缩包：{} sftp目录：{}",accNo,transDate,fileName,sftp_path);
                                        flag = SFTPUtils.getInstance().downloadSingleFile(sftp_path, fileName, tempPath, sftp);
                                    }
                                    if (flag) {
                                        isCdPath = false;
                                        // A zip with no PDF or OFD entry aborts the whole fetch:
                                        // the ReceiptException passes the inner catch, and the
                                        // outer one wraps it with the SFTP message.
                                        List<String> receiptList = readZipFiles(tempPath + File.separator + fileName);
                                        if (receiptList == null || receiptList.size() == 0) {
                                            throw new ReceiptException(String.format(ResManager.loadKDString("文件%s不包含pdf格式的回单文件。", "BankReceiptFetchListImpl_6", "ebg-receipt-banks-icbc-cmp", new Object[0]), fileName));
                                        } else if (GZFileUtils.unZipFiles(tempPath + File.separator + fileName, unZipDir)) {
                                            File accFile = FileCommonUtils.getFileByPath(tempUpZipDir);
                                            if (accFile.exists()) {
                                                PDFFilter fitler = new PDFFilter(accNo, filterTransDate, pushFileType);
                                                // Lists only files matching this account and date;
                                                // files for other accounts or dates stay in the
                                                // batch directory.
                                                File[] files = accFile.listFiles(fitler);
                                                logger.info("工行-{}-{}-压缩包：{}-存在该账号回单文件数量：{}",accNo,transDate,fileName,files.length);
                                                if (files.length > 0) {
                                                    for (int j = 0; j < files.length; j++) {
                                                        fileList.add(files[j].getName());
                                                    }
                                                }
                                            }
                                            // 将回单文件移动到bak目录
                                            for (String receiptName : fileList) {
                                                File sourceFile = FileCommonUtils.getFileByPath(tempUpZipDir + File.separator + receiptName);
                                                if (sourceFile.exists()) {
                                                    FileCommonUtils.moveFile(sourceFile, bakFilePath, receiptName);
                                                }
                                            }
                                            // The downloaded zip is deleted. The account directory
                                            // is removed only when it is empty; outside BJ_VERSION
                                            // that directory is the batch directory itself.
                                            FileCommonUtils.getFileByPath(tempPath + File.separator + fileName).delete();
                                            File unZipFile = FileCommonUtils.getFileByPath(tempUpZipDir);
                                            if (unZipFile.exists() && unZipFile.isDirectory()) {
                                                if (unZipFile.listFiles().length == 0) {
                                                    unZipFile.delete();
                                                }
                                            }
                                        }
                                    }
                                } catch (ReceiptException e) {
                                    // Rethrown so the missing-receipt error reaches the outer
                                    // handler. Any other exception for this entry is ignored and
                                    // the loop continues.
                                    throw e;
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                }
            } else if (ftpProperties.getReceiptAchieveWay().equals("bank_login")) {
                // Asks the bank API for names containing the compact date with a .zip suffix.
                List<String> filenames = getFileByName(transDateStr, task.getAccNo(), task.getTransDate(), ".zip");
                if (filenames != null && filenames.size() > 0) {
                    for (String filename : filenames) {
                        if (filename.contains("_DZD_Month")) {
                            continue;
                        }
                        RequestContextUtils.setZipName(filename);
                        BankReceiptApiUtil bankReceiptApiUtil = new BankReceiptApiUtil(accNo, task.getTransDate());
                        // The download result is passed on, and handleFiles does nothing when it
                        // is false.
                        boolean flag = bankReceiptApiUtil.downloadReceiptFile(filename, tempPath);
                        List<DownloadListDetail> detailList = new ArrayList(16);
                        PDFFilter fitler = new PDFFilter(accNo, filterTransDate,pushFileType);
                        handleFiles(fileList, detailList, filename, transDateStr, accNo, flag, fitler, tempPath, tempUpZipDir);
                    }
                }
            }
        } catch (Exception e) {
            // Every exception escaping the try, ReceiptException included, is rethrown as a
            // ReceiptException with this message. Its cause is e.getCause(), not e itself.
            String msg = String.format(ResManager.loadKDString("获取工行电子回单文件列表任务，SFTP发生异常：%s。请检查回单平台SFTP配置信息和SFTP服务是否正常运行，并使用SFTP工具确认是否可连通。", "BankReceiptFetchListImpl_7", "ebg-receipt-banks-icbc-cmp", new Object[0]), e.getMessage());
            throw new ReceiptException(msg, e.getCause());
        } finally {
            // Runs on every path, also for bank_login, where sftp remains null.
            SFTPUtils.getInstance().close(sftp);
        }
        return fileList;
    }

    /**
     * Unpacks one downloaded zip, appends this account's matching file names to fileList and moves
     * those files to the backup directory for the account and date. Here transDate is the yyyyMMdd
     * string, and detailList receives one entry per file holding its name only.
     */
    private void handleFiles(List<String> fileList, List<DownloadListDetail> detailList,
                             String fileName, String transDate, String accNo, boolean flag, PDFFilter fitler, String tempPath, String tempUpZipDir) {
        if (flag) {
            // The bank version comes from the current EBContext rather than from the task.
            String bankVersionId = EBContext.getContext().getBankVersionID();
            String unZipDir = FileStorageUtil.getFileBatchBakPathByTransDate(bankVersionId,transDate);
            if (GZFileUtils.unZipFiles(tempPath + File.separator + fileName, unZipDir)) {
                logger.info("解压完毕...");
                File accFile = FileCommonUtils.getFileByPath(tempUpZipDir);
                if (accFile.exists()) {
                    File[] files = accFile.listFiles(fitler);
                    if (files.length > 0) {
                        String bakPath = FileStorageUtil.getFileBakPathByAccNoAndDate(bankVersionId, accNo, transDate);
                        // 将该账号的回单移动到bak目录
                        for (int j = 0; j < files.length; j++) {
                            fileList.add(files[j].getName());
                            DownloadListDetail detail = new DownloadListDetail();
                            detail.setFileName(files[j].getName());
                            detailList.add(detail);

                            String receiptName = files[j].getName();
                            File sourceFile = FileCommonUtils.getFileByPath(tempUpZipDir + File.separator + receiptName);
                            if (sourceFile.exists()) {
                                // The source is deleted only after a successful move, in case the
                                // move leaves it behind.
                                if (FileCommonUtils.moveFile(sourceFile, bakPath, sourceFile.getName())) {
                                    if (sourceFile.delete()) {}
                                }
                            }
                        }
                    }
                }
                // Zip deletion and the empty-directory cleanup happen only after a successful
                // unpack; a failed unpack leaves both in place.
                FileCommonUtils.getFileByPath(tempPath + File.separator + fileName).delete();
                File unZipFile = FileCommonUtils.getFileByPath(tempUpZipDir);
                if (unZipFile.exists() && unZipFile.isDirectory()) {
                    if (unZipFile.listFiles().length==0) {
                        if (unZipFile.delete()) {}
                    }
                }

            }

        }
    }

   private List<String> getFileByName(String matchString, String accNo, LocalDate transDate,String suffix) {
    	// Delegates to a BankReceiptApiUtil built for the account and date and returns its list,
    	// which the caller checks for null and emptiness.
    	BankReceiptApiUtil bankReceiptApiUtil = new BankReceiptApiUtil(accNo, transDate);
        return bankReceiptApiUtil.getFileByName(matchString, suffix);
    }

    /**
     * 解析压缩包,获取压缩包内pdf/ofd格式的文件名
     * @param patchPath 压缩包完整路径
     * @return
     */
    public static List<String> readZipFiles(String patchPath) {
        // Collects the names, including any folder prefix inside the zip, of non-directory entries
        // ending in .pdf, .PDF, .ofd or .OFD. Mixed case such as .Pdf is not matched.
        List<String> fileList = new ArrayList<>(16);
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(patchPath);
            Enumeration<? extends ZipEntry> e = zipFile.getEntries();
            while (e.hasMoreElements()) {
                ZipEntry entry = e.nextElement();
                System.out.println(entry.getName());
                if (!entry.isDirectory()) {
                    if (entry.getName().endsWith(".pdf") || entry.getName().endsWith(".PDF") || entry.getName().endsWith(".ofd") || entry.getName().endsWith(".OFD")) {
                        fileList.add(entry.getName());
                    }
                }
            }
        } catch (IOException e) {
            // An unreadable zip is only logged, so the caller gets the names read so far, often
            // none, and then raises its no-receipt error.
            logger.error(e.getMessage());
        } finally {
            // Closes the zip on every path; errors during close are ignored.
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (Exception e) {

            }
        }
        return fileList;
    }

  

    /**
     * 匹配该账号的回单
     */
    static class PDFFilter implements FileFilter {
        /**
         * Date as it appears in file names: yyyyMMdd, or yyyy-MM-dd for BJ_VERSION.
         */
        private String transDate;
        private String accNo;
        private String pushFileType;

        public PDFFilter(String accNo, String transDate,String pushFileType) {
            this.accNo = accNo;
            this.transDate = transDate;
            this.pushFileType = pushFileType;
        }

        @Override
        public boolean accept(File file) {
            // Accepts a file when its name contains both the date string and the account number
            // and ends, ignoring case, with .ofd for push type OFD, or with .pdf for any other
            // type, null included. Example: with type OFD, a name holding both values and ending
            // .OFD passes, while the same name ending .pdf is rejected.
            if (Objects.equals(pushFileType, "OFD")) {
                return file.getName().contains(transDate) && file.getName().contains(accNo)
                        && file.getName().toLowerCase(Locale.ENGLISH).endsWith(".ofd");
            } else {
                return file.getName().contains(transDate) && file.getName().contains(accNo)
                        && file.getName().toLowerCase(Locale.ENGLISH).endsWith(".pdf");
            }

        }
    }

    public String getDeveloper() {
        // Returns null, so no developer is reported for this handle.
        return null;
    }

    public String getBizCode() {
        // Fixed business code identifying this handle.
        return "CCB_CCIP_BankReceiptFetchList";
    }

    public String getBizDesc() {
        // The description is loaded through ResManager under key BankReceiptFetchListImpl_5 in the
        // ebg-receipt-banks-icbc-cmp resource group.
        return ResManager.loadKDString("获取建设银行现金直连版回单文件列表", "BankReceiptFetchListImpl_5", "ebg-receipt-banks-icbc-cmp", new Object[0]);
    }
}
