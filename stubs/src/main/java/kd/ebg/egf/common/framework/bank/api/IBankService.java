package kd.ebg.egf.common.framework.bank.api;

/** Stand-in for the platform's mark of a bank service class (every class of getBizImplClasses()). */
public interface IBankService {
}
