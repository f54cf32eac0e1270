/*
 * Groups payment records by bank batch and sends one bank status query per group to a thread pool
 * chosen by customer and login ID. It can also mark unknown or failed payments as successful when
 * a matching transaction detail exists. setOfPay or setOfForceQueryPay filter the payments and
 * build the groups. async then turns each group into a request through getQueryPayRequest and
 * getHeader, and into an EBContext that carries the logging IDs and an optional user-handled flag.
 * It skips any batch that still holds a submit lock in CachePayStorage. secondCheckPayStatus
 * stands apart: a system property switches it on, and it saves the payments it updates.
 */
package kd.ebg.aqap.business.payment.utils;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.cache.CachePayStorage;
import kd.ebg.aqap.business.payment.pool.EBThreadPools;
import kd.ebg.aqap.business.payment.task.BankQueryPayTask;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.entity.biz.status.UpdateOpState;
import kd.ebg.aqap.common.framework.properties.SystemPropertyConfig;
import kd.ebg.aqap.common.framework.services.DetailInfoService;
import kd.ebg.aqap.common.framework.services.PaymentInfoService;
import kd.ebg.aqap.common.framework.utils.CurrencyUtils;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.entity.base.EBRequest;
import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.framework.service.acnt.BankAcntService;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.JsonUtil;
import kd.ebg.egf.common.utils.collect.CollectionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

import net.sf.json.JSONObject;

public class QueryPaymentUtil {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(QueryPaymentUtil.class);
    /**
     * Key that async reads from the request's extData JSON and copies into the context's running
     * params.
     */
    public static final String IS_USER_HANDLED="isUserHandled";

    /**
     * Keeps submitted, unknown and submitting payments, drops those whose update operation is
     * manual or pay-fail (ignoring case, and a null operation is kept), and groups the rest by
     * bank batch ID; e.g. five payments with batch IDs A, A, B, B, B and statuses all eligible
     * give a set of two lists of sizes 2 and 3, while empty input gives an empty set.
     */
    public static Set<List<PaymentInfo>> setOfPay(List<PaymentInfo> infos) {
        Map<String, List<PaymentInfo>> map = Maps.newHashMap();
        List<PaymentInfo> toQuery = infos.stream().filter(info -> (info.getStatus() == PaymentState.SUBMITED.getId() || info.getStatus() == PaymentState.UNKNOWN.getId() || info.getStatus() == PaymentState.SUBMITTING.getId() ))
                .collect(Collectors.toList());
        //跳过人工处理或已更新为付款失败的付款
        for (PaymentInfo info : toQuery) {
            if (UpdateOpState.MANUAL.getId().equalsIgnoreCase(info.getUpdateOperation()) || UpdateOpState.PAY_FAIL.getId().equalsIgnoreCase(info.getUpdateOperation())) {
                continue;
            }
            // A null bank batch ID is a valid HashMap key, so such payments form one group of
            // their own.
            String bankBatchSeqId = info.getBankBatchSeqID();
            if (map.containsKey(bankBatchSeqId)) {
                map.get(bankBatchSeqId).add(info);
            } else {
                // The first payment of a batch creates its list and later ones append, so each
                // list keeps input order; the order of groups in the returned HashSet is not
                // defined.
                map.put(bankBatchSeqId, Lists.newArrayList());
                map.get(bankBatchSeqId).add(info);
            }
        }
        return Sets.newHashSet(map.values());
    }

    /**
     * 将失败或未知状态的付款按银行批次号分组，供强制查询使用
     * @param infos
     * @return: java.util.Set<java.util.List<kd.ebg.aqap.common.model.PaymentInfo>>
     */
    public static Set<List<PaymentInfo>> setOfForceQueryPay(List<PaymentInfo> infos) {
        Map<String, List<PaymentInfo>> map = Maps.newHashMap();
        // Unlike setOfPay, this filter picks failed or unknown payments and does not skip manual
        // or pay-fail updates, so already handled payments are queried again.
        List<PaymentInfo> toQuery = infos.stream().filter(info -> (info.getStatus() == PaymentState.FAIL.getId() || info.getStatus() == PaymentState.UNKNOWN.getId()))
                .collect(Collectors.toList());
        for (PaymentInfo info : toQuery) {
            String bankBatchSeqId = info.getBankBatchSeqID();
            if (map.containsKey(bankBatchSeqId)) {
                map.get(bankBatchSeqId).add(info);
            } else {
                map.put(bankBatchSeqId, Lists.newArrayList());
                map.get(bankBatchSeqId).add(info);
            }
        }
        return Sets.newHashSet(map.values());
    }

    /**
     * Runs in the caller's thread and returns once every eligible group has been submitted, not
     * when the queries finish; each list must be non-empty because element 0 supplies the shared
     * fields.
     */
    public static void async(Set<List<PaymentInfo>> set, EBRequest queryPayRequest) {

        //日志跟踪号会随着上下文走
        String headerExtData = queryPayRequest.getHeader().getExtData();
        // Stays empty when the header has no extData; a parse failure or a non-string value is
        // only logged and leaves this default.
        String loggerBankNo = "";
        try {
            if (headerExtData != null) {
                JSONObject object = JSONObject.fromObject(headerExtData);
                loggerBankNo = (String) object.get("loggerBankNo");
            }
        } catch (Exception e) {
            logger.info("获取日志跟踪号异常：", e);
        }

        for (List<PaymentInfo> infos : set) {
            // Building the request looks up the account, so a group whose account cannot be found
            // throws inside getHeader and stops the loop for the remaining groups.
            BankPayRequest request = getQueryPayRequest(infos);
            PaymentInfo paymentInfo = infos.get(0);
            String bankVersion = paymentInfo.getBankVersionID();
            // The login ID comes from the looked-up account held by the new header, not from the
            // payment record.
            String bankLoginId = request.getHeader().getAcnt().getBankLoginId();
            String bizType = queryPayRequest.getHeader().getBizType();
            String customerId = paymentInfo.getCustomID();
            String batchSeqId = paymentInfo.getBatchSeqId();
            String requestSeqId = "";
            // When the caller supplied a request sequence ID every group reuses it; otherwise each
            // group gets a freshly generated one.
            if (queryPayRequest.getHeader().getRequestSeqID() == null) {
                requestSeqId = Sequence.genSequence();
            } else {
                requestSeqId = String.valueOf(queryPayRequest.getHeader().getRequestSeqID());
            }
            String logRequestSeqId = String.valueOf(queryPayRequest.getHeader().getLogRequestSeqID());
            String logBizSeqId = String.valueOf(queryPayRequest.getHeader().getLogBizSeqID());

            String accNo = paymentInfo.getAccNo();
            // The context gets a new account object holding only the number, login ID and version,
            // not the full account placed in the request header.
            BankAcnt bankAcnt = new BankAcnt();
            bankAcnt.setAccNo(accNo);
            bankAcnt.setBankLoginId(bankLoginId);
            bankAcnt.setBankVersionId(bankVersion);

            // bizName keeps the caller's type, while subBizName switches to "linkPay" for payments
            // that have a link-pay type.
            String subBizType = bizType;
            if (StringUtils.isNotEmpty(paymentInfo.getLinkpayType())) {
                subBizType = "linkPay";
            }
            // bizSeqID and loggerBatchNo take the batch sequence ID, while loggerDetailNo takes
            // the bank batch ID.
            EBContext context = EBContext.builder().createTime(System.currentTimeMillis()).customID(customerId)
                    .requestSeqID(requestSeqId).bizName(bizType).subBizName(subBizType).bankVersionID(bankVersion)
                    .bankLoginID(bankLoginId).bizSeqID(batchSeqId).logBizSeqID(logBizSeqId).logRequestSeqID(logRequestSeqId)
                    .loggerBatchNo(batchSeqId).loggerDetailNo(paymentInfo.getBankBatchSeqID()).loggerBankNo(loggerBankNo).build();

            context.setBankAcnt(bankAcnt);

            //把是否用户处理的标记作为运行参数放到上下文中
            String extData = queryPayRequest.getExtData();
            // The flag is read from the request's own extData, not the header's; a parse failure
            // here is not caught and ends the loop.
            if (StringUtils.isNotEmpty(extData)) {
                Map<String, Object> extMap = JsonUtil.fromJson(extData, Map.class);
                if (extMap.containsKey(IS_USER_HANDLED)) {
                    // parseBoolean gives true only for "true" ignoring case, so "TRUE" gives true
                    // while null or "yes" gives false.
                    boolean isUserHandled = Boolean.parseBoolean((String) extMap.get(IS_USER_HANDLED));
                    // Replaces any running params on the fresh context with a map holding only
                    // this flag.
                    Map<String, String> runningParams = new HashMap(16);
                    runningParams.put(IS_USER_HANDLED, String.valueOf(isUserHandled));
                    context.setRunningParams(runningParams);
                }
            }

            String bankBatchSeqID = paymentInfo.getBankBatchSeqID();
            // The lock is checked only after the request and context are built, so a locked batch
            // still costs an account lookup but is never submitted.
            if (CachePayStorage.checkSubmitLock(bankBatchSeqID)) {
                logger.info(String.format("查询付款正在处理中，批次号为%s，查询付款任务不提交线程池", bankBatchSeqID));
                continue;
            }
            logger.info(String.format("查询付款提交线程池（%s,%s）", customerId, bankLoginId));
            // The task ID is registered against the context before the task exists so that the
            // task can carry it.
            String taskID = EBThreadPools.createBizTask(context);
            BankQueryPayTask bankQueryPayTask = new BankQueryPayTask(request, context);
            bankQueryPayTask.setTaskId(taskID);
            // Each customer and login pair gets its own query pool, so different bank logins do
            // not queue behind one another.
            EBThreadPools.getQueryPayThreadPool(customerId, bankLoginId).submit(bankQueryPayTask);
            logger.info("查询付款提交线程池:完成");
        }
    }


    /**
     * Batch ID, total amount and header all come from the first payment, so every payment in the
     * list must share them; the amount is taken, not summed, e.g. three payments give totalCount 3
     * and the first one's totalAmount, and an empty list throws.
     */
    public static BankPayRequest getQueryPayRequest(List<PaymentInfo> infos) {
        BankPayRequest request = new BankPayRequest();
        String bankBatchSeqID = infos.get(0).getBankBatchSeqID();
        BigDecimal totalAmount = infos.get(0).getTotalAmount();

        request.setBankBatchSeqID(bankBatchSeqID);
        request.setPaymentInfos(infos);
        request.setTotalAmount(totalAmount);
        request.setTotalCount(infos.size());
        request.setHeader(getHeader(infos.get(0)));
        return request;
    }

    /**
     * A null account from the lookup makes the currency conversion throw, so callers need the
     * account to exist.
     */
    private static BankHeader getHeader(PaymentInfo info) {
        BankHeader header = new BankHeader();
        BankAcnt acnt = BankAcntService.getInstance().selectByCustomIDAndAccNo(info.getAccNo(), info.getCustomID());
        String bankVersionID = info.getBankVersionID();
        String bankLoginID = info.getBankLoginID();
        String bankCurrency = CurrencyUtils.convert2Bank(acnt.getCurrency(), info.getBankVersionID(),
                info.getCustomID());
        header.setCustomerID(info.getCustomID());
        header.setBankCurrency(bankCurrency);
        header.setBankLoginID(bankLoginID);
        header.setBankVersionID(bankVersionID);
        header.setBizType(info.getBizType());
        header.setSubBizType(info.getSubBizType());
        // The bank request uses the bank batch ID as bizSeqID and the batch ID only for logging.
        header.setBizSeqID(info.getBankBatchSeqID());
        header.setLogBizSeqID(info.getBatchSeqID());
        // Each call makes a new request sequence ID and a log ID from the current milliseconds, so
        // two headers for the same payment differ.
        header.setLogRequestSeqID(String.valueOf(System.currentTimeMillis()));
        header.setRequestSeqID(Sequence.genSequence());
        header.setAcnt(acnt);
        header.setClientName("ebc_bankQueryPayTask");
        header.setClientVersion("1.0");
        return header;
    }

    //付款状态二次确认
    public static void secondCheckPayStatus(List<PaymentInfo> infos) {
        if (CollectionUtil.isEmpty(infos)) {
            return;
        }
        boolean openQueryPayWithKdFlag = SystemPropertyConfig.isOpenQueryPayWithKdFlag();
        if (openQueryPayWithKdFlag) {
            logger.info("开启了付款状态二次确认");
            Map<String, PaymentInfo> map = new HashMap<>();
            List<String> kdFlagIDs = Lists.newArrayList();
            for (PaymentInfo paymentInfo : infos) {
                String kdFlagID = paymentInfo.getKdFlagID();
                //如果标记id是一致的  且  付款是未知或者失败
                if (StringUtils.isNotEmpty(kdFlagID)) {
                    if (StringUtils.equals(kdFlagID, paymentInfo.getBankDetailSeqID())) {
                        if (paymentInfo.getStatus() == PaymentState.UNKNOWN.getId() || paymentInfo.getStatus() == PaymentState.FAIL.getId()){
                            //map的数量就是二次确认的总笔数
                            map.put(kdFlagID,paymentInfo);
                            kdFlagIDs.add(kdFlagID);
                        }
                    }
                }
            }
            logger.info("满足付款状态二次确认条件的付款笔数："+map.size());
            if (CollectionUtil.isNotEmpty(kdFlagIDs)) {
                List<PaymentInfo> results = Lists.newArrayList();
                List<DetailInfo> detailInfos = DetailInfoService.getInstance().findDetailInfoListByKDFlagIds(kdFlagIDs);
                logger.info("根据付款对账码反查到的明细笔数："+detailInfos.size());
                for (DetailInfo detailInfo : detailInfos) {
                    // Details whose pay bank detail sequence ID matches no selected payment are
                    // ignored; two details for one ID update the same payment and add it to
                    // results twice.
                    PaymentInfo paymentInfo = map.get(detailInfo.getPayBankDetailSeqID());
                    if (paymentInfo != null) {
                        EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS,
                                String.format(ResManager.loadKDString("存在交易明细（银企流水号%1$s），银企自动/手工更新为交易成功。", "QueryPaymentUtil_1", "ebg-aqap-business", new Object[0]), detailInfo.getId()), "", "");
                        // Setting the update operation to manual makes setOfPay skip this payment
                        // in later query rounds.
                        paymentInfo.setUpdateOperation(UpdateOpState.MANUAL.getId());
                        paymentInfo.setReason(String.format(ResManager.loadKDString("存在交易明细（银企流水号%1$s），银企自动/手工更新为交易成功。", "QueryPaymentUtil_1", "ebg-aqap-business", new Object[0]), detailInfo.getId()));
                        results.add(paymentInfo);
                    }
                }
                //保存付款状态
                PaymentInfoService.getInstance().save(results);
                logger.info("付款状态二次确认交易成功笔数："+results.size());
            }

        }
    }


}
