/*
 * Follows the same path as BankPayTask: set the context, look up and call the plug-in, then save
 * the list and free the submit lock in finally. Unlike the pay path, it changes no state on
 * failure. It then runs secondCheckPayStatus and nextLinkStep on all payments.
 */
package kd.ebg.aqap.business.payment.task;

import java.util.List;

import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.cache.CachePayStorage;
import kd.ebg.aqap.business.payment.utils.QueryPaymentUtil;
import kd.ebg.aqap.common.framework.frame.BankBundleManager;
import kd.ebg.aqap.common.framework.services.PaymentInfoService;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.task.AbstractTask;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.log.MDCUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * Asks the bank for one batch through the IQueryPay named by queryImplClassName (or the one that
 * matches), stores the states the plug-in set and confirms the rest from transaction details. Link
 * payments that ended move their chain on.
 */
public class BankQueryPayTask extends AbstractTask {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(BankQueryPayTask.class);
    private final BankPayRequest request;
    private final EBContext context;

    public BankQueryPayTask(BankPayRequest request, EBContext context) {
        this.request = request;
        this.context = context;
    }

    @Override
    public Object doBiz() {
        EBContext.setContext(context);
        MDCUtil.initMDC(context);
        List<PaymentInfo> infos = request.getPaymentInfos();
        try {
            EBContext.initParameter();
            // The first payment stands for the whole batch when choosing the plug-in.
            PaymentInfo info = infos.get(0);
            IQueryPay queryPay = null;
            if (StringUtils.isNotEmpty(info.getQueryImplClassName())) {
                queryPay = BankBundleManager.getInstance().getImplByClassName(context.getBankVersionID(), IQueryPay.class,
                        info.getQueryImplClassName());
            }
            // Falls back to the lookup by bank version and payment when no class was named or the
            // named lookup returned null.
            if (queryPay == null) {
                queryPay = BankBundleManager.getInstance().getImpl(context.getBankVersionID(), IQueryPay.class, info);
            }
            queryPay.queryPay(request);
        } catch (Throwable e) {
            logger.error("查询付款异常，批次号：" + request.getBankBatchSeqID(), e);
        } finally {
            // The save runs even after a failure, so states the plug-in set before breaking off
            // are kept.
            PaymentInfoService.getInstance().save(infos);
            CachePayStorage.releaseSubmitLock(request.getBankBatchSeqID());
            logger.info("查询付款完成，批次号：{}，状态：{}", request.getBankBatchSeqID(), infos.stream().map(PaymentInfo::getStatusName).toList());
        }
        // Runs after the states are stored and the lock is released; link steps come next so they
        // see any state this check confirms.
        QueryPaymentUtil.secondCheckPayStatus(infos);
        BankPayTask.nextLinkStep(infos);
        return infos;
    }
}
