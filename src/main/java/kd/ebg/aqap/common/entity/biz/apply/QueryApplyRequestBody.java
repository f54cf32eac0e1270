/*
 * Carries two lookup strings, accNo and thirdVoucher, as the payload of QueryApplyRequest. Neither
 * is required or checked here, so either may be null.
 */
package kd.ebg.aqap.common.entity.biz.apply;

public class QueryApplyRequestBody {
    private String accNo;
    private String thirdVoucher;

    public String getAccNo() { return accNo; }
    public void setAccNo(String accNo) { this.accNo = accNo; }
    public String getThirdVoucher() { return thirdVoucher; }
    public void setThirdVoucher(String thirdVoucher) { this.thirdVoucher = thirdVoucher; }
}
