/*
 * Bank request for the financing products a bank offers. FinancingConvert.convert stores the bank
 * version and login both in these fields and in the header.
 */
package kd.ebg.aqap.business.financing.bank;

import kd.ebg.egf.common.framework.bank.info.BankRequest;

public class BankQueryFinancingDetailRequest extends BankRequest {
    private String bankVersionID;
    private String bankLoginID;
    /**
     * Copied as given from the caller's request body.
     */
    private String productCode;

    public String getBankVersionID() { return bankVersionID; }
    public void setBankVersionID(String bankVersionID) { this.bankVersionID = bankVersionID; }
    public String getBankLoginID() { return bankLoginID; }
    public void setBankLoginID(String bankLoginID) { this.bankLoginID = bankLoginID; }
    public String getProductCode() { return productCode; }
    public void setProductCode(String productCode) { this.productCode = productCode; }
}
