/*
 * Downloads bank electronic receipts one transaction at a time. queryReceipt first pulls the
 * account's historical detail rows for the requested range through SeniorDetailImpl. For each row
 * it builds a pipe-joined parameter string, and sendAndRcvMsg packs it into a signed DownEBill XML
 * message, sends it over a rate-limited connection and parses the reply. Each parsed ReceiptInfo
 * is then stamped with its detail row's receipt number and JSON so the two stay linked. match
 * decides which requests reach this path, and parse derives a completeness flag from the request's
 * start date.
 */
package kd.ebg.receipt.banks.icbc.cmp.service.receipt;

import com.google.common.base.Preconditions;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.framework.conf.IParameter;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.icbc.cmp.constants.ICBC_CMP_Contants;
import kd.ebg.receipt.banks.icbc.cmp.service.detail.SeniorDetailImpl;
import kd.ebg.receipt.business.detail.bank.BankDetailRequest;
import kd.ebg.receipt.business.detail.bank.EBBankDetailResponse;
import kd.ebg.receipt.business.detail.utils.DetailSysFiled;
import kd.ebg.receipt.business.receipt.atom.AbstractReceiptImpl;
import kd.ebg.receipt.business.receipt.bank.ReceiptInfo;
import kd.ebg.receipt.business.receipt.bank.ReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.ReceiptResponseEB;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.bank.BankLoginReceiptProperties;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.utils.CurrencyUtils;
import kd.ebg.receipt.common.framework.utils.ParserUtils;
import kd.ebg.receipt.common.model.DetailInfo;

import org.jdom2.Element;

/**
 * Description: 工商银行企业财资报文电子回单 BANKVERSION_ICBC-CMP
 */
public class ICBCCMPReceiptImpl extends AbstractReceiptImpl {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(ICBCCMPReceiptImpl.class);

    /**
     * Returns an empty ReceiptResponseEB, with neither receipt list nor file flag set, when the
     * detail query yields null or no rows. Otherwise it makes one bank round trip per detail row,
     * in list order, and an exception from any round trip aborts the whole query.
     */
    @Override
    public ReceiptResponseEB queryReceipt(ReceiptRequest receiptRequest) {
        //获取银行流水账表信息
        SeniorDetailImpl seniorDetail = new SeniorDetailImpl();

        //1.参数获取 银行账号 币种 起始日期 截止日期
        BankAcnt bankAcnt = EBContext.getContext().getBankAcnt();
        LocalDate startDate = receiptRequest.getStartDate();
        LocalDate endDate = receiptRequest.getEndDate();
        String bankCurrency = receiptRequest.getHeader().getBankCurrency();

        //2.查询银行流水信息
        BankDetailRequest bankDetailRequest = new BankDetailRequest();
        // The detail query reuses the receipt request's header, so it runs against the same login
        // and account context as the receipt download.
        bankDetailRequest.setHeader(receiptRequest.getHeader());
        bankDetailRequest.setBankCurrency(bankCurrency);
        bankDetailRequest.setStartDate(startDate);
        bankDetailRequest.setEndDate(endDate);
        logger.info("工行报文电子回单下载-账号=" + bankAcnt + " 起始日期=" + startDate + " 截止日期=" + endDate + " 币种=" + bankCurrency);
        EBBankDetailResponse detailResponse = seniorDetail.hisDetail(bankDetailRequest);
        List<DetailInfo> detailInfos = detailResponse.getDetails();
        String tInfoNew = null;
        List<ReceiptInfo> receiptInfos = new ArrayList<>();
        ReceiptResponseEB receiptResponse = new ReceiptResponseEB();
        if (detailInfos != null && detailInfos.size() > 0) {
            //3.流水有数据时，获取流水的信息、回单唯一标识、回单唯一标识信息，下载电子回单
            logger.info("工行报文电子回单下载-账号：{}-开始日期：{}-截止日期：{}-查询到的明细数量：{}", bankAcnt.getAccNo(), startDate, endDate, detailInfos.size());
            for (int i = 0; i < detailInfos.size(); i++) {
                DetailInfo detailInfo = detailInfos.get(i);
                //电子回单唯一标识
                tInfoNew = DetailSysFiled.get(detailInfo, "TInfoNew");
                String AcctNo = bankAcnt.getAccNo();
                String CurrencyType = bankCurrency;
                // WorkDate is the detail row's transaction date as eight digits in yyyyMMdd form.
                String WorkDate = detailInfo.getTransDate().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
                String detailNoString = detailInfo.getReceiptNo();
                String detailInfoJson = detailInfo.getJson();

                EBContext context = EBContext.getContext();
                IParameter parameter = context.getParameter();
                // A non-empty bank parameter signDate4Test replaces the date part of SignTime: the
                // result is that value followed by the current HHmmssSSS. Otherwise SignTime is
                // the current date-time to the millisecond, 17 digits.
                String signDate4Test = parameter.getBankParameter("signDate4Test");
                boolean isTest = EBGStringUtils.isNotEmpty(signDate4Test);
                String SignTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"));
                if (isTest) {
                    SignTime = signDate4Test + LocalTime.now().format(DateTimeFormatter.ofPattern("HHmmssSSS"));
                }

                // Five segments joined by "|": tInfoNew, account number, SignTime, WorkDate,
                // currency. pack splits this string again and fills its fields only when the split
                // yields exactly eight parts.
                String paramsString = tInfoNew + "|" + AcctNo + "|" + SignTime + "|" + WorkDate + "|" + CurrencyType;
                ReceiptResponseEB response = sendAndRcvMsg(receiptRequest, paramsString);
                // Overwritten on every row, so the returned completeFlag is the last row's. parse
                // computes it from the request start date alone, so every row produces the same
                // value.
                receiptResponse.setCompleteFlag(response.getCompleteFlag());
                logger.info("电子回单响应报文解析完成\n");
                int num = response.getReceiptInfos().size();
                logger.info("电子回单响应报文解析对象个数：" + num + " 个\n");
                // Each bank reply carries at most one receipt. Its receiptNo is replaced by the
                // detail row's receipt number and its JSON by the row's JSON.
                for (ReceiptInfo info : response.getReceiptInfos()) {
                    info.setReceiptNo(detailNoString);// 设置回单唯一标识
                    info.setJson(detailInfoJson);// 设置流水信息
                    receiptInfos.add(info);
                    logger.info("查看解析的数据结果：\n" + info.getAmount() + " " + info.getTransDate());
                }
            }
            // Set only on the path where at least one detail row was found.
            receiptResponse.setFileFlag(0);
            receiptResponse.setReceiptInfos(receiptInfos);
            logger.info("电子回单查询成功\n");
        }
        return receiptResponse;
    }

    /**
     * Desc  配置链接属性
     * @param connectionFactory ebpp链接工厂
     */
    @Override
    public void configFactory(ConnectionFactory connectionFactory) {

        // The base factory setup runs first, then the content type for a form-encoded body is set.
        super.configFactory(connectionFactory);

        connectionFactory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
    }

    /**
     * Desc  发送消息，接收响应
     * @param receiptRequest 回单请求对象
     * @return
     */
    private ReceiptResponseEB sendAndRcvMsg(ReceiptRequest receiptRequest, String paramsString) {
        // canDoIt gates calls by rate. When it refuses, a service exception reports getInterval as
        // the minimum spacing in milliseconds.
        if (canDoIt()) {
            try {
                receiptRequest.getHeader().getBizSeqID();
                String responseStr;
                // Delegates to the two-argument pack, since the request alone does not carry the
                // per-row parameter string.
                String requestStr = pack(receiptRequest, paramsString);

                //发送数据包
                logger.info("电子回单请求报文发送\n");
                Preconditions.checkNotNull(requestStr,
                        ResManager.loadKDString("打包后待发送的数据不能为null", "ICBCCMPReceiptImpl_0", "ebg-receipt-banks-icbc-cmp", new Object[0]));
                ConnectionFactory factory = getConnectionFactory();
                IConnection connection = getConnection(factory);
                openConnection(connection);
                // The request is written in full before the input stream is opened. Because the
                // try blocks are nested, the input stream closes before the output stream.
                try (OutputStream outputStream = getOutputStream(connection)) {
                    send(outputStream, requestStr);
                    //接收数据包
                    try (InputStream inputStream = getInputStream(connection)) {
                        responseStr = recv(inputStream);
                    }
                }
                logger.info("电子回单响应报文接收\n");
                //解析
                return parse(receiptRequest, responseStr);
            } catch (Exception e) {
                // Any exception here, including the non-zero RetCode error thrown by parse, is
                // rewrapped as a service exception carrying the original message.
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("业务过程中出现异常%s。", "ICBCCMPReceiptImpl_6", "ebg-receipt-banks-icbc-cmp", new Object[0]), e.getMessage()), e);
            }
        } else {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("接口限流 调用频率为 : %s毫秒。", "ICBCCMPReceiptImpl_7", "ebg-receipt-banks-icbc-cmp", new Object[0]), getInterval()));
        }
    }

    @Override
    public boolean needLock() {
        return false;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return null;
    }

    /**
     * Desc  匹配不同请求报文
     * @param request 业务请求参数 电子回单请求
     * @return
     */
    @Override
    public boolean match(ReceiptRequest request) {
        // 检查回单是否以文件形式获取
        Boolean isfile = RequestContextUtils.receiptFormatIsFile();
        // Requests whose receipt format is file are never handled here.
        if (isfile) {
            return false;
        }
        // A request without a header is rejected.
        if (request.getHeader() != null) {
            String bankLoginId = request.getHeader().getBankLoginID();
            // Properties are loaded per bank login ID. When isNSyncDownloadReceipt equals "off",
            // any client is accepted. For any other value, including null, only the client name
            // SYSTEM_RECEIPT_API is accepted.
            BankLoginReceiptProperties bankLoginReceiptProperties = EBConfigBuilder.getInstance().buildConfig(BankLoginReceiptProperties.class, bankLoginId);
            //判断是外部查询回单的请求还是内部请求生成电子回单 分别有不同的处理方法
            // off则通过流水查询
            if (Objects.equals(bankLoginReceiptProperties.getIsNSyncDownloadReceipt(), "off")) {
                return true;
            } else {
                //仅处理来自SYSTEM_RECEIPT_API的请求
                if (!Objects.equals(request.getHeader().getClientName(), "SYSTEM_RECEIPT_API")) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("工行回单", "ICBCCMPReceiptImpl_4", "ebg-receipt-banks-icbc-cmp", new Object[0]);
    }

    @Override
    public String pack(ReceiptRequest request) {
      // Returns null. The message body needs the per-row parameter string, which only the
      // two-argument overload receives.
      return null;
    }

    /**
     * Desc  对电子回单查询请求参数进行封装
     * @param request ebpp请求对象
     * @param params 以|分隔的业务参数字符串，依次为
     *               AreaCode|NetCode|TellerNo|TranSerialNo|AcctNo|SignTime|WorkDate|CurrencyType
     * @return
     */
    public String pack(ReceiptRequest request, String params) {

        // Every field defaults to an empty string, and the message is still built with empty
        // elements when the parameters do not match.
        String AreaCode ="";
        String NetCode="";
        String TellerNo="";
        String TranSerialNo="";
        String AcctNo = "";
        String SignTime = "";
        String WorkDate = "";
        String CurrencyType = "";
        String transCode = "DownEBill";
        // The pipe is escaped because split takes a regex. Java's split also drops trailing empty
        // strings, so "a|b||||||" yields two parts, not eight.
        String [] temp = params.split("\\|");
        // With exactly eight parts, fields are assigned by position: "a|b|c|d|e|f|g|h" gives
        // AreaCode "a", NetCode "b" and so on through CurrencyType "h". Any other count leaves all
        // eight empty.
        if(temp.length == 8){
            AreaCode = temp[0];
            NetCode=temp[1];
            TellerNo=temp[2];
            TranSerialNo=temp[3];
            AcctNo = temp[4];
            SignTime = temp[5];
            WorkDate = temp[6];
            CurrencyType = temp[7];
        }

        //构建请求报文根节点
        Element root = ICBC_CMP_Packer.createICBCCMPRoot(transCode);
        // The root from createICBCCMPRoot must contain an eb child. The request fields go under
        // eb/in in this fixed order, with the four ReqReserved fields and AcctSeq always empty.
        Element eb = root.getChild("eb");
        Element in = JDomUtils.addChild(eb, "in");
        JDomUtils.addChild(in, "AreaCode", AreaCode);
        JDomUtils.addChild(in, "NetCode", NetCode);
        JDomUtils.addChild(in, "TellerNo", TellerNo);
        JDomUtils.addChild(in, "WorkDate", WorkDate);
        JDomUtils.addChild(in, "TranSerialNo", TranSerialNo);
        JDomUtils.addChild(in, "AcctNo", AcctNo);
        JDomUtils.addChild(in, "CurrencyType", CurrencyType);
        JDomUtils.addChild(in, "SignTime", SignTime);
        JDomUtils.addChild(in, "ReqReserved1", "");
        JDomUtils.addChild(in, "ReqReserved2", "");
        JDomUtils.addChild(in, "ReqReserved3", "");
        JDomUtils.addChild(in, "ReqReserved4", "");
        JDomUtils.addChild(in, "AcctSeq", "");

        String encoding = EBContext.getContext().getCharsetName();
        // The XML is serialized in the context charset before signing. The signed string is then
        // wrapped with a header naming DownEBill and ICBC_VERSION_10.
        String reqstMsg = JDomUtils.root2String(root, encoding);
        logger.info("<签名前>电子回单下载报文：\n" + reqstMsg);
        String msgSigned = ICBC_CMP_Packer.sign(reqstMsg);
        return ICBC_CMP_Packer.createMessageWithHead(msgSigned, transCode, ICBC_CMP_Contants.ICBC_VERSION_10);
    }

    /**
     * Desc  解析电子回单请求返回结果
     * @param request ebpp请求对象
     * @param responseStr 返回电子回单
     * @return
     */
    @Override
    public ReceiptResponseEB parse(ReceiptRequest request, String responseStr) {
        ReceiptResponseEB receiptResponse = new ReceiptResponseEB();
        BankAcnt bankAcnt = EBContext.getContext().getBankAcnt();
        logger.info("电子回单响应报文解码==================================>");
        // The raw reply is decoded before XML parsing and read in the same context charset used
        // for the request.
        String rspStrDecoded = ICBC_CMP_Parser.decodeRsp(responseStr, true);
        logger.info("电子回单响应报文解码完成==================================>\n");
        String encoding = EBContext.getContext().getCharsetName();
        Element root = JDomUtils.string2Root(rspStrDecoded, encoding);
        //解析返回值
        Element eb = root.getChild("eb");
        Element pub = eb.getChild("pub");
        // RetCode and RetMsg come from eb/pub. Any trimmed code other than exactly "0" throws a
        // service exception that shows both values.
        String retCodeString = JDomUtils.getChildElement(pub, "RetCode").getTextTrim();
        String retMsgString = JDomUtils.getChildElement(pub, "RetMsg").getTextTrim();
        // 非0均视为异常
        if (!"0".equals(retCodeString)) {
            String  errorMsg= String.format(ResManager.loadKDString("电子回单下载发生异常 :%1$s-%2$s。", "ICBCCMPReceiptImpl_8", "ebg-receipt-banks-icbc-cmp", new Object[0]), retCodeString, retMsgString);
            throw EBExceiptionUtil.serviceException(errorMsg);
        }
        List<ReceiptInfo> receiptInfoList = new ArrayList<>();

        // A single ReceiptInfo is created and added only when eb/out exists. Without out, the list
        // stays empty but completeFlag is still computed.
        ReceiptInfo receiptInfo = new ReceiptInfo();
        Element out = eb.getChild("out");
        if (out != null) {
            //电子回单的唯一标识
            String ebillSerialno = JDomUtils.getChildElement(out, "EbillSerialno").getTextTrim();
            receiptInfo.setEbillSerialno(ebillSerialno);
            //交易账号/付方账号
            String payAccount = JDomUtils.getChildElement(out, "PayAccount").getTextTrim();
            receiptInfo.setAccNo(payAccount);
            //户名 客户户名 付方户名
            String payAcctName = JDomUtils.getChildElement(out, "PayAcctName").getTextTrim();
            receiptInfo.setAccName(payAcctName);
            //银行名称 付方银行
            String payBankName = JDomUtils.getChildElement(out, "PayBankName").getTextTrim();
            receiptInfo.setBankName(payBankName);
            //对方（相对于交易账号）账号 收方账号
            String recAccount = JDomUtils.getChildElement(out, "RecAccount").getTextTrim();
            receiptInfo.setOppAccNo(recAccount);
            //对方（相对于交易账号）户名 收方户名
            String recAcctName = JDomUtils.getChildElement(out, "RecAcctName").getTextTrim();
            receiptInfo.setOppAccName(recAcctName);
            //对方（相对于交易账号）行别 收方银行
            String recBankName = JDomUtils.getChildElement(out, "RecBankName").getTextTrim();
            receiptInfo.setOppBankName(recBankName);

            //交易金额
            String payAmt = JDomUtils.getChildElement(out, "PayAmt").getTextTrim(); //最小单位：分
            // PayAmt is in cents. convertCentStr2Yuan is tried first, and any exception from it
            // falls back to Transformation's string-based decimal insertion.
            try {
                BigDecimal payAmout = ParserUtils.convertCentStr2Yuan(payAmt);
                payAmt = payAmout.toString();
            } catch (Exception e) {
                payAmt = Transformation(payAmt);
            }

            // Debit or credit is chosen by comparing the context account with the payer account.
            // On a match the amount is the debit and the credit is "0"; otherwise the account is
            // treated as the receiver and the amount is the credit.
            receiptInfo.setAmount(payAmt);
            //存入需要区分借贷方向的金额
            if (bankAcnt.getAccNo().equals(payAccount)) { //依据本方户和付方户判定借方和贷方金额取值
                receiptInfo.setDebitAmount(payAmt);
                receiptInfo.setCreditAmount("0");
            } else {
                receiptInfo.setDebitAmount("0");
                receiptInfo.setCreditAmount(payAmt);
            }

            //币种
            String CurrType = JDomUtils.getChildElement(out, "CurrType").getTextTrim();
            // The bank's currency code is converted to its ISO form before storing.
            CurrType = CurrencyUtils.convert2Iso(CurrType);   //币种转换
            receiptInfo.setCurrency(CurrType);
            //摘要
            String Summary = JDomUtils.getChildElement(out, "Summary").getTextTrim();
            receiptInfo.setExplanation(Summary);
            //业务类型
            String BusType = JDomUtils.getChildElement(out, "BusType").getTextTrim();
            receiptInfo.setBusType(BusType);
            //用途/附言
            String UseCN = JDomUtils.getChildElement(out, "UseCN").getTextTrim();
            receiptInfo.setUseCn(UseCN);
            //流水号
            String TranSerialNo = JDomUtils.getChildElement(out, "TranSerialNo").getTextTrim();
            receiptInfo.setTranSerialNo(TranSerialNo);
            //时间戳
            String TimeStamp = JDomUtils.getChildElement(out, "TimeStamp").getTextTrim();
            // This raw TimeStamp value is replaced further down by the date derived from it, or by
            // an empty string.
            receiptInfo.setDetailDateTime(TimeStamp);
            //备注
            String Remark = JDomUtils.getChildElement(out, "Remark").getTextTrim();
            receiptInfo.setRemark(Remark);
            //查询密钥，同时作为验证码
            String EbillKey = JDomUtils.getChildElement(out, "EbillKey").getTextTrim();
            receiptInfo.setEbillKey(EbillKey);
            // The same EbillKey value serves as both the query key and the validation code.
            receiptInfo.setValidateCode(EbillKey);
            //交易网点号
            String TransNetCode = JDomUtils.getChildElement(out, "TransNetCode").getTextTrim();
            receiptInfo.setTransNetCode(TransNetCode);
            //交易柜员号
            String TransTellno = JDomUtils.getChildElement(out, "TransTellno").getTextTrim();
            receiptInfo.setTransTellno(TransTellno);
            //交易日期 显示用 为汉字格式，此处格式为xxxx年xx月xx日
            String TransDate = JDomUtils.getChildElement(out, "TransDate").getTextTrim();
            //去除日期中的汉字
            String regex = "[\u4e00-\u9fa5]";
            // Removes every character in the CJK range U+4E00 to U+9FA5, so a date shown as digits
            // with 年, 月 and 日 becomes the eight digits alone.
            Pattern pat = Pattern.compile(regex);
            Matcher mat = pat.matcher(TransDate);
            TransDate = mat.replaceAll("");
            receiptInfo.setTransDate(TransDate);  //转换为8位数日期
            //由时间戳取出日期部分
            if (TimeStamp != null && TimeStamp.length() > 0) {
                // Splitting on "-": with more than three parts, the first three are joined, so
                // "yyyy-MM-dd-HH.mm.ss" becomes "yyyyMMdd". Three or fewer parts, or an empty
                // TimeStamp, gives "".
                String[] tempStrings = TimeStamp.split("-");
                if (tempStrings.length > 3) {
                    // 拼接日期
                    String workdateString = tempStrings[0] + tempStrings[1] + tempStrings[2];
                    receiptInfo.setDetailDateTime(workdateString);
                } else {
                    receiptInfo.setDetailDateTime("");
                }
            } else {
                receiptInfo.setDetailDateTime("");
            }
            receiptInfoList.add(receiptInfo);
        }
        //处理成功返回0
        receiptResponse.setCompleteFlag(0);

        //判断请求日期是否已关账
        LocalDate requstDate = request.getStartDate();
        // completeFlag becomes 1 only when the request start date is strictly before yesterday.
        // Run on day D, a start of D-2 gives 1, while D-1 or later keeps 0.
        LocalDate now = LocalDate.now();
        LocalDate preDate = now.minusDays(1); //往前推一天
        //日期比较
        if (requstDate.isBefore(preDate)) {
            // requstDate的日期早于preDate的日期，表示关账
            receiptResponse.setCompleteFlag(1);
        }
        // The list holds zero or one receipt.
        receiptResponse.setReceiptInfos(receiptInfoList);
        return receiptResponse;
    }

    /**
     * 回单的交易金额需要做最小单位转换
     * @param pay 交易金额字符串
     * @return 进行转换的字符串
     */
    private String Transformation(String pay) {
        // Shifts a cent string two places by inserting a decimal point, without parsing it as a
        // number.
        StringBuilder newPay = new StringBuilder();
        int num;
        // Short inputs are left-padded. "5" gives num 2 and one zero, so "0.05". "12" gives
        // "0.12". An empty string gives "0.00".
        if (pay.length() < 3) {
            newPay.append("0.");
            num = 3 - pay.length();
            for (int i = 1; i < num; i++) {
                newPay.append("0");
            }
            newPay.append(pay);
        } else {
            // The point goes after the character three from the end, so "12345" becomes "123.45"
            // and "100" becomes "1.00".
            for (int i = 0; i < pay.length(); i++) {
                if (i == pay.length() - 3) {
                    newPay.append(pay.charAt(i)).append(".");
                } else {
                    newPay.append(pay.charAt(i));
                }
            }
        }
        return newPay.toString();
    }
}
