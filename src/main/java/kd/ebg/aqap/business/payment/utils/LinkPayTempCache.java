package kd.ebg.aqap.business.payment.utils;

import java.util.HashMap;
import java.util.Map;

import kd.ebg.aqap.common.framework.utils.CurrencyUtils;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.model.bank.BankAcnt;

public class LinkPayTempCache {

    private final Map<String, String> bankCurrencyMap = new HashMap<>(4);

    /**
     * Bank code of the currency for the bank of the account set on the current context.
     */
    public String getBankCurrency(String currency) {
        EBContext context = EBContext.getContext();
        BankAcnt acnt = context.getAcnt();
        return bankCurrencyMap.computeIfAbsent(acnt.getBankVersionId() + "_" + currency,
                key -> CurrencyUtils.convert2Bank(currency, acnt.getBankVersionId(), context.getCustomID()));
    }
}
