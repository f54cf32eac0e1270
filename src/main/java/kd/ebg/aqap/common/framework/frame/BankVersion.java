/*
 * Holds one BankVersionMeta with the plug-in classes and function items BankBundleManager computed
 * for it; id, name and isShowInJdy are read from the meta on each call instead of being stored.
 */
package kd.ebg.aqap.common.framework.frame;

import java.util.List;

import kd.ebg.aqap.common.framework.properties.BankPropertyFunItem;

public class BankVersion {
    private final BankVersionMeta meta;
    private final List<Class<?>> bizImplClasses;
    private final List<BankPropertyFunItem> bankPropertyFunItems;

    /**
     * Package-private, so only the frame package creates versions; both lists are stored as given.
     */
    BankVersion(BankVersionMeta meta, List<Class<?>> bizImplClasses, List<BankPropertyFunItem> bankPropertyFunItems) {
        this.meta = meta;
        this.bizImplClasses = bizImplClasses;
        this.bankPropertyFunItems = bankPropertyFunItems;
    }

    public BankVersionMeta getMeta() {
        return meta;
    }

    public String getBankVersionID() {
        return meta.getBankVersionID();
    }

    public String getBankVersionName() {
        return meta.getBankVersionName();
    }

    public boolean isShowInJdy() {
        return meta.isShowInJdy();
    }

    public List<Class<?>> getBizImplClasses() {
        return bizImplClasses;
    }

    public List<BankPropertyFunItem> getBankPropertyFunItems() {
        return bankPropertyFunItems;
    }
}
