/*
 * Scheduled task that finds payments awaiting a status check and hands each bank batch to a
 * query-pay thread pool. execute() first checks the global PAYMENT_ALLOW flag. It then asks for
 * this node's payments with a cutoff of now minus 5 minutes, and only if there are none asks for
 * other nodes' payments with a 20-minute cutoff, taking those over with modifyOwnToMe. process()
 * groups payments by bank batch and shares one PayCheckCache across the groups. submitQueryPay
 * checks the account, bank login and pay channel, skips batches that hold a submit lock, and
 * otherwise builds a BankPayRequest and submits a BankQueryPayTask. The log lines gathered for
 * each batch are written once when that batch is done.
 */
package kd.ebg.aqap.business.payment.schedule;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDException;
import kd.bos.schedule.executor.AbstractTask;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.cache.CachePayStorage;
import kd.ebg.aqap.business.payment.pool.EBThreadPools;
import kd.ebg.aqap.business.payment.task.BankQueryPayTask;
import kd.ebg.aqap.business.payment.utils.PaymentAmountUtils;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.framework.properties.BusinessPropertyConfig;
import kd.ebg.aqap.common.framework.properties.SystemPropertyConfig;
import kd.ebg.aqap.common.framework.services.PaymentInfoService;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.log.MDCUtil;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;

import org.slf4j.MDC;

/**
 * @Description 查询付款定时任务
 */
public class QueryPayScheduleJob extends AbstractTask {
    EBGLogger logger = EBGLogger.getInstance().getLogger(QueryPayScheduleJob.class);

    @Override
    public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {
        // The MDC markers are set before any logging, so every log line of this run is tagged as
        // schedule output.
        MDC.put("schedule", "true");
        MDC.put("scheduleLog", String.valueOf(SystemPropertyConfig.isScheduleLogOpen()));
        // Must come before PayCheckCache is built, because its constructor and key building read
        // tenant and account from RequestContext.get().
        RequestContext.set(requestContext);
        logger.monitorInfo("queryPay Schedule");

        //首先检查全局参数PAYMENT_ALLOW
        boolean isPaymentAllowed = SystemPropertyConfig.PAYMENT_ALLOW.getCurrentValueAsBoolean();
        if (!isPaymentAllowed) {
            logger.monitorInfo("Global param PAYMENT_ALLOW is not open");
            return;
        }
        // Cutoff for this node's own records; the other-node query below uses a wider 20-minute
        // cutoff.
        LocalDateTime updateTime = LocalDateTime.now().minus(5, ChronoUnit.MINUTES);
        //查询待同步付款状态的付款数据
        int limitNum = BusinessPropertyConfig.getQueryPayLimitNum();
        List<PaymentInfo> need2QueryPaymentInfos = PaymentInfoService.getInstance().selectByStatusAndOwnIsMe(updateTime, limitNum);
        if (!need2QueryPaymentInfos.isEmpty()) {
            logger.monitorInfo("current mservice node exists paymentInfo, number=" + need2QueryPaymentInfos.size());
            process(need2QueryPaymentInfos, false);
        } else {
            updateTime = LocalDateTime.now().minus(20, ChronoUnit.MINUTES);
            need2QueryPaymentInfos = PaymentInfoService.getInstance().selectByStatusAndOwnIsNotMe(updateTime, limitNum);
            logger.monitorInfo("other mservice node exists paymentInfo, number=" + need2QueryPaymentInfos.size());
            // Passing true makes process take over ownership of these records before submitting
            // them.
            process(need2QueryPaymentInfos, true);
        }
    }

    /**
     * 按照批次号依次提交到线程池
     */
    private void process(List<PaymentInfo> paymentInfos, boolean isModifyOwnToMe) {
        PaymentInfoService paymentInfoService = PaymentInfoService.getInstance();
        if (!paymentInfos.isEmpty()) {
            // The constructor loads the tenant's accounts and logins once per run, and sharing the
            // instance lets bank version answers carry over between batches.
            PayCheckCache payCheckCache = new PayCheckCache();
            // For example, five payments with bank batch IDs A, A, B, B, B give two entries and so
            // two submissions.
            Map<String, List<PaymentInfo>> paymentInfosByBankBatch = paymentInfos.stream().collect(Collectors.groupingBy(PaymentInfo::getBankBatchSeqID));
            if (isModifyOwnToMe) {
                // Ownership of every group is changed before any group is submitted.
                paymentInfoService.modifyOwnToMe(paymentInfosByBankBatch);
                Iterator<Map.Entry<String, List<PaymentInfo>>> iterator = paymentInfosByBankBatch.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<PaymentInfo>> entry = iterator.next();
                    String bankBatchSeqId = entry.getKey();
                    List<PaymentInfo> queryPayList = entry.getValue();
                    try {
                        if (!queryPayList.isEmpty()) {
                            submitQueryPay(queryPayList, payCheckCache);
                        }
                    } catch (Throwable e) {
                        logger.monitorInfo("modifyOwnToMe error, bankBatchSeqId:" + bankBatchSeqId, e);
                    }
                }

            } else {
                for (Map.Entry<String, List<PaymentInfo>> entry : paymentInfosByBankBatch.entrySet()) {
                    logger.monitorInfo(String.format("submit to pay thread pool，batchSeqID = %s", entry.getKey()));
                    try {
                        submitQueryPay(entry.getValue(), payCheckCache);
                    } catch (Throwable e) {
                        logger.monitorInfo("submit to queryPay thread pool error, batchSeqID = {}", entry.getKey());
                    }
                }

            }
            // Empties the status maps at the end of each run, so the next run loads fresh data.
            payCheckCache.clear();
        }
    }

    /**
     * 提交到查询付款线程池进行查询
     */
    private void submitQueryPay(List<PaymentInfo> paymentInfos, PayCheckCache payCheckCache) {
        // The first payment stands for the whole batch: its account, version, login and batch IDs
        // drive every check and the context, so the list must be non-empty.
        PaymentInfo paymentInfo = paymentInfos.get(0);
        String accNo = paymentInfo.getAccNo();
        String bankVersion = paymentInfo.getBankVersionID();
        String customerId = paymentInfo.getCustomID();
        String batchSeqId = paymentInfo.getBatchSeqId();

        BankAcnt bankAcnt = new BankAcnt();
        bankAcnt.setAccNo(accNo);
        bankAcnt.setBankLoginId(paymentInfo.getBankLoginID());
        bankAcnt.setBankVersionId(bankVersion);

        // Without a trace ID from the request, the current time in milliseconds is used as the log
        // request sequence.
        String traceId = RequestContext.get().getTraceId();
        if (StringUtils.isEmpty(traceId)) {
            traceId = String.valueOf(System.currentTimeMillis());
        }
        //构造context，标记当前为schedule线程，并写入traceId
        EBContext context = EBContext.builder().createTime(System.currentTimeMillis()).customID(customerId).requestSeqID("")
                .bizName("queryPay").subBizName("").bankVersionID(bankVersion).bankLoginID(paymentInfo.getBankLoginID())
                .bizSeqID(batchSeqId).logBizSeqID(Sequence.gen18Sequence()).logRequestSeqID(traceId).loggerBatchNo(batchSeqId)
                .loggerDetailNo(paymentInfo.getBankBatchSeqID()).loggerBankNo(Sequence.gen18Sequence())
                .schedule(true).build();
        context.setBankAcnt(bankAcnt);
        // Business MDC left by the previous batch is removed before this batch's context is
        // applied.
        MDCUtil.clearBussinessMDC();
        MDCUtil.initMDC(context);
        MDC.put("bussiness_type", "bussiness_process");
        logger.infoIndex("查询付款调度—>{}", batchSeqId);
        // Clearing per batch makes the log written in finally cover only this batch.
        payCheckCache.clearLogMessage();
        try {
            // The early returns below still pass through finally, so the reason for skipping the
            // batch is logged.
            if (!payCheckCache.isAccountEnable(accNo)) {
                String message = String.format(ResManager.loadKDString("查询付款调度—>当前批次%1$s的账号%2$s不存在或已被删除，过滤此批次的同步付款记录，不提交异步线程池。", "QueryPayScheduleJob_0", "ebg-aqap-business", new Object[0]), paymentInfo.getBankBatchSeqId(), paymentInfo.getAccNo());
                payCheckCache.setLogMessage(message);
                return;
            }
            if (!payCheckCache.isBankLoginEnable(paymentInfo.getBankLoginID())) {
                String message = String.format(ResManager.loadKDString("查询付款调度—>当前批次%1$s的前置机%2$s不存在或已被删除，过滤此批次的同步付款记录，不提交异步线程池。", "QueryPayScheduleJob_1", "ebg-aqap-business", new Object[0]), paymentInfo.getBankBatchSeqId(), paymentInfo.getBankLoginID());
                payCheckCache.setLogMessage(message);
                return;
            }

            // A closed pay channel only records a message, and nothing is submitted.
            if (!payCheckCache.isBankPayEnable(bankVersion)) {
                String message = String.format(ResManager.loadKDString("银行[%s]支付通道为关闭状态，不允许进行支付。", "QueryPayScheduleJob_2", "ebg-aqap-business", new Object[0]), bankVersion);
                payCheckCache.setLogMessage(message);
            } else {
                Map<String, String> runningParams = new HashMap<String, String>(16);
                // Marks whether this run falls in the minute window that isUserHandled treats as
                // user handling.
                runningParams.put("isUserHandled", String.valueOf(isUserHandled()));
                context.setRunningParams(runningParams);
                // The context is bound to the thread only on the path that may submit a task.
                EBContext.setContext(context);
                String message = String.format(ResManager.loadKDString("准备提交同步付款状态调度记录数：%s。", "QueryPayScheduleJob_3", "ebg-aqap-business", new Object[0]), paymentInfos.size());
                payCheckCache.setLogMessage(message);
                //构造出付款请求
                BankPayRequest request = prepareBankPayRequest(paymentInfos);
                String bankLoginId = paymentInfo.getBankLoginID();
                //判断是否已经提交了查询任务，若已提交，则不提交
                String bankBatchSeqID = paymentInfo.getBankBatchSeqID();
                // A held lock means a query for this bank batch is already in progress, so the
                // batch is skipped to avoid a second task.
                if (CachePayStorage.checkSubmitLock(bankBatchSeqID)) {
                    message = String.format(ResManager.loadKDString("查询付款正在处理中，批次号为%s，查询付款任务不提交线程池。", "QueryPayScheduleJob_4", "ebg-aqap-business", new Object[0]), bankBatchSeqID);
                    payCheckCache.setLogMessage(message);
                } else {
                    message = String.format(ResManager.loadKDString("查询付款提交线程池（%1$s,%2$s）。", "QueryPayScheduleJob_5", "ebg-aqap-business", new Object[0]), customerId, bankLoginId);
                    payCheckCache.setLogMessage(message);
                    // A scheduled task record is created first, and its ID is attached to the task
                    // before it is submitted.
                    String taskID = EBThreadPools.createScheduleBizTask(context);
                    BankQueryPayTask bankQueryPayTask = new BankQueryPayTask(request, context);
                    bankQueryPayTask.setTaskId(taskID);
                    // The pool is chosen by customer and bank login, so batches of different
                    // logins run in separate pools.
                    EBThreadPools.getQueryPayThreadPool(customerId, bankLoginId).submit(bankQueryPayTask);
                    message = ResManager.loadKDString("查询付款提交线程池:完成。", "QueryPayScheduleJob_6", "ebg-aqap-business", new Object[0]);
                    payCheckCache.setLogMessage(message);
                }
            }
        } finally {
            // All gathered lines go out as a single log entry, whichever branch ended the check.
            logger.info(payCheckCache.getLogMessage());
        }

    }

    // 每小时第1到第9分钟之间视为用户处理
    private boolean isUserHandled() {
        LocalDateTime now = LocalDateTime.now();
        int minute = now.getMinute();
        // At 10:05 this returns true; at 10:00 or 10:10 it returns false.
        return minute >= 1 && minute <= 9;
    }

    /**
     * 构造付款请求
     */
    private BankPayRequest prepareBankPayRequest(List<PaymentInfo> paymentInfos) {
        BankPayRequest bankPayRequest = new BankPayRequest();
        // For an empty list the request is returned with none of its fields set.
        if (paymentInfos.size() > 0) {
            PaymentInfo info = paymentInfos.get(0);
            bankPayRequest.setPaymentInfos(paymentInfos);
            bankPayRequest.setTotalCount(paymentInfos.size());
            bankPayRequest.setTotalAmount(PaymentAmountUtils.getTotalAmount(paymentInfos));
            bankPayRequest.setBankBatchSeqID(info.getBankBatchSeqID());
            bankPayRequest.setHeader(getHeader(info));
        }
        return bankPayRequest;
    }


    /**
     * Fills the header from the first payment of a batch.
     */
    private BankHeader getHeader(PaymentInfo info) {
        BankHeader header = new BankHeader();
        String bankVersionID = info.getBankVersionID();
        String bankLoginID = info.getBankLoginID();
        header.setCustomerID(info.getCustomID());
        header.setBankLoginID(bankLoginID);
        header.setBankVersionID(bankVersionID);
        header.setBizType(info.getBizType());
        header.setSubBizType(info.getSubBizType());
        // The bank batch ID becomes the business sequence, while the batch sequence is used only
        // for logging.
        header.setBizSeqID(info.getBankBatchSeqID());
        header.setLogBizSeqID(info.getBatchSeqID());
        // The time-based log sequence and the new request sequence differ on every call, so each
        // built request carries its own identifiers.
        header.setLogRequestSeqID(String.valueOf(System.currentTimeMillis()));
        header.setRequestSeqID(Sequence.genSequence());
        header.setClientName("ebc_bankQueryPayTask");
        header.setClientVersion("1.0");
        return header;
    }
}
