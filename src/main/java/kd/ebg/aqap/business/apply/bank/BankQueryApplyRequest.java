/*
 * Bank request for an apply query, carrying the account number and voucher that QueryApplyConvert
 * copies from the client request body.
 */
package kd.ebg.aqap.business.apply.bank;

import kd.ebg.egf.common.framework.bank.info.BankRequest;

public class BankQueryApplyRequest extends BankRequest {
    private String accNo;
    private String thirdVoucher;

    public String getAccNo() { return accNo; }
    public void setAccNo(String accNo) { this.accNo = accNo; }
    public String getThirdVoucher() { return thirdVoucher; }
    public void setThirdVoucher(String thirdVoucher) { this.thirdVoucher = thirdVoucher; }
}
