/*
 * Two static conversions around a balance query: one builds a BankBalanceRequest and its
 * BankHeader from the client request and the thread's EBContext, the other maps each BalanceInfo
 * of the bank answer into a client Balance row. The bank currency is looked up once per request
 * and written to both the header and the request. No account list is set on the built request.
 */
package kd.ebg.aqap.business.balance.utils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.common.entity.biz.balance.Balance;
import kd.ebg.aqap.common.entity.biz.balance.BatchBalanceRequest;
import kd.ebg.aqap.common.entity.biz.balance.BatchBalanceResponse;
import kd.ebg.aqap.common.entity.biz.balance.BatchBalanceResponseBody;
import kd.ebg.aqap.common.framework.utils.CurrencyUtils;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.entity.base.EBHeader;
import kd.ebg.egf.common.framework.bank.info.BankHeader;

/**
 * Client balance request to bank request (the request currency is ISO, the bank's code goes into
 * the header; missing dates mean today), and bank answer to client response (bank currency to ISO,
 * time as yyyy-MM-dd HH:mm:ss).
 */
public class BalanceConvert {

    /**
     * DateTimeFormatter is immutable, so one static instance serves every call and thread.
     */
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static BankBalanceRequest convert(BatchBalanceRequest request) {
        EBContext context = EBContext.getContext();
        EBHeader ebHeader = request.getHeader();
        // Only the currency and the biz fields come from the client header; customer, account,
        // version and login in the bank header come from EBContext.
        String bankCurrency = CurrencyUtils.convert2Bank(ebHeader.getCurrency(), context.getBankVersionID(), context.getCustomID());
        BankHeader header = new BankHeader();
        header.setAcnt(context.getAcnt());
        header.setCustomerID(context.getCustomID());
        header.setBankVersionID(context.getBankVersionID());
        header.setBankLoginID(context.getBankLoginID());
        header.setBankCurrency(bankCurrency);
        header.setBizType(ebHeader.getBizType());
        header.setSubBizType(ebHeader.getSubBizType());
        header.setBizSeqID(ebHeader.getBizSeqID());
        header.setClientName(ebHeader.getClientName());
        header.setClientVersion(ebHeader.getClientVersion());
        header.setExtData(ebHeader.getExtData());

        BankBalanceRequest bankRequest = new BankBalanceRequest();
        bankRequest.setHeader(header);
        bankRequest.setCurrency(bankCurrency);
        LocalDate startDate = request.getBody().getStartDate();
        LocalDate endDate = request.getBody().getEndDate();
        // Each date defaults on its own: with only a start date given, the end date becomes today
        // while the start stays as sent.
        bankRequest.setStartDate(startDate == null ? LocalDate.now() : startDate);
        bankRequest.setEndDate(endDate == null ? LocalDate.now() : endDate);
        return bankRequest;
    }

    public static BatchBalanceResponse convert(EBBankBalanceResponse bankResponse) {
        // Sized to the row count; an empty balances list gives a response with an empty list, a
        // null one fails here.
        List<Balance> balances = new ArrayList<>(bankResponse.getBalances().size());
        for (BalanceInfo info : bankResponse.getBalances()) {
            Balance balance = new Balance();
            // Throws if the row has no bank account.
            balance.setAccNo(info.getBankAcnt().getAccNo());
            balance.setCurrency(CurrencyUtils.convert2Iso(info.getBankCurrency()));
            balance.setCurrentBalance(info.getCurrentBalance());
            balance.setAvailableBalance(info.getAvailableBalance());
            balance.setLastDayAvlBalance(info.getLastDayAvlBalance());
            balance.setFreezeBalance(info.getFreezeBalance());
            balance.setDepositBalance(info.getDepositBalance());
            // A missing time stays null instead of failing the format call.
            balance.setBalanceDateTime(info.getBalanceDateTime() == null ? null : info.getBalanceDateTime().format(DATE_TIME));
            balance.setError(info.getError());
            balances.add(balance);
        }
        BatchBalanceResponseBody body = new BatchBalanceResponseBody();
        body.setBalances(balances);
        // Only the body is set; the response header is left to the caller.
        BatchBalanceResponse response = new BatchBalanceResponse();
        response.setBody(body);
        return response;
    }
}
