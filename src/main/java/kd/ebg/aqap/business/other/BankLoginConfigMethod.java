/*
 * Answers a request for the login settings of one bank version. It looks up that version's login
 * configs in the bank bundle registry and keeps only those whose configured value is empty. It
 * returns them as view objects, together with the version's ID and display name.
 */
package kd.ebg.aqap.business.other;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.entity.biz.bankloginconfig.BankLoginConfigRequest;
import kd.ebg.aqap.common.entity.biz.bankloginconfig.BankLoginConfigResponse;
import kd.ebg.aqap.common.entity.biz.bankloginconfig.BankLoginConfigResponseBody;
import kd.ebg.aqap.common.entity.biz.bankloginconfig.BankLoginConfigVo;
import kd.ebg.aqap.common.framework.frame.BankBundleManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.biz.EBServiceMethod;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.utils.collect.CollectionUtil;
import kd.ebg.egf.common.utils.file.FieldUtils;
import kd.ebg.egf.common.utils.string.StringUtils;

public class BankLoginConfigMethod implements EBServiceMethod<BankLoginConfigRequest, BankLoginConfigResponse> {

    @Override
    public BankLoginConfigResponse executeClientRequest(BankLoginConfigRequest request, EBContext context) {
        String bankVersionID = request.getBody().getBankVersionID();
        // A null version ID makes Guava's checkArgument throw IllegalArgumentException with the
        // localized message; an empty string passes this check.
        Preconditions.checkArgument(Objects.nonNull(bankVersionID), ResManager.loadKDString("银行版本号不能为空，请选择对应的银行版本。", "BankLoginConfigMethod_0", "ebg-aqap-business", new Object[0]));
        BankLoginConfigResponse response = new BankLoginConfigResponse();
        BankLoginConfigResponseBody responseBody = new BankLoginConfigResponseBody();
        response.setBody(responseBody);
        List<BankLoginConfig> bankLoginConfigs = BankBundleManager.getInstance().getBankLoginConfig(bankVersionID);

        List<BankLoginConfigVo> bankLoginConfigVos = new ArrayList<>(1);
        // When the registry returns null or an empty list, the response still carries an empty
        // config list rather than no list.
        if (CollectionUtil.isNotEmpty(bankLoginConfigs)) {
            // Only configs whose bank config value is empty are returned; a config that already
            // has a value is left out of the response.
            bankLoginConfigs.stream()
                    .filter(b -> StringUtils.isEmpty(b.getBankConfigValue()))
                    .forEach(b -> {
                        BankLoginConfigVo bankLoginConfigVo = new BankLoginConfigVo();
                        FieldUtils.fieldsCopy(b, bankLoginConfigVo);
                        // mustInput is the inverse of nullable, so a config marked nullable is
                        // reported as optional; the config ID is taken from the config's key
                        // rather than a plain field.
                        bankLoginConfigVo.setMustInput(!b.getNullable());
                        bankLoginConfigVo.setBankConfigID(b.getKey().getBankConfigId());
                        bankLoginConfigVos.add(bankLoginConfigVo);
                    });
        }
        responseBody.setConfigs(bankLoginConfigVos);
        responseBody.setBankVersionID(bankVersionID);
        responseBody.setBankVersionName(BankBundleManager.getInstance().getBankVersionName(bankVersionID));
        return response;
    }

    @Override
    public boolean needCheckAccNo() {
        // Requests here carry no account number, so this method asks for no account number check.
        return false;
    }

    @Override
    public String bizName() {
        return "bankLoginConfig";
    }
}
