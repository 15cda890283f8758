/*
 * Tests the monthly statement listing. For a given day, the account's statement zip is the one
 * whose name carries the last day of that month. It is fetched over SftpServerStub, and only its
 * OFD files are listed. The name helpers and the task-status matching of the fetch and download
 * handles are tested separately.
 */
package kd.ebg.receipt.banks.icbc.cmp.service.reconciliation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bankstub.SftpServerStub;
import host.IcbcCmpExample;

import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.receipt.banks.icbc.cmp.TestBank;
import kd.ebg.receipt.business.receipt.bank.task.reconciliation.BankReconciliationHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.model.reconciliation.ReconciliationDetail;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BankReconciliationFetchListImplTest {
    private static final String ACC = "0200203009200070696";

    @TempDir
    Path root;

    @Test
    void monthStatementFilesOverSftpAreListedForTheAccount() throws Exception {
        // November's zip holds two OFD files with different extension case and one pdf; October's
        // zip is also on the server.
        TestBank.zip(root.resolve("sftp/" + ACC + "_20261130_DZD_Month_1.zip"), ACC + "_202611_1.ofd", ACC + "_202611_2.OFD", ACC + "_202611_3.pdf");
        TestBank.zip(root.resolve("sftp/" + ACC + "_20261031_DZD_Month_1.zip"), ACC + "_202610_1.ofd");
        try (SftpServerStub sftp = new SftpServerStub(root.resolve("sftp"), 0, "icbc", "secret")) {
            IcbcCmpExample host = TestBank.host("sftpPort", String.valueOf(sftp.getPort()), "sftpPassword", "secret",
                    "fileStorageRoot", root.resolve("store").toString());
            // Any day of November picks the 20261130 zip; the pdf and October's file are left out.
            assertEquals(List.of(ACC + "_202611_1.ofd", ACC + "_202611_2.OFD"), host.statementFiles(ACC, LocalDate.of(2026, 11, 15))
                    .stream().map(ReconciliationDetail::getFileName).sorted().collect(Collectors.toList()));
            // December has no zip on the server, which is an error rather than an empty list.
            assertThrows(ReceiptException.class, () -> host.statementFiles(ACC, LocalDate.of(2026, 12, 15)));
        }
    }

    @Test
    void statementZipIsTheAccountsOneOfTheMonthsLastDay() {
        // 2024-02-15 gives 20240229 in a leap year, 2023-02-01 gives 20230228, and a month's last
        // day maps to itself.
        assertEquals("20240229", BankReconciliationFetchListImpl.getLastDayOfMonth("20240215"));
        assertEquals("20230228", BankReconciliationFetchListImpl.getLastDayOfMonth("20230201"));
        assertEquals("20261231", BankReconciliationFetchListImpl.getLastDayOfMonth("20261231"));
        BankReconciliationFetchListImpl fetch = new BankReconciliationFetchListImpl();
        // A zip matches only with the account prefix, the last day of the given date's month and
        // the .zip extension; each false case breaks one of these.
        assertTrue(fetch.isReconciliationZipFile(ACC + "_20240229_DZD_Month_1.zip", ACC, "20240201"));
        assertFalse(fetch.isReconciliationZipFile("1_20240229_DZD_Month_1.zip", ACC, "20240201"));
        assertFalse(fetch.isReconciliationZipFile(ACC + "_20240131_DZD_Month_1.zip", ACC, "20240201"));
        assertFalse(fetch.isReconciliationZipFile(ACC + "_20240229_DZD_Month_1.rar", ACC, "20240201"));
    }

    @Test
    void handlesTakeTasksByStatus() {
        BankReconciliationHandleRequest processing = new BankReconciliationHandleRequest(1, TaskStatus.PROCESSING.getId());
        BankReconciliationHandleRequest downloading = new BankReconciliationHandleRequest(1, TaskStatus.DOWNLOADING.getId());
        BankReconciliationFetchListImpl fetch = new BankReconciliationFetchListImpl();
        BankReconciliationDownloadImpl download = new BankReconciliationDownloadImpl();
        // As with receipts, fetch takes PROCESSING, download takes DOWNLOADING, and a null status
        // matches neither.
        assertEquals(List.of(true, false, false, true, false), List.of(fetch.match(processing), fetch.match(downloading),
                fetch.match(new BankReconciliationHandleRequest(1, null)), download.match(downloading), download.match(processing)));
    }
}
