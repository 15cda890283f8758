package kd.ebg.receipt.business.receipt.query;

import kd.ebg.egf.common.framework.bank.api.IBankService;

/** Stand-in for the platform's own service over statement files already kept; it serves no request of this adapter. */
public class FileReconciliationImpl implements IBankService {
}
