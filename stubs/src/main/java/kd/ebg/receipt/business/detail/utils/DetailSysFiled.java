package kd.ebg.receipt.business.detail.utils;

import kd.ebg.receipt.common.model.DetailInfo;

/** Stand-in for the platform's system fields of a detail, kept apart from its json. */
public class DetailSysFiled {
    public static void set(DetailInfo detail, String key, String value) {
        detail.getSysFields().put(key, value);
    }

    public static String get(DetailInfo detail, String key) {
        return detail.getSysFields().get(key);
    }
}
