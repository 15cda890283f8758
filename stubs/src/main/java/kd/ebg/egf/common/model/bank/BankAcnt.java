package kd.ebg.egf.common.model.bank;

/** Stand-in for the platform's bank account. */
public class BankAcnt {
    private final String accNo;

    public BankAcnt(String accNo) {
        this.accNo = accNo;
    }

    public String getAccNo() {
        return accNo;
    }

    @Override
    public String toString() {
        return accNo;
    }
}
