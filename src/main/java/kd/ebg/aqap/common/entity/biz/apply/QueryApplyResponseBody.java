/*
 * Repeats the accNo and thirdVoucher pair from the request body and adds an apply status, its
 * message and an apply date, all held as plain strings.
 */
package kd.ebg.aqap.common.entity.biz.apply;

public class QueryApplyResponseBody {
    private String accNo;
    private String thirdVoucher;
    /**
     * applyStatus, applyStatusMsg and applyDate are free text. No status values are listed or
     * checked, and the date is never parsed, so producer and consumer must agree on the format
     * themselves.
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
