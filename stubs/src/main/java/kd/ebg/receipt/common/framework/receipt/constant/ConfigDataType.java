package kd.ebg.receipt.common.framework.receipt.constant;

/** Stand-in for the platform's setting data types. */
public enum ConfigDataType {
    OPTON
}
