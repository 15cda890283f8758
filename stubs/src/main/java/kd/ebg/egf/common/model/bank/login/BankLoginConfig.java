package kd.ebg.egf.common.model.bank.login;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

/** Stand-in for the platform's bank login setting declaration: holds what it is given. */
public class BankLoginConfig {
    private final String key;
    private final MultiLangEnumBridge name;
    private final List<MultiLangEnumBridge> descs;
    private final List<String> values;
    private final List<MultiLangEnumBridge> names;
    private final String defaultValue;
    private final boolean[] flags;

    public BankLoginConfig(String key, MultiLangEnumBridge name, List<MultiLangEnumBridge> descs, List<String> values,
                           List<MultiLangEnumBridge> names, String defaultValue, boolean... flags) {
        this.key = key;
        this.name = name;
        this.descs = descs;
        this.values = values;
        this.names = names;
        this.defaultValue = defaultValue;
        this.flags = flags;
    }

    public String getKey() {
        return key;
    }

    public MultiLangEnumBridge getName() {
        return name;
    }

    public List<MultiLangEnumBridge> getDescs() {
        return descs;
    }

    public List<String> getValues() {
        return values;
    }

    public List<MultiLangEnumBridge> getNames() {
        return names;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
