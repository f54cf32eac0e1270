/*
 * Bank answer to an apply query: it echoes the account and voucher and adds the apply's status,
 * status message and date.
 */
package kd.ebg.aqap.business.apply.bank;

import kd.ebg.egf.common.framework.bank.info.EBBankResponse;

/**
 * Copied field by field into QueryApplyResponseBody, so the names are the same.
 */
public class EBBankQueryApplyResponse extends EBBankResponse {
    private String accNo;
    private String thirdVoucher;
    /**
     * Status and date are plain strings, so this class enforces no value set or date format on
     * them.
     */
    private String applyStatus;
    private String applyStatusMsg;
    private String applyDate;

    public String getAccNo() { return accNo; }
    public void setAccNo(String accNo) { this.accNo = accNo; }
    public String getThirdVoucher() { return thirdVoucher; }
    public void setThirdVoucher(String thirdVoucher) { this.thirdVoucher = thirdVoucher; }
    public String getApplyStatus() { return applyStatus; }
    public void setApplyStatus(String applyStatus) { this.applyStatus = applyStatus; }
    public String getApplyStatusMsg() { return applyStatusMsg; }
    public void setApplyStatusMsg(String applyStatusMsg) { this.applyStatusMsg = applyStatusMsg; }
    public String getApplyDate() { return applyDate; }
    public void setApplyDate(String applyDate) { this.applyDate = applyDate; }
}
