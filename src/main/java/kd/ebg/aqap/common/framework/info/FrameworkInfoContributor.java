/*
 * Builds info objects describing every bank that BankBundleManager has loaded. Each bank carries
 * its versions, and each version carries its login fields plus a property-config block holding its
 * config items. getInfoBanks walks the banks and turns each version, login config and config item
 * into info objects through the overloaded toInfo methods. getInfoBankVersions flattens that same
 * tree into one list of versions. Both rebuild everything from the bundle manager on every call
 * and keep no state.
 */
package kd.ebg.aqap.common.framework.info;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;

import kd.ebg.aqap.common.framework.frame.Bank;
import kd.ebg.aqap.common.framework.frame.BankBundleManager;
import kd.ebg.aqap.common.framework.frame.BankVersion;
import kd.ebg.aqap.common.framework.frame.BankVersionMeta;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/** Describes the loaded banks and bank versions: names, login fields and property config items. */
@Component
public class FrameworkInfoContributor {

    public List<BankInfo> getInfoBanks() {
        List<BankInfo> infos = new ArrayList<>();
        for (Bank bank : BankBundleManager.getInstance().getBanks()) {
            BankInfo info = new BankInfo();
            info.setBankName(bank.getBankName());
            info.setBankShortName(bank.getBankShortName());
            info.setBankDescription(bank.getBankDescription());
            info.setBankNameKeyWords(bank.getBankNameKeyWords());
            // Versions keep the order in which bank.getBankVersions returns them.
            info.setVersionInfos(bank.getBankVersions().stream().map(this::toInfo).collect(Collectors.toList()));
            infos.add(info);
        }
        return infos;
    }

    public List<BankVersionInfo> getInfoBankVersions() {
        // Rebuilds the whole bank tree, then concatenates each bank's versions. The result is in
        // bank order, then in each bank's version order.
        return getInfoBanks().stream().flatMap(b -> b.getVersionInfos().stream()).collect(Collectors.toList());
    }

    private BankVersionInfo toInfo(BankVersion version) {
        BankVersionMeta meta = version.getMeta();
        BankVersionInfo info = new BankVersionInfo();
        info.setBankVersionID(meta.getBankVersionID());
        info.setBankVersionName(meta.getBankVersionName());
        info.setBankVersionDescription(meta.getBankVersionDescription());
        info.setConcurrentCount(meta.getConcurrentCount());
        info.setVersion(meta.getVersion());
        // Every version listed here is marked available without any check.
        info.setAvailable(true);
        info.setLogins(meta.getBankLoginConfigs().stream().map(this::toInfo).collect(Collectors.toList()));
        PropertyConfigInfo config = new PropertyConfigInfo();
        // The block reuses the bank version ID as its ID. It is named "BANK_BUSINESS", the same
        // object name GlobalPropertyConfig.BANK uses for the stored per-bank-version values.
        config.setPropertyConfigID(meta.getBankVersionID());
        config.setPropertyName("BANK_BUSINESS");
        config.setConfigName(meta.getBankVersionName());
        config.setConfigDesc(meta.getBankVersionDescription());
        config.setConfigItems(meta.getPropertyConfigItems().stream().map(this::toInfo).collect(Collectors.toList()));
        info.setPropertyConfigInfo(config);
        return info;
    }

    private BankLoginInfo toInfo(BankLoginConfig config) {
        BankLoginInfo info = new BankLoginInfo();
        // copyProperties copies only properties whose names and types match. The explicit sets
        // after it fill the fields whose names differ or that are derived, and they must stay
        // after it so they win over whatever the copy wrote.
        BeanUtils.copyProperties(config, info);
        info.setBankConfigId(config.getKey().getBankConfigId());
        info.setMlBankConfigName(config.getBankConfigName());
        info.setNullable(config.getNullable());
        info.setBankConfig(true);
        return info;
    }

    private PropertyConfigItemInfo toInfo(PropertyConfigItem item) {
        PropertyConfigItemInfo info = new PropertyConfigItemInfo();
        // PropertyConfigItemInfo mirrors PropertyConfigItem's properties, so this shallow copy
        // carries each value across by name. List fields end up pointing at the same list objects.
        BeanUtils.copyProperties(item, info);
        return info;
    }
}
