/*
 * Background task that fetches pending balance-reconciliation statements from the bank for each
 * account period and stores them. doBiz installs the caller's EBContext and logging MDC on the
 * worker thread, then handles each period in turn. Before handling a period it claims a cache key
 * built from account, currency and month range, and it deletes that key afterwards. handle gets
 * the bank-version implementation and calls it while holding FEP access. It then keeps only the
 * records in the requested bank currency, restamps them with ISO currency and context ids, and
 * saves them per account number.
 */
package kd.ebg.aqap.business.balancereconciliation.task;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.balancereconciliation.atomic.IBalanceStatement;
import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceStatementRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankBalanceStatementResponse;
import kd.ebg.aqap.business.balancereconciliation.utils.ReconciliationSyncPeriod;
import kd.ebg.aqap.business.balancereconciliation.utils.StatementUtil;
import kd.ebg.aqap.common.framework.frame.BankBundleManager;
import kd.ebg.aqap.common.framework.services.BalanceReconciliationService;
import kd.ebg.aqap.common.framework.utils.CurrencyUtils;
import kd.ebg.aqap.common.model.BalanceReconciliationDetail;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.cache.CosmicCache;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.framework.lock.FEPAccess;
import kd.ebg.egf.common.framework.lock.FEPAccessUtil;
import kd.ebg.egf.common.framework.task.AbstractTask;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.log.MDCUtil;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.collect.CollectionUtil;

import org.slf4j.MDC;

public class BalanceStatementTask extends AbstractTask {

    private EBGLogger logger = EBGLogger.getInstance().getLogger(BalanceStatementTask.class);

    /**
     * Looked up from the Spring context when the task is constructed, not when it runs.
     */
    private BalanceReconciliationService balanceReconciliationService = SpringContextUtil.getBean(BalanceReconciliationService.class);

    private List<ReconciliationSyncPeriod> details;

    private EBContext context;

    /**
     * Used as the header's business type and subtype and as the subBizName MDC value.
     */
    private static String bizType = "balanceStatement";

    public BalanceStatementTask(List<ReconciliationSyncPeriod> details, EBContext context) {
        this.details = details;
        this.context = context;
    }

    @Override
    public Object doBiz() {
        // The task runs on a pool thread, so the captured context must be installed there before
        // any context-dependent call.
        EBContext.setContext(context);

        MDCUtil.clearBussinessMDC();
        MDCUtil.initMDC(context);
        MDC.put("bussiness_type", "bussiness_process");
        MDC.put( "bankVersionID", context.getBankVersionID() );

        logger.info("异步线程池处理查询余额对账待办记录开始，customID={},bankLoginID={}", context.getCustomID(), context.getBankLoginID());

        if (CollectionUtil.isNotEmpty(details)) {
            // The first period's currency is converted once and then used for every period, so
            // every period in the list is treated as having that currency.
            String isoCurrency = details.get(0).getCurrency();
            String bankCurrency = CurrencyUtils.convert2Bank(isoCurrency, context.getBankVersionID(), context.getCustomID());

            for (ReconciliationSyncPeriod detail : details) {

                BankBalanceStatementRequest request = buildBankBalanceStatementRequest(detail, bankCurrency);

                // 缓存标记防止同一账号币种月份区间被重复处理
                String key = StatementUtil.getCacheKey(request.getAccNo(), isoCurrency, request.getStartMonth(), request.getEndMonth());
                if (CosmicCache.get(key) != null) {
                    logger.info("检查到账号{}币种{}在{}-{}正在处理中（上次处理时间为：{}），为避免重复执行，跳过本次查询", request.getAccNo(), isoCurrency, request.getStartMonth(), request.getEndMonth(), CosmicCache.get(key));
                    continue;
                }

                String date = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS"));
                // The second check closes the gap between get and this put, when another worker
                // could claim the same key. The 10-minute expiry frees a key that a run never
                // deleted.
                if (!CosmicCache.putIfAbsentWithExpire(key, date, 10, TimeUnit.MINUTES)) {
                    continue;
                }
                try {
                    handle(request, isoCurrency, bankCurrency);
                } catch (Exception ex) {
                    logger.error(ex.toString(), ex);
                } finally {
                    CosmicCache.delete(key);
                }
            }
        }
        logger.info("异步线程池处理查询余额对账待办记录结束，customID={},bankLoginID={}", context.getCustomID(), context.getBankLoginID());
        return null;
    }

    /**
     * Months are sent as yyyyMM strings, and the header carries the bank-side currency code and
     * the context's customer id.
     */
    BankBalanceStatementRequest buildBankBalanceStatementRequest(ReconciliationSyncPeriod syncPeriod, String bankCurrency) {
        BankBalanceStatementRequest request = new BankBalanceStatementRequest();
        request.setAccNo(syncPeriod.getAccNo());
        request.setCurrency(bankCurrency);
        request.setStartMonth(LocalDateUtil.formatDate(syncPeriod.getStartDate(), "yyyyMM"));
        request.setEndMonth(LocalDateUtil.formatDate(syncPeriod.getEndDate(), "yyyyMM"));

        BankHeader header = new BankHeader();
        header.setBizType(bizType);
        header.setSubBizType(bizType);
        header.setBankCurrency(bankCurrency);
        header.setCustomerID(context.getCustomID());
        request.setHeader(header);
        return request;
    }

    private void handle(BankBalanceStatementRequest request, String isoCurrency, String bankCurrency) {
        logger.info("开始查询账号{}在币别{}月份{}-{}的待经办余额对账记录", request.getAccNo(), isoCurrency, request.getStartMonth(), request.getEndMonth());
        // Re-installs the context and initializes its parameters before the bank implementation is
        // resolved by bank version id.
        EBContext.setContext(context);
        EBContext.initParameter();
        MDC.put("subBizName", bizType);
        IBalanceStatement statement = BankBundleManager.getInstance().getImpl(context.getBankVersionID(), IBalanceStatement.class, request);
        FEPAccess access = null;
        EBBankBalanceStatementResponse response;
        try {
            MDC.put("bussiness_type", "bussiness_bank");
            access = FEPAccessUtil.access(context.getBankVersionID(), context.getBankLoginID());
            // The bank call runs inside the FEP access window, and the MDC type switches to the
            // bank type only for its duration.
            response = statement.handle(request);
        } catch (Exception ex) {
            logger.info("查询账号{}在币种{}月份{}-{}的待经办余额对账记录异常，异常信息：{}", request.getAccNo(), isoCurrency, request.getStartMonth(), request.getEndMonth(), ex.getMessage());
            // The failure is logged and rethrown as a service exception carrying the account,
            // currency and months. doBiz catches it for this period only.
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("查询账号%1$s在币种%2$s月份%3$s-%4$s的待经办余额对账记录异常。", "BalanceStatementTask_0", "ebg-aqap-business", new Object[0]), request.getAccNo(), isoCurrency, request.getStartMonth(), request.getEndMonth()), ex);
        } finally {
            FEPAccessUtil.release(access);
            MDC.put("bussiness_type", "bussiness_process");
        }

        List<BalanceReconciliationDetail> details = response.getDetails();
        logger.info("币别过滤前同步到 : {} 条余额对账记录 ", details.size());
        // The bank may return records in other currencies. Only those whose currency equals
        // bankCurrency are kept, and they are then relabelled with the ISO code below.
        details = details.stream().filter(d -> bankCurrency.equals(d.getCurrency())).collect(Collectors.toList());
        logger.info("币别过滤后同步到 : {} 条余额对账记录 ", details.size());
        if (CollectionUtil.isNotEmpty(details)) {
            for (BalanceReconciliationDetail detail : details) {
                detail.setCurrency(isoCurrency);
                detail.setHandleStatus("0");
                detail.setBankVersionID(context.getBankVersionID());
                detail.setBankLoginID(context.getBankLoginID());
                detail.setCustomID(context.getCustomID());
            }
        }

        // Records are grouped by account number, and each group is saved with the request's start
        // and end months. If no records are left after filtering, nothing is saved.
        Map<String, List<BalanceReconciliationDetail>> detailsByAccNo = details.stream().collect(Collectors.groupingBy(BalanceReconciliationDetail::getAccNo));
        for (Map.Entry<String, List<BalanceReconciliationDetail>> entry : detailsByAccNo.entrySet()) {
            List<BalanceReconciliationDetail> detailList = entry.getValue();
            balanceReconciliationService.insertOrUpdate(request.getStartMonth(), request.getEndMonth(), detailList);
        }
    }

}
