// Stand-in for the framework's bank login service: logins (aqap_bank_login) and their config values (aqap_bank_login_config) in the platform store.
package kd.ebg.egf.common.framework.service.bank;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.ebg.egf.common.model.bank.login.BankLogin;

public class BankLoginService {
    public static final String ENTITY = "aqap_bank_login";
    public static final String CONFIG_ENTITY = "aqap_bank_login_config";
    private static final BankLoginService INSTANCE = new BankLoginService();

    public static BankLoginService getInstance() {
        return INSTANCE;
    }

    public List<BankLogin> getByCustomId(String customID) {
        List<BankLogin> logins = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query(ENTITY, "*", QFilter.of("custom_id=?", customID).toArray())) {
            logins.add(toBankLogin(row));
        }
        return logins;
    }

    public Map<String, String> getConfigValues(String customID, String bankLoginID) {
        Map<String, String> values = new LinkedHashMap<>();
        QFilter filter = QFilter.of("custom_id=? and bank_login_id=?", customID, bankLoginID);
        for (DynamicObject row : QueryServiceHelper.query(CONFIG_ENTITY, "*", filter.toArray())) {
            values.put(row.getString("bank_config_id"), row.getString("bank_config_value"));
        }
        return values;
    }

    public static BankLogin toBankLogin(DynamicObject row) {
        BankLogin login = new BankLogin();
        login.getKey().setCustomId(row.getString("custom_id"));
        login.getKey().setBankLoginId(row.getString("bank_login_id"));
        login.setBankVersionId(row.getString("bank_version_id"));
        login.setBankName(row.getString("bank_name"));
        login.setBankVersionName(row.getString("bank_version_name"));
        login.setBankLoginAlias(row.getString("login_alias"));
        login.setBankLoginName(row.getString("login_name"));
        login.setEnable(row.getString("enable"));
        login.setConfigType(row.getString("config_type"));
        return login;
    }
}
