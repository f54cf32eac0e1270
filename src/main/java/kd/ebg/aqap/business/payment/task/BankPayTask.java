/*
 * Runs one package as an AbstractTask. It installs the context, stores every payment as
 * SUBMITTING, then looks up and calls the IPay plug-in; after a failure, payments still SUBMITTING
 * become UNKNOWN. It then stores the list, frees the batch's submit lock and moves finished link
 * payments on. nextLinkStep is shared with BankQueryPayTask.
 */
package kd.ebg.aqap.business.payment.task;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.cache.CachePayStorage;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.business.payment.utils.LinkPayStepHelper;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.frame.BankBundleManager;
import kd.ebg.aqap.common.framework.services.PaymentInfoService;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.task.AbstractTask;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.log.MDCUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * Sends one package to the bank through the IPay named by its implClassName and stores the states
 * the plug-in set. A payment whose sending broke off is unknown until it is queried. Link payments
 * that ended move their chain on.
 */
public class BankPayTask extends AbstractTask {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(BankPayTask.class);
    private final BankPayRequest request;
    private final EBContext context;

    public BankPayTask(BankPayRequest request, EBContext context) {
        this.request = request;
        this.context = context;
    }

    @Override
    public Object doBiz() {
        // Context and logging MDC are set on this thread because the plug-in and the services read
        // them from there.
        EBContext.setContext(context);
        MDCUtil.initMDC(context);
        List<PaymentInfo> infos = request.getPaymentInfos();
        PaymentInfoService service = PaymentInfoService.getInstance();
        try {
            // One timestamp for the whole package, taken before the bank is called.
            LocalDateTime now = LocalDateTime.now();
            for (PaymentInfo info : infos) {
                EBGBusinessUtils.setPaymentState(info, PaymentState.SUBMITTING, "", "", "");
                info.setSubmitSuccessTime(now);
            }
            // SUBMITTING is stored before the bank call, so a stop during the exchange leaves the
            // payments visibly in flight rather than in their earlier state.
            service.save(infos);
            EBContext.initParameter();
            // The plug-in class comes from the first payment, so the payments of one package are
            // expected to share one implClassName.
            IPay pay = BankBundleManager.getInstance().getImplByClassName(context.getBankVersionID(), IPay.class,
                    infos.get(0).getImplClassName());
            pay.pay(request);
        } catch (Throwable e) {
            logger.error("付款提交银行异常，批次号：" + request.getBankBatchSeqID(), e);
            for (PaymentInfo info : infos) {
                // Only payments still SUBMITTING are changed; a payment the plug-in already set to
                // SUCCESS or FAIL before breaking off keeps that state.
                if (info.getStatus() == PaymentState.SUBMITTING.getId()) {
                    EBGBusinessUtils.setPaymentState(info, PaymentState.UNKNOWN, String.valueOf(e.getMessage()), "", "");
                }
            }
        } finally {
            service.save(infos);
            // Released after the save, so whoever takes the lock next reads states that are
            // already stored.
            CachePayStorage.releaseSubmitLock(request.getBankBatchSeqID());
            logger.info("付款提交银行完成，批次号：{}，状态：{}", request.getBankBatchSeqID(), infos.stream().map(PaymentInfo::getStatusName).toList());
        }
        // Runs only after the save and lock release, and only if the finally block completed.
        nextLinkStep(infos);
        return infos;
    }

    /**
     * Selects payments that have a link type and ended in SUCCESS or FAIL. Take a link payment at
     * SUCCESS, a link payment at SUBMITTING and a plain payment at FAIL: only the first is passed
     * to LinkPayStepHelper. An empty selection makes no call.
     */
    static void nextLinkStep(List<PaymentInfo> infos) {
        List<PaymentInfo> finished = infos.stream().filter(info -> StringUtils.isNotEmpty(info.getLinkpayType())
                && (info.getStatus() == PaymentState.SUCCESS.getId() || info.getStatus() == PaymentState.FAIL.getId()))
                .collect(Collectors.toList());
        if (!finished.isEmpty()) {
            LinkPayStepHelper.doNextStep(finished);
        }
    }
}
