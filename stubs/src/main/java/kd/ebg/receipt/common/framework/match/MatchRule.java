package kd.ebg.receipt.common.framework.match;

import com.alibaba.fastjson.JSONObject;

import org.apache.commons.codec.digest.DigestUtils;
import org.jdom2.Element;

/** Stand-in for the platform's detail-receipt matching rule. */
public class MatchRule {
    private static final MatchRule INSTANCE = new MatchRule();

    public static MatchRule getInstance() {
        return INSTANCE;
    }

    /** A JSON object of the record's child elements. */
    public String getDetailJsonWithStructuredData(Element record) {
        JSONObject json = new JSONObject();
        for (Element child : record.getChildren()) {
            json.put(child.getName(), child.getText());
        }
        return json.toJSONString();
    }

    /** A key computed from the account, the date and the detail's json: the same for the same detail. */
    public String getReceiptMatchNo(String accNo, String date, String json) {
        return DigestUtils.sha1Hex(accNo + "|" + date + "|" + json);
    }
}
