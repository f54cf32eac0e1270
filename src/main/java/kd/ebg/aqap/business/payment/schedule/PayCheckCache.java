/*
 * Answers, for the tenant in the current RequestContext, whether a bank account, a bank login or a
 * bank version may be used, caching each answer in maps whose keys combine tenant ID, account ID
 * and a number. The constructor preloads enabled accounts and all bank logins. Bank version
 * answers come from BankPropertyConfig on first lookup and are then stored. A StringBuilder
 * collects log lines, which the caller clears, appends to and reads once per batch. clear()
 * empties the three maps but not the log buffer.
 */
package kd.ebg.aqap.business.payment.schedule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.egf.common.framework.service.bank.BankLoginService;
import kd.ebg.egf.common.model.bank.login.BankLogin;

public class PayCheckCache {

    /**
     * Holds only enabled accounts, each mapped to TRUE, so a missing key means the account is
     * disabled or unknown.
     */
    private Map<String, Boolean> accountStatusMap = new HashMap<>(16);
    private Map<String, Boolean> bankVersionStatusMap = new HashMap<>(16);
    /**
     * Has one entry per bank login of the tenant, whatever its state, so a login can be present
     * and still map to FALSE.
     */
    private Map<String, Boolean> bankLoginStatusMap = new HashMap<>(16);
    private StringBuilder sb = new StringBuilder();

    public PayCheckCache() {
        String customID = RequestContext.get().getTenantId();
        if (accountStatusMap.isEmpty()) {
            QFilter filter = QFilter.of("enable='1' and custom_id=?", new Object[]{customID});
            Map<Object, DynamicObject> map = BusinessDataServiceHelper.loadFromCache("aqap_bank_acnt", filter.toArray());
            for (Map.Entry<Object, DynamicObject> entry : map.entrySet()) {
                DynamicObject dynamicObject = entry.getValue();
                String number = dynamicObject.getString("number");
                accountStatusMap.put(getKey(number), Boolean.TRUE);
            }
        }
        if (bankLoginStatusMap.isEmpty()) {
            List<BankLogin> bankLoginList = BankLoginService.getInstance().getByCustomId(customID);
            for (BankLogin bankLogin : bankLoginList) {
                String number = bankLogin.getKey().getBankLoginId();
                // Any enable value other than "1" stores FALSE.
                Boolean result = bankLogin.getEnable().equals("1");
                bankLoginStatusMap.put(getKey(number), result);
            }
        }

    }

    public void clearLogMessage() {
        sb.delete(0, sb.length());
    }

    public void setLogMessage(String message) {
        sb.append(message).append("\r\n");
    }

    public String getLogMessage() {
        return sb.toString();
    }

    /**
     * With tenant "t1", account "a9" and key "6222" the result is "t1_a9_6222", so lookups only
     * hit entries made under the same tenant and account context.
     */
    private String getKey(String key) {
        String customID = RequestContext.get().getTenantId();
        String accountID = RequestContext.get().getAccountId();
        StringBuilder sb = new StringBuilder();
        sb.append(customID).append('_').append(accountID).append('_').append(key);
        return sb.toString();
    }

    /**
     * Queries the table directly instead of the preloaded map, and filters on the given customID
     * rather than the context tenant.
     */
    public boolean isExsist(String accNo, String customID) {
        QFilter filter = QFilter.of("number=? and enable='1' and custom_id=?", new Object[]{accNo, customID});
        return QueryServiceHelper.exists("aqap_bank_acnt", filter.toArray());
    }

    public boolean isAccountEnable(String account) {
        String key = getKey(account);
        if (accountStatusMap.containsKey(key)) {
            return accountStatusMap.get(key);
        }

        return false;
    }

    public boolean isBankLoginEnable(String bankLoginID) {
        String key = getKey(bankLoginID);
        if (bankLoginStatusMap.containsKey(key)) {
            return bankLoginStatusMap.get(key);
        }
        return false;
    }

    /**
     * The first call for a version asks the configuration and stores the answer, and later calls
     * reuse it until clear().
     */
    public boolean isBankPayEnable(String bankVersionID) {
        String key = getKey(bankVersionID);
        if (bankVersionStatusMap.containsKey(key)) {
            return bankVersionStatusMap.get(key);
        }
        Boolean result = BankPropertyConfig.isBankPayAllow(bankVersionID);
        bankVersionStatusMap.put(key, result);
        return result;
    }

    public void clear() {
        this.accountStatusMap.clear();
        this.bankLoginStatusMap.clear();
        this.bankVersionStatusMap.clear();
    }
}
