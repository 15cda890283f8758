/*
 * Classifies a receipt transaction from its business type number, a user code and receipt text.
 * Only type 46 with user 79 can yield autotransup (linked, multi-level linked payment or
 * allocation) or autotransdown (collection or real-time collection); everything else stays normal.
 */
package kd.ebg.receipt.banks.icbc.cmp.service.detail;

import kd.bos.dataentity.resource.ResManager;

public class ICBC_CMP_DetailUtils {
    public static String getTransType(String busTypNo, String user, String receiptInfo) {
        String transType = "normal";
        if ("46".equals(busTypNo) && "79".equals(user)) {
            // Labels are loaded by key for the current language, so receiptInfo must equal that
            // text exactly; null never matches.
            if (ResManager.loadKDString("联动支付", "ICBC_CMP_DetailUtils_0", "ebg-receipt-banks-icbc-cmp")
                    .equals(receiptInfo)
                    || ResManager.loadKDString("多级联动支付", "ICBC_CMP_DetailUtils_1", "ebg-receipt-banks-icbc-cmp")
                    .equals(receiptInfo)
                    || ResManager.loadKDString("下拨", "ICBC_CMP_DetailUtils_2", "ebg-receipt-banks-icbc-cmp")
                    .equals(receiptInfo)) {
                transType = "autotransup";
            } else if (ResManager.loadKDString("归集", "ICBC_CMP_DetailUtils_3", "ebg-receipt-banks-icbc-cmp")
                    .equals(receiptInfo)
                    || ResManager.loadKDString("实时归集", "ICBC_CMP_DetailUtils_4", "ebg-receipt-banks-icbc-cmp")
                    .equals(receiptInfo)) {
                transType = "autotransdown";
            }
        }
        return transType;
    }
}
