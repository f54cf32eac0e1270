package kd.ebg.aqap.business.login;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Set;

import kd.ebg.aqap.common.utils.ReflectUtil;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.biz.IFetchToken;
import kd.ebg.egf.common.framework.biz.IToken;
import kd.ebg.egf.common.log.EBGLogger;

public class GetTokenImpl implements IFetchToken {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(GetTokenImpl.class);

    private static Map<String, IToken> loginCacheMap = Maps.newHashMapWithExpectedSize(1); // 本地缓存

    private IToken getImplFromCache() {
        String bankVersionID = EBContext.getContext().getBankVersionID();
        return getImplFromCache(bankVersionID);
    }

    /**
     * Synchronized on the class because the static map is a plain HashMap shared by all instances.
     * On a miss, every IToken subtype is instantiated and registered under its own bank version. A
     * type that fails to instantiate is logged and skipped. A version with no matching subtype
     * returns null.
     */
    private static synchronized IToken getImplFromCache(String bankVersionID) {
        if (!loginCacheMap.containsKey(bankVersionID)) {
            Set<Class<?>> clzImplSet = ReflectUtil.getSubTypesOf(IToken.class);
            if (clzImplSet != null) {
                for (Class c : clzImplSet) {
                    try {
                        IToken instance = (IToken) c.newInstance();
                        loginCacheMap.put(instance.getBankVersion(), instance);
                    } catch (Throwable e) {
                        logger.error("GetTokenImpl-getImplFromCache-error:" + e.getMessage(), e);
                    }
                }
            }
        }
        return loginCacheMap.get(bankVersionID);
    }


    @Override
    public String getToken() {
        IToken iToken = getImplFromCache();
        return iToken.getToken();
    }

    @Override
    public void clearToken() {
        IToken iToken = getImplFromCache();
        iToken.clearToken();
    }
}
