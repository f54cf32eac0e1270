/*
 * Carries one bankVersionID string as the whole payload of BankLoginConfigRequest; the value is
 * not checked.
 */
package kd.ebg.aqap.common.entity.biz.bankloginconfig;

public class BankLoginConfigRequestBody {
    private String bankVersionID;

    public String getBankVersionID() {
        return bankVersionID;
    }

    public void setBankVersionID(String bankVersionID) {
        this.bankVersionID = bankVersionID;
    }
}
