/*
 * Checks the balance service for the today, history and batch sub-business types. Each request
 * goes through AqapApplication.handle, and the answered balances are flattened into rows keyed by
 * account and day. Before each test the data store and ledger are reset and the application is
 * booted. Some tests first save extra entity rows to change the account list, currency filtering
 * or currency mapping. The last tests call BalanceMethod and the history plugins directly, so they
 * bind an EBContext themselves, and tearDown removes it.
 */
package kd.ebg.aqap.business.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.TreeMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.DataStore;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.util.BalanceUtil;
import kd.ebg.aqap.common.entity.biz.balance.BatchBalanceRequest;
import kd.ebg.aqap.mservice.boot.AqapApplication;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBPreCheckException;
import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.standin.bank.dc.balance.StandinHisBalanceImpl;
import kd.ebg.standin.bank.dc.balance.StandinHisBatchBalanceImpl;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

public class BalanceMethodTest {
    private static final String A1 = "6222000000000001", A2 = "6222000000000002", A3 = "6222000000000003";
    /**
     * Appended after accNos inside the body, so it starts with a comma. It spans the seven days
     * from 2025-06-01 to 2025-06-07.
     */
    private static final String JUNE = ",\"startDate\":\"2025-06-01\",\"endDate\":\"2025-06-07\"";

    @Before
    public void setUp() {
        DataStore.reset();
        Ledger.reset();
        StandinBankServer.start();
        AqapApplication.boot();
    }

    @After
    public void tearDown() {
        EBContext.remove();
    }

    /**
     * An empty range leaves startDate and endDate out of the body entirely.
     */
    private static String request(String sub, String currency, String accNos, String range) {
        return "{\"header\":{\"customId\":\"t1\",\"subBizType\":\"" + sub + "\",\"currency\":\"" + currency
                + "\"},\"body\":{\"accNos\":" + accNos + range + "}}";
    }

    private static JSONObject call(String sub, String currency, String accNos, String range) {
        return JSON.parseObject(AqapApplication.handle("balance", request(sub, currency, accNos, range)));
    }

    /** accNo + day -> current balance, or the error. */
    private static Map<String, String> rows(JSONObject answer) {
        Map<String, String> rows = new TreeMap<>();
        for (Object o : answer.getJSONObject("body").getJSONArray("balances")) {
            JSONObject b = (JSONObject) o;
            // A row without balanceDateTime gets the day "-", so its key looks like
            // "6222000000000077 -".
            String day = b.getString("balanceDateTime") == null ? "-" : b.getString("balanceDateTime").substring(0, 10);
            // An error takes precedence over the balance. Because the TreeMap holds one value per
            // account and day, the row counts asserted below count distinct account-day pairs.
            rows.put(b.getString("accNo") + " " + day, b.getString("error") != null ? b.getString("error") : b.getString("currentBalance"));
        }
        return rows;
    }

    private static void save(String entity, Map<String, Object> values) {
        DynamicObject row = new DynamicObject(entity);
        // Each map entry becomes a field on a new DynamicObject of the given entity, and the
        // object is then saved.
        values.forEach(row::set);
        SaveServiceHelper.save(new DynamicObject[]{row});
    }

    @Test
    public void todayBalanceAddsDepositAndReportsUnknownAccount() {
        // The unmaintained middle account is answered last: index 1 holds A3's balance and index 2
        // holds the error.
        JSONArray balances = call("TODAY_BALANCE", "CNY", "[\"" + A1 + "\",\"6222000000000009\",\"" + A3 + "\"]", "").getJSONObject("body").getJSONArray("balances");
        assertEquals(3, balances.size());
        JSONObject a1 = balances.getJSONObject(0);
        assertEquals(A1, a1.getString("accNo"));
        assertEquals("1250000.00", a1.getString("currentBalance"));
        assertEquals("1200000.00", a1.getString("availableBalance"));
        assertEquals("250000.00", a1.getString("depositBalance"));
        assertEquals(LocalDate.now().toString(), a1.getString("balanceDateTime").substring(0, 10));
        assertEquals("530000.00", balances.getJSONObject(1).getString("currentBalance"));
        assertEquals("银行账号没有在银企云维护。", balances.getJSONObject(2).getString("error"));
    }

    @Test
    public void historyBalanceIsReadPageByPage() {
        // One account over seven days gives seven rows.
        Map<String, String> rows = rows(call("HISTORY_BALANCE", "CNY", "[\"" + A1 + "\"]", JUNE));
        assertEquals(7, rows.size());
        assertEquals("1180500.25", rows.get(A1 + " 2025-06-01"));
        // 1180500.25 on 06-01 less the 12000.00 debit on 06-02 gives 1168500.25.
        assertEquals("1168500.25", rows.get(A1 + " 2025-06-02"));
        assertEquals("1253500.25", rows.get(A1 + " 2025-06-04"));
        assertEquals("1250000.00", rows.get(A1 + " 2025-06-07"));
    }

    @Test
    public void batchBalanceSplitsTodayFromHistory() {
        DateTimeFormatter f = DateTimeFormatter.ISO_LOCAL_DATE;
        // The range runs from two days ago through today inclusive, so two accounts give 2 × 3 = 6
        // rows.
        String range = ",\"startDate\":\"" + LocalDate.now().minusDays(2).format(f) + "\",\"endDate\":\"" + LocalDate.now().format(f) + "\"";
        JSONObject answer = call("BATCH_BALANCE", "CNY", "[\"" + A1 + "\",\"" + A3 + "\"]", range);
        Map<String, String> rows = rows(answer);
        assertEquals(6, rows.size());
        assertEquals("530000.00", rows.get(A3 + " " + LocalDate.now().minusDays(2)));
        // The first answered row carries a depositBalance, as the today answer does in the first
        // test.
        assertEquals("250000.00", answer.getJSONObject("body").getJSONArray("balances").getJSONObject(0).getString("depositBalance"));
        // With no range, each account gets a single row, two in all.
        assertEquals(2, rows(call("BATCH_BALANCE", "CNY", "[\"" + A1 + "\",\"" + A3 + "\"]", "")).size());
    }

    @Test
    public void batchBalanceOverPastRangeAndAccountTheBankMisses() {
        // Adds an enabled CNY account for t1 on the same bank version and login; the bank then
        // returns no balance for it.
        save("aqap_bank_acnt", Map.of("number", "6222000000000077", "custom_id", "t1", "enable", "1", "currency", "CNY",
                "bank_version_id", "STANDIN_DC", "bank_login_id", "DC01"));
        Map<String, String> rows = rows(call("BATCH_BALANCE", "CNY", "[\"" + A1 + "\",\"" + A3 + "\",\"6222000000000077\"]", JUNE));
        // Two known accounts over seven days give 14 rows, and the added account adds one undated
        // error row, for 15 in all.
        assertEquals(15, rows.size());
        assertEquals("387200.00", rows.get(A3 + " 2025-06-01"));
        assertEquals("1253500.25", rows.get(A1 + " 2025-06-03"));
        assertEquals("530000.00", rows.get(A3 + " 2025-06-07"));
        assertEquals("查询银行余额接口未返回该账号余额信息。", rows.get("6222000000000077 -"));
    }

    @Test
    public void oneCurrencyBatchReportsTheAccountInAnotherCurrency() {
        Map<String, String> rows = rows(call("BATCH_BALANCE", "CNY", "[\"" + A1 + "\",\"" + A2 + "\"]", JUNE));
        // A1's seven days plus one undated row for A2, whose account currency is USD, give 8 rows.
        assertEquals(8, rows.size());
        assertTrue(rows.get(A2 + " -"), rows.get(A2 + " -").contains("检查到账号币种USD与业务上送币种CNY不一致"));
    }

    @Test
    public void refusals() throws Exception {
        // An unsupported sub-business type refuses the whole request through errorMsg instead of
        // row errors.
        assertEquals("不支持的子业务类型:WEEK_BALANCE。", call("WEEK_BALANCE", "CNY", "[\"" + A1 + "\"]", "").getString("errorMsg"));
        EBContext context = EBContext.builder().customID("t1").bankVersionID("STANDIN_DC").bankLoginID("DC01").build();
        EBContext.setContext(context);
        try {
            // When BalanceMethod is called directly with only an unknown account, it throws a
            // pre-check exception. Through handle, the mixed list in the first test produced a row
            // error instead.
            new BalanceMethod().executeClientRequest(JSON.parseObject(request("TODAY_BALANCE", "CNY", "[\"6222000000000009\"]", ""), BatchBalanceRequest.class), context);
            fail();
        } catch (EBPreCheckException e) {
            assertEquals("传入的账号列表在银企云里不存在。", e.getMessage());
        }
    }

    @Test
    public void rowInAnotherCurrencyIsErrorOrRelabelled() {
        // On the today path the currency mismatch becomes a dated row error, unlike the undated
        // account-currency row from the batch check.
        String error = rows(call("TODAY_BALANCE", "CNY", "[\"" + A2 + "\"]", "")).get(A2 + " " + LocalDate.now());
        assertTrue(error, error.startsWith("异常信息:业务上送的币种CNY与银行响应的币种USD不一致。"));
        // A GLOBAL currency_filter property set to false lets the USD answer through relabelled as
        // CNY, with its balance and no error.
        save("aqap_object_properties", Map.of("attr_key", "currency_filter", "object_name", "GLOBAL", "attr_value", "false"));
        JSONObject row = call("TODAY_BALANCE", "CNY", "[\"" + A2 + "\"]", "").getJSONObject("body").getJSONArray("balances").getJSONObject(0);
        assertEquals("CNY", row.getString("currency"));
        assertEquals("86000.50", row.getString("currentBalance"));
        assertNull(row.getString("error"));
    }

    @Test
    public void answerCurrencyIsMapped() {
        // A biz mapping row turns the ISO code CNY into RMB in the answered currency field.
        save("aqap_mapping_currency", Map.of("type", "biz", "iso_code", "CNY", "mapping_code", "RMB"));
        JSONArray balances = call("TODAY_BALANCE", "CNY", "[\"" + A1 + "\"]", "").getJSONObject("body").getJSONArray("balances");
        assertEquals("RMB", balances.getJSONObject(0).getString("currency"));
    }

    @Test
    public void pluginDoBizWithAndWithoutPagingAndSetters() {
        EBContext.setContext(EBContext.builder().customID("t1").bankVersionID("STANDIN_DC").bankLoginID("DC01").build());
        EBContext.initParameter();
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(A1);
        BankHeader header = new BankHeader();
        header.setBankCurrency("01");
        BankBalanceRequest request = new BankBalanceRequest();
        request.setHeader(header);
        request.setBankAcntList(java.util.List.of(acnt));
        request.setStartDate(LocalDate.of(2025, 6, 1));
        request.setEndDate(LocalDate.of(2025, 6, 7));
        // Both history plugins answer the same 14 balances for one account over 2025-06-01 to
        // 2025-06-07.
        assertEquals(14, new StandinHisBalanceImpl().doBiz(request).getBalances().size());
        assertEquals(14, new StandinHisBatchBalanceImpl().doBiz(request).getBalances().size());

        BalanceInfo info = new BalanceInfo();
        // An amount written with a comma is rejected without throwing: the current balance stays
        // null and the error is set.
        BalanceUtil.setCurrentBalance(info, "12,5");
        assertNull(info.getCurrentBalance());
        assertEquals("银行返回的当前余额不是有效的格式。", info.getError());
        // 20251301 has month 13, so parsing with BASIC_ISO_DATE fails and the error becomes the
        // date-format message.
        BalanceUtil.setBalanceDate(info, "20251301", DateTimeFormatter.BASIC_ISO_DATE);
        assertEquals("银行返回的日期格式有误。", info.getError());
    }
}
