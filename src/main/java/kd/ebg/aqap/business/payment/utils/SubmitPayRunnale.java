/*
 * Runnable that turns each group of payments, one list per bank batch, into a bank pay task on the
 * pay thread pool for its customer and login. For each group it looks up the paying account and
 * its bank currency, builds the request through PaymentUtil.prepareBankPayRequest, and sets an
 * EBContext carrying the logging IDs. Groups with no account or with a held submit lock are
 * skipped. The account and currency caches belong to the instance and are keyed by account number
 * alone, so one run reuses a lookup for every group paying from the same account.
 */
package kd.ebg.aqap.business.payment.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.cache.CachePayStorage;
import kd.ebg.aqap.business.payment.pool.EBThreadPools;
import kd.ebg.aqap.business.payment.task.BankPayTask;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.framework.utils.CurrencyUtils;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.entity.base.EBRequest;
import kd.ebg.egf.common.framework.service.acnt.BankAcntService;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;

import net.sf.json.JSONObject;

class SubmitPayRunnale implements Runnable{

    EBGLogger logger = EBGLogger.getInstance().getLogger(SubmitPayRunnale.class);
    Set<List<PaymentInfo>> set;
    EBRequest payRequest;
    /**
     * Keyed only by account number, so two customers with the same account number share one entry
     * within a run.
     */
    Map<String, BankAcnt> bankAcntMap;
    Map<String, String> bankCurrencyMap;

    public SubmitPayRunnale(Set<List<PaymentInfo>> set, EBRequest payRequest) {
        this.set = set;
        this.payRequest = payRequest;
        this.bankAcntMap = new HashMap<>(16);
        this.bankCurrencyMap = new HashMap<>(16);
    }

    /**
     * A null lookup result is cached as well, so a missing account is queried once per instance
     * and then returns null from the map.
     */
    private BankAcnt getBankAcnt(PaymentInfo info) {
        String accNo = info.getAccNo();
        if (bankAcntMap.containsKey(accNo)) {
            return bankAcntMap.get(accNo);
        } else {
            BankAcnt acnt = BankAcntService.getInstance().selectByCustomIDAndAccNo(accNo, info.getCustomID());
            bankAcntMap.put(accNo, acnt);
            return acnt;
        }
    }

    /**
     * The currency is computed from the first payment seen for the account, using its bank version
     * and customer ID, and reused for later groups on that account.
     */
    private String getBankCurrency(PaymentInfo info, BankAcnt acnt) {
        String accNo = info.getAccNo();
        if (bankCurrencyMap.containsKey(accNo)) {
            return bankCurrencyMap.get(accNo);
        } else {
            String bankCurrency = CurrencyUtils.convert2Bank(acnt.getCurrency(), info.getBankVersionID(),
                    info.getCustomID());
            bankCurrencyMap.put(accNo, bankCurrency);
            return bankCurrency;
        }
    }


    @Override
    public void run() {

        //日志跟踪号会随着上下文走
        String headerExtData = payRequest.getHeader().getExtData();
        // Stays empty when the header has no extData; parse failures or a non-string value are
        // only logged and leave this default, which the per-batch fallback below then replaces.
        String loggerBankNo = "";
        try {
            if (headerExtData != null) {
                JSONObject object = JSONObject.fromObject(headerExtData);
                loggerBankNo = (String) object.get("loggerBankNo");
            }
        } catch (Exception e) {
            logger.info("获取日志跟踪号异常：", e);
        }

        // Each list must be non-empty because element 0 supplies the account, the IDs and the lock
        // key.
        for (List<PaymentInfo> infos : set) {
            PaymentInfo paymentInfo = infos.get(0);
            BankAcnt acnt = getBankAcnt(paymentInfo);
            if (acnt == null) {
                logger.error(String.format("付款账号%s不存在，批次号为%s，付款任务不提交付款线程池", paymentInfo.getAccNo(), paymentInfo.getBankBatchSeqID()));
                continue;
            }
            String bankCurrency = getBankCurrency(paymentInfo, acnt);

            // The request gets the cached account and currency, so its header account is the
            // object that supplies the login ID used to pick the pool.
            BankPayRequest request = PaymentUtil.prepareBankPayRequest(infos, acnt, bankCurrency);

            String bankVersion = paymentInfo.getBankVersionID();
            String bizType = payRequest.getHeader().getBizType();
            String subBizType = bizType;
            if (StringUtils.isNotEmpty(paymentInfo.getLinkpayType())){
                subBizType = "linkPay";
            }
            String customerId = paymentInfo.getCustomID();
            String batchSeqId = paymentInfo.getBatchSeqId();
            String requestSeqId = "";
            if (payRequest.getHeader().getRequestSeqID() == null) {
                requestSeqId = Sequence.genSequence();
            } else {
                requestSeqId = String.valueOf(payRequest.getHeader().getRequestSeqID());
            }
            // The log request ID is the current time, not the caller's header value.
            String logRequestSeqId = String.valueOf(System.currentTimeMillis());
            String logBizSeqId = String.valueOf(payRequest.getHeader().getLogBizSeqID());
            String bankLoginId = request.getHeader().getAcnt().getBankLoginId();
            // 未传日志跟踪号时，用本批次的银行批次号
            String batchLoggerBankNo = loggerBankNo;
            if (StringUtils.isEmpty(batchLoggerBankNo)) {
                batchLoggerBankNo = paymentInfo.getBankBatchSeqID();
            }
            EBContext context = EBContext.builder().createTime(System.currentTimeMillis()).customID(customerId)
                    .requestSeqID(requestSeqId).bizName(bizType).subBizName(subBizType).bankVersionID(bankVersion)
                    .bizSeqID(batchSeqId).bankLoginID(paymentInfo.getBankLoginID()).logRequestSeqID(logRequestSeqId).logBizSeqID(logBizSeqId)
                    .loggerBatchNo(batchSeqId).loggerDetailNo(paymentInfo.getBankBatchSeqID()).loggerBankNo(batchLoggerBankNo).build();

            context.setBankAcnt(request.getHeader().getAcnt());

            // The context is set before the lock check, so a skipped group still replaces the
            // context left by the previous group.
            EBContext.setContext(context);

            String bankBatchSeqID = paymentInfo.getBankBatchSeqID();
            // The lock is checked after the request is built, so locked batches still use the
            // caches but are never submitted.
            if (CachePayStorage.checkSubmitLock(bankBatchSeqID)) {
                logger.info(String.format("付款正在处理中，批次号为%s，付款任务不提交付款线程池", bankBatchSeqID));
                continue;
            }
            String taskID = EBThreadPools.createBizTask(context);
            BankPayTask bankPayTask = new BankPayTask(request, context);
            bankPayTask.setTaskId(taskID);
            // The task ID is registered before the task is built so that the task carries it; each
            // customer and login pair has its own pay pool.
            EBThreadPools.getPayThreadPool(customerId, bankLoginId).submit(bankPayTask);
        }
    }
}
