/*
 * Queries an account's historical transaction details page by page with the QHISD request and
 * turns each returned record into a DetailInfo. hisDetail drives the paging through the inherited
 * doBiz, and detail reuses it so both query kinds share one path. pack builds the XML request from
 * the account, date range, currency and page tag. parse checks the reply header and echoed
 * account, then maps each record's amounts, counterparty, explanation, times, transaction type and
 * a receipt number. It also reports the next page tag and page number, which hisDetail copies back
 * into the same request before asking for the next page.
 */
package kd.ebg.receipt.banks.icbc.cmp.service.detail;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StrUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.icbc.cmp.constants.ICBC_CMP_Contants;
import kd.ebg.receipt.banks.icbc.cmp.service.receipt.ICBC_CMP_Packer;
import kd.ebg.receipt.banks.icbc.cmp.service.receipt.ICBC_CMP_Parser;
import kd.ebg.receipt.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.receipt.business.detail.atomic.IDetail;
import kd.ebg.receipt.business.detail.atomic.IHisDetail;
import kd.ebg.receipt.business.detail.bank.BankDetailRequest;
import kd.ebg.receipt.business.detail.bank.EBBankDetailResponse;
import kd.ebg.receipt.business.detail.utils.DetailSysFiled;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.match.MatchRule;
import kd.ebg.receipt.common.framework.utils.ParserUtils;
import kd.ebg.receipt.common.model.DetailInfo;

import org.jdom2.Element;

/**
 * <p>SeniorDetailImpl</p>
 *
 * @Description: 高级明细查询
 */
public class SeniorDetailImpl extends AbstractDetailImpl implements IDetail, IHisDetail {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(SeniorDetailImpl.class);

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        // Applied after the base configuration, so every connection from this factory sends the
        // request body as form-encoded data.
        factory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
    }

    /**
     * 直接分页循环明细查询
     *
     * @param request
     * @return
     */
    @Override
    public EBBankDetailResponse hisDetail(BankDetailRequest request) {
        //先只做分页循环,不做等待
        EBBankDetailResponse responses = new EBBankDetailResponse();
        // The first page is fetched before the loop because its NextTag and row count decide
        // whether any further page is requested.
        EBBankDetailResponse tempResponse = doBiz(request);
        responses.setDetails(tempResponse.getDetails());//先把第一页的放进取
        // Paging stops when parse found no NextTag or when a page returns no rows; an empty page
        // ends the loop even if a tag was present.
        while (!tempResponse.isLastPage() && tempResponse.getDetails().size() > 0) {
            // The caller's request object is changed in place, so after the call it holds the last
            // page number and tag that were used.
            request.setPageNum(tempResponse.getPageNum());
            request.setNextPageTag(tempResponse.getNextPageTag());
            tempResponse = doBiz(request);
            // Pages are appended in arrival order. Receipt-number suffixes are counted per page
            // inside parse, so equal base numbers on different pages are not suffixed against each
            // other.
            responses.getDetails().addAll(tempResponse.getDetails());
        }
        return responses;
    }

    @Override
    public EBBankDetailResponse detail(BankDetailRequest request) {
        // Current-detail queries take the same paged QHISD path as historical ones.
        return hisDetail(request);
    }

    @Override
    public boolean match(BankDetailRequest request) {
        return super.match(request);
    }


    @Override
    public String pack(BankDetailRequest request) {
        Element root = ICBC_CMP_Packer.createICBCCMPRoot("QHISD");
        Element eb = root.getChild("eb");
        Element in = JDomUtils.addChild(eb, "in");


        JDomUtils.addChild(in, "AccNo", request.getHeader().getAcnt().getAccNo());


        // BASIC_ISO_DATE writes dates as yyyyMMdd with no separators.
        JDomUtils.addChild(in, "BeginDate", request.getStartDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        JDomUtils.addChild(in, "EndDate", request.getEndDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        // The amount bounds are fixed values sent with every request; they are not taken from the
        // request.
        JDomUtils.addChild(in, "MinAmt", "1");
        JDomUtils.addChild(in, "MaxAmt", "999999999999999");
        JDomUtils.addChild(in, "BankType", "");
        // On the first call this is whatever tag the request already holds; later calls carry the
        // tag parse returned for the previous page.
        JDomUtils.addChild(in, "NextTag", request.getNextPageTag());//分页标识,用于分页标签
        JDomUtils.addChild(in, "CurrType", request.getHeader().getBankCurrency());
        JDomUtils.addChild(in, "DueBillNo", "");
        JDomUtils.addChild(in, "AcctSeq", "");
        JDomUtils.addChild(in, "ComplementFlag", "");
        String encoding = EBContext.getContext().getCharsetName();
        String msg = JDomUtils.root2String(root, encoding);
        // Wraps the serialized XML in the message head for QHISD using the version constant.
        return ICBC_CMP_Packer.createMessageWithHead(msg, "QHISD", ICBC_CMP_Contants.ICBC_VERSION_10);

    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest request, String responseStr) {
        String rspStrDecoded = ICBC_CMP_Parser.decodeRsp(responseStr, true);
        List<DetailInfo> detailList = new ArrayList<DetailInfo>(16);
        BankAcnt acnt = request.getHeader().getAcnt();
        String encoding = EBContext.getContext().getCharsetName();
        Element root = JDomUtils.string2Root(rspStrDecoded, encoding);
        Element eb = root.getChild("eb");
        Element out = eb.getChild("out");
        Element pub = eb.getChild("pub");
        pub.getChildText("fSeqno");
        BankResponse headRSP = ICBC_CMP_Parser.parseHeader(pub);
        // Any response code other than "0" counts as a failure.
        if (!"0".equals(headRSP.getResponseCode())) {
            // These two codes give an empty list instead of an error. The empty list also ends
            // paging in hisDetail, because its row-count check fails.
            if ("B0116".equals(headRSP.getResponseCode())||"310211".equals(headRSP.getResponseCode())){
                return new EBBankDetailResponse(detailList);
            }
            String msg = String.format(
                    ResManager.loadKDString("当日明细查询失败 :%s。", "SeniorDetailImpl_11", "ebg-receipt-banks-icbc-cmp"),
                    StrUtil.join(" ", headRSP.getResponseCode(), headRSP.getResponseMessage()));
            throw EBExceiptionUtil.serviceException(msg);
        }

        String accNoRsp = out.getChildTextTrim("AccNo");
        String curryCd = out.getChildTextTrim("CurrType");
        logger.info("币种1{}", curryCd);
        // The currency code from the reply is converted to the bank-standard form, logged before
        // and after, and applied to every record on the page.
        curryCd = CurrencyManager.instance().convert2BankStandard(curryCd);
        logger.info("币种2{}", curryCd);

        // The reply must echo the requested account number. Any difference rejects the whole page
        // rather than just one record.
        if (!accNoRsp.equals(acnt.getAccNo())) {
            String errorMsg = String.format(
                    ResManager.loadKDString("工行错误的响应:请求的账号是%1$s;返回的账号却是%2$s。", "SeniorDetailImpl_12", "ebg-receipt-banks-icbc-cmp"),
                    acnt.getAccNo(), accNoRsp);
            throw EBExceiptionUtil.serviceException(errorMsg);
        }

        List<Element> list = out.getChildren("rd");

        final Map<String, Integer> countMap = new HashMap<>(16);
        for (int i = 0; i < list.size(); i++) {
            DetailInfo detail = new DetailInfo();
            Element rd = list.get(i);
            detail.setCurrency(curryCd);
            String drcrf = rd.getChildTextTrim("Drcrf");
            String debitAmt = JDomUtils.getChildText(rd, "DebitAmount");
            String creditAmt = JDomUtils.getChildText(rd, "CreditAmount");
            String balanceStr = JDomUtils.getChildText(rd, "Balance");
            // A record must carry at least one of the two amounts; if both are empty, the page
            // fails.
            if (StrUtil.isEmpty(debitAmt) && StrUtil.isEmpty(creditAmt)) {

                throw EBExceiptionUtil.serviceException(String.format(ResManager
                        .loadKDString("工行返回的交易金额为空，debitAmount=%1$s，creditAmount=%2$s。", "SeniorDetailImpl_13",
                                "ebg-receipt-banks-icbc-cmp"), debitAmt, creditAmt));
            }

            BigDecimal debit = ParserUtils.convertCentStr2Yuan(debitAmt);
            BigDecimal credit = ParserUtils.convertCentStr2Yuan(creditAmt);
            BigDecimal balance = ParserUtils.convertCentStr2Yuan(balanceStr);
            // Drcrf "1" keeps the debit and "2" keeps the credit. When the converted amount for
            // the other side is null, it is set to zero. Any other flag aborts the page.
            if ("1".equals(drcrf)) {
                detail.setDebitAmount(debit);
                if (null != credit) {
                    detail.setCreditAmount(credit);
                } else {
                    detail.setCreditAmount(ParserUtils.ZERO);
                }
            } else if ("2".equals(drcrf)) {
                detail.setCreditAmount(credit);
                if (null != debit) {
                    detail.setDebitAmount(debit);
                } else {
                    detail.setDebitAmount(ParserUtils.ZERO);
                }
            } else {
                throw EBExceiptionUtil.serviceException(
                        String.format(ResManager.loadKDString("工行返回了未知的借贷标志Drcrf=%s。", "SeniorDetailImpl_14", "ebg-receipt-banks-icbc-cmp"), drcrf));
            }
            // A missing balance leaves the field unset rather than zero.
            if (null != balance) {
                detail.setBalance(balance);
            }

            String oppAccount = rd.getChildTextTrim("RecipAccNo");
            String oppName = rd.getChildTextTrim("RecipName");
            String oppBankName = rd.getChildTextTrim("RecipBkName1");

            detail.setOppAccNo(oppAccount);
            detail.setOppAccName(oppName);
            // RecipBkName1 is preferred, and RecipBkName is used only when it is empty.
            if (StrUtil.isEmpty(oppBankName)) {
                oppBankName = rd.getChildTextTrim("RecipBkName");
            }
            detail.setOppBankName(oppBankName);

            String name = rd.getChildTextTrim("Summary");
            String postScript = rd.getChildTextTrim("PostScript");
            String ref = rd.getChildTextTrim("Ref");
            String busCode = rd.getChildTextTrim("BusCode");



            // Takes the payment detail sequence ID from the first field that carries REF_PREFIX,
            // written here as P. Ref "P123" gives "123". PostScript "123Pnote" gives ID "123" and
            // leaves postScript as "note". BusCode "P123" gives "123".
            if (ref != null && ref.startsWith(ICBC_CMP_Contants.REF_PREFIX)) {
                String detailSeqID = ref.substring(ICBC_CMP_Contants.REF_PREFIX.length());
                detail.setPayBankDetailSeqID(detailSeqID);
            } else if (postScript != null && postScript.indexOf(ICBC_CMP_Contants.REF_PREFIX) != -1) {
                String detailSeqID = postScript.substring(0, postScript.indexOf(ICBC_CMP_Contants.REF_PREFIX));
                postScript = postScript.substring(detailSeqID.length() + ICBC_CMP_Contants.REF_PREFIX.length());
                detail.setPayBankDetailSeqID(detailSeqID);
            } else if (busCode != null && busCode.indexOf(ICBC_CMP_Contants.REF_PREFIX) != -1) {
                String detailSeqID = busCode.substring(ICBC_CMP_Contants.REF_PREFIX.length());
                detail.setPayBankDetailSeqID(detailSeqID);
            }

            detail.setKdFlag("KD");

            // The explanation uses the possibly trimmed PostScript, and falls back to Summary when
            // that is empty.
            if (StrUtil.isEmpty(postScript)) {
                detail.setExplanation(name);
            } else {
                detail.setExplanation(postScript);
            }
            // A non-empty MDCARDNO is appended to the explanation after a localized card-number
            // label.
            String mdCardNo = rd.getChildText("MDCARDNO");
            if (!StrUtil.isEmpty(mdCardNo)) {
                StringBuilder sb = new StringBuilder();
                sb.append(detail.getExplanation())
                        .append(ResManager.loadKDString("-管家卡卡号：", "SeniorDetailImpl_5", "ebg-receipt-banks-icbc-cmp"))
                        .append(mdCardNo);
                detail.setExplanation(sb.toString());
            }
            String enterpriseUser = rd.getChildTextTrim("UseCN");
            detail.setUseCN(enterpriseUser);

            String CSNumber = rd.getChildTextTrim("Time");
            String datetime = rd.getChildTextTrim("Date");

            // An 8-character Time such as "13.05.09" is joined with the yyyyMMdd Date into
            // "yyyy-MM-dd-13.05.09". A longer value is cut to 19 characters, the length of that
            // full pattern.
            if (CSNumber.length() == 8) {
                CSNumber = datetime.substring(0, 4) + "-" + datetime.substring(4, 6) + "-" + datetime.substring(6, 8) + "-" + CSNumber;
            } else {
                if (CSNumber.length() > 19) {
                    CSNumber = CSNumber.substring(0, 19);
                }
            }
            try {
                LocalDate detailDate = LocalDate.parse(datetime, DateTimeFormatter.BASIC_ISO_DATE);
                detail.setTransDate(detailDate);//到账日期
                // The posting timestamp must match yyyy-MM-dd-HH.mm.ss exactly. For example,
                // "13.05.09" yields the detailTime "130509".
                LocalDateTime detailDateTime = LocalDateTime.parse(CSNumber, DateTimeFormatter.ofPattern("yyyy-MM-dd-HH.mm.ss"));
                String detailTime = detailDateTime.toLocalTime().format(DateTimeFormatter.ofPattern("HHmmss"));
                LocalDateTime transTime = null;
                // When the Summary contains the localized agreement-deposit text and the posting
                // date differs from Date, the transaction time is pinned to 23:59:59 on Date.
                if (!StrUtil.isEmpty(name) && name.indexOf(ResManager
                        .loadKDString("协定存款", "SeniorDetailImpl_6", "ebg-receipt-banks-icbc-cmp")) != -1 && !detailDate
                        .isEqual(detailDateTime.toLocalDate())) {
                    //协定存款跨日时，取到账日期当天最后时刻
                    transTime = LocalDateTime.parse(datetime + "235959", DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
                } else {
                    // A posting date later than Date also pins the time to 23:59:59 on Date.
                    // Otherwise Date is combined with the posting clock time, which includes the
                    // case where posting happened on an earlier day.
                    if (detailDate.isBefore(detailDateTime.toLocalDate())) {
                        //记账时间晚于到账日期时，取到账日期当天最后时刻
                        transTime = LocalDateTime.parse(datetime + "235959", DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
                    } else {
                        transTime = LocalDateTime.parse(datetime + detailTime, DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
                    }
                }
                detail.setTransTime(transTime);
            } catch (Exception e) {
                // Any date or time that fails to parse is rethrown as a service exception, which
                // aborts the whole page.
                throw EBExceiptionUtil.serviceException(e);
            }

            String busTypNo = rd.getChildTextTrim("BusTypNo");
            String tInfoNew = rd.getChildTextTrim("TInfoNew");

            DetailSysFiled.set(detail, "TInfoNew", tInfoNew);

            // The third "|"-separated field of TInfoNew is used; for "a|b|c" it is "c". With fewer
            // than three fields it stays empty.
            String tyts = "";
            if (!StrUtil.isEmpty(tInfoNew)) {
                String[] splits = tInfoNew.split("\\|");
                if (splits.length > 2) {
                    tyts = splits[2];
                }
            }
            String receiptInfo = rd.getChildTextTrim("ReceiptInfo");
            String transType = ICBC_CMP_DetailUtils.getTransType(busTypNo, tyts, receiptInfo);
            // Summaries matching the localized fund-pool collection or member-payment texts
            // override the type derived from the business codes.
            if (ResManager.loadKDString("资金上收", "SeniorDetailImpl_7", "ebg-receipt-banks-icbc-cmp").equals(name) || ResManager
                    .loadKDString("资金池成员归集", "SeniorDetailImpl_8", "ebg-receipt-banks-icbc-cmp").equals(name)) {
                detail.setTransType("autotransup");//资金上收
            } else if (ResManager.loadKDString("资金池成员支付", "SeniorDetailImpl_9", "ebg-receipt-banks-icbc-cmp").equals(name)) {
                detail.setTransType("autotransdown");//资金池调拨
            } else {
                detail.setTransType(transType);//其余按业务类型判断
            }

            if (StrUtil.isEmpty(CSNumber)) {
                CSNumber = "";
            }
            // The business reference number is the composed posting timestamp string built above.
            detail.setBizRefNo(CSNumber);

            String traceNo = rd.getChildText("VouhNo");
            detail.setVouhNo(traceNo);

            // OnlySequence is written into the record JSON as serialNo before the receipt match
            // number is derived from that JSON.
            String _detailNo = JDomUtils.getChildText(rd, "OnlySequence");
            //写入detail serialNo属性
            String kindeeDetailJsonStr = MatchRule.getInstance().getDetailJsonWithStructuredData(rd);
            JSONObject json = JSONObject.parseObject(kindeeDetailJsonStr);
            json.put("serialNo", _detailNo);
            kindeeDetailJsonStr = json.toJSONString();
            detail.setJson(kindeeDetailJsonStr);
            // The base receipt number is built from the echoed account, the Date text and the
            // record JSON.
            String _bankDetailSeqNo = MatchRule.getInstance()
                    .getReceiptMatchNo(accNoRsp, datetime, kindeeDetailJsonStr);
            // Duplicate base numbers within one page get a counted suffix. The first occurrence is
            // stored with 0 and keeps the bare number, the second gets SEPARATOR plus "0001", and
            // the third gets "0002".
            if (countMap.containsKey(_bankDetailSeqNo)) {
                int count = countMap.get(_bankDetailSeqNo) + 1;
                countMap.put(_bankDetailSeqNo, count);
                _bankDetailSeqNo = _bankDetailSeqNo + ICBC_CMP_Contants.RECEIPTNO_SEPARATOR
                        + String.format("%04d", count);
            } else {
                countMap.put(_bankDetailSeqNo, 0);
            }
            detail.setReceiptNo(_bankDetailSeqNo);
            detailList.add(detail);
        }

        String nextTag = out.getChildTextTrim("NextTag"); //下一页标记
        EBBankDetailResponse response = new EBBankDetailResponse(detailList);
        // An empty NextTag marks the last page. The page number is the request's number plus one,
        // and hisDetail sends it back with the tag.
        response.setLastPage(EBGStringUtils.isEmpty(nextTag));
        response.setPageNum(request.getPageNum() + 1);
        response.setNextPageTag(nextTag);
        return response;
    }

    @Override
    public String getDeveloper() {
        return "zhou ping";
    }

    @Override
    public String getBizCode() {

        // The same business code that pack uses for the request root and message head.
        return "QHISD";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("2015年12月4日11:01:44 启用新版的高级明细查询接口", "SeniorDetailImpl_10", "ebg-receipt-banks-icbc-cmp");
    }

}
