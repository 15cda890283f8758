/*
 * Property configuration for the ICBC_CMP bank version, keyed by a fixed version ID.
 */
package kd.ebg.receipt.banks.icbc.cmp;

import java.util.List;

import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;

public class BankBusinessConfig extends BankPropertyConfig {
    @Override
    public String getBankVersionID() {
        return "ICBC_CMP";
    }

    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        // The full item list is exactly the inherited additional items; this class adds no entries
        // of its own.
        return getBankAddtionalPropertyConfigItems();
    }

}
