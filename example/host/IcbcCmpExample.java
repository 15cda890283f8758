/*
 * Drives a bank adapter from the command line. main reads a settings file, and the constructor
 * lays those values over the defaults that the adapter's metadata declares. run then dispatches on
 * the command word. Each query method first writes the shared EBContext for the account and builds
 * a request. It then asks service() for a fresh instance of the first adapter class of the wanted
 * kind whose match accepts that request. The file commands save a task under one id and call a
 * PROCESSING pass, whose list is saved, before a DOWNLOADING pass on the same id; the client stub
 * and the optional SFTP stub stay open only around these calls.
 */
package host;

import bankstub.NcSafeClientStub;
import bankstub.SftpServerStub;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.Predicate;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.icbc.cmp.IcbcCmpMetaDataImpl;
import kd.ebg.receipt.banks.icbc.cmp.service.receipt.ICBCCMPFileParser;
import kd.ebg.receipt.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.receipt.business.detail.atomic.IHisDetail;
import kd.ebg.receipt.business.detail.bank.BankDetailHeader;
import kd.ebg.receipt.business.detail.bank.BankDetailRequest;
import kd.ebg.receipt.business.receipt.atom.AbstractReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.atom.reconciliation.IBankReconciliationHandle;
import kd.ebg.receipt.business.receipt.bank.ReceiptInfo;
import kd.ebg.receipt.business.receipt.bank.ReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.reconciliation.BankReconciliationHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.framework.services.reconciliation.ReconciliationDownloadListDetailService;
import kd.ebg.receipt.common.framework.services.reconciliation.ReconciliationDownloadTaskService;
import kd.ebg.receipt.common.model.DetailInfo;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.model.reconciliation.ReconciliationDetail;
import kd.ebg.receipt.common.model.reconciliation.ReconciliationInfo;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * The platform's part, and no more: loads the adapter's metadata and the bank login's settings, sets the context of
 * each request and hands the request to the adapter's service of the right kind whose match() takes it.
 * Usage: {@code <settings> meta | detail|receipt <accNo> <currency> <yyyyMMdd> <yyyyMMdd> | receipt-files|statement-files <accNo> <yyyyMMdd>}
 */
public class IcbcCmpExample {
    /**
     * Every date argument is parsed in the compact yyyyMMdd form. A dashed date throws
     * DateTimeParseException, a RuntimeException that main prints as an error with exit status 1.
     */
    private static final DateTimeFormatter DATE = DateTimeFormatter.BASIC_ISO_DATE;
    private static final String USAGE = "usage: <settings> meta | detail <accNo> <currency> <yyyyMMdd> <yyyyMMdd>"
            + " | receipt <accNo> <currency> <yyyyMMdd> <yyyyMMdd> | receipt-files <accNo> <yyyyMMdd> | statement-files <accNo> <yyyyMMdd>";

    /**
     * Built per instance and initialised in the constructor before anything reads its config
     * lists.
     */
    private final IcbcCmpMetaDataImpl meta = new IcbcCmpMetaDataImpl();
    private final Properties settings;

    public IcbcCmpExample(Properties settings) {
        // Both init calls must run first, because the next lines read the metadata's config lists
        // through declaredSettings.
        meta.baseConfigInit();
        meta.metaDataInit();
        Properties defaults = new Properties();
        // Builds the fallback layer from each declared key's default value; when a key appears in
        // more than one list, the default added last wins.
        declaredSettings().forEach(c -> defaults.setProperty(c.getKey(), c.getDefaultValue()));
        this.settings = new Properties(defaults);
        // Values from the file go in trimmed, in the top layer, so getProperty returns them when
        // present and falls back to the declared default otherwise.
        settings.forEach((k, v) -> this.settings.setProperty((String) k, ((String) v).trim()));
    }

    /** The bank login settings that the metadata declares. */
    private List<BankLoginConfig> declaredSettings() {
        // The order is extra login settings, then receipt base settings, then reconciliation
        // settings, which is also the order printMeta lists them in.
        List<BankLoginConfig> declared = new ArrayList<>(meta.getBankLoginExtraConfig());
        declared.addAll(meta.getBankLoginReceiptBaseConfig());
        declared.addAll(meta.getReconciliationConfig());
        return declared;
    }

    public static void main(String[] args) throws Exception {
        // Lowers the default log level to warn, unless the caller already set it with a -D option.
        if (System.getProperty("org.slf4j.simpleLogger.defaultLogLevel") == null) {
            System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "warn");
        }
        // With fewer than two arguments there is no command word, so the program prints the usage
        // and exits with status 2.
        if (args.length < 2) {
            System.err.println(USAGE);
            System.exit(2);
        }
        Properties settings = new Properties();
        // Reads the file as UTF-8 rather than the ISO-8859-1 that Properties.load uses for a raw
        // InputStream.
        try (Reader reader = new InputStreamReader(new FileInputStream(args[0]), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        // Only runtime failures become an "error:" line with exit status 1. Checked exceptions
        // from run, and IOException from reading the file, propagate out of main.
        try {
            new IcbcCmpExample(settings).run(args);
        } catch (RuntimeException e) {
            System.err.println("error: " + e.getMessage());
            System.exit(1);
        }
    }

    private void run(String[] args) throws Exception {
        String command = args[1];
        if ("meta".equals(command)) {
            printMeta();
            return;
        }
        // detail and receipt are the query commands; the other two read files for a single date.
        boolean query = "detail".equals(command) || "receipt".equals(command);
        // A query needs six arguments (settings, command, account, currency, start, end) and a
        // file command needs four. So "detail" with five arguments fails, and an unknown word
        // fails on the second test even when the count matches.
        if (args.length != (query ? 6 : 4) || !(query || "receipt-files".equals(command) || "statement-files".equals(command))) {
            throw new IllegalArgumentException(USAGE);
        }
        String accNo = args[2];
        if (query) {
            LocalDate start = LocalDate.parse(args[4], DATE);
            LocalDate end = LocalDate.parse(args[5], DATE);
            // A missing exchangePort or signPort makes Integer.parseInt throw
            // NumberFormatException, which is reported by main. Try-with-resources closes the stub
            // after printing, before the return.
            try (NcSafeClientStub bank = new NcSafeClientStub(new File(settings.getProperty("bankData")),
                    Integer.parseInt(settings.getProperty("exchangePort")), Integer.parseInt(settings.getProperty("signPort")),
                    settings.getProperty("charset"))) {
                // Each record prints as one line of fields joined by two spaces.
                if ("detail".equals(command)) {
                    detail(accNo, args[3], start, end).forEach(d -> System.out.println(String.join("  ",
                            String.valueOf(d.getTransDate()), d.getTransTime().format(DateTimeFormatter.ISO_LOCAL_TIME),
                            "debit " + d.getDebitAmount(), "credit " + d.getCreditAmount(), "balance " + d.getBalance(),
                            String.valueOf(d.getOppAccName()), String.valueOf(d.getExplanation()), d.getTransType(), d.getReceiptNo())));
                } else {
                    receipt(accNo, args[3], start, end).forEach(r -> System.out.println(String.join("  ", r.getReceiptNo(),
                            r.getEbillSerialno(), "payer " + r.getAccName(), "payee " + r.getOppAccName(), "amount " + r.getAmount(),
                            "debit " + r.getDebitAmount(), "credit " + r.getCreditAmount(), r.getCurrency(), r.getTransDate())));
                }
            }
            return;
        }
        // For file commands the fourth argument is the single date, while args[3] keeps the raw
        // string for the backup path.
        LocalDate date = LocalDate.parse(args[3], DATE);
        // The SFTP stub is started only when receiptAchieveWay is exactly "sftp". Otherwise it
        // stays null and the finally block skips closing it.
        SftpServerStub sftp = "sftp".equals(settings.getProperty("receiptAchieveWay"))
                ? new SftpServerStub(new File(settings.getProperty("sftpFolder")).toPath(), Integer.parseInt(settings.getProperty("sftpPort")),
                settings.getProperty("sftpUser"), settings.getProperty("sftpPassword")) : null;
        try {
            if ("receipt-files".equals(command)) {
                ICBCCMPFileParser parser = new ICBCCMPFileParser();
                List<DownloadListDetail> files = receiptFiles(accNo, date);
                // The backup folder is derived from the version id, the account and the raw date
                // string, and each file name is appended to it.
                String bak = FileStorageUtil.getFileBakPathByAccNoAndDate(meta.getBankVersionID(), accNo, args[3]);
                for (DownloadListDetail file : files) {
                    // One parser is reused, so the file name must be set before the account, date
                    // and receipt number are read from it.
                    parser.setFileName(file.getFileName());
                    System.out.println(String.join("  ", file.getFileName(), bak + File.separator + file.getFileName(),
                            "account " + parser.getAccNo(), "date " + parser.getDate(), "receipt " + parser.getReceiptNo()));
                }
            } else {
                List<ReconciliationDetail> files = statementFiles(accNo, date);
                // Same as the receipt branch, but it uses the reconciliation backup folder.
                String bak = FileStorageUtil.getReconciliationFileBakPathByAccNoAndDate(meta.getBankVersionID(), accNo, args[3]);
                files.forEach(f -> System.out.println(f.getFileName() + "  " + bak + File.separator + f.getFileName()));
            }
        } finally {
            if (sftp != null) {
                sftp.close();
            }
        }
    }

    private void printMeta() {
        System.out.println("bank: " + meta.getBankName() + " (" + meta.getBankShortName() + "), " + meta.getDescription());
        System.out.println("version: " + meta.getBankVersionID() + " " + meta.getBankVersionName());
        System.out.println("key names: " + String.join(", ", meta.getKeyNames()));
        System.out.println("exchange: " + meta.getExchangeProtocol() + ", timeout " + meta.getTimeOut() + ", charset " + meta.getCharSet());
        System.out.println("reconciliation: " + meta.isSupportReconciliation() + ", OFD sign settings: " + meta.isShowOFDSignConfig());
        System.out.println("settings:");
        // Each setting prints its key, name and default. Options print only when getValues is
        // non-null, pairing each value with the name at the same index.
        for (BankLoginConfig config : declaredSettings()) {
            StringBuilder line = new StringBuilder("  " + config.getKey() + "  " + config.getName().getDescription()
                    + "  default \"" + config.getDefaultValue() + "\"");
            for (int i = 0; config.getValues() != null && i < config.getValues().size(); i++) {
                line.append(i == 0 ? "  options " : ", ").append(config.getValues().get(i)).append('=')
                        .append(config.getNames().get(i).getDescription());
            }
            System.out.println(line);
            if (config.getDescs() != null) {
                config.getDescs().forEach(d -> System.out.println("      " + d.getDescription()));
            }
        }
        // Prints only the count of business config items, not their values.
        System.out.println("business config " + meta.getPropertyConfig().getBankVersionID() + ": "
                + meta.getPropertyConfig().getAllPropertyConfigItems().size() + " items");
        System.out.println("biz classes:");
        meta.getBizImplClasses().forEach(c -> System.out.println("  " + c.getName()));
    }

    /** Sets the context of a request of the bank login for the account, in the given receipt format. */
    public void setContext(String accNo, String receiptFormat) {
        // A per-request layer over settings, so setting receiptFormat here never changes the
        // shared settings. Lookups for other keys fall through to settings and then to the
        // declared defaults.
        Properties parameters = new Properties(settings);
        parameters.setProperty("receiptFormat", receiptFormat);
        // Every request method calls this first, so each call overwrites what an earlier request
        // left on the context.
        EBContext context = EBContext.getContext();
        context.setBankLoginID(settings.getProperty("bankLoginId"));
        context.setBankVersionID(meta.getBankVersionID());
        context.setCharsetName(settings.getProperty("charset"));
        // The adapter reads its parameters through this lookup, including the receiptFormat just
        // set.
        context.setParameter(parameters::getProperty);
        context.setBankAcnt(new BankAcnt(accNo));
        // Resets the sequence id so a value from an earlier request on this context is not reused.
        context.setBizSeqID(null);
    }

    /** The adapter's service of the kind that takes the request, as the platform picks it. */
    public <T> T service(Class<T> kind, Predicate<T> takes) {
        // Classes are tried in the order getBizImplClasses returns them. Each assignable class
        // gets a fresh instance through its no-argument constructor, and an instance that rejects
        // the request is dropped.
        for (Class<? extends IBankService> cls : meta.getBizImplClasses()) {
            if (kind.isAssignableFrom(cls)) {
                try {
                    T service = kind.cast(cls.getDeclaredConstructor().newInstance());
                    if (takes.test(service)) {
                        return service;
                    }
                } catch (ReflectiveOperationException e) {
                    // A reflection failure becomes a runtime exception, so main reports it like
                    // any other error.
                    throw new IllegalStateException(e);
                }
            }
        }
        // Reached when no class both fits the kind and accepts the request.
        throw new IllegalStateException("no service of " + meta.getBankVersionID() + " takes this request");
    }

    private BankDetailHeader header(String accNo, String currency) {
        // Every header carries the login id from settings and the fixed source
        // "SYSTEM_RECEIPT_API".
        return new BankDetailHeader(new BankAcnt(accNo), currency, settings.getProperty("bankLoginId"), "SYSTEM_RECEIPT_API");
    }

    public List<DetailInfo> detail(String accNo, String currency, LocalDate start, LocalDate end) {
        // Queries use the "message" receipt format; both file commands use "file".
        setContext(accNo, "message");
        BankDetailRequest request = new BankDetailRequest();
        request.setHeader(header(accNo, currency));
        request.setBankCurrency(currency);
        request.setStartDate(start);
        request.setEndDate(end);
        // The service is looked up as IHisDetail, but match is called through a cast to
        // AbstractDetailImpl.
        return service(IHisDetail.class, d -> ((AbstractDetailImpl) d).match(request)).hisDetail(request).getDetails();
    }

    public List<ReceiptInfo> receipt(String accNo, String currency, LocalDate start, LocalDate end) {
        setContext(accNo, "message");
        ReceiptRequest request = new ReceiptRequest();
        request.setHeader(header(accNo, currency));
        request.setStartDate(start);
        request.setEndDate(end);
        return service(AbstractReceiptImpl.class, r -> r.match(request)).queryReceipt(request).getReceiptInfos();
    }

    /** A receipt download task: fetched with status PROCESSING, its list kept, then handed on with status DOWNLOADING. */
    public List<DownloadListDetail> receiptFiles(String accNo, LocalDate date) {
        setContext(accNo, "file");
        // The nanoTime value serves as the task id. Every later save and request in this method
        // uses the same id, which ties them together.
        long taskId = System.nanoTime();
        SpringContextUtil.getBean(DownloadTaskService.class).save(taskId,
                new DownloadListTask(accNo, date, meta.getBankVersionID(), settings.getProperty("bankLoginId"), null));
        BankReceiptHandleRequest fetch = new BankReceiptHandleRequest(taskId, TaskStatus.PROCESSING.getId());
        // The PROCESSING pass returns the file list, which is saved under the task id before the
        // DOWNLOADING pass runs.
        SpringContextUtil.getBean(DownloadListDetailService.class).save(taskId,
                service(IBankReceiptHandle.class, h -> h.match(fetch)).doBiz(fetch).getDetails());
        // A second lookup is made with the new status, because match may pick a different handler
        // for DOWNLOADING.
        BankReceiptHandleRequest download = new BankReceiptHandleRequest(taskId, TaskStatus.DOWNLOADING.getId());
        return service(IBankReceiptHandle.class, h -> h.match(download)).doBiz(download).getDetails();
    }

    /** A statement download task, the same way. */
    public List<ReconciliationDetail> statementFiles(String accNo, LocalDate date) {
        setContext(accNo, "file");
        // Its own id, which the reconciliation task, the saved list and both requests share.
        long taskId = System.nanoTime();
        SpringContextUtil.getBean(ReconciliationDownloadTaskService.class).save(taskId,
                new ReconciliationInfo(accNo, settings.getProperty("bankLoginId"), date));
        BankReconciliationHandleRequest fetch = new BankReconciliationHandleRequest(taskId, TaskStatus.PROCESSING.getId());
        // The reconciliation list from the PROCESSING pass is saved before the download pass.
        SpringContextUtil.getBean(ReconciliationDownloadListDetailService.class).save(taskId,
                service(IBankReconciliationHandle.class, h -> h.match(fetch)).doBiz(fetch).getDetails());
        BankReconciliationHandleRequest download = new BankReconciliationHandleRequest(taskId, TaskStatus.DOWNLOADING.getId());
        // The details from this DOWNLOADING pass are the ones printed with their backup paths.
        return service(IBankReconciliationHandle.class, h -> h.match(download)).doBiz(download).getDetails();
    }
}
