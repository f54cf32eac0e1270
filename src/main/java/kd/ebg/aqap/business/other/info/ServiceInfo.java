/*
 * Catalog of the supported banks and bank versions. Versions can be held both under each BankInfo
 * and in the separate flat list here.
 */
package kd.ebg.aqap.business.other.info;

import java.util.List;

public class ServiceInfo {
    private List<BankInfo> banks;
    private List<BankVersionInfo> bankVersions;

    public List<BankInfo> getBanks() {
        return banks;
    }

    public void setBanks(List<BankInfo> banks) {
        this.banks = banks;
    }

    public List<BankVersionInfo> getBankVersions() {
        return bankVersions;
    }

    public void setBankVersions(List<BankVersionInfo> bankVersions) {
        this.bankVersions = bankVersions;
    }
}
