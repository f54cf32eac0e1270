package kd.ebg.aqap.business.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.orm.DataStore;
import kd.ebg.aqap.business.payment.schedule.QueryPayScheduleJob;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.business.payment.utils.QueryPaymentUtil;
import kd.ebg.aqap.common.entity.biz.pay.PayDetail;
import kd.ebg.aqap.common.entity.biz.pay.PayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.services.DetailInfoService;
import kd.ebg.aqap.common.framework.services.PaymentInfoService;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBDuplicateException;
import kd.ebg.egf.common.exception.EBPreCheckException;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.handler.QueryPayHandler;

public class PaymentTest extends PaymentTestSupport {

    /**
     * Four payments from PAYER under subBizType company, without batch rollback. The query test
     * expects the last payee, 6222123400000000, to be the only one the bank refuses. The other
     * three total 100 + 200 + 300 = 600.00.
     */
    private static PayRequest companyPayments() {
        return request(PAYER, "company", false,
                detail("6222888800000007", "Customer Beta Co", "100.00", "Order 1"),
                detail("6222666600000002", "Office Rent Co", "200.00", "Rent"),
                detail("6222999900000001", "Supplier Alpha Ltd", "300.00", "Invoice"),
                detail("6222123400000000", "Nobody Ltd", "400.00", "Unknown payee"));
    }

    @Test
    public void paymentsAreStoredPackagedAndSent() {
        PayRequest request = companyPayments();
        // An empty map means no detail was refused by the checks, so all four should be stored.
        assertTrue(pay(request).getIllegalPayments().isEmpty());
        List<PaymentInfo> infos = await(request, 4, PaymentState.SUBMITED);
        // BatchPayImpl takes 5 a batch, the configured limit 3 wins: 3 + 1
        Map<String, List<PaymentInfo>> batches = infos.stream().collect(Collectors.groupingBy(PaymentInfo::getBankBatchSeqID));
        // The sizes are sorted because groupingBy collects into a HashMap, whose order is not
        // fixed. Four payments split as 3 + 1 give [1, 3].
        assertEquals(List.of(1, 3), batches.values().stream().map(List::size).sorted().toList());
        for (PaymentInfo info : infos) {
            assertEquals("kd.ebg.standin.bank.dc.pay.BatchPayImpl", info.getImplClassName());
            assertTrue(info.getBankBatchSeqID().startsWith("SB") && info.getBankDetailSeqID().startsWith("SD"));
            // The bank's detail number doubles as the payment's KD flag, which later tests match
            // against a ledger transaction's ref.
            assertEquals(info.getBankDetailSeqID(), info.getKdFlagID());
            // Rows carry node-1 as ebgID, the value the schedule test below treats as this node's
            // own.
            assertEquals("node-1", info.getEbgID());
        }
        // There is one ledger payment per detail; the count is exactly 4 only because setUp reset
        // the Ledger.
        assertEquals(4, Ledger.get().table("payments").size());
    }

    @Test
    public void queryGivesTheStatesTheBankSettled() {
        PayRequest request = companyPayments();
        pay(request);
        await(request, 4, PaymentState.SUBMITED);
        // The query starts only once all four are SUBMITED. The await below accepts either final
        // state, as one payment is expected to fail.
        query(request);
        List<PaymentInfo> infos = await(request, 4, PaymentState.SUCCESS, PaymentState.FAIL);
        PaymentInfo failed = infos.stream().filter(i -> i.getStatus() == PaymentState.FAIL.getId()).findFirst().get();
        assertEquals("6222123400000000", failed.getIncomeAccNo());
        // The bank's message for this payee says the account does not exist or its name does not
        // match.
        assertEquals("收款账户不存在或户名不符", failed.getBankMsg());
        // 1249400.00 plus the 600.00 of the three successful payments is 1250000.00.
        assertEquals(new BigDecimal("1249400.00"), ledgerAccount(PAYER).getBigDecimal("balance"));
        PaymentInfo paid = infos.stream().filter(i -> "Rent".equals(i.getExplanation())).findFirst().get();
        JSONArray transactions = Ledger.get().table("transactions");
        // The bank books the debit on the payer with a negative amount and the KD flag as ref, so
        // the Rent payment shows as -200.00.
        assertTrue(transactions.stream().map(JSONObject.class::cast).anyMatch(t -> PAYER.equals(t.getString("accNo"))
                && paid.getKdFlagID().equals(t.getString("ref")) && "-200.00".equals(t.getString("amount"))));
        // Of the settled rows, only the failed one is picked for a forced query, and it forms a
        // batch of its own.
        assertEquals(List.of(List.of(failed.getDetailSeqID())), QueryPaymentUtil.setOfForceQueryPay(infos).stream()
                .map(batch -> batch.stream().map(PaymentInfo::getDetailSeqID).toList()).toList());
    }

    @Test
    public void invalidPaymentsAreReportedAndTheRestIsSent() {
        PayDetail duplicate = detail("6222888800000007", "Customer Beta Co", "10.00", "Second");
        PayDetail first = detail("6222888800000007", "Customer Beta Co", "10.00", "First");
        // duplicate takes first's detailSeqID, so the request holds two details with one ID.
        duplicate.setDetailSeqID(first.getDetailSeqID());
        PayRequest request = request(PAYER, "company", false, first, duplicate,
                detail("", "Customer Beta Co", "10.00", "Blank payee"),
                detail("6222888800000007", "Customer Beta Co", "10.00", "Invoice #7"),
                detail("6222888800000007", "Customer Beta Co", "2000000.00", "Too much"),
                detail("6222666600000002", "Office Rent Co", "20.00", "Fine"));
        Map<String, String> refused = pay(request).getIllegalPayments();
        List<PayDetail> details = request.getBody().getDetails();
        // Refusals are keyed by detailSeqID, so the shared ID gives a single entry, carrying the
        // duplicate message.
        assertEquals("detailSeqID 重复 : " + first.getDetailSeqID() + "。", refused.get(first.getDetailSeqID()));
        // Indexes count from the shared-ID pair: 2 is the blank payee, refused because the payee
        // account must not be empty.
        assertEquals("收款账号不能为空。", refused.get(details.get(2).getDetailSeqID()));
        // Index 3 is refused for irregular special characters in its explanation; '#' is what sets
        // "Invoice #7" apart from the other explanations. Index 4 exceeds the bank's
        // single-payment limit.
        assertTrue(refused.get(details.get(3).getDetailSeqID()).startsWith("提交银企失败，付款单内填写的摘要包含不规范的特殊字符信息"));
        assertTrue(refused.get(details.get(4).getDetailSeqID()).startsWith("付款金额超过银行单笔限额"));
        // Refused details are dropped before storing, so the batch holds only the Fine payment and
        // await sees exactly one row.
        assertEquals("Fine", await(request, 1, PaymentState.SUBMITED).get(0).getExplanation());

        // batchRollBack is false here too, yet for a salary batch the blank payee makes pay throw
        // instead of returning the refusal.
        PayRequest salary = request(PAYER, "salary", false, detail("", "Zhang San", "10.00", "Salary"));
        try {
            pay(salary);
            fail("a salary batch rolls back as a whole");
        } catch (EBPreCheckException e) {
            assertTrue(e.getMessage().contains("收款账号不能为空。"));
        }
        // The exception leaves pay before insertPay, so nothing of the salary batch is stored.
        assertTrue(stored(salary).isEmpty());
    }

    @Test
    public void aBatchOfAnUnknownAccountLeavesTheOthersToBeSent() {
        PaymentInfo unknown = new PaymentInfo();
        unknown.setCustomID("t1");
        unknown.setAccNo("6222000000009999");
        unknown.setBankBatchSeqID("SB-UNKNOWN");
        PayRequest request = request(PAYER, "company", false, detail("6222888800000007", "Customer Beta Co", "10.00", "Sent"));
        // unknown goes out as a batch of its own, ahead of the request's batch, and is never
        // stored. Its account differs from PAYER, yet the request's own payment must still be
        // sent.
        pay(request, unknown);
        assertEquals("Sent", await(request, 1, PaymentState.SUBMITED).get(0).getExplanation());
    }

    @Test(expected = EBDuplicateException.class)
    public void idempotentRequestRefusesAPaymentAlreadyOnItsWay() {
        PayRequest request = request(PAYER, "company", false, detail("6222888800000007", "Customer Beta Co", "10.00", "Once"));
        pay(request);
        await(request, 1, PaymentState.SUBMITED);
        // Reusing the same PayDetail object means again carries the already submitted detailSeqID
        // and detailBizNo, under a new bizSeqID.
        PayRequest again = request(PAYER, "company", false, request.getBody().getDetails().get(0));
        // With idempotency set in extData, checkBizNO is expected to throw EBDuplicateException
        // for the detail already on its way.
        again.setExtData("{\"idempotency\":true}");
        PaymentUtil.checkBizNO(again);
    }

    @Test
    public void secondCheckConfirmsAnUnknownPaymentFromItsTransaction() {
        // The property stays set for the whole test and is cleared in finally, so no other test
        // runs with it.
        System.setProperty("aqap.querypay.kdflag", "true");
        try {
            PayRequest request = request(PAYER, "company", false, detail("6222888800000007", "Customer Beta Co", "50.00", "Lost answer"));
            pay(request);
            PaymentInfo info = await(request, 1, PaymentState.SUBMITED).get(0);
            // the bank settles the payment but its answer is lost: the payment is unknown here
            JSONObject enquiry = new JSONObject();
            enquiry.put("batchSeqId", info.getBankBatchSeqID());
            // The handler settles the batch straight in the Ledger and books its transaction,
            // while the stored row stays SUBMITED.
            new QueryPayHandler().handle(enquiry, Ledger.get());
            EBGBusinessUtils.setPaymentState(info, PaymentState.UNKNOWN, "timeout", "", "");
            PaymentInfoService.getInstance().save(List.of(info));
            // the downloaded transaction detail of the payer carries the payment's flag
            JSONObject transaction = Ledger.get().table("transactions").stream().map(JSONObject.class::cast)
                    .filter(t -> info.getKdFlagID().equals(t.getString("ref"))).findFirst().get();
            DetailInfo detail = new DetailInfo();
            detail.setAccNo(PAYER);
            detail.setBankDetailNo(transaction.getString("bankDetailNo"));
            detail.setPayBankDetailSeqID(transaction.getString("ref"));
            // The pay-side detail seq ID and the KD flag are both set to the ref, tying the saved
            // detail to the payment's flag.
            detail.setKdFlag(transaction.getString("ref"));
            DetailInfoService.getInstance().save(List.of(detail));

            // Expected result: the UNKNOWN row becomes SUCCESS with update operation manual,
            // because a matching transaction detail was saved.
            QueryPaymentUtil.secondCheckPayStatus(stored(request));
            PaymentInfo confirmed = stored(request).get(0);
            assertEquals(PaymentState.SUCCESS.getId(), confirmed.getStatus().intValue());
            assertEquals("manual", confirmed.getUpdateOperation());
            // The reason quotes the id the saved DetailInfo received and says the payment was set
            // to success because a transaction detail exists.
            assertEquals("存在交易明细（银企流水号" + detail.getId() + "），银企自动/手工更新为交易成功。", confirmed.getReason());
        } finally {
            System.clearProperty("aqap.querypay.kdflag");
        }
    }

    @Test
    public void scheduleQueriesOwnPaymentsThenTakesOverOthersAndSkipsDisabledAccounts() {
        PayRequest own = request(PAYER, "company", false, detail("6222888800000007", "Customer Beta Co", "10.00", "Own"));
        PayRequest other = request(PAYER, "company", false, detail("6222888800000007", "Customer Beta Co", "20.00", "Other"));
        PayRequest disabled = request("6222000000000009", "company", false, detail("6222888800000007", "Customer Beta Co", "30.00", "Disabled"));
        for (PayRequest request : List.of(own, other, disabled)) {
            pay(request);
            await(request, 1, PaymentState.SUBMITED);
        }
        // own stays on node-1 and is made 10 minutes old; other and disabled move to node-2 and
        // are made 30 minutes old.
        age(own, "node-1", 10);
        age(other, "node-2", 30);
        age(disabled, "node-2", 30);
        QueryPayScheduleJob job = new QueryPayScheduleJob();
        // First run: only the node-1 payment is queried and settled, while other, on node-2, stays
        // SUBMITED.
        job.execute(RequestContext.get(), new HashMap<>());
        await(own, 1, PaymentState.SUCCESS);
        assertEquals(PaymentState.SUBMITED.getId(), stored(other).get(0).getStatus().intValue());
        job.execute(RequestContext.get(), new HashMap<>());
        // The second run settles other as well, so the first run took it over without querying it.
        await(other, 1, PaymentState.SUCCESS);
        PaymentInfo skipped = stored(disabled).get(0);
        assertEquals(PaymentState.SUBMITED.getId(), skipped.getStatus().intValue());
        // disabled, paid from 6222000000000009, is still SUBMITED. Yet its ebgID reads node-1
        // again after age wrote node-2, so it was taken over but never queried.
        assertEquals("node-1", skipped.getEbgID());
    }

    /**
     * Edits the request's stored rows in the DataStore directly, setting the owning node and
     * moving update_time back by the given minutes. The job then reads these edited rows.
     */
    private static void age(PayRequest request, String node, int minutes) {
        for (Map<String, Object> row : DataStore.get().rows(PaymentInfoService.ENTITY)) {
            if (request.getHeader().getBizSeqID().equals(row.get("batch_seq_id"))) {
                row.put("ebg_id", node);
                row.put("update_time", LocalDateTime.now().minusMinutes(minutes));
            }
        }
    }

    @Test
    public void substringChineseCutsAtTheByteLimit() {
        // The limit is 8 bytes. In UTF-8 each of these characters takes 3 bytes, so two fit (6)
        // and a third would make 9. In GBK they take 2 bytes each, so all four fit exactly (8) and
        // "a" would make 9. In ISO-8859-1 each unmappable character encodes as one byte, so all 7
        // characters fit.
        assertEquals("付款", PaymentUtil.substringChinese(true, "付款摘要abc", 8, "UTF-8"));
        assertEquals("付款摘要", PaymentUtil.substringChinese(true, "付款摘要abc", 8, "GBK"));
        assertEquals("付款摘要abc", PaymentUtil.substringChinese(true, "付款摘要abc", 8, "ISO-8859-1"));
    }
}
