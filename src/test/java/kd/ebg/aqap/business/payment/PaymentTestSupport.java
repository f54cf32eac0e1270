package kd.ebg.aqap.business.payment;

import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import com.alibaba.fastjson.JSONObject;
import org.junit.After;
import org.junit.Before;

import kd.bos.context.RequestContext;
import kd.bos.orm.DataStore;
import kd.ebg.aqap.business.payment.exception.InvalidPaymentResult;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.business.payment.utils.QueryPaymentUtil;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.entity.biz.pay.PayDetail;
import kd.ebg.aqap.common.entity.biz.pay.PayRequest;
import kd.ebg.aqap.common.entity.biz.pay.PayRequestBody;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.services.PaymentInfoService;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.mservice.boot.AqapApplication;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.entity.base.EBHeader;
import kd.ebg.egf.common.framework.service.acnt.BankAcntService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

/**
 * Runs payments the way the pay service would: request checks, conversion, routing, packaging,
 * storing and sending, on tenant t1 and the stand-in bank.
 */
public abstract class PaymentTestSupport {
    /**
     * The payer of most tests. bind looks it up as an account of tenant t1 and takes its bank
     * version and login from it.
     */
    static final String PAYER = "6222000000000001";

    @Before
    public void setUp() {
        AqapApplication.boot();
        DataStore.reset();
        Ledger.reset();
        StandinBankServer.start();
        RequestContext.create().setTenantId("t1");
        RequestContext.get().setAccountId("t1");
    }

    @After
    public void tearDown() {
        // The RequestContext is not removed here; the next setUp creates a new one.
        EBContext.remove();
    }

    static PayDetail detail(String payeeAcc, String payeeName, String amount, String explanation) {
        PayDetail detail = new PayDetail();
        // Each call draws a fresh detailSeqID, and the biz number is derived from it, so both are
        // unique unless a test overrides them.
        detail.setDetailSeqID(Sequence.genSequence());
        detail.setDetailBizNo("BIZ" + detail.getDetailSeqID());
        detail.setIncomeAccNo(payeeAcc);
        detail.setIncomeAccName(payeeName);
        detail.setIncomeBankName("Stand-in Bank");
        // Parsing the amount from a string keeps its scale, so "10.00" stays 10.00.
        detail.setAmount(new BigDecimal(amount));
        detail.setExplanation(explanation);
        return detail;
    }

    static PayRequest request(String accNo, String subBizType, boolean batchRollBack, PayDetail... details) {
        EBHeader header = new EBHeader();
        header.setCustomId("t1");
        header.setBizType("pay");
        header.setSubBizType(subBizType);
        header.setAccNo(accNo);
        // bizSeqID is the batch key: convert copies it to every row, and stored and await select
        // by it.
        header.setBizSeqID("B" + Sequence.gen14Sequence());
        header.setRequestSeqID(Sequence.genSequence());
        PayRequestBody body = new PayRequestBody();
        body.setBatchRollBack(batchRollBack);
        // A mutable copy, since List.of gives an unmodifiable list.
        body.setDetails(new ArrayList<>(List.of(details)));
        PayRequest request = new PayRequest();
        request.setHeader(header);
        request.setBody(body);
        return request;
    }

    /** Binds the context the start binds for a request of this account. */
    static BankAcnt bind(PayRequest request) {
        BankAcnt acnt = BankAcntService.getInstance().selectByCustomIDAndAccNo(request.getHeader().getAccNo(), "t1");
        EBContext context = EBContext.builder().createTime(System.currentTimeMillis()).customID("t1").bizName("PAY")
                .subBizName(request.getHeader().getSubBizType()).bizSeqID(request.getHeader().getBizSeqID())
                .bankVersionID(acnt.getBankVersionId()).bankLoginID(acnt.getBankLoginId()).build();
        context.setBankAcnt(acnt);
        EBContext.setContext(context);
        return acnt;
    }

    /**
     * Builds one INITIAL PaymentInfo per detail. Payer data comes from the looked-up account,
     * payee data and amount from the detail, and the batch seq ID from the header.
     */
    static List<PaymentInfo> convert(PayRequest request, BankAcnt acnt) {
        List<PaymentInfo> infos = new ArrayList<>();
        for (PayDetail detail : request.getBody().getDetails()) {
            PaymentInfo info = new PaymentInfo();
            info.setBatchSeqID(request.getHeader().getBizSeqID());
            info.setDetailSeqID(detail.getDetailSeqID());
            info.setDetailBizNo(detail.getDetailBizNo());
            info.setCustomID("t1");
            info.setBankVersionID(acnt.getBankVersionId());
            info.setBankLoginID(acnt.getBankLoginId());
            info.setAccNo(acnt.getAccNo());
            info.setAccName(acnt.getAccName());
            info.setCurrency(acnt.getCurrency());
            info.setBizType(request.getHeader().getBizType());
            info.setSubBizType(request.getHeader().getSubBizType());
            info.setIncomeAccNo(detail.getIncomeAccNo());
            info.setIncomeAccName(detail.getIncomeAccName());
            info.setIncomeBankName(detail.getIncomeBankName());
            info.setAmount(detail.getAmount());
            info.setExplanation(detail.getExplanation());
            info.setUrgent(detail.isUrgent());
            info.setStatus(PaymentState.INITIAL.getId());
            infos.add(info);
        }
        return infos;
    }

    /**
     * The pay service: checks, routes, packages, stores and sends; returns what was refused. Each of
     * batchesSentFirst is sent as a batch of its own ahead of the request's batches.
     */
    static InvalidPaymentResult pay(PayRequest request, PaymentInfo... batchesSentFirst) {
        BankAcnt acnt = bind(request);
        // The rollback mode follows the request. For a salary batch the tests expect the checks to
        // throw instead of recording refusals.
        InvalidPaymentResult result = new InvalidPaymentResult(PaymentUtil.isBatchPayRollBack(request));
        // Runs on the request before conversion; the idempotent test expects EBDuplicateException
        // from here.
        PaymentUtil.checkBizNO(request);
        PaymentUtil.checkExplanationSpecialCharPool(request, result);
        List<PaymentInfo> infos = convert(request, acnt);
        PaymentUtil.checkInvalidPayments(infos, result);
        PaymentUtil.payRouteTrace(infos);
        PaymentUtil.payPriority(infos);
        PaymentUtil.preTreatment(infos, result);
        PaymentUtil.execCheck(infos, result);
        // Removing every row whose detailSeqID was refused keeps refused payments out of storage
        // and sending, including all details that share a refused ID.
        infos.removeIf(info -> result.getIllegalPayments().containsKey(info.getDetailSeqID()));
        // When every payment was refused, nothing is stored or sent and only the refusals come
        // back.
        if (!infos.isEmpty()) {
            PaymentUtil.setBookPayFlag(infos);
            // packagePay groups the payments into bank batches and the totals are recounted per
            // batch. Only the request's own rows are inserted, not batchesSentFirst.
            Set<List<PaymentInfo>> set = PaymentUtil.packagePay(infos);
            PaymentUtil.recountTotalAmount(set);
            PaymentUtil.insertPay(infos);
            // LinkedHashSet keeps insertion order, so the extra batches are handed over ahead of
            // the packaged ones.
            Set<List<PaymentInfo>> sent = new LinkedHashSet<>();
            for (PaymentInfo first : batchesSentFirst) {
                sent.add(List.of(first));
            }
            sent.addAll(set);
            // The outcome of sending is read later through await, which polls the stored rows.
            PaymentUtil.async(sent, request);
        }
        return result;
    }

    /** The query-pay service: asks the bank for the batch's payments still waiting. */
    static void query(PayRequest request) {
        // Reads the batch's stored rows back and lets setOfPay group them for the query.
        List<PaymentInfo> infos = PaymentInfoService.getInstance().selectByBatchSeqID(request.getHeader().getBizSeqID());
        QueryPaymentUtil.async(QueryPaymentUtil.setOfPay(infos), request);
    }

    static List<PaymentInfo> stored(PayRequest request) {
        return PaymentInfoService.getInstance().selectByBatchSeqID(request.getHeader().getBizSeqID());
    }

    static List<PaymentInfo> await(PayRequest request, int count, PaymentState... states) {
        // Polls up to 100 times, 100 ms apart, for about ten seconds. It returns only when the
        // batch has exactly count rows and each one is in one of states, so a missing or extra row
        // keeps it waiting.
        Predicate<PaymentInfo> done = info -> List.of(states).contains(PaymentState.getEnumById(info.getStatus()));
        for (int i = 0; i < 100; i++) {
            List<PaymentInfo> infos = stored(request);
            if (infos.size() == count && infos.stream().allMatch(done)) {
                return infos;
            }
            sleep(100);
        }
        // fail throws, so the null below is never returned.
        fail("payments not settled: " + stored(request).stream().map(PaymentInfo::getStatusName).toList());
        return null;
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Wrapped unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    static JSONObject ledgerAccount(String accNo) {
        // Looks up the row for accNo in the Ledger's accounts table.
        return Ledger.get().find("accounts", "accNo", accNo);
    }
}
