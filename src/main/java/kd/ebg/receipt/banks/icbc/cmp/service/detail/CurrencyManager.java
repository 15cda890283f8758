/*
 * Converts currency codes through a map loaded once from currency_banktoiso_for_detail.properties,
 * returning the input when no entry exists. instance() lazily creates one shared manager under the
 * class lock, and the constructor fills the map before any lookup. If loading fails, only an error
 * is logged and the map stays empty.
 */
package kd.ebg.receipt.banks.icbc.cmp.service.detail;

import com.google.common.collect.Maps;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import kd.ebg.receipt.common.framework.frame.EBGLogger;

public class CurrencyManager {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(CurrencyManager.class);

    private static CurrencyManager currencyConvertor = null;

    private Map bank2Iso = Maps.newHashMapWithExpectedSize(8);

    private CurrencyManager() {
        init("currency_banktoiso_for_detail.properties");
    }

    public static synchronized CurrencyManager instance() {
        if (null == currencyConvertor) {
            currencyConvertor = new CurrencyManager();
        }
        return currencyConvertor;
    }


    private void init(String currencyFileName) {
        // 第一步:初始化BANK标准到ISO标准转换关系
        Properties properties = new Properties();
        try (InputStream ins = CurrencyManager.class.getClassLoader()
                .getResourceAsStream(currencyFileName)) {
            // A missing resource gives a null stream, so load throws and the catch leaves the map
            // empty.
            properties.load(ins);
        } catch (Exception e) {
            logger.error("Cannot load currency properties file:" + currencyFileName, e);
            // 特殊处理,打印Error日志即可
            return;
        }
        Iterator it = properties.keySet().iterator();
        while (it.hasNext()) {
            String isoKey = (String) it.next();
            String bankValue = properties.getProperty(isoKey);
            bank2Iso.put(isoKey, bankValue);
        }
    }

    public String convert2BankStandard(String bankCurrency) {
        // CNY in any case is looked up as RMB, so with no RMB entry "cny" comes back as "RMB"; a
        // null code matches nothing and returns null.
        if ("CNY".equalsIgnoreCase(bankCurrency)) {
            bankCurrency = "RMB";
        }
        String isoCurrency = (String) bank2Iso.get(bankCurrency);
        if (isoCurrency == null) {
            logger.info("未找到银行币种<" + bankCurrency + ">对应的数字格式币种,返回原银行币种");
            return bankCurrency;
        }
        return isoCurrency;
    }

}
