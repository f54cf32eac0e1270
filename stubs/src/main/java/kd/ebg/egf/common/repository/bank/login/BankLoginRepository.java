// Stand-in for the framework's bank login repository (a bean over aqap_bank_login).
package kd.ebg.egf.common.repository.bank.login;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.ebg.egf.common.annotation.Service;
import kd.ebg.egf.common.framework.service.bank.BankLoginService;
import kd.ebg.egf.common.model.bank.login.BankLogin;

@Service
public class BankLoginRepository {
    public BankLogin findEnableByBankLoginIdAndCustomId(String bankLoginId, String customId) {
        QFilter filter = QFilter.of("bank_login_id=? and custom_id=? and enable='1'", bankLoginId, customId);
        DynamicObject row = QueryServiceHelper.queryOne(BankLoginService.ENTITY, "*", filter.toArray());
        return row == null ? null : BankLoginService.toBankLogin(row);
    }
}
