/*
 * Runs on a pool thread under the caller's context. The ICurAndFixed plug-in named by the first
 * record queries the package, then update time and status are set and the records saved. A failure
 * is only logged and nothing is stored, so the records keep their earlier states.
 */
package kd.ebg.aqap.business.payment.task;

import java.time.LocalDateTime;
import java.util.List;

import kd.ebg.aqap.business.currentandfixed.atomic.ICurAndFixed;
import kd.ebg.aqap.business.currentandfixed.bank.BankCurAndFixedRequest;
import kd.ebg.aqap.business.currentandfixed.util.CAFUtil;
import kd.ebg.aqap.common.framework.frame.BankBundleManager;
import kd.ebg.aqap.common.framework.services.CurAndFixedService;
import kd.ebg.aqap.common.model.CurAndFixedInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.log.EBGLogger;

/**
 * Asks the bank for the states of deposit operations and stores what it answers.
 */
public class BankQueryCurAndFixedTask implements Runnable {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(BankQueryCurAndFixedTask.class);
    private final BankCurAndFixedRequest request;
    private final EBContext context;

    public BankQueryCurAndFixedTask(BankCurAndFixedRequest request, EBContext context) {
        this.request = request;
        this.context = context;
    }

    @Override
    public void run() {
        // Set before any lookup because the plug-in and the service read the thread's context;
        // removed in finally because pool threads are reused.
        EBContext.setContext(context);
        List<CurAndFixedInfo> infos = request.getCafInfos();
        // At least one record is required; the first gives the bank version and plug-in class for
        // all of them.
        CurAndFixedInfo first = infos.get(0);
        try {
            EBContext.initParameter();
            ICurAndFixed impl = BankBundleManager.getInstance().getImplByClassName(first.getBankVersion(), ICurAndFixed.class, first.getImplClassName());
            impl.queryCurAndFixed(request);
            // Runs only after the query returned normally, so a failed query leaves update times
            // and statuses untouched.
            CAFUtil.setCAFInfoUpdateTimeAndStatus(infos, LocalDateTime.now());
            CurAndFixedService.getInstance().save(infos);
        } catch (Exception e) {
            logger.error("定活期业务状态查询失败，批次号{}", request.getBatchSeqId(), e);
        } finally {
            EBContext.remove();
        }
    }
}
