/*
 * Turns bank responses into usable values. decodeRsp splits a raw "key=value" body, Base64-decodes
 * the value as text in the context charset when the key is reqData, logs that text and returns it,
 * and throws service exceptions for empty, malformed or error bodies. parseHeader works separately
 * on a header element, copying its return code and combined messages into a new BankResponse.
 */
package kd.ebg.receipt.banks.icbc.cmp.service.receipt;

import java.io.UnsupportedEncodingException;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.LoggerConnection;
import kd.ebg.egf.common.utils.string.StrUtil;
import kd.ebg.receipt.common.framework.frame.EBGLogger;

import org.apache.commons.codec.binary.Base64;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class ICBC_CMP_Parser {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(ICBC_CMP_Parser.class);

    public static BankResponse parseHeader(Element pub) {
        BankResponse rsp = new BankResponse();

        String retCode = pub.getChildTextTrim("RetCode");
        String retMsg = "";
        // RetMsg is serialized as markup rather than read with getText, so any child markup inside
        // it stays in the message, e.g. "<RetMsg>a<b>x</b></RetMsg>" gives "a<b>x</b>".
        Element RetMsgElement = pub.getChild("RetMsg");
        if (null != RetMsgElement) {
            String retMessage = e2StrPlain(RetMsgElement, "GBK");
            int start = retMessage.indexOf("<RetMsg>");
            int end = retMessage.indexOf("</RetMsg>", start);
            retMsg = retMessage.substring(start + "<RetMsg>".length(), end);
        }
        String errMsg = pub.getChildText("ErrMsg");
        rsp.setResponseCode(retCode);
        // The response message is retMsg and ErrMsg joined by a space; retMsg stays "" when RetMsg
        // is absent.
        rsp.setResponseMessage(StrUtil.join(" ", retMsg, errMsg));
        return rsp;
    }

    /**
     * Uses no indentation and expanded empty elements, so an empty element prints as
     * "<RetMsg></RetMsg>" and parseHeader's tag search yields "" instead of missing a "<RetMsg/>"
     * form.
     */
    private static String e2StrPlain(Element element, String encoding) {
        XMLOutputter outputter = new XMLOutputter();
        Format newFormat = Format.getPrettyFormat();
        newFormat.setEncoding(encoding);
        newFormat.setIndent("");
        newFormat.setExpandEmptyElements(true);
        outputter.setFormat(newFormat);
        return outputter.outputString(element).trim();
    }

    /**
     * @return 返回reqData对应的Base64解码后的明文，注意，没有对明文进行转码
     */
    public static String decodeRsp(String content, boolean logContent) {
        if (StrUtil.isEmpty(content)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("工行响应内容为空", "ICBC_CMP_Parser_0", "ebg-receipt-banks-icbc-cmp"));
        }
        // Splits only at the first "=", so Base64 padding in the value is kept: "reqData=YWJj"
        // gives key "reqData" and value "YWJj", which decodes to "abc".
        int sep = content.indexOf("=");
        if (sep == -1) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("解码失败，工行响应格式错误：不含“=”。", "ICBC_CMP_Parser_1", "ebg-receipt-banks-icbc-cmp"));
        }
        String temp = content.substring(0, sep);
        String result = content.substring(1 + sep);
        if ("reqData".equals(temp)) {
            String charsetName = EBContext.getContext().getCharsetName();
            String reqData = "";
            try {
                // Decoding is to text in the context charset only.
                reqData = new String(Base64.decodeBase64(result), charsetName);
            } catch (UnsupportedEncodingException e) {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("解码失败，不支持的字符集%s。", "ICBC_CMP_Parser_6", "ebg-receipt-banks-icbc-cmp"), charsetName), e);
            }
            LoggerConnection.writeLogger("response", String.format(ResManager.loadKDString("解码后得到明文是%s", "ICBC_CMP_Parser_7", "ebg-receipt-banks-icbc-cmp"), reqData));
            return reqData;
        } else if ("errorCode".equals(temp)) {
            // An errorCode body puts the whole raw content into the exception message.
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("工行响应内容错误:%s。", "ICBC_CMP_Parser_8", "ebg-receipt-banks-icbc-cmp"), content));
        } else {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("解码失败，工行响应内容错误:工行返回的密文中不含reqData。", "ICBC_CMP_Parser_5", "ebg-receipt-banks-icbc-cmp"));
        }
    }
}
