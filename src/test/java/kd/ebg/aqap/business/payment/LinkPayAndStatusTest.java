/*
 * Tests link payments and manual payment status changes against the bank ledger, using the
 * request, bind, pay, query, await, stored, detail and ledgerAccount helpers of
 * PaymentTestSupport. link stores a link payment from parent to child to payee, start sends its
 * first step, and awaitLink polls the stored link until it reaches an ebStatus. The money moves
 * from parent to child, then from child to payee. If the payee payment fails, a third step moves
 * the money back up to the parent. Tests call query between steps so the bank's results are read.
 * Other tests set stuck or unknown payments by hand through UPDATE_PAY_STATUS and check that
 * identical payments in one batch keep their own results.
 */
package kd.ebg.aqap.business.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.junit.Test;

import kd.bos.orm.DataStore;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.business.payment.utils.InfoConvertUtils;
import kd.ebg.aqap.business.payment.utils.LinkPayCacheFactory;
import kd.ebg.aqap.business.payment.utils.LinkPayStepHelper;
import kd.ebg.aqap.business.payment.utils.LinkPayUtils;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.entity.biz.linkpay.LinkPayDetail;
import kd.ebg.aqap.common.entity.biz.pay.PayRequest;
import kd.ebg.aqap.common.entity.biz.querylinkpay.QueryLinkPayDetail;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.frame.BankBundleManager;
import kd.ebg.aqap.common.framework.services.LinkPaymentInfoService;
import kd.ebg.aqap.common.framework.services.PaymentInfoService;
import kd.ebg.aqap.common.model.LinkPaymentInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.mservice.boot.AqapApplication;

public class LinkPayAndStatusTest extends PaymentTestSupport {
    /**
     * Parent account the money leaves from and, on failure, returns to. The failure test ends it
     * at 800000.00 and the success test at 799000.00, lower by the 1000.00 link amount.
     */
    private static final String PARENT = "6222000000000101";
    /**
     * First child account; money only passes through it, so its balance ends at 0.00.
     */
    private static final String CHILD = "6222000000000102";

    private static LinkPaymentInfo link(String payeeName) {
        LinkPaymentInfo link = new LinkPaymentInfo();
        // Each link gets a new batch id, "L" plus Sequence.gen14Sequence(), so tests do not share
        // batches; the detail biz number is LINK plus the detail seq id.
        link.setBatchSeqId("L" + Sequence.gen14Sequence());
        link.setDetailSeqId(Sequence.genSequence());
        link.setDetailBizNo("LINK" + link.getDetailSeqId());
        link.setParentAcnt(PARENT);
        link.setChildAcnt1(CHILD);
        link.setPayeeAccNo("6222888800000007");
        link.setPayeeAccName(payeeName);
        link.setAmount(new BigDecimal("1000.00"));
        link.setCurrency("CNY");
        link.setExplanation("Supplies");
        // With linkPay_transDown, the first step is the move from parent to child, as the step
        // types checked later show.
        link.setLinkpayType("linkPay_transDown");
        // The copy returned by the service is the one used from here on.
        return LinkPaymentInfoService.getInstance().updateLinkPaymentInfo(new ArrayList<>(List.of(link))).get(0);
    }

    /** The link-pay service: sends the first step, parent to first child; the steps share the link's batch. */
    private static PayRequest start(LinkPaymentInfo link) {
        PayRequest request = request(PARENT, "pay_for_linkpay", true);
        request.getHeader().setBizSeqID(link.getBatchSeqId());
        bind(request);
        // Turns the link into its first payment, PARENT to CHILD, using the link-pay config of
        // STANDIN_DC.
        PaymentInfo first = InfoConvertUtils.convert4TransDown(link, PARENT, CHILD, InfoConvertUtils.getLinkPayConfig("STANDIN_DC"));
        // Generic pretreatment, the bank's IPretreat.appendData and the link initialisation all
        // run on the same PaymentInfo before it is packaged.
        LinkPayUtils.pretreatment(first);
        BankBundleManager.getInstance().getImpl("STANDIN_DC", IPretreat.class, first).appendData(first);
        LinkPayUtils.initLinkPaymentInfo(first, link.getCurrency());
        LinkPayCacheFactory.getInstance().release();
        List<PaymentInfo> infos = new ArrayList<>(List.of(first));
        // Packages, recounts the totals, stores the rows and only then sends asynchronously; the
        // tests read progress from those stored rows.
        Set<List<PaymentInfo>> set = PaymentUtil.packagePay(infos);
        PaymentUtil.recountTotalAmount(set);
        PaymentUtil.insertPay(infos);
        PaymentUtil.async(set, request);
        return request;
    }

    private static LinkPaymentInfo awaitLink(LinkPaymentInfo link, String ebStatus) {
        // Polls up to 100 times at 100 ms, about ten seconds, and fails the test if the stored
        // link never reaches the status.
        for (int i = 0; i < 100; i++) {
            LinkPaymentInfo stored = LinkPaymentInfoService.getInstance().selectByBatchSeqIdAndDetailSeqId(link.getBatchSeqId(), link.getDetailSeqId()).get(0);
            if (ebStatus.equals(stored.getEbStatus())) {
                return stored;
            }
            sleep(100);
        }
        fail("link not " + ebStatus);
        // fail throws, so this null is never returned.
        return null;
    }

    @Test
    public void linkPaymentMovesDownToThePayeeByItself() {
        LinkPaymentInfo link = link("Customer Beta Co");
        PayRequest request = start(link);
        await(request, 1, PaymentState.SUBMITED);
        query(request);
        // After the first query two steps are stored: the transfer has succeeded and the
        // child-to-payee payment is submitted.
        PaymentInfo second = await(request, 2, PaymentState.SUCCESS, PaymentState.SUBMITED).get(1);
        awaitLink(link, "BANK_PROCESSING");
        // Sets the second step back to submitting and runs the step process on it again. The link
        // stays BANK_PROCESSING, and the later await still finds only two steps.
        second.setStatus(PaymentState.SUBMITTING.getId());
        LinkPayStepHelper.linkPayProcess(List.of(second));
        awaitLink(link, "BANK_PROCESSING");
        query(request);
        await(request, 2, PaymentState.SUCCESS);
        link = awaitLink(link, "BANK_SUCCESS");
        assertEquals("支付已成功", link.getEbStatusMsg());
        // 800000.00 less the 1000.00 link amount; the child passed the money on and holds 0.00.
        assertEquals(new BigDecimal("799000.00"), ledgerAccount(PARENT).getBigDecimal("balance"));
        assertEquals(new BigDecimal("0.00"), ledgerAccount(CHILD).getBigDecimal("balance"));

        QueryLinkPayDetail result = LinkPayStepHelper.queryLinkPaymentDetails(List.of(link)).get(0);
        assertEquals("BANK_SUCCESS", result.getStatus());
        List<LinkPayDetail> steps = result.getDetails();
        assertEquals(List.of("linkPay_transDown", "linkPay_pay"), steps.stream().map(LinkPayDetail::getType).toList());
        // The payee step refers back to the transfer step through lastBankDetailSeqId.
        assertEquals(steps.get(0).getBankDetailSeqId(), steps.get(1).getLastBankDetailSeqId());
    }

    @Test
    public void failedPaymentMovesTheMoneyBackUp() {
        // The only change from the success test is the payee name; with it the second step ends
        // FAIL.
        LinkPaymentInfo link = link("Wrong Name Co");
        PayRequest request = start(link);
        await(request, 1, PaymentState.SUBMITED);
        query(request);
        await(request, 2, PaymentState.SUCCESS, PaymentState.SUBMITED);
        query(request);
        // After the second query there are three steps: the transfer succeeded, the payee payment
        // failed, and a submitted linkPay_transUp with PARENT as the receiving account.
        List<PaymentInfo> steps = await(request, 3, PaymentState.SUCCESS, PaymentState.FAIL, PaymentState.SUBMITED);
        assertEquals("linkPay_transUp", steps.get(2).getLinkpayType());
        assertEquals(PARENT, steps.get(2).getIncomeAccNo());
        query(request);
        await(request, 3, PaymentState.SUCCESS, PaymentState.FAIL);
        link = awaitLink(link, "BANK_FAIL");
        assertEquals("联动支付第二步对外支付已失败，资金上划成功。", link.getEbStatusMsg());
        // The parent is back at 800000.00 once the money has returned.
        assertEquals(new BigDecimal("800000.00"), ledgerAccount(PARENT).getBigDecimal("balance"));
    }

    private static JSONObject updateStatus(String batchSeqID, String detailSeqID, int modifyStatus, int totalCount) {
        // One detail with operator alice and a fixed reason; totalCount is sent as given so a
        // mismatch can be tested.
        String detail = String.format("{\"batchSeqID\":\"%s\",\"detailSeqID\":\"%s\",\"modifyStatus\":%d,\"updateReason\":\"confirmed by phone\",\"operator\":\"alice\"}",
                batchSeqID, detailSeqID, modifyStatus);
        return JSON.parseObject(AqapApplication.handle("UPDATE_PAY_STATUS", "{\"header\":{\"customId\":\"t1\"},\"body\":{\"totalCount\":"
                + totalCount + ",\"details\":[" + detail + "]}}"));
    }

    @Test
    public void stepSubmittingTooLongIsUnknownAndCanBeSetByHand() {
        LinkPaymentInfo link = link("Customer Beta Co");
        PayRequest request = start(link);
        await(request, 1, PaymentState.SUBMITED);
        // Rewrites this batch's stored rows directly to status SUBMITTING with a submit time 21
        // minutes ago, so the next query sees a step submitting too long.
        for (Map<String, Object> row : DataStore.get().rows(PaymentInfoService.ENTITY)) {
            if (link.getBatchSeqId().equals(row.get("batch_seq_id"))) {
                row.put("status", PaymentState.SUBMITTING.getId());
                row.put("submit_success_time", LocalDateTime.now().minusMinutes(21));
            }
        }
        QueryLinkPayDetail result = LinkPayStepHelper.queryLinkPaymentDetails(List.of(link)).get(0);
        assertEquals("BANK_UNKNOWN", result.getStatus());
        assertEquals("联动支付第一步资金下拨支付未确认。", result.getStatusMsg());
        assertEquals(link.getDetailSeqId(), result.getDetails().get(0).getDetailSeqID());
        // Querying the link also changes the stored first payment to UNKNOWN.
        assertEquals(PaymentState.UNKNOWN.getId(), stored(request).get(0).getStatus().intValue());

        // Status 13 on the link's own batch and detail ids is accepted, and the link then becomes
        // BANK_FAIL with the manual-change message.
        JSONObject detail = updateStatus(link.getBatchSeqId(), link.getDetailSeqId(), 13, 1).getJSONObject("body").getJSONArray("details").getJSONObject(0);
        assertEquals("BANK_SUCCESS", detail.getString("updateStatus"));
        assertEquals("BANK_FAIL", detail.getString("ebStatus"));
        link = awaitLink(link, "BANK_FAIL");
        assertEquals("手工修改，支付已失败。", link.getEbStatusMsg());
        assertEquals("manual", stored(request).get(0).getUpdateOperation());
    }

    @Test
    public void unknownPaymentIsSetByHandAndWrongRequestsAreRefused() {
        PayRequest request = request(PAYER, "company", false, detail("6222888800000007", "Customer Beta Co", "10.00", "Timed out"));
        pay(request);
        PaymentInfo info = await(request, 1, PaymentState.SUBMITED).get(0);
        // Forces the submitted payment to UNKNOWN and saves it, so the manual update below finds
        // an unknown record.
        EBGBusinessUtils.setPaymentState(info, PaymentState.UNKNOWN, "timeout", "", "");
        PaymentInfoService.getInstance().save(List.of(info));

        JSONObject detail = updateStatus(info.getBatchSeqID(), info.getDetailSeqID(), 12, 1).getJSONObject("body").getJSONArray("details").getJSONObject(0);
        assertEquals("BANK_SUCCESS", detail.getString("updateStatus"));
        assertEquals("BANK_SUCCESS", detail.getString("ebStatus"));
        PaymentInfo updated = stored(request).get(0);
        assertEquals(PaymentState.SUCCESS.getId(), updated.getStatus().intValue());
        // The prior state, UNKNOWN, is kept in backStatus, while operator and reason come from the
        // request.
        assertEquals(PaymentState.UNKNOWN.getId(), updated.getBackStatus().intValue());
        assertEquals("alice", updated.getOperator());
        assertEquals("confirmed by phone", updated.getReason());

        // Target status 5, a totalCount of 2 for one detail, and an unknown batch id are each
        // refused with errorMsg.
        assertEquals("修改状态枚举有误。", updateStatus(info.getBatchSeqID(), info.getDetailSeqID(), 5, 1).getString("errorMsg"));
        assertEquals("更新笔数与实际不符。", updateStatus(info.getBatchSeqID(), info.getDetailSeqID(), 13, 2).getString("errorMsg"));
        assertEquals("批次号不存在。", updateStatus("NO_SUCH_BATCH", info.getDetailSeqID(), 13, 1).getString("errorMsg"));
    }

    @Test
    public void identicalPaymentsInABatchGetTheirOwnResults() {
        // The first two details are identical in payee, amount and explanation. Each must keep its
        // own result: the second fails with its own bank message while the first and third
        // succeed.
        PayRequest request = request("6222000000000103", "company", false,
                detail("6222888800000007", "Customer Beta Co", "100.00", "Same"),
                detail("6222888800000007", "Customer Beta Co", "100.00", "Same"),
                detail("6222666600000002", "Office Rent Co", "20.00", "Rent"));
        pay(request);
        await(request, 3, PaymentState.SUBMITED);
        query(request);
        List<PaymentInfo> infos = await(request, 3, PaymentState.SUCCESS, PaymentState.FAIL);
        assertEquals(List.of("SUCCESS", "FAIL", "SUCCESS"), infos.stream().map(PaymentInfo::getStatusName).toList());
        assertEquals("可用余额不足", infos.get(1).getBankMsg());
    }
}
