package kd.ebg.receipt.common.framework.receipt.constant;

/** Stand-in for the platform's setting kinds. */
public enum ConfigType {
    BANKBUSINESS
}
