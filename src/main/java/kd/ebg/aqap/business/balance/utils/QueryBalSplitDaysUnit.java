/*
 * Runs a batch or historical balance query as a series of shorter date-range requests and merges
 * the balances they return. process uses splitByInterval to cut the range into start/end pairs,
 * sized by the implementation's queryDays, and builds one sub-request per pair. Each sub-request
 * is sent to the bank implementation, and filterBalanceDateTime trims the result to that
 * sub-range. If a sub-request throws, dealErrorBalance replaces its whole segment with
 * per-account, per-day error records, so the remaining segments are still queried.
 */
package kd.ebg.aqap.business.balance.utils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.balance.atomic.IBatchBalance;
import kd.ebg.aqap.business.balance.atomic.IHisBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;

public class QueryBalSplitDaysUnit {

    EBGLogger logger = EBGLogger.getInstance().getLogger(QueryBalSplitDaysUnit.class);

    private static QueryBalSplitDaysUnit instance;

    /**
     * Lazily created shared instance; the method is synchronized so that concurrent first callers
     * cannot build two instances.
     */
    public static synchronized QueryBalSplitDaysUnit getInstance(){
        if(instance == null){
            instance = new QueryBalSplitDaysUnit();
        }
        return instance;
    }

    /*
     * 按实现类的查询天数拆分请求，逐段查询余额并汇总；查询异常的时段按账号逐日生成异常记录
     */
    public EBBankBalanceResponse batchBalance(BankBalanceRequest request, IBatchBalance batchBalanceImpl) {
        EBBankBalanceResponse bankBalanceResponse = new EBBankBalanceResponse();
        bankBalanceResponse.setHeader(request.getHeader());
        List<BalanceInfo> balanceInfoList = new ArrayList<>( 1 );
        int queryDays = batchBalanceImpl.queryDays();
        // 拆分需要调用api的次数
        List<BankBalanceRequest> bankBalanceRequests = process(request, queryDays);
        for (BankBalanceRequest subBalanceRequest : bankBalanceRequests) {
            // Any Throwable in this try, including one thrown by filterBalanceDateTime, turns the
            // whole segment into error records rather than ending the loop.
            try {
                EBBankBalanceResponse response = batchBalanceImpl.batchBalance(subBalanceRequest);
                // 通过余额时间过滤实际返回内容
                filterBalanceDateTime(subBalanceRequest, response);
                balanceInfoList.addAll(response.getBalances());
            } catch (Throwable t) {
                balanceInfoList.addAll(dealErrorBalance(subBalanceRequest, t));
            }
        }
        bankBalanceResponse.setBalances(balanceInfoList);
        return bankBalanceResponse;
    }


    /*
     * 按实现类的查询天数拆分请求，逐段查询历史余额并汇总；查询异常的时段按账号逐日生成异常记录
     */
    public EBBankBalanceResponse hisBalance(BankBalanceRequest request, IHisBalance hisBalanceImpl) {
        EBBankBalanceResponse bankBalanceResponse = new EBBankBalanceResponse();
        bankBalanceResponse.setHeader(request.getHeader());
        List<BalanceInfo> balanceInfoList = new ArrayList<>( 1 );
        int queryDays = hisBalanceImpl.queryDays();
        // 拆分需要调用api的次数
        List<BankBalanceRequest> bankBalanceRequests = process(request, queryDays);
        for (BankBalanceRequest subBalanceRequest : bankBalanceRequests) {
            try {
                EBBankBalanceResponse response = hisBalanceImpl.hisBalance(subBalanceRequest);
                // 通过余额时间过滤实际返回内容
                filterBalanceDateTime(subBalanceRequest, response);
                balanceInfoList.addAll(response.getBalances());
            } catch (Throwable t) {
                balanceInfoList.addAll(dealErrorBalance(subBalanceRequest, t));
            }
        }
        bankBalanceResponse.setBalances(balanceInfoList);
        return bankBalanceResponse;
    }

    /**
     * Keeps only balances inside [start 00:00, end 23:59:59.999999999] of the sub-request. Items
     * are removed from the response's own list through its iterator, so that list must be
     * modifiable.
     */
    private void filterBalanceDateTime(BankBalanceRequest request, EBBankBalanceResponse response) {
        LocalDateTime startDateTime = request.getStartDate().atTime(LocalTime.MIDNIGHT);
        LocalDateTime endDateTime = request.getEndDate().atTime(LocalTime.MAX);
        Iterator<BalanceInfo> infoIterator = response.getBalances().listIterator();
        while (infoIterator.hasNext()) {
            BalanceInfo balanceInfo = infoIterator.next();
            if (balanceInfo.getBalanceDateTime().isBefore(startDateTime) || balanceInfo.getBalanceDateTime().isAfter(endDateTime)) {
                infoIterator.remove();
            }
        }
    }

    /**
     * Builds a failure placeholder for each account and each day of the failed segment. For
     * example, 2 accounts over a 3-day segment give 6 records.
     */
    private List<BalanceInfo> dealErrorBalance(BankBalanceRequest subBalanceRequest, Throwable t) {
        List<BalanceInfo> balanceInfoList = new ArrayList<>( 1 );
        logger.error("", t);
        // 每个账号每天生成一条异常记录
        for (BankAcnt bankAcnt : subBalanceRequest.getBankAcntList()) {
            for (LocalDate date = subBalanceRequest.getStartDate(); !date.isAfter(subBalanceRequest.getEndDate()); date = date.plusDays(1)) {
                BalanceInfo balanceInfo = new BalanceInfo();
                balanceInfo.setBankAcnt(bankAcnt);
                balanceInfo.setBankCurrency(subBalanceRequest.getHeader().getBankCurrency());
                // Error records carry midnight of their day, so they fall inside the range that
                // filterBalanceDateTime would keep.
                balanceInfo.setBalanceDateTime(date.atTime(LocalTime.MIDNIGHT));
                // The localized template is filled with the throwable's message and then passed
                // through StringUtils.norm.
                balanceInfo.setError(StringUtils.norm(String.format(ResManager.loadKDString("银行账号余额查询异常，%s，请查看银企云日志。", "QueryBalSplitDaysUnit_1", "ebg-aqap-business", new Object[0]), t.getMessage())));
                balanceInfoList.add(balanceInfo);
            }
        }
        return balanceInfoList;
    }

    /**
     * splitDays is a flat list of alternating start and end dates, so pair i sits at indices 2i
     * and 2i+1. Only the first size/2 iterations build a request. Every sub-request reuses the
     * caller's header, currency and account list.
     */
    private List<BankBalanceRequest> process(BankBalanceRequest request, int queryDays) {
        List<BankBalanceRequest> result = new ArrayList<>( 1 );
        LocalDate start = request.getStartDate();
        LocalDate end = request.getEndDate();
        List<LocalDate> splitDays = splitByInterval(start, end, queryDays);
        for (int i = 0; i < splitDays.size(); i++) {
            if (i < splitDays.size() / 2) {
                BankBalanceRequest subBalanceRequest = new BankBalanceRequest();
                subBalanceRequest.setHeader(request.getHeader());
                subBalanceRequest.setCurrency(request.getCurrency());
                subBalanceRequest.setBankAcntList(request.getBankAcntList());
                subBalanceRequest.setStartDate(splitDays.get(i * 2));
                subBalanceRequest.setEndDate(splitDays.get(i * 2 + 1));
                result.add(subBalanceRequest);
            }
        }
        return result;
    }

    /**
     * Example: a 10-day range with an interval of 3 gives the pairs (d1,d3), (d4,d6), (d7,d9),
     * (d10,d10); the last pair is clamped to endDate. With a positive interval and start after
     * end, the list is empty and no sub-requests result. With an interval of 0 or less, the
     * original start and end are returned as one pair, unchecked.
     */
    private List<LocalDate> splitByInterval(LocalDate startDate, LocalDate endDate, int intervalInDays) {
        List<LocalDate> dates = new ArrayList<>( 1 );
        if (intervalInDays > 0) {
            while (!startDate.isAfter(endDate)) {
                // An interval of 1 yields single-day pairs.
                LocalDate currentEndDate = startDate.plusDays(intervalInDays - 1);
                if (currentEndDate.isAfter(endDate)) {
                    currentEndDate = endDate;
                }
                dates.add(startDate);
                dates.add(currentEndDate);
                startDate = currentEndDate.plusDays(1L);
            }
        } else {
            dates.add(startDate);
            dates.add(endDate);
        }
        return dates;
    }
}
