package bankstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Stand-in for ICBC's front-end client NCSafeClient, on 127.0.0.1: an exchange service (QHISD, DownEBill) and a signing
 * service. Its accounts and their rd records come from a data file:
 * {@code <bank><account AccNo=".." AccName=".." BankName=".." CurrType=".."><rd>..</rd></account></bank>}.
 */
public class NcSafeClientStub implements AutoCloseable {
    /** Records a QHISD page. */
    public static final int PAGE_SIZE = 2;
    private static final DateTimeFormatter BASIC = DateTimeFormatter.BASIC_ISO_DATE;

    private final Element bank;
    private final Charset charset;
    private final HttpServer exchange;
    private final HttpServer sign;

    public NcSafeClientStub(File dataFile, int exchangePort, int signPort, String charset) throws Exception {
        this.bank = new SAXBuilder().build(dataFile).getRootElement();
        this.charset = Charset.forName(charset);
        this.exchange = serve(exchangePort, body -> "reqData=" + Base64.getEncoder().encodeToString(answer(body).getBytes(this.charset)));
        // the signed form: the posted XML in Base64, which the exchange service reads back
        this.sign = serve(signPort, body -> "<html><body><sign>" + Base64.getEncoder().encodeToString(body.getBytes(this.charset))
                + "</sign></body></html>");
    }

    public int getExchangePort() {
        return exchange.getAddress().getPort();
    }

    public int getSignPort() {
        return sign.getAddress().getPort();
    }

    @Override
    public void close() {
        exchange.stop(0);
        sign.stop(0);
    }

    private interface Service {
        String answer(String body) throws Exception;
    }

    private HttpServer serve(int port, Service service) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        HttpHandler handler = (HttpExchange http) -> {
            byte[] answer;
            try {
                answer = service.answer(new String(http.getRequestBody().readAllBytes(), charset)).getBytes(charset);
            } catch (Exception e) {
                answer = ("errorCode=9999&errorMsg=" + e.getMessage()).getBytes(charset);
            }
            http.sendResponseHeaders(200, answer.length);
            try (OutputStream os = http.getResponseBody()) {
                os.write(answer);
            }
        };
        server.createContext("/", handler);
        server.start();
        return server;
    }

    /** The exchange: a form body Version=..&TransCode=..&..&reqData=payload. */
    private String answer(String body) throws Exception {
        int data = body.indexOf("reqData=");
        String payload = body.substring(data + "reqData=".length());
        String transCode = body.substring(0, data).replaceAll("(^|.*&)TransCode=([^&]*)&.*", "$2");
        if ("DownEBill".equals(transCode)) {
            payload = new String(Base64.getDecoder().decode(payload), charset);
        }
        Element request = new SAXBuilder().build(new StringReader(payload)).getRootElement();
        Element in = request.getChild("eb").getChild("in");
        Element response = new Element("CMS");
        Element eb = new Element("eb");
        response.addContent(eb);
        Element pub = request.getChild("eb").getChild("pub").clone();
        eb.addContent(pub);
        Element out = new Element("out");
        String[] result = "QHISD".equals(transCode) ? qhisd(in, out) : downEBill(in, out);
        pub.addContent(new Element("RetCode").setText(result[0]));
        pub.addContent(new Element("RetMsg").setText(result[1]));
        if ("0".equals(result[0])) {
            eb.addContent(out);
        }
        return new XMLOutputter(Format.getRawFormat().setEncoding(charset.name())).outputString(new Document(response));
    }

    private Element account(String accNo) {
        return bank.getChildren("account").stream().filter(a -> a.getAttributeValue("AccNo").equals(accNo)).findFirst().orElse(null);
    }

    /** History details of the account between BeginDate and EndDate, PAGE_SIZE a page, NextTag the next record's index. */
    private String[] qhisd(Element in, Element out) {
        Element account = account(in.getChildText("AccNo"));
        if (account == null) {
            return new String[]{"B0103", "账号" + in.getChildText("AccNo") + "不存在或未签约"};
        }
        LocalDate begin = LocalDate.parse(in.getChildText("BeginDate"), BASIC);
        LocalDate end = LocalDate.parse(in.getChildText("EndDate"), BASIC);
        List<Element> records = account.getChildren("rd").stream().filter(rd -> {
            LocalDate date = LocalDate.parse(rd.getChildText("Date"), BASIC);
            return !date.isBefore(begin) && !date.isAfter(end);
        }).collect(Collectors.toList());
        if (records.isEmpty()) {
            return new String[]{"B0116", "没有符合条件的记录"};
        }
        String tag = in.getChildText("NextTag");
        int from = tag == null || tag.isEmpty() ? 0 : Integer.parseInt(tag);
        int to = Math.min(from + PAGE_SIZE, records.size());
        out.addContent(new Element("AccNo").setText(account.getAttributeValue("AccNo")));
        out.addContent(new Element("AccName").setText(account.getAttributeValue("AccName")));
        out.addContent(new Element("CurrType").setText(account.getAttributeValue("CurrType")));
        out.addContent(new Element("NextTag").setText(to < records.size() ? String.valueOf(to) : ""));
        for (Element rd : records.subList(from, to)) {
            out.addContent(rd.clone());
        }
        return new String[]{"0", "交易成功"};
    }

    /** The receipt of the record that AreaCode|NetCode|TellerNo|TranSerialNo (its TInfoNew) and AcctNo name. */
    private String[] downEBill(Element in, Element out) {
        String tInfoNew = String.join("|", in.getChildText("AreaCode"), in.getChildText("NetCode"),
                in.getChildText("TellerNo"), in.getChildText("TranSerialNo"));
        Element account = account(in.getChildText("AcctNo"));
        Element rd = account == null ? null : account.getChildren("rd").stream()
                .filter(r -> tInfoNew.equals(r.getChildText("TInfoNew"))).findFirst().orElse(null);
        if (rd == null) {
            return new String[]{"B0117", "未找到电子回单:" + in.getChildText("AcctNo") + " " + tInfoNew};
        }
        String[] own = {account.getAttributeValue("AccNo"), account.getAttributeValue("AccName"), account.getAttributeValue("BankName")};
        String[] other = {rd.getChildText("RecipAccNo"), rd.getChildText("RecipName"), rd.getChildText("RecipBkName")};
        boolean debit = "1".equals(rd.getChildText("Drcrf"));
        String[] payer = debit ? own : other;
        String[] payee = debit ? other : own;
        LocalDate date = LocalDate.parse(rd.getChildText("Date"), BASIC);
        List<String[]> fields = new ArrayList<>();
        fields.add(new String[]{"EbillSerialno", rd.getChildText("Date") + in.getChildText("TranSerialNo")});
        fields.add(new String[]{"PayAccount", payer[0]});
        fields.add(new String[]{"PayAcctName", payer[1]});
        fields.add(new String[]{"PayBankName", payer[2]});
        fields.add(new String[]{"RecAccount", payee[0]});
        fields.add(new String[]{"RecAcctName", payee[1]});
        fields.add(new String[]{"RecBankName", payee[2]});
        fields.add(new String[]{"PayAmt", debit ? rd.getChildText("DebitAmount") : rd.getChildText("CreditAmount")});
        fields.add(new String[]{"CurrType", account.getAttributeValue("CurrType")});
        fields.add(new String[]{"Summary", rd.getChildText("Summary")});
        fields.add(new String[]{"BusType", rd.getChildText("BusTypNo")});
        fields.add(new String[]{"UseCN", rd.getChildText("UseCN")});
        fields.add(new String[]{"TranSerialNo", in.getChildText("TranSerialNo")});
        fields.add(new String[]{"TimeStamp", rd.getChildText("Time")});
        fields.add(new String[]{"Remark", rd.getChildText("PostScript")});
        fields.add(new String[]{"EbillKey", Integer.toHexString(tInfoNew.hashCode()).toUpperCase()});
        fields.add(new String[]{"TransNetCode", in.getChildText("NetCode")});
        fields.add(new String[]{"TransTellno", in.getChildText("TellerNo")});
        fields.add(new String[]{"TransDate", date.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"))});
        for (String[] field : fields) {
            out.addContent(new Element(field[0]).setText(field[1] == null ? "" : field[1]));
        }
        return new String[]{"0", "交易成功"};
    }
}
