/*
 * Builds bank request messages from the low-code platform's configuration. Each method flattens a
 * business request into string maps through BussinessToMap, wraps them in a list and hands that
 * list to PackerCommon. The credit, balance and detail methods pass a struct id, a business type
 * and a category ("CREDIT" or "QUERY") to packerCommonByApp. Payment instead goes through
 * packerCommonByCodeless with a CodeLess object. The map argument is passed through to
 * PackerCommon in every method, and for payment only it is also merged into the data.
 */
package kd.ebg.aqap.business.codeless.packer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.credit.openCredit.bank.BankOpenCreditDetailRequest;
import kd.ebg.aqap.business.credit.queryCredit.bank.BankQueryCreditDetailRequest;
import kd.ebg.aqap.business.credit.queryCreditReceived.bank.BankQueryCreditReceivedDetailRequest;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.egf.common.codeless.PackerUtil.PackerCommon;
import kd.ebg.egf.common.model.codeless.CodeLess;

/**
 * 根据低代码平台的配置，转化需求的报文
 */
public class PackerUtil {

    /**
     * 信用证查询
     */
    public static String packerCreditQuery(BankQueryCreditDetailRequest request, Map<String, String> map, String structId, String dateStr) {
        Map<String, String> sourceData = BussinessToMap.getMapCreditQuery(request, dateStr);
        // The account number is put after the mapping step, so it replaces any "accno" value the
        // mapper may already have produced.
        sourceData.put("accno", request.getAcnt().getAccNo());

        // Capacity is 1 because a credit query packs exactly one record, which PackerCommon
        // receives as a one-element list.
        List<Map<String, String>> dataList = new ArrayList<>(1);
        dataList.add(sourceData);
        return PackerCommon.packerCommonByApp(dataList, map, structId, "queryCredit", "CREDIT");
    }

    /**
     * 收款信息查询
     */
    public static String packerCreditReceived(BankQueryCreditReceivedDetailRequest request, Map<String, String> map, String structId, String dateStr) {
        Map<String, String> sourceData = BussinessToMap.getMapCreditReceived(request, dateStr);
        sourceData.put("accno", request.getAcnt().getAccNo());

        List<Map<String, String>> dataList = new ArrayList<>(1);
        dataList.add(sourceData);
        return PackerCommon.packerCommonByApp(dataList, map, structId, "queryCreditReceived", "CREDIT");
    }

    /**
     * 信用证开立
     */
    public static String packerCreditOpen(BankOpenCreditDetailRequest request, Map<String, String> map, String structId, String dateStr) {
        // Only the request's details are mapped here; the account comes from the request itself on
        // the next line.
        Map<String, String> sourceData = BussinessToMap.getMapCreditOpen(request.getDetails(), dateStr);
        sourceData.put("accno", request.getAcnt().getAccNo());

        List<Map<String, String>> dataList = new ArrayList<>(1);
        dataList.add(sourceData);
        return PackerCommon.packerCommonByApp(dataList, map, structId, "openCredit", "CREDIT");
    }

    /**
     * 付款接口
     */
    public static String packerPay(BankPayRequest request, Map<String, String> map,  String dateStr, CodeLess codeLess) {
        Map<String, String> sourceData = BussinessToMap.getMapPay(request.getPaymentInfos(), dateStr);
        // A null map is skipped. Otherwise its entries overwrite same-named keys from the payment
        // data, so a key present in both keeps the map's value.
        if (map != null) {
            sourceData.putAll(map);
        }
        List<Map<String, String>> dataList = new ArrayList<>(1);
        dataList.add(sourceData);
        return PackerCommon.packerCommonByCodeless(dataList, map, codeLess);
    }

    /**
     * 余额查询
     */
    public static String packerBalance(BankBalanceRequest request, Map<String , String> map, String structId, String dateStr) {
        // The balance mapper already returns a list, so nothing is wrapped and no accno is added
        // before the list goes to PackerCommon.
        List<Map< String , String>> sourceData = BussinessToMap.getMapBalance(request, dateStr);
        return PackerCommon.packerCommonByApp(sourceData, map, structId, "balance", "QUERY");
    }

    /**
     * 明细查询
     */
    public static String packerDetail(BankDetailRequest request, Map<String , String> map, String structId, String dateStr) {
        List<Map< String , String>> sourceData = BussinessToMap.getMapDetail(request, dateStr);
        return PackerCommon.packerCommonByApp(sourceData, map, structId, "detail", "QUERY");
    }




}
