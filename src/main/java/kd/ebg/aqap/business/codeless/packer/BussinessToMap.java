/*
 * Static helpers that flatten bank requests into string maps keyed by field name, one map per row,
 * for the codeless packer. Balance gives one row per account, detail a one-row list, and the two
 * credit queries one map with the date range and credit number. Credit opening and payment read
 * only the first element of their list. The private range and format helpers fill startDate and
 * endDate, leaving a null date as a null value.
 */
package kd.ebg.aqap.business.codeless.packer;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.credit.queryCredit.bank.BankQueryCreditDetailRequest;
import kd.ebg.aqap.business.credit.queryCreditReceived.bank.BankQueryCreditReceivedDetailRequest;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.common.model.OpenCreditDetail;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.model.bank.BankAcnt;

/**
 * 业务请求转为低代码打包数据（业务字段名 -> 值），日期按 dateStr 格式化
 */
public class BussinessToMap {

    public static List<Map<String, String>> getMapBalance(BankBalanceRequest request, String dateStr) {
        // A missing or empty account list falls back to the request's single account, so at least
        // one row is built; if that account is null, List.of throws.
        List<BankAcnt> acnts = request.getBankAcntList() == null || request.getBankAcntList().isEmpty()
                ? List.of(request.getAcnt()) : request.getBankAcntList();
        List<Map<String, String>> rows = new ArrayList<>(acnts.size());
        for (BankAcnt acnt : acnts) {
            // A new range map per account, so rows share no map; every row gets the same dates and
            // currency.
            Map<String, String> row = range(request.getStartDate(), request.getEndDate(), dateStr);
            row.put("accNo", acnt.getAccNo());
            row.put("accName", acnt.getAccName());
            // The value comes from getBankCurrency inherited from BankRequest, not from the
            // request's own currency field.
            row.put("currency", request.getBankCurrency());
            rows.add(row);
        }
        return rows;
    }

    public static List<Map<String, String>> getMapDetail(BankDetailRequest request, String dateStr) {
        Map<String, String> row = range(request.getStartDate(), request.getEndDate(), dateStr);
        row.put("accNo", request.getAcnt().getAccNo());
        row.put("accName", request.getAcnt().getAccName());
        row.put("currency", request.getBankCurrency());
        // Always a one-row list built from the request's single account.
        List<Map<String, String>> rows = new ArrayList<>(1);
        rows.add(row);
        return rows;
    }

    /**
     * Both credit query forms give the same three keys: startDate, endDate and creditNo.
     */
    public static Map<String, String> getMapCreditQuery(BankQueryCreditDetailRequest request, String dateStr) {
        Map<String, String> row = range(request.getStartDate(), request.getEndDate(), dateStr);
        row.put("creditNo", request.getCreditNo());
        return row;
    }

    public static Map<String, String> getMapCreditReceived(BankQueryCreditReceivedDetailRequest request, String dateStr) {
        Map<String, String> row = range(request.getStartDate(), request.getEndDate(), dateStr);
        row.put("creditNo", request.getCreditNo());
        return row;
    }

    /**
     * 一次开立一张信用证：取第一条开证明细
     */
    public static Map<String, String> getMapCreditOpen(List<OpenCreditDetail> details, String dateStr) {
        // An empty list throws IndexOutOfBoundsException; the amount is stored as the string it
        // already is, and dueDate is formatted with dateStr.
        OpenCreditDetail detail = details.get(0);
        Map<String, String> row = new HashMap<>();
        row.put("detailBizNo", detail.getDetailBizNo());
        row.put("currency", detail.getCurrency());
        row.put("amount", detail.getAmount());
        row.put("counterName", detail.getCounterName());
        row.put("counterAccNo", detail.getCounterAccNo());
        row.put("dueDate", format(detail.getDueDate(), dateStr));
        return row;
    }

    /**
     * 一次付款一笔：取第一条付款信息
     */
    public static Map<String, String> getMapPay(List<PaymentInfo> paymentInfos, String dateStr) {
        // An empty list throws, and so does a null amount, while other null fields are stored as
        // null.
        PaymentInfo info = paymentInfos.get(0);
        Map<String, String> row = new HashMap<>();
        row.put("accNo", info.getAccNo());
        row.put("accName", info.getAccName());
        row.put("currency", info.getCurrency());
        // toPlainString avoids exponent form, so an amount held as 1E+3 is written 1000.
        row.put("amount", info.getAmount().toPlainString());
        row.put("bankBatchSeqID", info.getBankBatchSeqID());
        row.put("bankDetailSeqID", info.getBankDetailSeqID());
        row.put("incomeAccNo", info.getIncomeAccNo());
        row.put("incomeAccName", info.getIncomeAccName());
        row.put("incomeBankName", info.getIncomeBankName());
        row.put("explanation", info.getExplanation());
        return row;
    }

    /**
     * HashMap allows null values, so a missing date becomes a null entry instead of an exception.
     */
    private static Map<String, String> range(LocalDate start, LocalDate end, String dateStr) {
        Map<String, String> row = new HashMap<>();
        row.put("startDate", format(start, dateStr));
        row.put("endDate", format(end, dateStr));
        return row;
    }

    private static String format(LocalDate date, String dateStr) {
        // The pattern is parsed on each call, and only for a non-null date, so an invalid dateStr
        // throws IllegalArgumentException only when a date is present.
        return date == null ? null : date.format(DateTimeFormatter.ofPattern(dateStr));
    }
}
