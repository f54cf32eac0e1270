// Stand-in for the framework's codeless configuration service: reads configurations from the platform store (entity aqap_codeless).
package kd.ebg.egf.common.framework.service.codeless;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.ebg.egf.common.model.codeless.CodeLess;

public class CodeLessService {

    private static final CodeLessService INSTANCE = new CodeLessService();

    public static CodeLessService getInstance() {
        return INSTANCE;
    }

    public CodeLess getCodeLessByBankVersionIDAndInterfaceCode(String bankVersionID, String appCode, String interfaceCode) {
        return toCodeLess(QueryServiceHelper.queryOne("aqap_codeless", "*",
                QFilter.of("bank_version=? and app_code=? and interface_code=?", bankVersionID, appCode, interfaceCode).toArray()));
    }

    public CodeLess getCodeLessByStruct(String bankVersionID, String structId, String bizType, String group) {
        CodeLess codeLess = toCodeLess(QueryServiceHelper.queryOne("aqap_codeless", "*",
                QFilter.of("bank_version=? and interface_code=? and biz_type=? and biz_group=?", bankVersionID, structId, bizType, group).toArray()));
        if (codeLess == null) {
            throw new IllegalStateException("no codeless structure " + structId + " (" + bizType + "/" + group + ") for " + bankVersionID);
        }
        return codeLess;
    }

    private CodeLess toCodeLess(DynamicObject row) {
        if (row == null) {
            return null;
        }
        Object config = row.get("config");
        return JSON.parseObject(config instanceof String ? (String) config : JSON.toJSONString(config), CodeLess.class);
    }
}
