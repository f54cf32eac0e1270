/*
 * Handles batch payments in which several items share one matching key, so the bank's results
 * cannot be told apart by key alone. Before submission, preBatchSameItemCheck stores the keys that
 * occur more than once in the current EBContext result map. Afterwards, backBatchSameItemHandler
 * reads those keys and an optional map of bank records per key. It gives each duplicate payment
 * its own bank record and then clears the context result. Both steps must run in the same context
 * with the same key flags, or the keys will not match.
 */
package kd.ebg.aqap.business.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.JsonUtil;

/**
 * description: 批量付款状态匹配工具类
 *
 */
public class PayStatusMatchUtil {

    public static EBGLogger logger = EBGLogger.getInstance().getLogger(PayStatusMatchUtil.class);

    /**
     * 不同实现所使用的一些key
     */
    /**
     * 主键
     */
    public static final String HASH_SET_KEYS = "HashSetKeys";

    /**
     * 银行返回数据
     */
    public static final String BANK_DATA_MAP = "bankDateMap";

    /**
     * 批量付款提交前置处理，记录同批次中重复的付款主键
     * 此方法不建议无脑添加，请根据实际情况进行判断是否加入此种操作
     *
     * @param paymentInfos 付款信息列表
     * @param isContainSeq 主键是否包含银行流水号
     * @param isContainExp 主键是否包含用途
     */
    public static void preBatchSameItemCheck(List<PaymentInfo> paymentInfos, boolean isContainSeq, boolean isContainExp) {
        preBatchSameItemCheck(paymentInfos, true, isContainSeq, isContainExp);
    }

    public static void preBatchSameItemCheck(List<PaymentInfo> paymentInfos, boolean isContainIncomeName, boolean isContainSeq, boolean isContainExp) {
        EBContext context = EBContext.getContext();
        // Keys are computed only when the context holds no result yet. Nothing is stored when the
        // batch has no duplicates, which makes the post step a no-op.
        Map batchQueryPayTempData = (Map) context.getResult();
        if (batchQueryPayTempData == null) {
            batchQueryPayTempData = new HashMap<>(16);
            Set<String> hashSetKeys = getHashSetKeys(paymentInfos, isContainIncomeName, isContainSeq, isContainExp);
            if (hashSetKeys.size() > 0) {
                batchQueryPayTempData.put(HASH_SET_KEYS, hashSetKeys);
                context.setResult(batchQueryPayTempData);
            }
        }
    }

    public static Set<String> getHashSetKeys(List<PaymentInfo> paymentInfos, boolean isContainSeq, boolean isContainExp) {
        return getHashSetKeys(paymentInfos, true, isContainSeq, isContainExp);
    }

    public static Set<String> getHashSetKeys(List<PaymentInfo> paymentInfos, boolean isContainIncomeName, boolean isContainSeq, boolean isContainExp) {
        List<String> keyList = new ArrayList<>(16);
        Set<String> finalHashSetKeys = new HashSet<>(16);
        // Only keys seen at least twice are returned: the keys K1, K1, K2, K1 give {K1}.
        // keyList.contains is a linear scan, so the cost grows with the square of the batch size.
        for (PaymentInfo paymentInfo : paymentInfos) {
            String key = getKeyByPaymentInfo(paymentInfo, isContainIncomeName, isContainSeq, isContainExp);
            if (keyList.contains(key)) {
                finalHashSetKeys.add(key);
            }
            keyList.add(key);
        }
        logger.info("待补偿更新付款的主键:{}", JsonUtil.toJson(finalHashSetKeys));
        return finalHashSetKeys;
    }

    public static String getKeyByPaymentInfo(PaymentInfo info, boolean isContainSeq, boolean isContainExp) {
        return getKeyByPaymentInfo(info, true, isContainSeq, isContainExp);
    }

    /**
     * The key concatenates the optional bank serial number, payee account number, payee name
     * (blank when excluded), amount and optional explanation. A null field is appended as "null"
     * by StringBuilder.
     */
    private static String getKeyByPaymentInfo(PaymentInfo info, boolean isContainIncomeName, boolean isContainSeq, boolean isContainExp) {
        StringBuilder buffer = new StringBuilder();
        String incomeName = info.getIncomeAccName();
        if (!isContainIncomeName) {
            incomeName = "";
        }
        if (isContainSeq) {
            buffer.append(info.getBankSerialNo());
        }
        buffer.append(info.getIncomeAccNo()).append(incomeName)
                .append(info.getAmount());
        if (isContainExp) {
            buffer.append(info.getExplanation());
        }
        return buffer.toString();
    }

    /**
     * 批量付款后置处理
     *
     * @param paymentInfos 付款信息列表
     * @param isContainSeq 主键是否包含银行流水号
     * @param isContainExp 主键是否包含用途
     */
    public static void backBatchSameItemHandler(List<PaymentInfo> paymentInfos, boolean isContainSeq, boolean isContainExp) {
        backBatchSameItemHandler(paymentInfos, true, isContainSeq, isContainExp);
    }

    /**
     * 按前置处理记录的重复主键，用银行返回数据逐条匹配付款状态，处理完后清空上下文结果
     */
    public static void backBatchSameItemHandler(List<PaymentInfo> paymentInfos, boolean isContainIncomeName, boolean isContainSeq, boolean isContainExp) {
        EBContext context = EBContext.getContext();
        // Without a context there is nothing to read or to clear.
        if (context == null) {
            return;
        }
        try {
            logger.info("进入后置批量状态匹配方法");
            Map batchQueryPayTempData = (Map) context.getResult();
            if (batchQueryPayTempData != null) {
                Set<String> hashSetKeys = (Set<String>) batchQueryPayTempData.get(HASH_SET_KEYS);
                if (hashSetKeys.size() > 0) {
                    Map<String, List<PaymentInfo>> bankDataMap = (Map<String, List<PaymentInfo>>) batchQueryPayTempData.get(BANK_DATA_MAP);
                    for (PaymentInfo info : paymentInfos) {
                        String key = getKeyByPaymentInfo(info, isContainIncomeName, isContainSeq, isContainExp);
                        if (hashSetKeys.contains(key)) {
                            // Each duplicate payment is first set to SUBMITED with empty messages.
                            // It keeps that state when no usable bank record exists.
                            EBGBusinessUtils.setPaymentState(info, PaymentState.SUBMITED, "", "", "");
                            if (bankDataMap != null) {
                                List<PaymentInfo> list = bankDataMap.get(key);
                                if (list != null && list.size() > 0) {
                                    for (PaymentInfo bankInfo : list) {
                                        // A record flagged toGiveUp was already given to an
                                        // earlier payment with the same key. Flagging a record and
                                        // breaking means two payments with key K and records [r1,
                                        // r2] receive r1 and r2 in that order.
                                        if (bankInfo.getToGiveUp() == null || !bankInfo.getToGiveUp()) {
                                            PaymentState paymentState = PaymentState.getEnumById(bankInfo.getStatus());
                                            // A record whose status maps to ERROR is skipped and
                                            // left unflagged, so the loop moves on to the next
                                            // record.
                                            if (paymentState != PaymentState.ERROR) {
                                                EBGBusinessUtils.setPaymentState(info, paymentState, bankInfo.getErrorMsg(),
                                                        bankInfo.getBankStatus(), bankInfo.getBankMsg());
                                                bankInfo.setToGiveUp(true);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Throwable is caught so that a matching failure is only logged and never reaches the
            // caller.
            logger.error("批量付款后置处理出现报错：" + e.getMessage(), e);
        } finally {
            // Clearing the result lets the next preBatchSameItemCheck in this context compute
            // fresh keys, because it does nothing while a result is present.
            context.setResult(null);

        }
    }

}
