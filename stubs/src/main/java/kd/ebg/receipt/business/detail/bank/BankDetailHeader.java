package kd.ebg.receipt.business.detail.bank;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.model.bank.BankAcnt;

/** Stand-in for the platform's request header, shared by detail and receipt requests. */
public class BankDetailHeader {
    private final BankAcnt acnt;
    private final String bankCurrency;
    private final String bankLoginID;
    private final String clientName;

    public BankDetailHeader(BankAcnt acnt, String bankCurrency, String bankLoginID, String clientName) {
        this.acnt = acnt;
        this.bankCurrency = bankCurrency;
        this.bankLoginID = bankLoginID;
        this.clientName = clientName;
    }

    public BankAcnt getAcnt() {
        return acnt;
    }

    public String getBankCurrency() {
        return bankCurrency;
    }

    public String getBankLoginID() {
        return bankLoginID;
    }

    public String getClientName() {
        return clientName;
    }

    public String getBizSeqID() {
        return EBContext.getContext().getBizSeqID();
    }
}
