package kd.ebg.egf.common.framework.bank.api;

/** Stand-in for the platform's batch sequence id creator type. */
public interface IBankBatchSeqIDCreator {
}
