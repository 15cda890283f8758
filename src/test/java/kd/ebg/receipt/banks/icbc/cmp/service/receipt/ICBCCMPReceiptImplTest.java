/*
 * Tests the message-based receipt path. ICBCCMPReceiptImpl is run end to end against
 * NcSafeClientStub, and its match rules and its parse of hand-built answers are checked. Two
 * answer checks are also tested: ICBC_CMP_Parser.decodeRsp for exchange answers and
 * ICBC_CMP_Packer.sign against a signing server. The sign test raises a JDK HttpServer for each
 * case and points signPort at it. Tests that call match, parse or sign first set the shared host's
 * account and mode.
 */
package kd.ebg.receipt.banks.icbc.cmp.service.receipt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import host.IcbcCmpExample;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.receipt.banks.icbc.cmp.TestBank;
import kd.ebg.receipt.business.detail.bank.BankDetailHeader;
import kd.ebg.receipt.business.receipt.bank.ReceiptInfo;
import kd.ebg.receipt.business.receipt.bank.ReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.ReceiptResponseEB;
import kd.ebg.receipt.common.model.DetailInfo;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ICBCCMPReceiptImplTest {
    private static final String ACC = "0200203009200070696";
    private static final LocalDate NOV_1 = LocalDate.of(2026, 11, 1);
    private static final LocalDate NOV_30 = LocalDate.of(2026, 11, 30);
    private static IcbcCmpExample host;

    @BeforeAll
    static void start() throws Exception {
        host = TestBank.bankHost();
    }

    @Test
    void eachDetailGetsItsSignedReceipt() {
        // The receipt list follows the detail list one to one, in the same order, and the first
        // receipt carries its detail's JSON.
        List<DetailInfo> details = host.detail(ACC, "001", NOV_1, NOV_30);
        List<ReceiptInfo> receipts = host.receipt(ACC, "001", NOV_1, NOV_30);
        assertEquals(details.stream().map(DetailInfo::getReceiptNo).collect(Collectors.toList()),
                receipts.stream().map(ReceiptInfo::getReceiptNo).collect(Collectors.toList()));
        assertEquals(details.get(0).getJson(), receipts.get(0).getJson());
        ReceiptInfo paid = receipts.get(0);
        // NcSafeClientStub builds EbillSerialno from the record's Date and TranSerialNo: 20261102
        // followed by 20317000085.
        assertEquals("2026110220317000085", paid.getEbillSerialno());
        assertEquals("示例供应商有限公司", paid.getOppAccName());
        // For a debit, the amount and debit amount carry PayAmt and credit is "0". The receipt at
        // index 1 is the credit case, the other way round.
        assertEquals(List.of("1234.56", "1234.56", "0", "20261102"),
                List.of(paid.getAmount(), paid.getDebitAmount(), paid.getCreditAmount(), paid.getTransDate()));
        ReceiptInfo received = receipts.get(1);
        assertEquals(List.of("5000.00", "0", "5000.00"), List.of(received.getAmount(), received.getDebitAmount(), received.getCreditAmount()));
        // December has no records, which gives an empty receipt list rather than an error.
        assertTrue(host.receipt(ACC, "001", LocalDate.of(2026, 12, 20), LocalDate.of(2026, 12, 31)).isEmpty());
        // A query for a past day, 2 November, reports completeFlag 1.
        assertEquals(1, new ICBCCMPReceiptImpl().queryReceipt(request("SYSTEM_RECEIPT_API", LocalDate.of(2026, 11, 2))).getCompleteFlag());
    }

    @Test
    void matchTakesMessageRequestsByAsyncSwitchAndClient() {
        // Same account and date, once with client SYSTEM_RECEIPT_API and once with another client
        // name.
        ReceiptRequest request = request("SYSTEM_RECEIPT_API", NOV_1);
        ReceiptRequest outside = request("OTHER_CLIENT", NOV_1);
        host.setContext(ACC, "file");
        // In "file" mode the message receipt service does not take the request.
        assertFalse(new ICBCCMPReceiptImpl().match(request));
        host.setContext(ACC, "message");
        assertTrue(new ICBCCMPReceiptImpl().match(request));
        assertFalse(new ICBCCMPReceiptImpl().match(outside));
        // A request without a header is refused rather than throwing.
        assertFalse(new ICBCCMPReceiptImpl().match(new ReceiptRequest()));
        // With isNSyncDownloadReceipt off, another client's request is taken in "message" mode.
        TestBank.host("isNSyncDownloadReceipt", "off").setContext(ACC, "message");
        assertTrue(new ICBCCMPReceiptImpl().match(outside));
    }

    @Test
    void parseFallsBackOnAmountAndClosesPastDays() {
        host.setContext(ACC, "message");
        // An empty PayAmt becomes "0.00", and TransDate "2026年11月02日" becomes "20261102". A start
        // date in the past sets completeFlag to 1.
        ReceiptResponseEB old = new ICBCCMPReceiptImpl().parse(request("SYSTEM_RECEIPT_API", NOV_1), receiptAnswer("0", ""));
        assertEquals("0.00", old.getReceiptInfos().get(0).getAmount());
        assertEquals("20261102", old.getReceiptInfos().get(0).getTransDate());
        assertEquals(1, old.getCompleteFlag());
        // The point goes before the last two characters without reading the text as a number, so
        // "12a45" becomes "12a.45". A request for today leaves completeFlag at 0.
        ReceiptResponseEB today = new ICBCCMPReceiptImpl().parse(request("SYSTEM_RECEIPT_API", LocalDate.now()), receiptAnswer("0", "12a45"));
        assertEquals("12a.45", today.getReceiptInfos().get(0).getAmount());
        assertEquals(0, today.getCompleteFlag());
        // A non-zero RetCode such as B0117 throws, with the code in the message.
        String failed = assertThrows(RuntimeException.class,
                () -> new ICBCCMPReceiptImpl().parse(request("SYSTEM_RECEIPT_API", NOV_1), receiptAnswer("B0117", "1"))).getMessage();
        assertTrue(failed.contains("B0117"), failed);
    }

    @Test
    void undecodableAnswersAreRefused() {
        host.setContext(ACC, "message");
        // Each answer maps to its expected message fragment: empty, no "=", an errorCode form, and
        // a form without reqData are each refused.
        Map<String, String> cases = Map.of("", "响应内容为空", "abc", "不含“=”", "errorCode=1001", "响应内容错误:errorCode=1001",
                "data=abc", "不含reqData");
        cases.forEach((answer, error) -> {
            String message = assertThrows(RuntimeException.class, () -> ICBC_CMP_Parser.decodeRsp(answer, true)).getMessage();
            assertTrue(message.contains(error), message);
        });
    }

    @Test
    void badSignAnswersAreRefused() throws Exception {
        // Each sign answer maps to its expected fragment: empty, an errorCode form, HTML without
        // body, body without sign, and a sign holding only a blank.
        Map<String, String> cases = Map.of("", "签名响应内容为空", "errorCode=5", "签名失败,errorCode=5",
                "<html><head/></html>", "没有body节点", "<html><body/></html>", "没有sign节点",
                "<html><body><sign> </sign></body></html>", "sign节点内容为空");
        for (Map.Entry<String, String> c : cases.entrySet()) {
            // Port 0 lets the system choose a free port; the finally block stops the server, so
            // one case leaves no listener for the next.
            HttpServer signer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            signer.createContext("/", http -> {
                byte[] answer = c.getKey().getBytes(StandardCharsets.UTF_8);
                // Length -1 tells HttpExchange to send no body, which serves the empty answer; 0
                // would mean a chunked body.
                http.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
                try (OutputStream os = http.getResponseBody()) {
                    os.write(answer);
                }
            });
            signer.start();
            try {
                // The host is remade with signPort at this case's server and made current before
                // sign is called.
                TestBank.host("signPort", String.valueOf(signer.getAddress().getPort())).setContext(ACC, "message");
                String message = assertThrows(RuntimeException.class, () -> ICBC_CMP_Packer.sign("<CMS/>")).getMessage();
                assertTrue(message.contains(c.getValue()), message);
            } finally {
                signer.stop(0);
            }
        }
    }

    /**
     * Start and end are the same day, so each request covers one day.
     */
    private static ReceiptRequest request(String client, LocalDate start) {
        ReceiptRequest request = new ReceiptRequest();
        request.setHeader(new BankDetailHeader(new BankAcnt(ACC), "001", "ICBC_CMP_EXAMPLE", client));
        request.setStartDate(start);
        request.setEndDate(start);
        return request;
    }

    /**
     * All sixteen text fields are "1"; only RetCode and PayAmt vary, and TimeStamp and TransDate
     * are fixed on 2 November.
     */
    private static String receiptAnswer(String retCode, String payAmt) {
        StringBuilder out = new StringBuilder("<out>");
        for (String field : List.of("EbillSerialno", "PayAccount", "PayAcctName", "PayBankName", "RecAccount", "RecAcctName",
                "RecBankName", "CurrType", "Summary", "BusType", "UseCN", "TranSerialNo", "Remark", "EbillKey", "TransNetCode", "TransTellno")) {
            out.append('<').append(field).append(">1</").append(field).append('>');
        }
        out.append("<PayAmt>").append(payAmt).append("</PayAmt><TimeStamp>2026-11-02-10.15.30.000000</TimeStamp>")
                .append("<TransDate>2026年11月02日</TransDate></out>");
        return TestBank.answer("<?xml version=\"1.0\" encoding=\"GBK\"?><CMS><eb><pub><RetCode>" + retCode
                + "</RetCode><RetMsg>msg</RetMsg></pub>" + out + "</eb></CMS>");
    }
}
