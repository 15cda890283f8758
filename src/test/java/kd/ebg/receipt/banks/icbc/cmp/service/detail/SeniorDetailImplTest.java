/*
 * Tests the history-detail query and its parser in two ways. One runs end to end against
 * NcSafeClientStub serving example/bank-data.xml. The others feed hand-built QHISD answers
 * straight to SeniorDetailImpl.parse. Those answers go through TestBank.answer, which
 * Base64-encodes the GBK XML behind "reqData=". The parse helper first makes the account current
 * in "message" mode on the shared host, and every parse call here goes through it.
 */
package kd.ebg.receipt.banks.icbc.cmp.service.detail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.IcbcCmpExample;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.receipt.banks.icbc.cmp.TestBank;
import kd.ebg.receipt.business.detail.bank.BankDetailHeader;
import kd.ebg.receipt.business.detail.bank.BankDetailRequest;
import kd.ebg.receipt.common.model.DetailInfo;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SeniorDetailImplTest {
    private static final String ACC = "0200203009200070696";
    /**
     * Shared by all tests; TestBank.bankHost starts the client server once and reuses it
     * afterwards.
     */
    private static IcbcCmpExample host;

    @BeforeAll
    static void start() throws Exception {
        host = TestBank.bankHost();
    }

    @Test
    void historyDetailsArriveOverAllPages() {
        // NcSafeClientStub.PAGE_SIZE is 2, so five November records take three pages: NextTag 2,
        // then 4, then empty. A count of five shows the query followed NextTag to the end.
        List<DetailInfo> details = host.detail(ACC, "001", LocalDate.of(2026, 11, 1), LocalDate.of(2026, 11, 30));
        assertEquals(5, details.size());
        DetailInfo first = details.get(0);
        assertEquals(new BigDecimal("1234.56"), first.getDebitAmount());
        assertEquals(new BigDecimal("0.00"), first.getCreditAmount());
        assertEquals(new BigDecimal("98765.44"), first.getBalance());
        assertEquals("P20261102001", first.getPayBankDetailSeqID());
        assertEquals(LocalDateTime.of(2026, 11, 2, 10, 15, 30), first.getTransTime());
        assertEquals("P20261104009", details.get(3).getPayBankDetailSeqID());
        assertEquals("十一月工资", details.get(3).getExplanation());
        assertEquals(LocalDateTime.of(2026, 11, 5, 10, 20, 30), details.get(4).getTransTime());
        // Each of the five records gets its own receipt number.
        assertEquals(5, details.stream().map(DetailInfo::getReceiptNo).distinct().count());
        // The date range reaches the query: 3 to 4 November yields only two of the five records.
        assertEquals(2, host.detail(ACC, "001", LocalDate.of(2026, 11, 3), LocalDate.of(2026, 11, 4)).size());
    }

    @Test
    void responseCodesAndAccountDecideWhetherDetailsCome() {
        // B0116 and 310211 both mean an empty list rather than an error.
        assertTrue(parse(answer("B0116", ACC)).isEmpty());
        assertTrue(parse(answer("310211", ACC)).isEmpty());
        // Any other code throws, with a message made of the code, a space and RetMsg, here "B0999
        // 失败原因".
        assertTrue(assertThrows(RuntimeException.class, () -> parse(answer("B0999", ACC))).getMessage().contains("B0999 失败原因"));
        // A successful answer for another account is refused, and the message names both the
        // requested account and the answered one.
        String wrong = assertThrows(RuntimeException.class, () -> parse(answer("0", "9999"))).getMessage();
        assertTrue(wrong.contains(ACC) && wrong.contains("9999"), wrong);
        // For an account not in the data file, NcSafeClientStub answers B0103, and the query
        // reports it as an error.
        String unknown = assertThrows(RuntimeException.class,
                () -> host.detail("0200203009200070697", "001", LocalDate.of(2026, 11, 1), LocalDate.of(2026, 11, 2))).getMessage();
        assertTrue(unknown.contains("B0103"), unknown);
    }

    @Test
    void recordsWithoutAmountsOrWithUnknownSideAreRefused() {
        // Drcrf 3 is neither side the parser accepts, so the record is refused and the message
        // quotes "Drcrf=3".
        String side = assertThrows(RuntimeException.class, () -> parse(answer("0", ACC, rd("3", "100", "", "x", "", "1|2|3|4", "")))).getMessage();
        assertTrue(side.contains("Drcrf=3"), side);
        // A debit (Drcrf 1) with an empty DebitAmount is refused rather than read as zero.
        String empty = assertThrows(RuntimeException.class, () -> parse(answer("0", ACC, rd("1", "", "", "x", "", "1|2|3|4", "")))).getMessage();
        assertTrue(empty.contains("交易金额为空"), empty);
    }

    @Test
    void transTypesFollowSummaryThenBusinessType() {
        // Summary is tried first: 资金上收 and 资金池成员归集 give autotransup, and 资金池成员支付 gives
        // autotransdown. With Summary "x", BusTypNo 46 and a third TInfoNew field of 79,
        // ReceiptInfo 联动支付 gives autotransup and 归集 gives autotransdown. A third field of 80, or a
        // TInfoNew of only two fields, gives normal.
        List<String> types = parse(answer("0", ACC,
                rd("2", "", "100", "资金上收", "", "1|2|3|4", ""),
                rd("2", "", "100", "资金池成员归集", "", "1|2|3|5", ""),
                rd("1", "100", "", "资金池成员支付", "", "1|2|3|6", ""),
                rd("1", "100", "", "x", "46", "1|2|79|7", "联动支付"),
                rd("2", "", "100", "x", "46", "1|2|79|8", "归集"),
                rd("1", "100", "", "x", "46", "1|2|80|9", "联动支付"),
                rd("1", "100", "", "x", "46", "1|79", "联动支付"))).stream().map(DetailInfo::getTransType).collect(Collectors.toList());
        assertEquals(List.of("autotransup", "autotransup", "autotransdown", "autotransup", "autotransdown", "normal", "normal"), types);
    }

    @Test
    void aRepeatedDetailGetsANumberedReceiptNo() {
        String same = rd("1", "100", "", "x", "", "1|2|3|4", "");
        // Three identical records share a base receipt number; the second and third get "-0001"
        // and "-0002" appended, so all stay distinct.
        List<DetailInfo> details = parse(answer("0", ACC, same, same, same));
        String first = details.get(0).getReceiptNo();
        assertEquals(List.of(first, first + "-0001", first + "-0002"), details.stream().map(DetailInfo::getReceiptNo).collect(Collectors.toList()));
    }

    /**
     * No request is sent: the answer text goes straight into parse and only the parsed details are
     * returned.
     */
    private static List<DetailInfo> parse(String answer) {
        host.setContext(ACC, "message");
        BankDetailRequest request = new BankDetailRequest();
        request.setHeader(new BankDetailHeader(new BankAcnt(ACC), "001", "ICBC_CMP_EXAMPLE", "SYSTEM_RECEIPT_API"));
        return new SeniorDetailImpl().parse(request, answer).getDetails();
    }

    /**
     * NextTag is empty, so the answer reads as a last page. RetMsg is fixed, which is why failures
     * read "<code> 失败原因".
     */
    private static String answer(String retCode, String accNo, String... records) {
        return TestBank.answer("<?xml version=\"1.0\" encoding=\"GBK\"?><CMS><eb><pub><TransCode>QHISD</TransCode><fSeqno>1</fSeqno>"
                + "<RetCode>" + retCode + "</RetCode><RetMsg>失败原因</RetMsg></pub><out><AccNo>" + accNo + "</AccNo>"
                + "<CurrType>001</CurrType><NextTag></NextTag>" + String.join("", records) + "</out></eb></CMS>");
    }

    /**
     * Balance, the date 2026-11-02 and the time are fixed; an empty debit or credit argument gives
     * an empty element.
     */
    private static String rd(String drcrf, String debit, String credit, String summary, String busTypNo, String tInfoNew, String receiptInfo) {
        return "<rd><Drcrf>" + drcrf + "</Drcrf><DebitAmount>" + debit + "</DebitAmount><CreditAmount>" + credit + "</CreditAmount>"
                + "<Balance>100</Balance><Summary>" + summary + "</Summary><Date>20261102</Date><Time>2026-11-02-10.15.30.000000</Time>"
                + "<BusTypNo>" + busTypNo + "</BusTypNo><TInfoNew>" + tInfoNew + "</TInfoNew><ReceiptInfo>" + receiptInfo + "</ReceiptInfo></rd>";
    }
}
