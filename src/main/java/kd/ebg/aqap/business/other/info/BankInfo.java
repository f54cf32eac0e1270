/*
 * Describes one bank in the service catalog: its short and full names, name keywords, a
 * description and the versions it supports. Plain bean with no logic; each version is a
 * BankVersionInfo.
 */
package kd.ebg.aqap.business.other.info;

import java.util.List;

public class BankInfo {
    private String bankShortName;
    private String bankName;
    /**
     * A list set as given; null until set.
     */
    private List<String> bankNameKeyWords;
    private String bankDescription;
    /**
     * Versions nested under this bank. ServiceInfo also keeps its own flat list of versions beside
     * its banks.
     */
    private List<BankVersionInfo> versionInfos;

    public String getBankShortName() {
        return bankShortName;
    }

    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public List<String> getBankNameKeyWords() {
        return bankNameKeyWords;
    }

    public void setBankNameKeyWords(List<String> bankNameKeyWords) {
        this.bankNameKeyWords = bankNameKeyWords;
    }

    public String getBankDescription() {
        return bankDescription;
    }

    public void setBankDescription(String bankDescription) {
        this.bankDescription = bankDescription;
    }

    public List<BankVersionInfo> getVersionInfos() {
        return versionInfos;
    }

    public void setVersionInfos(List<BankVersionInfo> versionInfos) {
        this.versionInfos = versionInfos;
    }
}
