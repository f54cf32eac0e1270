/*
 * Registry filled by load and then queried by bank version id. load builds every collection in
 * locals and assigns the fields only at the end, and the first lookup through versions() triggers
 * it lazily. Implementation lookups filter a version's plug-in classes by the requested API and
 * create a new object through the no-arg constructor each time.
 */
package kd.ebg.aqap.common.framework.frame;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.ClassUtils;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.framework.properties.BankPropertyFunItem;
import kd.ebg.aqap.common.utils.ReflectUtil;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.bank.api.IBankServiceDesc;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/**
 * The registry of the loaded bank bundles: every BankVersionMeta found by class scan becomes a
 * BankVersion of the Bank with its short name, with the plug-in classes the meta declares. The
 * atomic businesses of every AtomicBizMetaCollector are registered too. A version's function items
 * are those its meta declares, then per plug-in class the atomic business it implements, or else
 * each plug-in interface (an IBankServiceDesc) it implements. Implementations are new instances on each lookup.
 */
public class BankBundleManager {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(BankBundleManager.class);
    private static final BankBundleManager INSTANCE = new BankBundleManager();
    /**
     * Null until the first load; load swaps in a complete new map each time rather than editing
     * the old one.
     */
    private volatile Map<String, Bank> banks;
    private volatile Map<String, BankVersion> versions;
    private volatile List<AtomicBizMeta> atomicBizMetas;

    public static BankBundleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so concurrent loads don't interleave; calling it again rescans and replaces all
     * three collections.
     */
    public synchronized BankBundleManager load() {
        List<AtomicBizMeta> metas = new ArrayList<>();
        // A collector that cannot be instantiated throws IllegalStateException from newInstance
        // and aborts the whole load.
        for (Class<?> c : ReflectUtil.getSubTypesOf(AtomicBizMetaCollector.class)) {
            AtomicBizMetaCollector collector = (AtomicBizMetaCollector) newInstance(c);
            if (collector.type() == AtomicMetaType.BIZ) {
                metas.addAll(collector.getAtomicBizMeta());
            }
        }
        Map<String, Bank> loadedBanks = new LinkedHashMap<>();
        Map<String, BankVersion> loadedVersions = new LinkedHashMap<>();
        List<Class<?>> metaClasses = new ArrayList<>(ReflectUtil.getSubTypesOf(BankVersionMeta.class));
        // Sorting by fully qualified name fixes the load order: with metas a.X and b.Y sharing a
        // short name, X always loads first and supplies the Bank fields.
        metaClasses.sort(Comparator.comparing(Class::getName));
        for (Class<?> c : metaClasses) {
            BankVersionMeta meta = (BankVersionMeta) newInstance(c);
            List<Class<?>> implClasses = meta.getBizImplClasses();
            // Copied because the meta may return an immutable list, such as the default emptyList,
            // and items are appended below.
            List<BankPropertyFunItem> funItems = new ArrayList<>(meta.getBankPropertyFunItems());
            for (Class<?> implClass : implClasses) {
                // The first matching atomic business wins, in collector scan order, so a class
                // implementing two atomic interfaces gets an item only for the first.
                AtomicBizMeta atomic = metas.stream().filter(m -> m.getBizInterface().isAssignableFrom(implClass)).findFirst().orElse(null);
                if (atomic != null) {
                    funItems.add(new BankPropertyFunItem(atomic.getBizName(), atomic.getSubBizName(), atomic.getBizDesc()));
                } else {
                    // Example: a class PayImpl implementing IPay, which extends IBankServiceDesc,
                    // adds the item (IPay, PayImpl, PayImpl); a class matching neither branch adds
                    // no item.
                    ClassUtils.getAllInterfacesForClassAsSet(implClass).stream()
                            .filter(i -> i != IBankServiceDesc.class && IBankServiceDesc.class.isAssignableFrom(i))
                            .forEach(i -> funItems.add(new BankPropertyFunItem(i.getSimpleName(), implClass.getSimpleName(), implClass.getSimpleName())));
                }
            }
            BankVersion version = new BankVersion(meta, implClasses, funItems);
            // A duplicate version id replaces the earlier map entry, but the earlier version stays
            // in its bank's list.
            loadedVersions.put(meta.getBankVersionID(), version);
            loadedBanks.computeIfAbsent(meta.getBankShortName(), k -> new Bank(meta)).getBankVersions().add(version);
            logger.info("bank version {} loaded with {} plug-in classes", meta.getBankVersionID(), implClasses.size());
        }
        // Reached only if every meta loaded, so an exception above leaves the previous collections
        // in place.
        atomicBizMetas = metas;
        versions = loadedVersions;
        banks = loadedBanks;
        return this;
    }

    /**
     * The first call loads; later calls return the current map without locking.
     */
    private Map<String, BankVersion> versions() {
        if (versions == null) {
            load();
        }
        return versions;
    }

    public Collection<Bank> getBanks() {
        versions();
        return Collections.unmodifiableCollection(banks.values());
    }

    public List<AtomicBizMeta> getAtomicBizMetas() {
        versions();
        return atomicBizMetas;
    }

    public BankVersion getBankVersion(String bankVersionID) {
        // An unknown or null id gives null here, whereas implClasses throws for it.
        return bankVersionID == null ? null : versions().get(bankVersionID);
    }

    public List<BankLoginConfig> getBankLoginConfig(String bankVersionID) {
        BankVersion version = getBankVersion(bankVersionID);
        return version == null ? Collections.emptyList() : version.getMeta().getBankLoginConfigs();
    }

    public String getBankVersionName(String bankVersionID) {
        BankVersion version = getBankVersion(bankVersionID);
        return version == null ? null : version.getBankVersionName();
    }

    public String getBankShortName(String bankVersionID) {
        BankVersion version = getBankVersion(bankVersionID);
        return version == null ? null : version.getMeta().getBankShortName();
    }

    /**
     * The version's implementation of api whose match(request) accepts (plug-ins that are no
     * IBankService always accept), or null; an unknown bank version is refused.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> T getImpl(String bankVersionID, Class<T> api, Object request) {
        // Candidates are tried in the version's plug-in order, each newly instantiated: if
        // A.match(request) is false and B.match(request) is true, B is returned. An unknown
        // version throws from implClasses.
        for (Class<?> c : implClasses(bankVersionID, api)) {
            Object impl = newInstance(c);
            if (!(impl instanceof IBankService) || ((IBankService) impl).match(request)) {
                return (T) impl;
            }
        }
        return null;
    }

    /**
     * Any RuntimeException from getImpl, such as an unknown version or a wrapped reflection
     * failure, is logged at info level and becomes null.
     */
    public <T> T getImplWithoutException(String bankVersionID, Class<T> api, Object request) {
        try {
            return getImpl(bankVersionID, api, request);
        } catch (RuntimeException e) {
            logger.info("no {} for bank version {}: {}", api.getSimpleName(), bankVersionID, e.getMessage());
            return null;
        }
    }

    /**
     * Checks the version first, so an unknown id gives null instead of the exception; no match()
     * call is made, and the first assignable plug-in wins.
     */
    @SuppressWarnings("unchecked")
    public <T> T getImplOrNull(String bankVersionID, Class<T> api) {
        BankVersion version = getBankVersion(bankVersionID);
        if (version == null) {
            return null;
        }
        List<Class<?>> classes = implClasses(bankVersionID, api);
        return classes.isEmpty() ? null : (T) newInstance(classes.get(0));
    }

    @SuppressWarnings("unchecked")
    public <T> T getImplByClassName(String bankVersionID, Class<T> api, String className) {
        for (Class<?> c : implClasses(bankVersionID, api)) {
            if (c.getName().equals(className)) {
                return (T) newInstance(c);
            }
        }
        return null;
    }

    public IBankBatchSeqIDCreator getBatchSeqIdImplOrNull(String bankVersionID) {
        return getImplOrNull(bankVersionID, IBankBatchSeqIDCreator.class);
    }

    public IBankDetailSeqIDCreator getDetailSeqIdImplOrNull(String bankVersionID) {
        return getImplOrNull(bankVersionID, IBankDetailSeqIDCreator.class);
    }

    /**
     * Shared filter for the lookups: keeps the plug-in classes assignable to api, in declared
     * order; an empty result is valid, and only a missing version throws.
     */
    private List<Class<?>> implClasses(String bankVersionID, Class<?> api) {
        BankVersion version = getBankVersion(bankVersionID);
        if (version == null) {
            throw EBExceiptionUtil.preCheckException(String.format(ResManager.loadKDString("银行版本%s未加载。",
                    "BankBundleManager_0", "ebg-aqap-common"), bankVersionID));
        }
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> c : version.getBizImplClasses()) {
            if (api.isAssignableFrom(c)) {
                classes.add(c);
            }
        }
        return classes;
    }

    /**
     * A missing or failing constructor becomes an unchecked IllegalStateException that keeps the
     * cause.
     */
    private static Object newInstance(Class<?> c) {
        try {
            return c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + c.getName(), e);
        }
    }
}
