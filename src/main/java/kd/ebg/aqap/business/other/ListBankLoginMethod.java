/*
 * Lists the calling customer's bank logins, keeping only enabled logins of config type "0". The
 * list is then narrowed either by bank short name or by keywords matched against the bank names in
 * the bundle registry. Each kept login becomes a LoginDetail with a localized description and the
 * account types configured for its bank version. A short name takes precedence over keywords, and
 * with neither set all kept logins are returned.
 */
package kd.ebg.aqap.business.other;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.lang.Lang;
import kd.ebg.aqap.business.other.info.PropertyConfigInfo;
import kd.ebg.aqap.business.other.info.PropertyConfigItemInfo;
import kd.ebg.aqap.business.other.service.InfoService;
import kd.ebg.aqap.common.entity.biz.BankAccType;
import kd.ebg.aqap.common.entity.biz.listbanklogin.ListBankLoginRequest;
import kd.ebg.aqap.common.entity.biz.listbanklogin.ListBankLoginRequestBody;
import kd.ebg.aqap.common.entity.biz.listbanklogin.ListBankLoginResponse;
import kd.ebg.aqap.common.entity.biz.listbanklogin.ListBankLoginResponseBody;
import kd.ebg.aqap.common.entity.biz.listbanklogin.LoginDetail;
import kd.ebg.aqap.common.framework.frame.Bank;
import kd.ebg.aqap.common.framework.frame.BankBundleManager;
import kd.ebg.aqap.common.framework.frame.BankVersion;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.biz.EBServiceMethod;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.framework.service.bank.BankLoginService;
import kd.ebg.egf.common.model.bank.login.BankLogin;
import kd.ebg.egf.common.utils.collect.CollectionUtil;
import kd.ebg.egf.common.utils.string.StrUtil;

public class ListBankLoginMethod implements EBServiceMethod<ListBankLoginRequest, ListBankLoginResponse> {
    @Override
    public ListBankLoginResponse executeClientRequest(ListBankLoginRequest request, EBContext context) {
        ListBankLoginRequestBody body = request.getBody();
        String customId = context.getCustomID();
        String bankShortName = body.getBankShortName();
        String keyWords = body.getBankKeyWords();
        ListBankLoginResponse response = new ListBankLoginResponse();
        ListBankLoginResponseBody responseBody = new ListBankLoginResponseBody();
        response.setBody(responseBody);
        BankLoginService bankLoginService = BankLoginService.getInstance();
        // Logins are fetched for the customer ID on the context, not for anything in the request
        // body.
        List<BankLogin> logins = bankLoginService.getByCustomId(customId);
        if (CollectionUtil.isNotEmpty(logins)) {
            // Enable must be exactly "1" and configType exactly "0"; any other value, including
            // null, drops the login.
            logins = logins.stream().filter(l -> "1".equals(l.getEnable())).filter(l -> "0".equals(l.getConfigType())).collect(Collectors.toList());
        }
        // With neither filter set, every kept login is returned.
        if (StrUtil.isBlank(bankShortName) && StrUtil.isBlank(keyWords)) {
            responseBody.setDetails(convert(logins));
        } else if (StrUtil.isNotBlank(bankShortName)) {
            List<BankLogin> filters = logins.stream()
                    .filter(l -> l.getBankVersionId() != null && l.getBankVersionId().contains(bankShortName))
                    .collect(Collectors.toList());
            responseBody.setDetails(convert(filters));
        } else {
            Collection<Bank> banks = BankBundleManager.getInstance().getBanks();
            Bank selectedBank = null;
            // The test is whether the request's keyword text contains one of a bank's keywords,
            // not the reverse; break leaves only the inner loop, so when several banks match, the
            // last one in iteration order is kept.
            for (Bank bank : banks) {
                List<String> bankKeyWords = bank.getBankNameKeyWords();
                for (int i = 0; i < bankKeyWords.size(); i++) {
                    if (keyWords.contains(bankKeyWords.get(i))) {
                        selectedBank = bank;
                        break;
                    }
                }
            }
            // When no bank matches the keywords, details are never set on the response body.
            if (selectedBank != null) {
                // A login is kept when its version ID belongs to any version of the matched bank.
                Set<String> bankVersionIds = Sets.newHashSetWithExpectedSize(16);
                for (BankVersion version : selectedBank.getBankVersions()) {
                    bankVersionIds.add(version.getBankVersionID());
                }
                responseBody.setDetails(convert(logins.stream().filter(l -> bankVersionIds.contains(l.getBankVersionId())).collect(Collectors.toList())));
            }
        }
        return response;
    }

    private static List<LoginDetail> convert(List<BankLogin> bankLogins) {
        // Null or empty input returns the immutable empty list from Collections.
        if (Objects.nonNull(bankLogins) && bankLogins.size() > 0) {
            List<LoginDetail> details = new ArrayList<>(bankLogins.size());
            for (BankLogin login : bankLogins) {
                details.add(convert(login));
            }
            return details;
        }
        return Collections.emptyList();
    }

    private static LoginDetail convert(BankLogin bankLogin) {
        LoginDetail detail = new LoginDetail();
        detail.setBankName(bankLogin.getBankName());
        detail.setBankVersionName(bankLogin.getBankVersionName());
        detail.setBankVersionID(bankLogin.getBankVersionId());
        detail.setLoginID(bankLogin.getKey().getBankLoginId());
        detail.setLoginAlias(bankLogin.getBankLoginAlias());
        // The short name is looked up from the bundle registry by version ID rather than read from
        // the login.
        detail.setBankShortName(BankBundleManager.getInstance().getBankShortName(bankLogin.getBankVersionId()));
        // A null login name becomes "" so the description never prints "null"; the template takes
        // version name, login ID and login name as its first, second and third arguments, with the
        // name placed directly after the ID.
        String bankLoginName = bankLogin.getBankLoginName() == null ? "" : bankLogin.getBankLoginName();
        detail.setDescription(String.format(ResManager.loadKDString("%1$s-登录用户-%2$s%3$s。", "ListBankLoginMethod_1", "ebg-aqap-business", new Object[0]), bankLogin.getBankVersionName(),
                bankLogin.getKey().getBankLoginId(), bankLoginName));

        // Account types are resolved per login, so logins sharing a version each look up the same
        // config again.
        List<BankAccType> bankAccTypes = getBankAccTypes(bankLogin.getBankVersionId());
        detail.setBankAccTypes(bankAccTypes);

        return detail;
    }

    private static List<BankAccType> getBankAccTypes(String bankVersionId) {
        InfoService infoService = SpringContextUtil.getBean(InfoService.class);
        PropertyConfigInfo bankAcntConfig = infoService.getBankAcntConfig(bankVersionId);

        List<BankAccType> list = Lists.newArrayList();
        // A version with no account config yields an empty list.
        if (bankAcntConfig != null) {
            // The key is compared to "bank_accType" ignoring case, and only the first matching
            // item is used.
            List<PropertyConfigItemInfo> accTypeItems = bankAcntConfig.getConfigItems().stream().filter(configItemInfo ->
                    configItemInfo.getKey().equalsIgnoreCase("bank_accType")
            ).collect(Collectors.toList());
            if (CollectionUtil.isNotEmpty(accTypeItems)) {
                PropertyConfigItemInfo propertyConfigItemInfo = accTypeItems.get(0);
                List<MultiLangEnumBridge> mlSourceNames = propertyConfigItemInfo.getMlSourceNames();
                List<String> sourceValues = propertyConfigItemInfo.getSourceValues();
                // Source values and multi-language names are paired by index: each value becomes
                // the type and the description at the same index becomes its name.
                for (int i = 0; i < sourceValues.size(); i++) {
                    BankAccType bankAccType = new BankAccType();
                    bankAccType.setType(sourceValues.get(i));
                    bankAccType.setTypeName(mlSourceNames.get(i).getDescription());
                    // Under the language tag en-US the raw source value replaces the description
                    // as the type name.
                    if (Lang.get().getLangTag().equalsIgnoreCase("en-US")) {
                        bankAccType.setTypeName(sourceValues.get(i));
                    }
                    list.add(bankAccType);
                }
            }
        }
        return list;
    }

    @Override
    public boolean needCheckAccNo() {
        return false;
    }

    @Override
    public String bizName() {
        return "listLogin";
    }
}
