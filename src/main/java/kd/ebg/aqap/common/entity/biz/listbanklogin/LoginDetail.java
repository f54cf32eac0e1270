/*
 * Describes one bank login: the bank's name and short name, the bank version name and ID, the
 * login ID and alias, a description, and a list of BankAccType entries.
 */
package kd.ebg.aqap.common.entity.biz.listbanklogin;

import java.util.List;
import kd.ebg.aqap.common.entity.biz.BankAccType;

public class LoginDetail {
    private String bankName;
    private String bankVersionName;
    /**
     * FinancingProductDetail and QueryFinancingRequestBody have fields named bankVersionID and
     * bankLoginID, but here the login field is loginID, so copying by property name will not fill
     * it.
     */
    private String bankVersionID;
    private String loginID;
    private String loginAlias;
    private String bankShortName;
    private String description;
    private List<BankAccType> bankAccTypes;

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

    public String getLoginID() {
        return loginID;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }

    public String getLoginAlias() {
        return loginAlias;
    }

    public void setLoginAlias(String loginAlias) {
        this.loginAlias = loginAlias;
    }

    public String getBankShortName() {
        return bankShortName;
    }

    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The list is returned and stored by reference, so changes made through the getter show up in
     * this object.
     */
    public List<BankAccType> getBankAccTypes() {
        return bankAccTypes;
    }

    public void setBankAccTypes(List<BankAccType> bankAccTypes) {
        this.bankAccTypes = bankAccTypes;
    }
}
