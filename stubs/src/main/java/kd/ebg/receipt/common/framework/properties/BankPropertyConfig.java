package kd.ebg.receipt.common.framework.properties;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the platform's bank business settings: the platform adds no items of its own here. */
public abstract class BankPropertyConfig {
    public abstract String getBankVersionID();

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();

    public List<PropertyConfigItem> getBankAddtionalPropertyConfigItems() {
        return new ArrayList<>();
    }
}
