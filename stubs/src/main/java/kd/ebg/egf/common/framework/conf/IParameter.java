package kd.ebg.egf.common.framework.conf;

/** Stand-in for the platform's bank login parameters. */
public interface IParameter {
    String getBankParameter(String key);
}
