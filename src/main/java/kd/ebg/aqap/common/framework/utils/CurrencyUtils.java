package kd.ebg.aqap.common.framework.utils;

import java.util.Currency;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.repository.currency.MappingCurrencyRepository;

/** ISO currency codes against the codes of a bank version (bank rows of the currency mapping). */
public class CurrencyUtils {

    public static String convert2Bank(String isoCurrency, String bankVersionID, String customID) {
        return MappingCurrencyRepository.getInstance().getBankMappingCurrency(isoCurrency, bankVersionID);
    }

    /** The ISO code of a bank currency of the context's bank version; empty when there is none. */
    public static String convert2Iso(String bankCurrency) {
        EBContext context = EBContext.getContext();
        String iso = MappingCurrencyRepository.getInstance().getISOByBankCurrency(bankCurrency,
                context == null ? null : context.getBankVersionID());
        return isISOCurrency(iso) ? iso : "";
    }

    public static boolean isISOCurrency(String currency) {
        try {
            return currency != null && Currency.getInstance(currency) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
