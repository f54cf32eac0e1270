/*
 * One bank version in the service catalog. It ties the version's identity and status to the login
 * settings it asks for (BankLoginInfo) and its single property configuration (PropertyConfigInfo).
 * Plain bean; callers fill and read it.
 */
package kd.ebg.aqap.business.other.info;

import java.util.List;

public class BankVersionInfo {
    private String bankVersionID;
    private String bankVersionName;
    private String bankVersionDescription;
    /**
     * An int, so it reads 0 when never set.
     */
    private int concurrentCount;
    private String version;
    /**
     * False by default, so a version reads as unavailable unless this is set.
     */
    private boolean available;
    private List<BankLoginInfo> logins;
    /**
     * One configuration per version, unlike the list of logins.
     */
    private PropertyConfigInfo propertyConfigInfo;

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

    public String getBankVersionDescription() {
        return bankVersionDescription;
    }

    public void setBankVersionDescription(String bankVersionDescription) {
        this.bankVersionDescription = bankVersionDescription;
    }

    public int getConcurrentCount() {
        return concurrentCount;
    }

    public void setConcurrentCount(int concurrentCount) {
        this.concurrentCount = concurrentCount;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public List<BankLoginInfo> getLogins() {
        return logins;
    }

    public void setLogins(List<BankLoginInfo> logins) {
        this.logins = logins;
    }

    public PropertyConfigInfo getPropertyConfigInfo() {
        return propertyConfigInfo;
    }

    public void setPropertyConfigInfo(PropertyConfigInfo propertyConfigInfo) {
        this.propertyConfigInfo = propertyConfigInfo;
    }
}
