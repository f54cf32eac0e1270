/*
 * Definition of one configurable property: its key, display names, description, range, choice
 * lists, default value and UI flags. GlobalPropertyConfig.getConfigValue uses the key, the accNo
 * flag and the default to resolve the current value. FrameworkInfoContributor copies every
 * property by name into PropertyConfigItemInfo, so this class and that one must keep the same
 * getter/setter pairs.
 */
package kd.ebg.aqap.common.framework.properties;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public class PropertyConfigItem {
    /**
     * The value looked up in the attr_key column of aqap_object_properties.
     */
    private String key;
    private String name;
    private String mlName;
    private String desc;
    /**
     * Bounds are kept as text. Nothing in this class parses or enforces them.
     */
    private String minValueNum;
    private String maxValueNum;
    private List<String> sourceNames;
    private List<MultiLangEnumBridge> mlSourceNames;
    private List<String> sourceValues;
    /**
     * Returned by getConfigValue when no stored row exists at the account, bank-version or global
     * level.
     */
    private String defaultValues;
    private boolean readonly;
    /**
     * When true and the context holds an account, the account-level value is looked up before the
     * bank-version and global ones.
     */
    private boolean accNo;
    private boolean mustInput;
    private boolean hide;
    /**
     * The initializers apply under both constructors, so an item starts as "text" input of type
     * "string" unless a setter changes it.
     */
    private String inputType = "text";
    private String type = "string";
    private String showByFieldAndVal;

    public PropertyConfigItem() {
    }

    /**
     * mlName starts equal to name. A later setName does not update it.
     */
    public PropertyConfigItem(String key, String name, String desc, String defaultValues) {
        this.key = key;
        this.name = name;
        this.mlName = name;
        this.desc = desc;
        this.defaultValues = defaultValues;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMlName() {
        return mlName;
    }

    public void setMlName(String mlName) {
        this.mlName = mlName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public List<String> getSourceNames() {
        return sourceNames;
    }

    public void setSourceNames(List<String> sourceNames) {
        this.sourceNames = sourceNames;
    }

    public List<MultiLangEnumBridge> getMlSourceNames() {
        return mlSourceNames;
    }

    public void setMlSourceNames(List<MultiLangEnumBridge> mlSourceNames) {
        this.mlSourceNames = mlSourceNames;
    }

    public List<String> getSourceValues() {
        return sourceValues;
    }

    public void setSourceValues(List<String> sourceValues) {
        this.sourceValues = sourceValues;
    }

    public String getDefaultValues() {
        return defaultValues;
    }

    public void setDefaultValues(String defaultValues) {
        this.defaultValues = defaultValues;
    }

    public boolean isReadonly() {
        return readonly;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    public boolean isAccNo() {
        return accNo;
    }

    public void setAccNo(boolean accNo) {
        this.accNo = accNo;
    }

    public boolean isMustInput() {
        return mustInput;
    }

    public void setMustInput(boolean mustInput) {
        this.mustInput = mustInput;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShowByFieldAndVal() {
        return showByFieldAndVal;
    }

    public void setShowByFieldAndVal(String showByFieldAndVal) {
        this.showByFieldAndVal = showByFieldAndVal;
    }
}
