package kd.ebg.egf.common.framework.conf;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/** Stand-in for the platform's factory of bank login setting declarations. */
public class BankLoginConfigUtil {
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue,
                                                       boolean flag1, boolean flag2) {
        return new BankLoginConfig(key, name, null, null, null, defaultValue, flag1, flag2);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, List<MultiLangEnumBridge> descs,
                                                       List<String> values, List<MultiLangEnumBridge> names, String defaultValue,
                                                       boolean flag1, boolean flag2, boolean flag3) {
        return new BankLoginConfig(key, name, descs, values, names, defaultValue, flag1, flag2, flag3);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       List<MultiLangEnumBridge> names, List<String> values, String defaultValue,
                                                       boolean flag1, boolean flag2, boolean flag3) {
        return new BankLoginConfig(key, name, List.of(desc), values, names, defaultValue, flag1, flag2, flag3);
    }
}
