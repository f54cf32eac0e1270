/*
 * Guards query operations with two switches, one system-wide and one per bank version. A caller
 * that passes the check goes on; otherwise it gets a pre-check exception.
 */
package kd.ebg.aqap.business.payment.utils;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.SystemPropertyConfig;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class AccessUtils {
    /** Queries need the system switch aqap.query.allow and the bank version's bank_query_allow on. */
    public static void checkQueryAllowed(EBContext context) {
        // Either switch being off is enough to refuse, and the message carries the bank version id
        // taken from the context.
        if (!SystemPropertyConfig.QUERY_ALLOW.getCurrentValueAsBoolean()
                || !BankPropertyConfig.isBankQueryAllow(context.getBankVersionID())) {
            throw EBExceiptionUtil.preCheckException(String.format(ResManager.loadKDString("银行版本%s的查询功能未开启。",
                    "AccessUtils_0", "ebg-aqap-business"), context.getBankVersionID()));
        }
    }
}
