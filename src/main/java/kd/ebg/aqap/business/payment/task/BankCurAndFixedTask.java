/*
 * Runs on a pool thread. It installs the caller's context, marks the package SUBMITTING and saves
 * it, then calls the plug-in. Whatever happens, it saves again and frees the batch in
 * CacheCafStorage.
 */
package kd.ebg.aqap.business.payment.task;

import java.time.LocalDateTime;
import java.util.List;

import kd.ebg.aqap.business.currentandfixed.atomic.ICurAndFixed;
import kd.ebg.aqap.business.currentandfixed.bank.BankCurAndFixedRequest;
import kd.ebg.aqap.business.currentandfixed.cache.CacheCafStorage;
import kd.ebg.aqap.business.currentandfixed.util.CAFUtil;
import kd.ebg.aqap.common.entity.biz.status.CurAndFixedState;
import kd.ebg.aqap.common.framework.frame.BankBundleManager;
import kd.ebg.aqap.common.framework.services.CurAndFixedService;
import kd.ebg.aqap.common.model.CurAndFixedInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.log.EBGLogger;

/**
 * Sends one package of deposit operations to the bank through the ICurAndFixed class the records
 * name, and stores the states the bank answers. A failed exchange leaves the records UNKNOWN, to
 * be settled by a status query.
 */
public class BankCurAndFixedTask implements Runnable {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(BankCurAndFixedTask.class);
    private final BankCurAndFixedRequest request;
    private final EBContext context;

    public BankCurAndFixedTask(BankCurAndFixedRequest request, EBContext context) {
        this.request = request;
        this.context = context;
    }

    @Override
    public void run() {
        // The plug-in and the services read the thread's EBContext, so it is set first and removed
        // in finally, because pool threads are reused.
        EBContext.setContext(context);
        List<CurAndFixedInfo> infos = request.getCafInfos();
        // The package must hold at least one record; the first one supplies the bank version,
        // plug-in class and bank batch number for all of them.
        CurAndFixedInfo first = infos.get(0);
        CurAndFixedService service = CurAndFixedService.getInstance();
        try {
            EBContext.initParameter();
            ICurAndFixed impl = BankBundleManager.getInstance().getImplByClassName(first.getBankVersion(), ICurAndFixed.class, first.getImplClassName());
            // Saving SUBMITTING before the call leaves a stored trace that the package may have
            // reached the bank, in case the process stops during the exchange.
            CAFUtil.setState(infos, CurAndFixedState.SUBMITTING, null, null, null);
            service.save(infos);
            impl.curAndFixed(request);
            // Reached only when curAndFixed returned normally, so a failed package gets no submit
            // time.
            infos.forEach(info -> info.setSubmitSuccessTime(LocalDateTime.now()));
        } catch (Exception e) {
            logger.error("定活期业务提交银行失败，批次号{}", request.getBatchSeqId(), e);
            CAFUtil.setState(infos, CurAndFixedState.UNKNOWN, e.getMessage(), null, null);
        } finally {
            // Runs on success and failure alike, storing either the plug-in's states or UNKNOWN.
            // It then frees the batch so it can be submitted or queried again.
            service.save(infos);
            CacheCafStorage.release(first.getBankBatchSeqID());
            EBContext.remove();
        }
    }
}
