/*
 * Tests the financing product query, the buy and redeem batch queries and the manual financing
 * status update, all through AqapApplication.handle. Every call uses customer t1 and account
 * 6222000000000001. The bank server starts once per class, and each test resets the data store and
 * ledger before booting the application again. call wraps a body in the fixed header, and column
 * reads one field from every answered detail. awaitSettled polls the stored financing records
 * until they leave the unsettled states, and update builds a one-detail status change.
 */
package kd.ebg.aqap.business.financing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.orm.DataStore;
import kd.ebg.aqap.common.framework.services.FinancingService;
import kd.ebg.aqap.mservice.boot.AqapApplication;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

public class FinancingMethodsTest {
    /**
     * Fixed header for every call; tests vary only the business name and the body.
     */
    private static final String HEADER = "{\"customId\":\"t1\",\"accNo\":\"6222000000000001\"}";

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

    private static JSONObject call(String bizName, String body) {
        return JSON.parseObject(AqapApplication.handle(bizName, "{\"header\":" + HEADER + ",\"body\":" + body + "}"));
    }

    /**
     * Returns the field values in the order of body.details; for example, productCode on the first
     * page gives FP001, FP002, FP003.
     */
    private static List<String> column(JSONObject answer, String field) {
        JSONArray details = answer.getJSONObject("body").getJSONArray("details");
        return details.stream().map(d -> ((JSONObject) d).getString(field)).collect(Collectors.toList());
    }

    @Test
    public void productsAreFetchedOnceADayAndPaged() {
        // pageNum starts at 0: page 0 of size 3 holds FP001 to FP003, and with totalCount 4 it is
        // not the last page.
        JSONObject first = call("QUERY_FINANCING", "{\"bankLoginID\":\"DC01\",\"pageNum\":0,\"pageSize\":3}");
        assertEquals(List.of("FP001", "FP002", "FP003"), column(first, "productCode"));
        assertEquals(List.of("CNY", "CNY", "USD"), column(first, "currency"));
        assertEquals(List.of("ON_SALE", "ON_SALE", "CLOSED"), column(first, "saleStatus"));
        assertEquals(4, first.getJSONObject("body").getIntValue("totalCount"));
        assertFalse(first.getJSONObject("body").getBooleanValue("lastPage"));
        // A product is removed from the ledger, yet page 1 still shows FP004 and is the last page,
        // so the paged query answers from the products already fetched. Only queryFromBank true
        // fetches again and counts three.
        Ledger.get().table("financing_products").remove(0);
        JSONObject second = call("QUERY_FINANCING", "{\"bankLoginID\":\"DC01\",\"pageNum\":1,\"pageSize\":3}");
        assertEquals(List.of("FP004"), column(second, "productCode"));
        assertTrue(second.getJSONObject("body").getBooleanValue("lastPage"));
        assertEquals(3, call("QUERY_FINANCING", "{\"bankLoginID\":\"DC01\",\"queryFromBank\":true}").getJSONObject("body").getIntValue("totalCount"));
        assertEquals(List.of("FP002"), column(call("QUERY_FINANCING", "{\"bankLoginID\":\"DC01\",\"productCode\":\"FP002\"}"), "productCode"));
        // A body without bankLoginID, and one naming the unknown login DC02, each answer errorMsg
        // instead of details.
        assertEquals("前置机编号不能为空。", call("QUERY_FINANCING", "{}").getString("errorMsg"));
        assertEquals("当前前置机不存在或已删除。", call("QUERY_FINANCING", "{\"bankLoginID\":\"DC02\"}").getString("errorMsg"));
    }

    private static void awaitSettled(String batchSeqId) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, while any record of the batch has a
        // status below 12; after that the tests expect the bank's final states.
        for (int i = 0; i < 100 && FinancingService.getInstance().selectByBatchSeqID(batchSeqId).stream().anyMatch(f -> f.getStatus() < 12); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void buyBatchAnswersStoredStatesThenTheBanks() throws InterruptedException {
        // The first query answers from the stored state, BANK_UNKNOWN for both records, before the
        // bank's results are applied.
        assertEquals(List.of("BANK_UNKNOWN", "BANK_UNKNOWN"), column(call("QUERY_BUY_FINANCING", "{\"batchSeqId\":\"FB001\"}"), "ebStatus"));
        awaitSettled("FB001");
        JSONObject later = call("QUERY_BUY_FINANCING", "{\"batchSeqId\":\"FB001\"}");
        assertEquals(List.of("BANK_SUCCESS", "BANK_FAIL"), column(later, "ebStatus"));
        assertEquals(List.of("purchase confirmed", "amount below product minimum"), column(later, "bankStatusMsg"));
        // An unknown batch id answers an errorMsg that names the id.
        assertEquals("查无批次号FB999。", call("QUERY_BUY_FINANCING", "{\"batchSeqId\":\"FB999\"}").getString("errorMsg"));
    }

    @Test
    public void redeemBatchAnswersStoredStatesThenTheBanks() throws InterruptedException {
        assertEquals(List.of("BANK_PROCESSING"), column(call("QUERY_REDEEM_FINANCING", "{\"batchSeqId\":\"FR001\"}"), "ebStatus"));
        awaitSettled("FR001");
        assertEquals(List.of("BANK_SUCCESS"), column(call("QUERY_REDEEM_FINANCING", "{\"batchSeqId\":\"FR001\"}"), "ebStatus"));
        assertEquals("查无批次号FR999。", call("QUERY_REDEEM_FINANCING", "{\"batchSeqId\":\"FR999\"}").getString("errorMsg"));
    }

    /**
     * Sends one detail whose detailSeqID is the batch id plus "-1", e.g. FB002-1, with the target
     * status. totalCount is sent as given so the count check can be tested.
     */
    private static JSONObject update(String batch, int status, int totalCount) {
        return call("UPDATE_FINANCING_STATUS", "{\"totalCount\":" + totalCount + ",\"details\":[{\"batchSeqID\":\"" + batch
                + "\",\"detailSeqID\":\"" + batch + "-1\",\"modifyStatus\":" + status + ",\"updateReason\":\"confirmed by phone\"}]}");
    }

    @Test
    public void manualStatusOnlyForUnknownRecords() {
        // Status 13 on FB002 is accepted: updateStatus reports BANK_SUCCESS for the change itself,
        // while ebStatus is the record's new state, BANK_FAIL.
        JSONObject done = update("FB002", 13, 1).getJSONObject("body").getJSONArray("details").getJSONObject(0);
        assertEquals("BANK_SUCCESS", done.getString("updateStatus"));
        assertEquals("BANK_FAIL", done.getString("ebStatus"));
        assertEquals(13, FinancingService.getInstance().selectByBatchSeqID("FB002").get(0).getStatus().intValue());
        // FB003 is not in the unconfirmed state, so the same change is refused for that detail
        // with an ebStatusMsg, not for the whole request.
        JSONObject other = update("FB003", 13, 1).getJSONObject("body").getJSONArray("details").getJSONObject(0);
        assertEquals("BANK_FAIL", other.getString("updateStatus"));
        assertEquals("仅支持修改未确认状态的记录。", other.getString("ebStatusMsg"));
        // Target status 11, and a totalCount of 2 for a single detail, are each refused for the
        // whole request with errorMsg.
        assertEquals("修改状态枚举有误。", update("FB002", 11, 1).getString("errorMsg"));
        assertEquals("更新笔数与实际不符。", update("FB002", 12, 2).getString("errorMsg"));
    }
}
