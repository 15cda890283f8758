/*
 * Builds request messages for the bank's cash-management interface and exchanges them over
 * connections held in the EBContext. createICBCCMPRoot produces the XML header tree,
 * createMessageWithHead wraps an XML body into an ampersand-joined key=value string, and sign
 * sends a request to a signing connection and extracts the signature from the reply. Both builders
 * share the context's business sequence ID, so the fSeqno and PackageID values match within one
 * context. openConnection stores the connection in the context, and send and recv read it back in
 * proxy mode, so it must run before them.
 */
package kd.ebg.receipt.banks.icbc.cmp.service.receipt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.framework.communication.SSLConnection;
import kd.ebg.egf.common.framework.communication.util.IOUtils;
import kd.ebg.egf.common.framework.conf.IParameter;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.string.StrUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.icbc.cmp.constants.ICBC_CMP_Contants;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;

import org.jdom2.Element;

public class ICBC_CMP_Packer {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(ICBC_CMP_Packer.class);

    /**
     * Returns the CMS root with an eb/pub header filled from the context's bank parameters
     * "userID" and "authNo".
     */
    public static Element createICBCCMPRoot(String transCode) {
        EBContext context = EBContext.getContext();
        String fSeqno = context.getBizSeqID();
        // Reuses an existing sequence ID. Otherwise it generates one and writes it back, so later
        // calls in the same context get the same value.
        if (StringUtils.isEmpty(fSeqno)) {
            fSeqno = Sequence.gen18Sequence();
            context.setBizSeqID(fSeqno);
        }
        Element root = JDomUtils.createRoot("CMS");
        Element eb = JDomUtils.addChild(root, "eb");
        Element pub = JDomUtils.addChild(eb, "pub");
        JDomUtils.addChild(pub, "TransCode", transCode);
        IParameter parameter = context.getParameter();
        JDomUtils.addChild(pub, "CIS", parameter.getBankParameter("userID"));
        JDomUtils.addChild(pub, "BankCode", "102");
        JDomUtils.addChild(pub, "ID", parameter.getBankParameter("authNo"));
        String signDate4Test = parameter.getBankParameter("signDate4Test");
        // A non-empty signDate4Test parameter replaces the real date. Otherwise today is written
        // as eight digits (year, month, day) with no separators.
        if (StrUtil.isEmpty(signDate4Test)) {
            JDomUtils.addChild(pub, "TranDate", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
        } else {
            JDomUtils.addChild(pub, "TranDate", signDate4Test);
        }
        // Time as HHmmssSSS, so 14:05:09.123 becomes "140509123".
        JDomUtils.addChild(pub, "TranTime", LocalDateUtil.formatDate(LocalDateTime.now(), "HHmmssSSS"));
        JDomUtils.addChild(pub, "fSeqno", fSeqno);
        return root;
    }

    /**
     * Defaults the version to ICBC_VERSION_01 and zipFlag to 0.
     */
    public static String createMessageWithHead(String xmlcontent, String transCode) {
        return createMessageWithHead(xmlcontent, transCode, ICBC_CMP_Contants.ICBC_VERSION_01);
    }

    public static String createMessageWithHead(String xmlcontent, String transCode, String version) {
        return createMessageWithHead(xmlcontent, transCode, version, 0);
    }

    /**
     * Joins the fields as key=value pairs separated by "&". reqData is appended last with no
     * trailing separator, so the XML content runs to the end of the string as-is.
     */
    public static String createMessageWithHead(String xmlcontent, String transCode, String version, int zipFlag) {
        EBContext context = EBContext.getContext();
        IParameter parameter = context.getParameter();
        String user_id = parameter.getBankParameter("userID");
        String auth_no = parameter.getBankParameter("authNo");
        String packageID = context.getBizSeqID();
        // Same sequence logic as createICBCCMPRoot, so the PackageID equals that root's fSeqno
        // when both run in one context.
        if (StringUtils.isEmpty(packageID)) {
            packageID = Sequence.gen18Sequence();
            context.setBizSeqID(packageID);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Version=").append(version).append("&");
        sb.append("TransCode=").append(transCode).append("&");
        sb.append("BankCode=").append("102").append("&");
        sb.append("GroupCIS=").append(user_id).append("&");
        sb.append("zipFlag=").append(zipFlag).append("&");
        sb.append("ID=").append(auth_no).append("&");
        sb.append("PackageID=").append(packageID).append("&");
        // Cert is always sent with an empty value here.
        sb.append("Cert=").append("").append("&");
        sb.append("reqData=").append(xmlcontent);
        return sb.toString();
    }

    /**
     * 通过签名连接对请求报文签名，返回签名结果
     */
    public static String sign(String reqstMsg) {
        try {
            ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();
            EBContext context = EBContext.getContext();
            String charsetName = context.getCharsetName();
            // Content-Length comes from the bytes in the context charset, so it matches what send
            // writes only if the same charset is used downstream.
            byte[] bytes = reqstMsg.getBytes(charsetName);
            // Headers are set on the factory before createSignConnection, which is the order that
            // lets the new connection pick them up.
            factory.setHttpHeader("Content-Length", bytes.length + "");
            factory.setHttpHeader("Content-Type", "INFOSEC_SIGN/1.0");
            factory.setHttpHeader("Connection", "close");
            IConnection signConn = factory.createSignConnection();
            // Also registers signConn in the context, which send and recv rely on when a proxy
            // type is set.
            openConnection(signConn);
            try (OutputStream os = signConn.getOutputStream()) {
                send(os, reqstMsg, "1");
                // The output is closed before the response is read, ending the request body. The
                // try-with-resources close that follows then acts on an already closed stream.
                IOUtils.closeOutputStreamQuietly(os);
                try (InputStream is = signConn.getInputStream()) {
                    // Double quotes are removed from the whole reply before it is parsed as XML.
                    String signResult = recv(is, "1").replaceAll("\"", "");
                    return parseSignRspMsg(signResult);
                }
            }
        } catch (Throwable t) {
            // Every failure is rethrown through serviceException, including those raised by
            // parseSignRspMsg.
            throw EBExceiptionUtil.serviceException(t);
        }
    }

    /**
     * Checks the reply in order: empty, then "errorCode=" anywhere in the text, then body, then
     * sign, then empty sign text. For example, a reply containing "errorCode=" fails before any
     * XML parsing. A UTF-8 XML declaration is prepended so the fragment parses as a document.
     */
    private static String parseSignRspMsg(String signRspMsg) {
        if (StrUtil.isEmpty(signRspMsg)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("签名失败，签名响应内容为空。", "ICBC_CMP_Packer_0", "ebg-receipt-banks-icbc-cmp"));
        }
        // 签名服务返回错误码时直接判定为签名失败
        int index = signRspMsg.indexOf("errorCode=");
        if (-1 != index) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("签名失败,%s", "ICBC_CMP_Packer_7", "ebg-receipt-banks-icbc-cmp"), signRspMsg));
        }
        Element root = JDomUtils.string2Root("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + signRspMsg, "UTF-8");
        Element body = root.getChild("body");
        if (null == body) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("签名失败，签名响应内容中没有body节点。", "ICBC_CMP_Packer_2", "ebg-receipt-banks-icbc-cmp"));
        }
        Element sign = body.getChild("sign");
        if (null == sign) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("签名失败，签名响应内容中没有sign节点。", "ICBC_CMP_Packer_3", "ebg-receipt-banks-icbc-cmp"));
        }
        String signed = sign.getTextTrim();
        if (StrUtil.isEmpty(signed)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("签名失败，签名响应内容中sign节点内容为空。", "ICBC_CMP_Packer_4", "ebg-receipt-banks-icbc-cmp"));
        }
        logger.info("签名成功");
        return signed;
    }

    /**
     * The connection is stored in the context before it is opened, so it stays there even when
     * opening fails. The IOException's message goes into the service exception.
     */
    public static void openConnection(IConnection connection) {
        try {
            EBContext.getContext().setConnection(connection);
            connection.openConnection();
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("打开连接异常：%s。", "ICBC_CMP_Packer_8", "ebg-receipt-banks-icbc-cmp"), e.getMessage()), e);
        }
    }

    /**
     * Proxy mode is decided only by the context's proxy type being non-null.
     */
    public static boolean isSSLProxyConnection() {
        return EBContext.getContext().getProxyType() != null;
    }

    public static void send(OutputStream outputStream, String requestStr, String bizSeqId) {
        // Proxy mode casts the context connection to SSLConnection, so openConnection must have
        // stored an SSLConnection first.
        if (isSSLProxyConnection()) {
            SSLConnection connection = (SSLConnection) EBContext.getContext().getConnection();
            connection.sendMsg(outputStream, requestStr);
        } else {
            IOUtils.sendFully(outputStream, requestStr);
        }
    }

    /**
     * In proxy mode the SSL connection reads the response. An exception with an empty message gets
     * a generic message, an EBServiceException keeps its error code, and any other exception is
     * rewrapped with its own message.
     */
    public static String recv(InputStream inputStream, String bizSeqId) {
        if (isSSLProxyConnection()) {
            try {
                SSLConnection connection = (SSLConnection) EBContext.getContext().getConnection();
                return connection.getResponse(inputStream);
            } catch (Exception e) {
                if (EBGStringUtils.isEmpty(e.getMessage())) {
                    throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("获取输入流异常%s。", "ICBC_CMP_Packer_9", "ebg-receipt-banks-icbc-cmp"), e.getMessage()), e);
                } else {
                    if (e instanceof EBServiceException) {
                        throw EBExceiptionUtil.serviceException(e.getMessage(), ((EBServiceException) e).getErrorCode(), e);
                    }
                    throw EBExceiptionUtil.serviceException(e.getMessage(), e);
                }
            }

        } else {
            // Without a proxy, the whole stream is read directly.
            return IOUtils.readFully(inputStream);
        }
    }

}
