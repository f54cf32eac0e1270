/*
 * Describes one bank by name, version name and ID, short name and alias, together with a list of
 * BankFunInfo entries. Every field is optional and is set and read through plain accessors that do
 * no validation or conversion.
 */
package kd.ebg.aqap.common.entity.biz;

import java.util.List;

public class BankDetail {
    private String bankName;
    private String bankVersionName;
    private String bankVersionID;
    private String bankShortName;
    private String alias;
    /**
     * The setter keeps the caller's list reference and the getter returns that same reference, so
     * later changes to the list show through here. The field is null until it is set.
     */
    private List<BankFunInfo> bankFunInfos;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankVersionName() {
        return bankVersionName;
    }

    public void setBankVersionName(String bankVersionName) {
        this.bankVersionName = bankVersionName;
    }

    public String getBankVersionID() {
        return bankVersionID;
    }

    public void setBankVersionID(String bankVersionID) {
        this.bankVersionID = bankVersionID;
    }

    public String getBankShortName() {
        return bankShortName;
    }

    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public List<BankFunInfo> getBankFunInfos() {
        return bankFunInfos;
    }

    public void setBankFunInfos(List<BankFunInfo> bankFunInfos) {
        this.bankFunInfos = bankFunInfos;
    }
}
