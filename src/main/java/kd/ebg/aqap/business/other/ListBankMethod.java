/*
 * Lists every bank version known to the bank bundle registry as BankDetail entries, each with its
 * bank names and function items, sorted by version ID. For customers that the tenant service
 * reports as JDY, versions not flagged to show in JDY are left out.
 */
package kd.ebg.aqap.business.other;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import kd.ebg.aqap.common.entity.biz.BankDetail;
import kd.ebg.aqap.common.entity.biz.BankFunInfo;
import kd.ebg.aqap.common.entity.biz.listbank.ListBankRequest;
import kd.ebg.aqap.common.entity.biz.listbank.ListBankResponse;
import kd.ebg.aqap.common.entity.biz.listbank.ListBankResponseBody;
import kd.ebg.aqap.common.framework.frame.Bank;
import kd.ebg.aqap.common.framework.frame.BankBundleManager;
import kd.ebg.aqap.common.framework.frame.BankVersion;
import kd.ebg.aqap.common.framework.properties.BankPropertyFunItem;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.biz.EBServiceMethod;
import kd.ebg.egf.common.framework.service.tenant.TenantService;
import kd.ebg.egf.common.utils.collect.CollectionUtil;
import kd.ebg.egf.common.utils.file.FieldUtils;

public class ListBankMethod implements EBServiceMethod<ListBankRequest, ListBankResponse> {

    private TenantService tenantService;

    @Override
    public ListBankResponse executeClientRequest(ListBankRequest request, EBContext context) {
        // The tenant service is fetched from the Spring context on each request and kept in the
        // instance field.
        tenantService = SpringContextUtil.getBean(TenantService.class);
        ListBankResponse response = new ListBankResponse();
        ListBankResponseBody responseBody = new ListBankResponseBody();
        response.setBody(responseBody);
        Collection<Bank> banks = BankBundleManager.getInstance().getBanks();
        List<BankDetail> bankDetails = new ArrayList<>(1);
        // isJDY is evaluated once per bank, using the customer ID from the request header.
        banks.stream().forEach(b ->
                addBankVersions(bankDetails, b, tenantService.isJDY(request.getHeader().getCustomId()))
        );
        responseBody.setDetails(bankDetails);
        // Sorting uses the natural string order of version IDs, so "A_1" comes before "B_0".
        bankDetails.sort(Comparator.comparing(BankDetail::getBankVersionID));
        return response;
    }

    @Override
    public boolean needCheckAccNo() {
        return false;
    }

    @Override
    public String bizName() {
        return "listBank";
    }

    private static void addBankVersions(List<BankDetail> bankDetails, Bank bank, boolean isJDY) {
        for (BankVersion bankVersion : bank.getBankVersions()) {
            // Versions are skipped only for JDY customers; every other customer sees all versions.
            if (isJDY && !bankVersion.isShowInJdy())
                continue;
            BankDetail detail = new BankDetail();
            detail.setBankName(bank.getBankName());
            detail.setBankVersionName(bankVersion.getBankVersionName());
            detail.setBankVersionID(bankVersion.getBankVersionID());
            detail.setBankShortName(bank.getBankShortName());
            // The alias is filled with the bank short name as well.
            detail.setAlias(bank.getBankShortName());
            detail.setBankFunInfos(convert(bankVersion.getBankPropertyFunItems()));
            bankDetails.add(detail);
        }
    }

    /**
     * Each function item is copied field by field into a new BankFunInfo; null or empty input
     * gives an empty mutable list.
     */
    static List<BankFunInfo> convert(List<BankPropertyFunItem> bankPropertyFunItems) {
        List<BankFunInfo> result = new ArrayList<>(1);
        if (CollectionUtil.isNotEmpty(bankPropertyFunItems)) {
            bankPropertyFunItems.forEach(b -> {
                BankFunInfo bankFunInfo = new BankFunInfo();
                FieldUtils.fieldsCopy(b, bankFunInfo);
                result.add(bankFunInfo);
            });
        }
        return result;
    }
}
