// Stand-in for the framework's currency mapping repository: ISO codes <-> customer (biz) and bank codes, rows of aqap_mapping_currency.
package kd.ebg.egf.common.repository.currency;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class MappingCurrencyRepository {
    public static final String ENTITY = "aqap_mapping_currency";
    private static final MappingCurrencyRepository INSTANCE = new MappingCurrencyRepository();

    public static MappingCurrencyRepository getInstance() {
        return INSTANCE;
    }

    public String getISOMappingCurrency(String bizCurrency, Map<String, String> cache) {
        return bizCurrency == null ? null : cache.computeIfAbsent(bizCurrency, c -> map("biz", null, "mapping_code", "iso_code", c));
    }

    public String getBizMappingCurrency(String isoCurrency, Map<String, String> cache) {
        return isoCurrency == null ? null : cache.computeIfAbsent(isoCurrency, c -> map("biz", null, "iso_code", "mapping_code", c));
    }

    public String getBankMappingCurrency(String isoCurrency, String bankVersionID) {
        return isoCurrency == null ? null : map("bank", bankVersionID, "iso_code", "mapping_code", isoCurrency);
    }

    public String getISOByBankCurrency(String bankCurrency, String bankVersionID) {
        return bankCurrency == null ? null : map("bank", bankVersionID, "mapping_code", "iso_code", bankCurrency);
    }

    private String map(String type, String bankVersionID, String from, String to, String code) {
        QFilter filter = QFilter.of("type=? and " + from + "=?", type, code);
        if (bankVersionID != null) {
            filter.and(new QFilter("bank_version_id", "=", bankVersionID));
        }
        DynamicObject row = QueryServiceHelper.queryOne(ENTITY, to, filter.toArray());
        return row == null ? code : row.getString(to);
    }
}
