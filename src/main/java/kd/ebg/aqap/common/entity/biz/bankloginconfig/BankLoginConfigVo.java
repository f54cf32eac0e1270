/*
 * Describes one configuration item: an ID, an owning version, a name, a value and a description,
 * plus the nullable and mustInput flags. All of these are held in plain fields with no checks.
 */
package kd.ebg.aqap.common.entity.biz.bankloginconfig;

public class BankLoginConfigVo {
    private String bankConfigID;
    /**
     * Here the property is bankVersionId with a lower-case d, while BankLoginConfigResponseBody
     * uses bankVersionID. Mapping by property name treats these two as different keys.
     */
    private String bankVersionId;
    private String bankConfigName;
    private String bankConfigValue;
    private String desc;
    /**
     * nullable and mustInput are independent primitive booleans, and both are false on a new
     * instance. Nothing stops both from being true at once, and this class never applies either
     * flag to bankConfigValue.
     */
    private boolean nullable;
    private boolean mustInput;

    public String getBankConfigID() {
        return bankConfigID;
    }

    public void setBankConfigID(String bankConfigID) {
        this.bankConfigID = bankConfigID;
    }

    public String getBankVersionId() {
        return bankVersionId;
    }

    public void setBankVersionId(String bankVersionId) {
        this.bankVersionId = bankVersionId;
    }

    public String getBankConfigName() {
        return bankConfigName;
    }

    public void setBankConfigName(String bankConfigName) {
        this.bankConfigName = bankConfigName;
    }

    public String getBankConfigValue() {
        return bankConfigValue;
    }

    public void setBankConfigValue(String bankConfigValue) {
        this.bankConfigValue = bankConfigValue;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public boolean isMustInput() {
        return mustInput;
    }

    public void setMustInput(boolean mustInput) {
        this.mustInput = mustInput;
    }
}
