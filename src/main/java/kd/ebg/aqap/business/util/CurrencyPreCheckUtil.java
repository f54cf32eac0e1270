package kd.ebg.aqap.business.util;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.framework.utils.CurrencyUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.model.bank.BankAcnt;

/**
 * Refuses a single-account balance query that the plug-in's currency model (balance_currency_model.properties)
 * cannot serve: a CNY-only plug-in asked for another currency, or a one-currency plug-in asked for
 * a currency other than the account's.
 */
public class CurrencyPreCheckUtil {

    public static void checkBalanceCurrency(Object impl, BankAcnt acnt, String bankCurrency) {
        String className = impl.getClass().getName();
        String isoCurrency = CurrencyUtils.convert2Iso(bankCurrency);
        if (BalanceCurrencyModelUtil.isCNYCurrencyModel(className) && !"CNY".equals(isoCurrency)) {
            throw EBExceiptionUtil.preCheckException(ResManager.loadKDString("该余额接口仅支持人民币账户", "CurrencyPreCheckUtil_0", "ebg-aqap-business"));
        }
        if (BalanceCurrencyModelUtil.isOneCurrencyModel(className) && acnt != null && !isoCurrency.equals(acnt.getCurrency())) {
            throw EBExceiptionUtil.preCheckException(String.format(ResManager.loadKDString("该余额接口不支持多币种账号，账号币种%1$s与业务上送币种%2$s不一致。", "CurrencyPreCheckUtil_1", "ebg-aqap-business"), acnt.getCurrency(), isoCurrency));
        }
    }
}
