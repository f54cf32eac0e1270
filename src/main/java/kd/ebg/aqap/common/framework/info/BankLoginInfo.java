/*
 * Bean describing one configurable login setting of a bank version: an id, display name, current
 * value and multilingual name, optional choice lists, input and validation hints, and a type. It
 * has no logic, so the limits implied by nullable, maxLength or the min and max values must be
 * enforced by whatever reads it.
 */
package kd.ebg.aqap.common.framework.info;

import java.util.List;

public class BankLoginInfo {
    private String bankConfigId;
    private String bankConfigName;
    private String bankConfigValue;
    /**
     * sourceNames and sourceValues are separate lists; nothing here keeps them the same length or
     * aligned by index.
     */
    private List<String> sourceNames;
    private List<String> sourceValues;
    private String mlBankConfigName;
    /**
     * readOnly, nullable and bankConfig are primitive booleans and read as false until set.
     */
    private boolean readOnly;
    private boolean nullable;
    private String inputType;
    private boolean bankConfig;
    private String desc;
    /**
     * 0 when unset; nothing here tells that apart from an explicit zero limit.
     */
    private int maxLength;
    /**
     * Bounds are kept as strings and either may be null, so a reader must parse them before
     * comparing numbers.
     */
    private String minValueNum;
    private String maxValueNum;
    /**
     * Stored as a single string; this class does not parse it.
     */
    private String showByFieldAndVal;
    private String type;

    public String getBankConfigId() {
        return bankConfigId;
    }

    public void setBankConfigId(String bankConfigId) {
        this.bankConfigId = bankConfigId;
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

    public List<String> getSourceNames() {
        return sourceNames;
    }

    public void setSourceNames(List<String> sourceNames) {
        this.sourceNames = sourceNames;
    }

    public List<String> getSourceValues() {
        return sourceValues;
    }

    public void setSourceValues(List<String> sourceValues) {
        this.sourceValues = sourceValues;
    }

    public String getMlBankConfigName() {
        return mlBankConfigName;
    }

    public void setMlBankConfigName(String mlBankConfigName) {
        this.mlBankConfigName = mlBankConfigName;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public boolean isBankConfig() {
        return bankConfig;
    }

    public void setBankConfig(boolean bankConfig) {
        this.bankConfig = bankConfig;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getMinValueNum() {
        return minValueNum;
    }

    public void setMinValueNum(String minValueNum) {
        this.minValueNum = minValueNum;
    }

    public String getMaxValueNum() {
        return maxValueNum;
    }

    public void setMaxValueNum(String maxValueNum) {
        this.maxValueNum = maxValueNum;
    }

    public String getShowByFieldAndVal() {
        return showByFieldAndVal;
    }

    public void setShowByFieldAndVal(String showByFieldAndVal) {
        this.showByFieldAndVal = showByFieldAndVal;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
