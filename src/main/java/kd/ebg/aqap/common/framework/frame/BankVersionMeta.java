package kd.ebg.aqap.common.framework.frame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.ebg.aqap.common.framework.properties.BankPropertyFunItem;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.utils.ReflectUtil;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/**
 * A bank version declares itself by one concrete subclass (public no-arg constructor) in the root
 * package of its plug-ins; BankBundleManager finds it by class scan.
 */
public abstract class BankVersionMeta {
    public abstract String getBankVersionID();

    public abstract String getBankVersionName();

    public abstract String getBankName();

    public abstract String getBankShortName();

    /** The plug-in classes of this version; each meta declares it, usually as scanBizImplClasses(). */
    public abstract List<Class<?>> getBizImplClasses();

    public List<String> getBankNameKeyWords() {
        return Collections.singletonList(getBankName());
    }

    public String getBankDescription() {
        return getBankName();
    }

    public String getBankVersionDescription() {
        return getBankVersionName();
    }

    public boolean isShowInJdy() {
        return false;
    }

    public int getConcurrentCount() {
        return 1;
    }

    public String getVersion() {
        return "1.0";
    }

    public List<BankLoginConfig> getBankLoginConfigs() {
        return Collections.emptyList();
    }

    public List<PropertyConfigItem> getPropertyConfigItems() {
        return Collections.emptyList();
    }

    public List<BankPropertyFunItem> getBankPropertyFunItems() {
        return Collections.emptyList();
    }

    /** Every concrete top-level class in this meta's package and its subpackages, but the meta. */
    protected List<Class<?>> scanBizImplClasses() {
        List<Class<?>> classes = new ArrayList<>(ReflectUtil.getClasses(getClass().getPackageName()));
        classes.removeIf(c -> c == getClass() || c.isMemberClass());
        return classes;
    }
}
