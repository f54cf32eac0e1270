/*
 * Tests deposits between current and fixed or notice accounts through the CurrentAndFixed service,
 * whose answer may still be processing while records settle later. Each test resets data and
 * ledger and boots the application. settled polls the stored records of a batch until they finish,
 * and the ledger's available amount shows whether money moved. Further tests cover refusals, the
 * repeat key held by CacheCafStorage, a status query against the bank and manual status updates
 * through UPDATE_CAF_STATUS.
 */
package kd.ebg.aqap.business.currentandfixed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.orm.DataStore;
import kd.ebg.aqap.business.currentandfixed.cache.CacheCafStorage;
import kd.ebg.aqap.business.currentandfixed.util.CAFUtil;
import kd.ebg.aqap.common.entity.biz.curandfixed.CurrentAndFixedRequest;
import kd.ebg.aqap.common.framework.services.CurAndFixedService;
import kd.ebg.aqap.common.model.CurAndFixedInfo;
import kd.ebg.aqap.mservice.boot.AqapApplication;
import kd.ebg.egf.common.entity.base.EBHeader;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

public class CurrentAndFixedTest {
    private static final String ACC = "6222000000000001";

    @BeforeClass
    public static void startBank() {
        StandinBankServer.start();
    }

    @Before
    public void setUp() {
        DataStore.reset();
        Ledger.reset();
        AqapApplication.boot();
    }

    private static JSONObject deposit(String subBizType, String batch, String bizNo, String reqNbr) {
        String header = "{\"customId\":\"t1\",\"accNo\":\"" + ACC + "\",\"currency\":\"CNY\",\"subBizType\":\"" + subBizType + "\"}";
        // Every deposit is a single detail of 100000.00 with term value 3, and reqNbr ties a
        // closing request to its opening record.
        String detail = "{\"detailSeqID\":\"" + batch + "-1\",\"detailBizNo\":\"" + bizNo + "\",\"amount\":\"100000.00\",\"depositTermValue\":\"3\",\"reqNbr\":\"" + reqNbr + "\"}";
        return JSON.parseObject(AqapApplication.handle("CurrentAndFixed", "{\"header\":" + header + ",\"body\":{\"batchSeqId\":\"" + batch + "\",\"details\":[" + detail + "]}}"));
    }

    private static CurAndFixedInfo settled(String batch) throws InterruptedException {
        // Waits up to 100 × 50 ms, about five seconds, while any record of the batch has a status
        // below 12. After that it returns the first record, whatever its status.
        for (int i = 0; i < 100 && CurAndFixedService.getInstance().selectByBatchSeqID(batch).stream().anyMatch(r -> r.getStatus() < 12); i++) {
            Thread.sleep(50);
        }
        return CurAndFixedService.getInstance().selectByBatchSeqID(batch).get(0);
    }

    private static String available() {
        return Ledger.get().find("accounts", "accNo", ACC).getString("available");
    }

    @Test
    public void depositsOpenAndCloseMovingMoney() throws InterruptedException {
        String[][] pairs = {{"currentToFixed", "fixedToCurrent"}, {"currentToNotice", "noticeToCurrent"}};
        for (String[] pair : pairs) {
            JSONObject answer = deposit(pair[0], "O-" + pair[0], "BIZ-O-" + pair[0], "");
            // The immediate answer may still be processing or already successful, so both are
            // accepted.
            assertTrue(answer.getJSONObject("body").getJSONArray("details").getJSONObject(0).getString("ebStatus").matches("EB_PROCESSING|BANK_SUCCESS"));
            CurAndFixedInfo opened = settled("O-" + pair[0]);
            assertEquals("SUCCESS", opened.getStatusName());
            // Opening moves 100000.00 out, so available drops from 1200000.00 to 1100000.00;
            // closing restores it.
            assertEquals("1100000.00", available());
            // The close is linked by the opened record's reqNbr and settled under the batch id
            // echoed in the answer.
            CurAndFixedInfo closed = settled(deposit(pair[1], "C-" + pair[0], "BIZ-C-" + pair[0], opened.getReqNbr())
                    .getJSONObject("body").getString("batchSeqId"));
            assertEquals("SUCCESS", closed.getStatusName());
            assertEquals("Tenant One Basic CNY", closed.getFixedAccName());
            assertEquals("1200000.00", available());
        }
        // Closing the same fixed deposit a second time settles as FAIL.
        assertEquals("FAIL", settled(deposit("fixedToCurrent", "C-again", "BIZ-C-again",
                settled("O-currentToFixed").getReqNbr()).getJSONObject("body").getString("batchSeqId")).getStatusName());
    }

    @Test
    public void everyPackageOfABatchReachesTheBank() throws InterruptedException {
        StringBuilder details = new StringBuilder();
        for (int i = 1; i <= 11; i++) {
            details.append(i > 1 ? "," : "").append("{\"detailSeqID\":\"P-").append(i).append("\",\"detailBizNo\":\"BIZ-P-").append(i)
                    .append("\",\"amount\":\"1000.00\",\"depositTermValue\":\"3\"}");
        }
        AqapApplication.handle("CurrentAndFixed", "{\"header\":{\"customId\":\"t1\",\"accNo\":\"" + ACC
                + "\",\"currency\":\"CNY\",\"subBizType\":\"currentToFixed\"},\"body\":{\"batchSeqId\":\"P\",\"details\":[" + details + "]}}");
        settled("P");
        List<CurAndFixedInfo> infos = CurAndFixedService.getInstance().selectByBatchSeqID("P");
        assertEquals(11, infos.size());
        infos.forEach(info -> assertEquals("SUCCESS", info.getStatusName()));
        // All eleven details must settle: 1200000.00 less 11 × 1000.00 leaves 1189000.00
        // available.
        assertEquals("1189000.00", available());
    }

    @Test
    public void refusals() throws InterruptedException {
        // CAF-SEED-1 is an existing batch and CAF-BIZ-0001 an existing business number, so both
        // requests are refused.
        assertEquals("batchSeqID 已经存在。", deposit("currentToFixed", "CAF-SEED-1", "BIZ-NEW", "").getString("errorMsg"));
        assertEquals("业务请求疑似重复被拦截，已存在业务完成或在途的业务号[CAF-BIZ-0001]。",
                deposit("currentToFixed", "B-dup", "CAF-BIZ-0001", "").getString("errorMsg"));
        assertTrue(deposit("fixedToSaving", "B-type", "BIZ-T", "").getString("errorMsg").startsWith("请求的subBizType有误"));
        // A close naming an unknown reqNbr and a close naming a record that did not succeed get
        // separate messages.
        assertEquals("查询关联的活转定业务出错。", deposit("fixedToCurrent", "B-none", "BIZ-N", "F-NONE").getString("errorMsg"));
        assertEquals("查询关联的活转定业务非成功状态。", deposit("fixedToCurrent", "B-fail", "BIZ-F", "F20250604000002").getString("errorMsg"));
        assertEquals("缺失流程实例号。", deposit("noticeToCurrent", "B-nonbr", "BIZ-NN", "").getString("errorMsg"));
        // CAF-BIZ-0002 is not caught by the duplicate check and settles normally.
        deposit("currentToFixed", "B-again", "CAF-BIZ-0002", "");
        assertEquals("SUCCESS", settled("B-again").getStatusName());
        assertEquals("明细不能为空", JSON.parseObject(AqapApplication.handle("CurrentAndFixed", "{\"header\":{\"customId\":\"t1\",\"accNo\":\"" + ACC
                + "\",\"currency\":\"CNY\",\"subBizType\":\"fixedToCurrent\"},\"body\":{\"batchSeqId\":\"B-empty\",\"details\":[]}}")).getString("errorMsg"));
    }

    @Test
    public void aRepeatLeavesTheRunningRequestItsKey() {
        // The key is the customer id and the batch id joined by an underscore, and it is free
        // before the request.
        assertFalse(CacheCafStorage.checkRepeat("t1_B-held"));
        try {
            deposit("currentToFixed", "B-held", "BIZ-H", "");
            // The key is still held after handle returns; finally releases it so later tests start
            // with it free.
            assertTrue(CacheCafStorage.checkRepeat("t1_B-held"));
        } finally {
            CacheCafStorage.release("t1_B-held");
        }
    }

    @Test
    public void statusQueryUpdatesRecordsFromTheBank() throws InterruptedException {
        CurrentAndFixedRequest request = new CurrentAndFixedRequest();
        request.setHeader(new EBHeader());
        request.getHeader().setAccNo(ACC);
        request.getHeader().setSubBizType("currentToFixed");
        List<CurAndFixedInfo> infos = CurAndFixedService.getInstance().selectByBatchSeqID("CAF-SEED-1");
        // Builds the query from the seed records and runs it asynchronously; settled then waits
        // until the answer is stored.
        CAFUtil.asyncQuery(CAFUtil.packageCafQuery(infos), request);
        CurAndFixedInfo info = settled("CAF-SEED-1");
        assertEquals("SUCCESS", info.getStatusName());
        // The stored reqNbr comes from the bank's answer.
        assertEquals("F20250604000001", info.getReqNbr());
    }

    private static JSONObject update(String detailSeqID, int status, int totalCount) {
        return JSON.parseObject(AqapApplication.handle("UPDATE_CAF_STATUS", "{\"header\":{\"customId\":\"t1\"},\"body\":{\"totalCount\":" + totalCount
                + ",\"details\":[{\"batchSeqID\":\"CAF-SEED-1\",\"detailSeqID\":\"" + detailSeqID + "\",\"modifyStatus\":" + status + ",\"updateReason\":\"checked\"}]}}"));
    }

    @Test
    public void manualStatusUpdate() {
        // Saves the first seed record again under detail id CAF-SEED-1-2; afterwards both detail
        // ids can be selected.
        CurAndFixedInfo second = CurAndFixedService.getInstance().selectByBatchSeqID("CAF-SEED-1").get(0);
        second.setDetailSeqId("CAF-SEED-1-2");
        CurAndFixedService.getInstance().save(List.of(second), true);
        // totalCount 1 matches the single detail, and modifyStatus 13 is applied only to
        // CAF-SEED-1-1.
        JSONObject detail = update("CAF-SEED-1-1", 13, 1).getJSONObject("body").getJSONArray("details").getJSONObject(0);
        assertEquals("BANK_SUCCESS", detail.getString("updateStatus"));
        assertEquals("BANK_FAIL", detail.getString("ebStatus"));
        CurAndFixedInfo info = CurAndFixedService.getInstance().selectByBatchSeqIDAndDetailSeqID("CAF-SEED-1", "CAF-SEED-1-1").get(0);
        assertEquals(13, info.getStatus().intValue());
        // backStatus holds 4, the status the other detail still carries.
        assertEquals(4, info.getBackStatus().intValue());
        assertEquals(4, CurAndFixedService.getInstance().selectByBatchSeqIDAndDetailSeqID("CAF-SEED-1", "CAF-SEED-1-2").get(0).getStatus().intValue());
        // An unknown detail id is answered per detail with BANK_FAIL rather than refusing the
        // request.
        assertEquals("BANK_FAIL", update("CAF-SEED-1-9", 12, 1).getJSONObject("body").getJSONArray("details").getJSONObject(0).getString("updateStatus"));
        // 4 is refused as a target status, and a totalCount of 0 against one detail is refused
        // too.
        assertEquals("修改状态枚举有误。", update("CAF-SEED-1-1", 4, 1).getString("errorMsg"));
        assertEquals("更新笔数与实际不符。", update("CAF-SEED-1-1", 12, 0).getString("errorMsg"));
    }
}
