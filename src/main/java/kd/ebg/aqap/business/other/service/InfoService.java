/*
 * Serves bank version lookups from a process-wide cache of converted framework bank metadata. The
 * first lookup finds the shared static reference empty and builds a ServiceInfo from the framework
 * contributor's banks and bank versions through CommonToBusinessAdapter; later lookups reuse it.
 * Version ids match without regard to case, and the config getters split a version's property
 * config items into account-level and other items.
 */
package kd.ebg.aqap.business.other.service;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.other.info.BankLoginInfo;
import kd.ebg.aqap.business.other.info.BankVersionInfo;
import kd.ebg.aqap.business.other.info.PropertyConfigInfo;
import kd.ebg.aqap.business.other.info.PropertyConfigItemInfo;
import kd.ebg.aqap.business.other.info.ServiceInfo;
import kd.ebg.aqap.common.framework.info.FrameworkInfoContributor;
import kd.ebg.aqap.common.utils.BeanFactory;
import kd.ebg.aqap.mservice.boot.configuration.FrameworkInfoConfiguration;
import kd.ebg.egf.common.annotation.Service;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.file.FieldUtils;

@Service
public class InfoService {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(InfoService.class);
    /**
     * Holds the cached ServiceInfo shared by all instances. It stays empty until init succeeds,
     * and it is only assigned inside init.
     */
    private static AtomicReference<ServiceInfo> serviceInfoAtomicReference = new AtomicReference<>();
    private static Long lastUpdateTime = 1L;
    private static final Long UPDATEPEROID = 6000L;
    private static String banksInfo = "";

    /**
     * The cache is replaced with one set call, so readers see either nothing or a complete
     * ServiceInfo. When startup has not finished, the exception leaves the cache empty, and the
     * next lookup tries to build it again.
     */
    private synchronized void init() {
        FrameworkInfoConfiguration infoConfiguration = BeanFactory.getBean(FrameworkInfoConfiguration.class);
        if (FrameworkInfoConfiguration.isFinished()) {
            FrameworkInfoContributor frameworkInfoContributor = BeanFactory.getBean(FrameworkInfoContributor.class);
            ServiceInfo serviceInfo = new ServiceInfo();
            serviceInfo.setBanks(CommonToBusinessAdapter.convertBankInfos(frameworkInfoContributor.getInfoBanks()));
            serviceInfo.setBankVersions(CommonToBusinessAdapter.convertBankVersionInfos(frameworkInfoContributor.getInfoBankVersions()));
            serviceInfoAtomicReference.set(serviceInfo);
        } else {
            // framework info is not ready until application startup has finished
            throw EBExceiptionUtil.preCheckException(ResManager.loadKDString("应用启动还未完成，请稍后再试。", "InfoService_2", "ebg-aqap-business", new Object[0]));
        }
    }

    /**
     * Runs at the start of every version lookup; init is called only while the cache is empty.
     */
    private void ensureInit() {
        if (Objects.isNull(serviceInfoAtomicReference.get())) {
            init();
        }
    }

    /**
     * Returns null when no version matches the id.
     */
    public PropertyConfigInfo getBankConfig(String bankVersionID) {
        BankVersionInfo versionInfo = getBankVersionInfo(bankVersionID);
        if (versionInfo == null) {
            return null;
        }
        return versionInfo.getPropertyConfigInfo();
    }

    /**
     * The filter builds a new list, so the cached config's item list is not changed, though the
     * items in it are the same instances. For example, items [A with isAccNo true, B with false]
     * give [B].
     */
    public PropertyConfigInfo getBankBusinessConfig(String bankVersionID) {
        PropertyConfigInfo propertyConfigInfo = getBankConfig(bankVersionID);
        if (propertyConfigInfo == null) {
            return null;
        }
        PropertyConfigInfo propertyConfigInfoCopy = new PropertyConfigInfo();
        FieldUtils.fieldsCopy(propertyConfigInfo, propertyConfigInfoCopy);
        propertyConfigInfoCopy.setConfigItems(propertyConfigInfo.getConfigItems());
        // keep only items that are not account-level
        List<PropertyConfigItemInfo> configItemInfos = propertyConfigInfoCopy.getConfigItems().stream().filter(
                configItemInfo -> !configItemInfo.isAccNo()
        ).collect(Collectors.toList());
        propertyConfigInfoCopy.setConfigItems(configItemInfos);
        return propertyConfigInfoCopy;
    }

    /**
     * Mirrors getBankBusinessConfig but keeps only items whose isAccNo is true, so the two results
     * split the same items between them.
     */
    public PropertyConfigInfo getBankAcntConfig(String bankVersionID) {
        PropertyConfigInfo propertyConfigInfo = getBankConfig(bankVersionID);
        if (propertyConfigInfo == null) {
            return null;
        }
        PropertyConfigInfo propertyConfigInfoCopy = new PropertyConfigInfo();
        FieldUtils.fieldsCopy(propertyConfigInfo, propertyConfigInfoCopy);
        propertyConfigInfoCopy.setConfigItems(propertyConfigInfo.getConfigItems());
        // keep only account-level items
        List<PropertyConfigItemInfo> configItemInfos = propertyConfigInfoCopy.getConfigItems().stream().filter(
                configItemInfo -> configItemInfo.isAccNo()
        ).collect(Collectors.toList());
        propertyConfigInfoCopy.setConfigItems(configItemInfos);
        return propertyConfigInfoCopy;
    }

    /**
     * Takes the first cached version whose id matches while ignoring case, so "abc" finds "ABC".
     * Returns null when none matches, which includes a null id.
     */
    private BankVersionInfo getBankVersionInfo(String bankVersionID) {
        ensureInit();
        ServiceInfo serviceInfo = serviceInfoAtomicReference.get();
        return serviceInfo.getBankVersions().stream().filter(
                v -> v.getBankVersionID().equalsIgnoreCase(bankVersionID)
        ).findFirst().orElse(null);
    }

    /**
     * Returns null both when no version matches and when the matched version has a null login
     * list.
     */
    public List<BankLoginInfo> getBankLoginInfoList(String bankVersionID) {
        BankVersionInfo bankVersionInfo = getBankVersionInfo(bankVersionID);
        if (bankVersionInfo != null) {
            return bankVersionInfo.getLogins();
        }
        return null;
    }

}
