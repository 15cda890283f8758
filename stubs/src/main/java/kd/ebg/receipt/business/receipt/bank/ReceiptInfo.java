package kd.ebg.receipt.business.receipt.bank;

/** Stand-in for the platform's receipt record: the fields the adapter sets. */
public class ReceiptInfo {
    private String ebillSerialno;
    private String accNo;
    private String accName;
    private String bankName;
    private String oppAccNo;
    private String oppAccName;
    private String oppBankName;
    private String amount;
    private String debitAmount;
    private String creditAmount;
    private String currency;
    private String explanation;
    private String busType;
    private String useCn;
    private String tranSerialNo;
    private String detailDateTime;
    private String remark;
    private String ebillKey;
    private String validateCode;
    private String transNetCode;
    private String transTellno;
    private String transDate;
    private String receiptNo;
    private String json;

    public String getEbillSerialno() {
        return ebillSerialno;
    }

    public void setEbillSerialno(String ebillSerialno) {
        this.ebillSerialno = ebillSerialno;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public String getAccName() {
        return accName;
    }

    public void setAccName(String accName) {
        this.accName = accName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setOppAccNo(String oppAccNo) {
        this.oppAccNo = oppAccNo;
    }

    public String getOppAccName() {
        return oppAccName;
    }

    public void setOppAccName(String oppAccName) {
        this.oppAccName = oppAccName;
    }

    public void setOppBankName(String oppBankName) {
        this.oppBankName = oppBankName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDebitAmount() {
        return debitAmount;
    }

    public void setDebitAmount(String debitAmount) {
        this.debitAmount = debitAmount;
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(String creditAmount) {
        this.creditAmount = creditAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public void setUseCn(String useCn) {
        this.useCn = useCn;
    }

    public void setTranSerialNo(String tranSerialNo) {
        this.tranSerialNo = tranSerialNo;
    }

    public void setDetailDateTime(String detailDateTime) {
        this.detailDateTime = detailDateTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setEbillKey(String ebillKey) {
        this.ebillKey = ebillKey;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public void setTransNetCode(String transNetCode) {
        this.transNetCode = transNetCode;
    }

    public void setTransTellno(String transTellno) {
        this.transTellno = transTellno;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
