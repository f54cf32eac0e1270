/*
 * A named property configuration of a bank version. It groups its items (PropertyConfigItemInfo)
 * under an id, a property name, a display name and a description.
 */
package kd.ebg.aqap.business.other.info;

import java.util.List;

public class PropertyConfigInfo {
    private String propertyConfigID;
    private String propertyName;
    private String configName;
    private String configDesc;
    /**
     * Stored as given; null until set.
     */
    private List<PropertyConfigItemInfo> configItems;

    public String getPropertyConfigID() {
        return propertyConfigID;
    }

    public void setPropertyConfigID(String propertyConfigID) {
        this.propertyConfigID = propertyConfigID;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public String getConfigDesc() {
        return configDesc;
    }

    public void setConfigDesc(String configDesc) {
        this.configDesc = configDesc;
    }

    public List<PropertyConfigItemInfo> getConfigItems() {
        return configItems;
    }

    public void setConfigItems(List<PropertyConfigItemInfo> configItems) {
        this.configItems = configItems;
    }
}
