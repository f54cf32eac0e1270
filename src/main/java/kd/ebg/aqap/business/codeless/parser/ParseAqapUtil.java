/*
 * Single entry point that forwards each credit, balance and detail response to its dedicated
 * parser and adds no logic of its own. Each method propagates the parser's exceptions unchanged.
 */
package kd.ebg.aqap.business.codeless.parser;

import java.util.List;

import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.credit.queryCredit.bank.BankQueryCreditDetailRequest;
import kd.ebg.aqap.business.credit.queryCreditReceived.bank.BankQueryCreditReceivedDetailRequest;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.common.entity.biz.credit.Credit;
import kd.ebg.aqap.common.entity.biz.credit.CreditReceived;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.OpenCreditDetail;

public class ParseAqapUtil {

    /**
     * 信用证查询
     */
    public static List<Credit> parseCreditQuery(BankQueryCreditDetailRequest request, String rspStr) throws Exception {
        return ParseCreditUtil.parseCreditQuery(request, rspStr);
    }

    /**
     * 信用证开立
     */
    public static List<OpenCreditDetail> parseCreditOpen(List<OpenCreditDetail> openCreditDetails, String rspStr) throws Exception {
        // The caller's open-credit details are handed to the parser together with the raw
        // response.
        return ParseCreditOpenUtil.parseCreditOpen(openCreditDetails, rspStr);
    }

    /**
     * 收款信息查询
     */
    public static List<CreditReceived> parseCreditQuery(BankQueryCreditReceivedDetailRequest request, String rspStr) throws Exception {
        // This overloads the credit-query name. A received-detail request selects this version,
        // which returns CreditReceived records instead of Credit.
        return ParseCreditReceivesUtil.parseCreditQuery(request, rspStr);
    }

    /**
     * 余额解析
     */
    public static List<BalanceInfo> parseBalance(BankBalanceRequest request, String rspStr, String dateStr, boolean isRequestAccno) throws Exception {
        return ParseBalanceUtil.parseBalance(request, rspStr, dateStr, isRequestAccno);
    }

    /**
     * 明细解析
     */
    public static List<DetailInfo> parseBalance(BankDetailRequest request, String rspStr, String dateStr, boolean isRequestAccno) throws Exception {
        // This shares the parseBalance name but is selected for a BankDetailRequest. It delegates
        // to ParseDetailUtil.parseDetail and returns DetailInfo rather than BalanceInfo.
        return ParseDetailUtil.parseDetail(request, rspStr, dateStr, isRequestAccno);
    }
}
