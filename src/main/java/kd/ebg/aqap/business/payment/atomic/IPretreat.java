/*
 * Declares the hook a bank plug-in implements to fill in a payment's routing before it is sent. It
 * also offers a shared table that pairs the PaymentInfo properties used for routing with their
 * display labels.
 */
package kd.ebg.aqap.business.payment.atomic;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.api.IBankServiceDesc;

/**
 * The bank's own payment routing: appendData sets implClassName and queryImplClassName.
 */
public interface IPretreat extends IBankServiceDesc {

    void appendData(PaymentInfo info);

    /**
     * Returns a new LinkedHashMap on every call, so a caller may change its copy without affecting
     * other callers, and iteration follows insertion order from bizType to useCn. Each label is
     * loaded through ResManager under the keys IPretreat_0 to IPretreat_7 of the ebg-aqap-business
     * bundle.
     */
    static Map<String, String> getPaymentPropertyTranslateMap() {
        Map<String, String> map = new LinkedHashMap<>(16);
        map.put("bizType", ResManager.loadKDString("业务类型", "IPretreat_0", "ebg-aqap-business"));
        map.put("subBizType", ResManager.loadKDString("子业务类型", "IPretreat_1", "ebg-aqap-business"));
        map.put("individual", ResManager.loadKDString("对私", "IPretreat_2", "ebg-aqap-business"));
        map.put("sameBank", ResManager.loadKDString("同行", "IPretreat_3", "ebg-aqap-business"));
        map.put("sameCity", ResManager.loadKDString("同城", "IPretreat_4", "ebg-aqap-business"));
        map.put("urgent", ResManager.loadKDString("加急", "IPretreat_5", "ebg-aqap-business"));
        map.put("is2Merge", ResManager.loadKDString("合并", "IPretreat_6", "ebg-aqap-business"));
        map.put("useCn", ResManager.loadKDString("用途", "IPretreat_7", "ebg-aqap-business"));
        return map;
    }
}
