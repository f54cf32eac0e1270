package kd.ebg.aqap.common.model.repository;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.ebg.aqap.common.model.CertInfo;
import kd.ebg.egf.common.annotation.Service;

/**
 * Certificates stored for a bank login's config item (entity aqap_user_cert). The lookup takes its
 * arguments in the order its caller passes them: config item, login, customer.
 */
@Service
public class UserCertRepository {

    public static final String ENTITY = "aqap_user_cert";

    public CertInfo findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(String bankConfigID, String bankLoginID, String customID) {
        QFilter filter = QFilter.of("bank_config_id=? and bank_login_id=? and custom_id=?", bankConfigID, bankLoginID, customID);
        DynamicObject row = QueryServiceHelper.queryOne(ENTITY, "*", filter.toArray());
        if (row == null) {
            return null;
        }
        CertInfo certInfo = new CertInfo();
        certInfo.setCertID(row.getString("cert_id"));
        certInfo.setCustomID(row.getString("custom_id"));
        certInfo.setBankLoginID(row.getString("bank_login_id"));
        certInfo.setBankConfigID(row.getString("bank_config_id"));
        certInfo.setFileContent(row.getString("file_content"));
        return certInfo;
    }
}
