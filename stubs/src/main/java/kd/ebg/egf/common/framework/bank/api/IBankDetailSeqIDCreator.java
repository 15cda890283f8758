package kd.ebg.egf.common.framework.bank.api;

/** Stand-in for the platform's detail sequence id creator type. */
public interface IBankDetailSeqIDCreator {
}
