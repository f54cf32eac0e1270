/*
 * Maps the common-framework bank metadata objects into the business-layer types that share their
 * simple names, walking the tree from the top: a bank holds version infos, each version holds
 * login infos and one property config, and that config holds its item infos. Each list converter
 * streams its elements through the matching single-object converter. Each single converter creates
 * a fresh target and passes every getter result straight to the matching setter, recursing only
 * for nested list or config fields. A null at any level gives null rather than an empty object or
 * list, and the class keeps no state, so its methods can be called in any order.
 */
package kd.ebg.aqap.business.other.service;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.ebg.aqap.business.other.info.PropertyConfigInfo;
import kd.ebg.aqap.business.other.info.BankInfo;
import kd.ebg.aqap.business.other.info.BankLoginInfo;
import kd.ebg.aqap.business.other.info.BankVersionInfo;
import kd.ebg.aqap.business.other.info.PropertyConfigItemInfo;

public class CommonToBusinessAdapter {

    /**
     * A null input returns null, not an empty list. A null element is mapped by convertBankInfo to
     * null and kept in place, so [a, null] becomes [a', null], with order and size preserved.
     */
    public static List<BankInfo> convertBankInfos(List<kd.ebg.aqap.common.framework.info.BankInfo> commonBankInfos) {
        if (Objects.isNull(commonBankInfos)) return null;
        return commonBankInfos.stream().map(common -> {
            return convertBankInfo(common);
        }).collect(Collectors.toList());
    }

    /**
     * Copies the four text fields directly and converts the version list recursively. That step in
     * turn converts each version's logins and property config, so one call maps the whole bank
     * subtree.
     */
    public static BankInfo convertBankInfo(kd.ebg.aqap.common.framework.info.BankInfo commonBankInfo) {
        if (Objects.isNull(commonBankInfo)) return null;
        BankInfo bankInfo = new BankInfo();
        bankInfo.setBankShortName(commonBankInfo.getBankShortName());
        bankInfo.setBankName(commonBankInfo.getBankName());
        bankInfo.setBankNameKeyWords(commonBankInfo.getBankNameKeyWords());
        bankInfo.setBankDescription(commonBankInfo.getBankDescription());
        bankInfo.setVersionInfos(convertBankVersionInfos(commonBankInfo.getVersionInfos()));
        return bankInfo;
    }

    /**
     * Follows the same null and element rules as convertBankInfos. InfoService also calls it
     * directly on the framework's flat list of versions, apart from any bank.
     */
    public static List<BankVersionInfo> convertBankVersionInfos(List<kd.ebg.aqap.common.framework.info.BankVersionInfo> commonBankVersionInfos) {
        if (Objects.isNull(commonBankVersionInfos)) return null;
        return commonBankVersionInfos.stream().map(common -> {
            return convertBankVersionInfo(common);
        }).collect(Collectors.toList());
    }

    /**
     * Besides the plain fields, including the concurrency count and the availability flag read
     * through isAvailable, this maps two nested parts: the login list through
     * convertBankLoginInfos and the single property config through convertPropertyConfigInfo.
     * Either nested part is null in the result when the source part is null.
     */
    public static BankVersionInfo convertBankVersionInfo(kd.ebg.aqap.common.framework.info.BankVersionInfo commonBankVersionInfo) {
        if (Objects.isNull(commonBankVersionInfo)) return null;
        BankVersionInfo bankVersionInfo = new BankVersionInfo();
        bankVersionInfo.setBankVersionID(commonBankVersionInfo.getBankVersionID());
        bankVersionInfo.setBankVersionName(commonBankVersionInfo.getBankVersionName());
        bankVersionInfo.setBankVersionDescription(commonBankVersionInfo.getBankVersionDescription());
        bankVersionInfo.setConcurrentCount(commonBankVersionInfo.getConcurrentCount());
        bankVersionInfo.setVersion(commonBankVersionInfo.getVersion());
        bankVersionInfo.setAvailable(commonBankVersionInfo.isAvailable());
        bankVersionInfo.setLogins(convertBankLoginInfos(commonBankVersionInfo.getLogins()));
        bankVersionInfo.setPropertyConfigInfo(convertPropertyConfigInfo(commonBankVersionInfo.getPropertyConfigInfo()));
        return bankVersionInfo;
    }

    /**
     * A null list gives null. Each element goes through convertBankLoginInfo, and null elements
     * are kept as null entries.
     */
    public static List<BankLoginInfo> convertBankLoginInfos(List<kd.ebg.aqap.common.framework.info.BankLoginInfo> commonBankLoginInfos) {
        if (Objects.isNull(commonBankLoginInfos)) return null;
        return commonBankLoginInfos.stream().map(common -> {
            return convertBankLoginInfo(common);
        }).collect(Collectors.toList());
    }

    /**
     * A flat field-by-field mapping with no nested conversion: the source name and value lists,
     * the numeric bounds and the show-by-field value are handed to the target exactly as the
     * getters return them.
     */
    public static BankLoginInfo convertBankLoginInfo(kd.ebg.aqap.common.framework.info.BankLoginInfo commonBankLoginInfo) {
        if (Objects.isNull(commonBankLoginInfo)) return null;
        BankLoginInfo bankLoginInfo = new BankLoginInfo();
        bankLoginInfo.setBankConfigId(commonBankLoginInfo.getBankConfigId());
        bankLoginInfo.setBankConfigName(commonBankLoginInfo.getBankConfigName());
        bankLoginInfo.setBankConfigValue(commonBankLoginInfo.getBankConfigValue());
        bankLoginInfo.setSourceNames(commonBankLoginInfo.getSourceNames());
        bankLoginInfo.setSourceValues(commonBankLoginInfo.getSourceValues());
        bankLoginInfo.setMlBankConfigName(commonBankLoginInfo.getMlBankConfigName());
        bankLoginInfo.setReadOnly(commonBankLoginInfo.isReadOnly());
        bankLoginInfo.setNullable(commonBankLoginInfo.isNullable());
        bankLoginInfo.setInputType(commonBankLoginInfo.getInputType());
        bankLoginInfo.setBankConfig(commonBankLoginInfo.isBankConfig());
        bankLoginInfo.setDesc(commonBankLoginInfo.getDesc());
        bankLoginInfo.setMaxLength(commonBankLoginInfo.getMaxLength());
        bankLoginInfo.setMinValueNum(commonBankLoginInfo.getMinValueNum());
        bankLoginInfo.setMaxValueNum(commonBankLoginInfo.getMaxValueNum());
        bankLoginInfo.setShowByFieldAndVal(commonBankLoginInfo.getShowByFieldAndVal());
        bankLoginInfo.setType(commonBankLoginInfo.getType());
        return bankLoginInfo;
    }

    /**
     * The item list is the only nested part converted here; the id, names and description are
     * passed through unchanged.
     */
    public static PropertyConfigInfo convertPropertyConfigInfo(kd.ebg.aqap.common.framework.info.PropertyConfigInfo commonPropertyConfigInfo) {
        if (Objects.isNull(commonPropertyConfigInfo)) return null;
        PropertyConfigInfo propertyConfigInfo = new PropertyConfigInfo();
        propertyConfigInfo.setPropertyConfigID(commonPropertyConfigInfo.getPropertyConfigID());
        propertyConfigInfo.setPropertyName(commonPropertyConfigInfo.getPropertyName());
        propertyConfigInfo.setConfigName(commonPropertyConfigInfo.getConfigName());
        propertyConfigInfo.setConfigDesc(commonPropertyConfigInfo.getConfigDesc());
        propertyConfigInfo.setConfigItems(convertPropertyConfigItemInfos(commonPropertyConfigInfo.getConfigItems()));
        return propertyConfigInfo;
    }

    /**
     * A null list gives null; otherwise the result keeps the source order and size, with null
     * elements staying null.
     */
    public static List<PropertyConfigItemInfo> convertPropertyConfigItemInfos(List<kd.ebg.aqap.common.framework.info.PropertyConfigItemInfo> commonPropertyConfigItemInfos) {
        if (Objects.isNull(commonPropertyConfigItemInfos)) return null;
        return commonPropertyConfigItemInfos.stream().map(common -> {
            return convertPropertyConfigItemInfo(common);
        }).collect(Collectors.toList());
    }

    /**
     * This is the leaf of the conversion tree, so every field is passed through unchanged,
     * including the read-only, account-number, must-input and hide flags. The source flag is read
     * through isReadonly here, while login infos use isReadOnly, so the two types are mapped by
     * separate methods.
     */
    public static PropertyConfigItemInfo convertPropertyConfigItemInfo(kd.ebg.aqap.common.framework.info.PropertyConfigItemInfo commonPropertyConfigItemInfo) {
        if (Objects.isNull(commonPropertyConfigItemInfo)) return null;
        PropertyConfigItemInfo propertyConfigItemInfo = new PropertyConfigItemInfo();
        propertyConfigItemInfo.setKey(commonPropertyConfigItemInfo.getKey());
        propertyConfigItemInfo.setName(commonPropertyConfigItemInfo.getName());
        propertyConfigItemInfo.setMlName(commonPropertyConfigItemInfo.getMlName());
        propertyConfigItemInfo.setDesc(commonPropertyConfigItemInfo.getDesc());
        propertyConfigItemInfo.setMinValueNum(commonPropertyConfigItemInfo.getMinValueNum());
        propertyConfigItemInfo.setMaxValueNum(commonPropertyConfigItemInfo.getMaxValueNum());
        propertyConfigItemInfo.setSourceNames(commonPropertyConfigItemInfo.getSourceNames());
        propertyConfigItemInfo.setMlSourceNames(commonPropertyConfigItemInfo.getMlSourceNames());
        propertyConfigItemInfo.setSourceValues(commonPropertyConfigItemInfo.getSourceValues());
        propertyConfigItemInfo.setDefaultValues(commonPropertyConfigItemInfo.getDefaultValues());
        propertyConfigItemInfo.setReadonly(commonPropertyConfigItemInfo.isReadonly());
        propertyConfigItemInfo.setAccNo(commonPropertyConfigItemInfo.isAccNo());
        propertyConfigItemInfo.setMustInput(commonPropertyConfigItemInfo.isMustInput());
        propertyConfigItemInfo.setHide(commonPropertyConfigItemInfo.isHide());
        propertyConfigItemInfo.setInputType(commonPropertyConfigItemInfo.getInputType());
        propertyConfigItemInfo.setType(commonPropertyConfigItemInfo.getType());
        propertyConfigItemInfo.setShowByFieldAndVal(commonPropertyConfigItemInfo.getShowByFieldAndVal());
        return propertyConfigItemInfo;
    }
}
