/*
 * Returns a bank version ID and name together with a list of BankLoginConfigVo entries, all held
 * in plain fields.
 */
package kd.ebg.aqap.common.entity.biz.bankloginconfig;

import java.util.List;

public class BankLoginConfigResponseBody {
    /**
     * The list is stored by reference and may be null. Each entry also carries its own
     * bankVersionId, and nothing here checks that value against this object's bankVersionID.
     */
    private List<BankLoginConfigVo> configs;
    private String bankVersionID;
    private String bankVersionName;

    public List<BankLoginConfigVo> getConfigs() {
        return configs;
    }

    public void setConfigs(List<BankLoginConfigVo> configs) {
        this.configs = configs;
    }

    public String getBankVersionID() {
        return bankVersionID;
    }

    public void setBankVersionID(String bankVersionID) {
        this.bankVersionID = bankVersionID;
    }

    public String getBankVersionName() {
        return bankVersionName;
    }

    public void setBankVersionName(String bankVersionName) {
        this.bankVersionName = bankVersionName;
    }
}
