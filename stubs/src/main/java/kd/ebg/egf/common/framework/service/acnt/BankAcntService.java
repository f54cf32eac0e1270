// Stand-in for the framework's bank account service: reads accounts (aqap_bank_acnt) from the platform store.
package kd.ebg.egf.common.framework.service.acnt;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.ebg.egf.common.model.bank.BankAcnt;

public class BankAcntService {
    public static final String ENTITY = "aqap_bank_acnt";
    private static final BankAcntService INSTANCE = new BankAcntService();

    public static BankAcntService getInstance() {
        return INSTANCE;
    }

    public BankAcnt selectByCustomIDAndAccNo(String accNo, String customID) {
        return selectOne(QFilter.of("number=? and custom_id=?", accNo, customID));
    }

    public BankAcnt selectEnableByCustomIDAndAccNo(String accNo, String customID) {
        return selectOne(QFilter.of("number=? and custom_id=? and enable='1'", accNo, customID));
    }

    public BankAcnt selectByAccNo(String accNo) {
        return selectOne(QFilter.of("number=?", accNo));
    }

    private BankAcnt selectOne(QFilter filter) {
        DynamicObject row = QueryServiceHelper.queryOne(ENTITY, "*", filter.toArray());
        return row == null ? null : toBankAcnt(row);
    }

    public static BankAcnt toBankAcnt(DynamicObject row) {
        BankAcnt acnt = new BankAcnt();
        acnt.setId(row.getString("id"));
        acnt.setAccNo(row.getString("number"));
        acnt.setAccName(row.getString("name"));
        acnt.setCurrency(row.getString("currency"));
        acnt.setCustomId(row.getString("custom_id"));
        acnt.setEnable(row.getString("enable"));
        acnt.setBankVersionId(row.getString("bank_version_id"));
        acnt.setBankLoginId(row.getString("bank_login_id"));
        acnt.setBankName(row.getString("bank_name"));
        acnt.setBankAddress(row.getString("bank_address"));
        acnt.setCity(row.getString("city"));
        acnt.setProvince(row.getString("province"));
        acnt.setCountry(row.getString("country"));
        acnt.setAreaCode(row.getString("area_code"));
        acnt.setSwiftCode(row.getString("swift_code"));
        return acnt;
    }
}
