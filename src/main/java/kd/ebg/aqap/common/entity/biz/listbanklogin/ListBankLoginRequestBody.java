/*
 * Filter values for listing bank logins: a bank short name and keywords, both plain strings that
 * stay null when unset. No matching logic lives here.
 */
package kd.ebg.aqap.common.entity.biz.listbanklogin;

public class ListBankLoginRequestBody {
    private String bankShortName;
    private String bankKeyWords;

    public String getBankShortName() {
        return bankShortName;
    }

    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }

    public String getBankKeyWords() {
        return bankKeyWords;
    }

    public void setBankKeyWords(String bankKeyWords) {
        this.bankKeyWords = bankKeyWords;
    }
}
