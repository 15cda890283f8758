package kd.ebg.receipt.common.framework.services.receipt;

/** Stand-in for the platform's store of receipt json; the adapter only fetches it. */
public class EBCReceiptInfoJsonService {
}
