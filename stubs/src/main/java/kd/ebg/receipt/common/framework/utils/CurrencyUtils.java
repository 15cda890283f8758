package kd.ebg.receipt.common.framework.utils;

import java.util.Currency;

/** Stand-in for the platform's currency converter: ISO 4217 by letter or number code; other codes as they are. */
public class CurrencyUtils {
    public static String convert2Iso(String code) {
        for (Currency currency : Currency.getAvailableCurrencies()) {
            if (currency.getCurrencyCode().equalsIgnoreCase(code)
                    || String.format("%03d", currency.getNumericCode()).equals(code)) {
                return currency.getCurrencyCode();
            }
        }
        return code;
    }
}
