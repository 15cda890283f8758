/*
 * Tests how the receipt files of an account and day are found. They are either fetched as zips
 * from SftpServerStub or read from a bank-login folder, then filtered by account, date and push
 * file type and kept under the storage root. Each test builds its own zips with TestBank.zip under
 * the temp root and a host whose settings point there. Beyond one test, only DetailInfoRepository,
 * reached through SpringContextUtil, is shared. Separate tests check the file-name parser, the PDF
 * filter and which task statuses the fetch and download handles take.
 */
package kd.ebg.receipt.banks.icbc.cmp.service.receipt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bankstub.SftpServerStub;
import host.IcbcCmpExample;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.receipt.banks.icbc.cmp.TestBank;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.model.DetailInfo;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.repository.DetailInfoRepository;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BankReceiptFetchListImplTest {
    /**
     * Two accounts, so that files of OTHER packed in the same zip can be shown to be left out.
     */
    private static final String ACC = "3602004409001385770";
    private static final String OTHER = "0200203009200070696";
    private static final LocalDate DAY = LocalDate.of(2026, 11, 2);

    /**
     * JUnit gives each test a fresh empty folder, so the zips and store of one test never reach
     * another.
     */
    @TempDir
    Path root;

    @Test
    void receiptFilesOverSftpAreKeptForTheAccount() throws Exception {
        // The 2 November zip holds a .pdf and an upper-case .PDF of ACC plus a file of OTHER; the
        // next zip is dated 3 November.
        TestBank.zip(root.resolve("sftp/040690000600123_20261102_1_00001.zip"),
                ACC + "_20261102_20317000090_0000#0044#00307#72624768_00090.pdf",
                ACC + "_20261102_20317000091_0000#0044#00307#72624769_00091.PDF",
                OTHER + "_20261102_20317000085_0000#0044#00307#72624770_00085.pdf");
        TestBank.zip(root.resolve("sftp/040690000600123_20261103_1_00001.zip"), ACC + "_20261103_20317000092_x.pdf");
        try (SftpServerStub sftp = new SftpServerStub(root.resolve("sftp"), 0, "icbc", "secret")) {
            IcbcCmpExample host = TestBank.host("sftpPort", String.valueOf(sftp.getPort()), "sftpPassword", "secret",
                    "fileStorageRoot", root.resolve("store").toString());
            // Only ACC's two files of 2 November come back: OTHER's file and the 3 November zip
            // are dropped, and the extension matches in either case.
            assertEquals(List.of(ACC + "_20261102_20317000090_0000#0044#00307#72624768_00090.pdf",
                    ACC + "_20261102_20317000091_0000#0044#00307#72624769_00091.PDF"), names(host.receiptFiles(ACC, DAY)));
        }
        // Checked after the SFTP server is closed: the kept copy lives under
        // store/ICBC_CMP/bak/<account>/<yyyyMMdd>/.
        assertTrue(Files.exists(root.resolve("store/ICBC_CMP/bak/" + ACC + "/20261102/" + ACC + "_20261102_20317000091_0000#0044#00307#72624769_00091.PDF")));
    }

    @Test
    void receiptFilesOfTheBankLoginFolderComeFromTheAccountsFolderAndSkipStatements() throws Exception {
        // In the bank-login folder, the day's zip is named by date alone and holds one folder per
        // account, with entries in the BJ_VERSION pattern.
        TestBank.zip(root.resolve("bank/20261103.zip"), OTHER + "/00051_" + OTHER + "_001_20317000106_2026-11-03_F796EE72D006.pdf",
                ACC + "/00012_" + ACC + "_001_20317000091_2026-11-03_A1B2C3D4E5F6.pdf");
        // A DZD_Month statement zip of OTHER sits in the same folder; its file must not appear
        // among the receipts.
        TestBank.zip(root.resolve("bank/" + OTHER + "_20261103_DZD_Month_1.zip"), OTHER + "/00051_" + OTHER + "_001_1_2026-11-03_0.pdf");
        IcbcCmpExample host = TestBank.host("receiptAchieveWay", "bank_login", "pushFileType", "BJ_VERSION",
                "bankLoginFileFolder", root.resolve("bank").toString(), "fileStorageRoot", root.resolve("store").toString());
        // Only OTHER's receipt of the day is listed, under its bare name without the account
        // folder.
        assertEquals(List.of("00051_" + OTHER + "_001_20317000106_2026-11-03_F796EE72D006.pdf"),
                names(host.receiptFiles(OTHER, LocalDate.of(2026, 11, 3))));
    }

    @Test
    void fileNamesAreReadAfterThePushFileType() {
        // Each row gives the push type, the file name, then the expected account, ISO date and
        // receipt number. For BJ_VERSION, splitting on "_" gives the account as the second field,
        // the receipt number as the fourth and the date as the fifth. For OFD the date is the
        // fourth field, in yyyyMMdd form.
        String[][] cases = {
            {"MASTER_OLD_VERSION", "3602004409001385770_20201112_20317000085.PDF", "3602004409001385770", "2020-11-12", "20317000085"},
            {"MASTER_NEW_VERSION", "3602004409001385770_20201112_20317000106_0000#0044#00307#72624768_00106.pdf",
                "3602004409001385770", "2020-11-12", "20317000106"},
            {"BJ_VERSION", "00051_0200000319223500262_001_19360000003_2019-12-26_F796EE72D006.pdf", "0200000319223500262",
                "2019-12-26", "19360000003"},
            {"OFD", "0200203009200070696_001_21339000001_20211205_acc.ofd", "0200203009200070696", "2021-12-05", "21339000001"}};
        for (String[] c : cases) {
            // The host with this case's push type is made current before a new parser is built for
            // the case.
            TestBank.host("pushFileType", c[0]).setContext(c[2], "file");
            ICBCCMPFileParser parser = new ICBCCMPFileParser();
            parser.setFileName(c[1]);
            assertEquals(List.of(c[2], c[3], c[4]), List.of(parser.getAccNo(), parser.getDate().toString(), parser.getReceiptNo()), c[0]);
        }
    }

    @Test
    void filterTakesTheAccountsFilesOfTheDayAndType() {
        // For MASTER_NEW_VERSION, a file must start with the account, then the day, and end in pdf
        // in any case.
        BankReceiptFetchListImpl.PDFFilter pdf = new BankReceiptFetchListImpl.PDFFilter(ACC, "20261102", "MASTER_NEW_VERSION");
        assertTrue(pdf.accept(new File(ACC + "_20261102_1.PDF")));
        assertFalse(pdf.accept(new File(OTHER + "_20261102_1.pdf")));
        assertFalse(pdf.accept(new File(ACC + "_20261103_1.pdf")));
        assertFalse(pdf.accept(new File(ACC + "_20261102_1.ofd")));
        BankReceiptFetchListImpl.PDFFilter ofd = new BankReceiptFetchListImpl.PDFFilter(ACC, "20261102", "OFD");
        // For OFD, the day comes after two other fields, and only .ofd passes.
        assertTrue(ofd.accept(new File(ACC + "_001_1_20261102_acc.ofd")));
        assertFalse(ofd.accept(new File(ACC + "_001_1_20261102_acc.pdf")));
    }

    @Test
    void aZipWithoutReceiptsIsAnError() throws Exception {
        // A day's zip with no receipt in it, read from the bank-login folder, gives an error
        // rather than an empty list.
        TestBank.zip(root.resolve("bank/040690000600123_20261102_1_00001.zip"), "readme.txt");
        IcbcCmpExample host = TestBank.host("receiptAchieveWay", "bank_login", "bankLoginFileFolder", root.resolve("bank").toString(),
                "fileStorageRoot", root.resolve("store").toString());
        assertTrue(assertThrows(ReceiptException.class, () -> host.receiptFiles(ACC, DAY)).getMessage().contains("回单文件列表为空"));
        // A second zip of the same day now has a receipt. Over SFTP, the first zip, which has no
        // pdf, still fails the whole call and is named in the message.
        TestBank.zip(root.resolve("bank/040690000600123_20261102_1_00002.zip"), ACC + "_20261102_20317000090_x.pdf");
        try (SftpServerStub sftp = new SftpServerStub(root.resolve("bank"), 0, "icbc", "secret")) {
            IcbcCmpExample over = TestBank.host("sftpPort", String.valueOf(sftp.getPort()), "sftpPassword", "secret",
                    "fileStorageRoot", root.resolve("store").toString());
            String message = assertThrows(ReceiptException.class, () -> over.receiptFiles(ACC, DAY)).getMessage();
            assertTrue(message.contains("040690000600123_20261102_1_00001.zip不包含pdf"), message);
        }
    }

    @Test
    void keptFilesAreListedWhenTheyCoverTheDaysDetails() throws Exception {
        // Yesterday plus an account number made unique by System.nanoTime keep the details saved
        // below apart from other tests or runs using the shared repository.
        LocalDate day = LocalDate.now().minusDays(1);
        String date = day.format(DateTimeFormatter.BASIC_ISO_DATE);
        String acc = "62220" + System.nanoTime();
        IcbcCmpExample host = TestBank.host("receiptAchieveWay", "bank_login", "bankLoginFileFolder", root.resolve("bank").toString(),
                "fileStorageRoot", root.resolve("store").toString());
        // The bank folder stays empty; a pdf placed in store/ICBC_CMP/unzip/<day> is expected to
        // be listed from there.
        Files.createDirectories(root.resolve("store/ICBC_CMP/unzip/" + date));
        Files.writeString(root.resolve("store/ICBC_CMP/unzip/" + date + "/" + acc + "_" + date + "_1.pdf"), "pdf");
        assertEquals(List.of(acc + "_" + date + "_1.pdf"), names(host.receiptFiles(acc, day)));
        // Listing also copies the file to the bak folder, and a second call gives the same single
        // file.
        assertTrue(Files.exists(root.resolve("store/ICBC_CMP/bak/" + acc + "/" + date + "/" + acc + "_" + date + "_1.pdf")));
        assertEquals(List.of(acc + "_" + date + "_1.pdf"), names(host.receiptFiles(acc, day)));

        DetailInfo detail = new DetailInfo();
        detail.setTransDate(day);
        // With two details of the day saved and only one kept file, the files no longer cover the
        // details, so the listing throws.
        SpringContextUtil.getBean(DetailInfoRepository.class).save(acc, "ICBC_CMP", Collections.nCopies(2, detail));
        assertThrows(ReceiptException.class, () -> host.receiptFiles(acc, day));
    }

    @Test
    void handlesTakeTasksByStatusAndReceiptFormat() {
        // Task 1 in two statuses. Fetch takes only PROCESSING and download only DOWNLOADING; a
        // null status matches neither.
        BankReceiptHandleRequest processing = new BankReceiptHandleRequest(1, TaskStatus.PROCESSING.getId());
        BankReceiptHandleRequest downloading = new BankReceiptHandleRequest(1, TaskStatus.DOWNLOADING.getId());
        BankReceiptFetchListImpl fetch = new BankReceiptFetchListImpl();
        BankReceiptDownloadImpl download = new BankReceiptDownloadImpl();
        IcbcCmpExample host = TestBank.host();
        host.setContext(ACC, "file");
        assertEquals(List.of(true, false, false, true, false),
                List.of(fetch.match(processing), fetch.match(downloading), fetch.match(new BankReceiptHandleRequest(1, null)),
                        download.match(downloading), download.match(processing)));
        // In "message" mode neither handle takes these tasks.
        host.setContext(ACC, "message");
        assertEquals(List.of(false, false), List.of(fetch.match(processing), download.match(downloading)));
        // isTestEnv set to true makes both handles match again, even in "message" mode.
        TestBank.host("isTestEnv", "true").setContext(ACC, "message");
        assertEquals(List.of(true, true), List.of(fetch.match(processing), download.match(downloading)));
    }

    /**
     * Names are sorted, so expectations do not depend on listing order.
     */
    private static List<String> names(List<DownloadListDetail> details) {
        return details.stream().map(DownloadListDetail::getFileName).sorted().collect(Collectors.toList());
    }
}
