/*
 * Each find call builds a filter on attr_key and object_name, adds object_id only when one is
 * given, and reads attr_value from a single row. getConfigValue reads the account and bank version
 * from the current thread's EBContext, and any of the three levels may be skipped when the context
 * lacks it.
 */
package kd.ebg.aqap.common.framework.properties;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.ebg.egf.common.context.EBContext;

/**
 * Values of property config items, stored in aqap_object_properties (attr_key, object_name,
 * object_id, attr_value): an account-level item is looked up for the context's account, any item
 * for the context's bank version, then globally; the item's default value comes last.
 */
public class GlobalPropertyConfig {
    /**
     * These values are the object_name column values. They are package-private so
     * BankPropertyConfig and BusinessPropertyConfig can pass them to find.
     */
    static final String ACNT = "BANK_ACNT";
    static final String BANK = "BANK_BUSINESS";
    static final String GLOBAL = "GLOBAL";
    private static final GlobalPropertyConfig INSTANCE = new GlobalPropertyConfig();

    public static GlobalPropertyConfig getInstance() {
        return INSTANCE;
    }

    public String getConfigValue(PropertyConfigItem item) {
        EBContext context = EBContext.getContext();
        String value = null;
        // The account level is tried only for items flagged accNo, and only when the context holds
        // an account.
        if (context != null && item.isAccNo() && context.getAcnt() != null) {
            value = find(ACNT, context.getAcnt().getAccNo(), item.getKey());
        }
        if (value == null && context != null && context.getBankVersionID() != null) {
            value = find(BANK, context.getBankVersionID(), item.getKey());
        }
        if (value == null) {
            value = find(GLOBAL, null, item.getKey());
        }
        // Example: an item without accNo, with no row for the context's version, and a GLOBAL row
        // "5" returns "5". With no row at any level, the item's default is returned.
        return value == null ? item.getDefaultValues() : value;
    }

    static String find(String objectName, String objectId, String key) {
        QFilter filter = QFilter.of("attr_key=? and object_name=?", key, objectName);
        // With a null objectId, as for GLOBAL, the filter has no object_id condition, so any row
        // with the key and object name can match.
        if (objectId != null) {
            filter.and(new QFilter("object_id", "=", objectId));
        }
        DynamicObject row = QueryServiceHelper.queryOne("aqap_object_properties", "attr_value", filter.toArray());
        return row == null ? null : row.getString("attr_value");
    }

    static String find(String objectName, String objectId, String key, String defaultValue) {
        // Falls back to defaultValue only when find returns null.
        String value = find(objectName, objectId, key);
        return value == null ? defaultValue : value;
    }
}
