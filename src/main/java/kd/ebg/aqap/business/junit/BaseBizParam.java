package kd.ebg.aqap.business.junit;

import kd.ebg.aqap.common.framework.utils.CurrencyUtils;
import kd.ebg.egf.common.context.EBContext;

/**
 * Business values the plug-in test base puts into its sample requests.
 */
public class BaseBizParam {
    private static final BaseBizParam INSTANCE = new BaseBizParam();

    public static BaseBizParam getInstance() {
        return INSTANCE;
    }

    /** The code the context's bank version uses for CNY. */
    public String getBankCurrency() {
        EBContext context = EBContext.getContext();
        return CurrencyUtils.convert2Bank("CNY", context.getBankVersionID(), context.getCustomID());
    }
}
