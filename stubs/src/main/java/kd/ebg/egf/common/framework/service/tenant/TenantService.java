// Stand-in for the framework's tenant service: tenants (aqap_tenant) in the platform store.
package kd.ebg.egf.common.framework.service.tenant;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.ebg.egf.common.annotation.Service;

@Service
public class TenantService {
    public static final String ENTITY = "aqap_tenant";

    public boolean isJDY(String customId) {
        return QueryServiceHelper.exists(ENTITY, QFilter.of("custom_id=? and is_jdy='1'", customId).toArray());
    }
}
