/*
 * Queries a financing batch's state from the bank on a pool thread, away from the request thread.
 * asyncQuery copies the records and builds a new EBContext from the caller's. It then hands
 * query() to a thread pool under the batch id. query() installs that context and calls the
 * IQueryFinancing implementation of the bank version. In a finally block it saves the records,
 * releases the batch's mark in CacheQueryFinancingStorage and clears the context.
 */
package kd.ebg.aqap.business.financing.util;

import java.time.LocalDateTime;
import java.util.List;

import com.alibaba.fastjson.JSON;

import kd.bos.threads.ThreadPools;
import kd.ebg.aqap.business.financing.atomic.IQueryFinancing;
import kd.ebg.aqap.business.financing.bank.BankFinancingRequest;
import kd.ebg.aqap.business.financing.cache.CacheQueryFinancingStorage;
import kd.ebg.aqap.common.framework.frame.BankBundleManager;
import kd.ebg.aqap.common.framework.services.FinancingService;
import kd.ebg.aqap.common.model.financing.FinancingInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.log.EBGLogger;

public class FinancingUtil {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(FinancingUtil.class);

    /**
     * Queries the bank for the states of the batch on another thread and saves the records with
     * what it reports (as they are when the query fails), then frees the batch for later queries.
     * It works on copies, so the caller answers with the states it loaded.
     */
    public static void asyncQuery(List<FinancingInfo> loaded, BankFinancingRequest request) {
        List<FinancingInfo> infos = JSON.parseArray(JSON.toJSONString(loaded), FinancingInfo.class);
        request.setInfos(infos);
        // Read on the caller's thread. Only the fields set below, plus the account, are carried
        // over to the context the pool thread uses.
        EBContext current = EBContext.getContext();
        FinancingInfo first = infos.get(0);
        EBContext context = EBContext.builder().createTime(System.currentTimeMillis())
                .customID(current.getCustomID())
                .requestSeqID(current.getRequestSeqID())
                .bizName(request.getHeader().getBizType())
                .subBizName(first.getSubBizType())
                .bankVersionID(current.getBankVersionID())
                .bankLoginID(current.getBankLoginID())
                .bizSeqID(first.getBatchSeqId())
                .loggerBatchNo(first.getBatchSeqId())
                .build();
        context.setBankAcnt(current.getAcnt());
        // Submitted under the task name plus the batch id. loaded must not be empty, since its
        // first record supplies the batch id and sub business type.
        ThreadPools.executeOnceIncludeRequestContext("aqap-query-financing", () -> query(infos, request, context), first.getBatchSeqId());
    }

    private static void query(List<FinancingInfo> infos, BankFinancingRequest request, EBContext context) {
        // Installed first so that the parameter setup, the implementation lookup and the bank call
        // all run under the batch's context.
        EBContext.setContext(context);
        try {
            EBContext.initParameter();
            // getImplOrNull can give null for a version with no implementation. The call below
            // then throws, and the catch only logs it.
            IQueryFinancing impl = BankBundleManager.getInstance().getImplOrNull(context.getBankVersionID(), IQueryFinancing.class);
            impl.queryFinancingState(request);
        } catch (Exception e) {
            logger.error("查询理财交易状态失败，批次号{}", request.getBatchSeqId(), e);
        } finally {
            // Runs whether or not the bank call succeeded. On failure the records are saved with
            // their old states and a new update time. The mark is released in both cases.
            infos.forEach(info -> info.setUpdateTime(LocalDateTime.now()));
            FinancingService.getInstance().save(infos);
            // The key is the customer id, an underscore and the batch id, for example C1_B42.
            CacheQueryFinancingStorage.release(context.getCustomID() + "_" + request.getBatchSeqId());
            EBContext.remove();
        }
    }
}
