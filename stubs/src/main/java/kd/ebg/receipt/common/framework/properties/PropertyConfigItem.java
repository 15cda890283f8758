package kd.ebg.receipt.common.framework.properties;

/** Stand-in for the platform's bank business setting item. */
public class PropertyConfigItem {
}
