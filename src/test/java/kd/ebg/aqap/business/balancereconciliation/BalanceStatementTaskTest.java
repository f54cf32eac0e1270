/*
 * Runs BalanceStatementTask directly with an explicit context and two sync periods, then reads
 * back every row of the reconciliation entity as a map keyed by account, month and currency. A
 * second run after crediting the ledger shows that stored months are updated in place, while a
 * period whose cache key is held is left unchanged.
 */
package kd.ebg.aqap.business.balancereconciliation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import com.alibaba.fastjson.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.DataStore;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.ebg.aqap.business.balancereconciliation.task.BalanceStatementTask;
import kd.ebg.aqap.business.balancereconciliation.utils.ReconciliationSyncPeriod;
import kd.ebg.aqap.business.balancereconciliation.utils.StatementUtil;
import kd.ebg.aqap.common.framework.services.BalanceReconciliationService;
import kd.ebg.aqap.mservice.boot.AqapApplication;
import kd.ebg.egf.common.cache.CosmicCache;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

public class BalanceStatementTaskTest {
    private static final String A1 = "6222000000000001", A3 = "6222000000000003";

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

    /** accNo month currency -> balance and status of the stored rows. */
    private static Map<String, String> stored() {
        Map<String, String> rows = new TreeMap<>();
        for (DynamicObject row : QueryServiceHelper.query(BalanceReconciliationService.ENTITY, "*", null)) {
            // Every stored row must carry the bank version, login and customer id of the context.
            assertEquals("STANDIN_DC/DC01/t1", row.getString("bank_version_id") + "/" + row.getString("bank_login_id") + "/" + row.getString("custom_id"));
            // assertNull on put fails if two rows share account, month and currency, so each month
            // must be stored only once.
            assertNull(rows.put(row.getString("acc_no") + " " + row.getString("month") + " " + row.getString("currency"), row.getString("balance") + " " + row.getString("handle_status")));
        }
        return rows;
    }

    private static void run() {
        EBContext context = EBContext.builder().customID("t1").bankVersionID("STANDIN_DC").bankLoginID("DC01").build();
        // A1 spans May to July and A3 only June, so four monthly rows are expected.
        new BalanceStatementTask(List.of(
                new ReconciliationSyncPeriod(A1, "CNY", LocalDate.of(2025, 5, 1), LocalDate.of(2025, 7, 31)),
                new ReconciliationSyncPeriod(A3, "CNY", LocalDate.of(2025, 6, 1), LocalDate.of(2025, 6, 30))), context).doBiz();
    }

    private static void credit(String accNo, String amount) {
        JSONObject account = Ledger.get().find("accounts", "accNo", accNo);
        // Changes only the ledger's balance field, adding with BigDecimal so that two-decimal
        // amounts stay at two decimals.
        account.put("balance", account.getBigDecimal("balance").add(new BigDecimal(amount)).toPlainString());
    }

    @Test
    public void storesMonthEndBalancesInTheBankCurrencyThenUpdatesThemAndSkipsHeldPeriods() {
        run();
        assertEquals(Map.of(A1 + " 202505 CNY", "1180500.25 0", A1 + " 202506 CNY", "1250000.00 0",
                A1 + " 202507 CNY", "1250000.00 0", A3 + " 202506 CNY", "530000.00 0"), stored());

        credit(A1, "1000.00");
        credit(A3, "1000.00");
        // Holding A3's June cache key for a minute makes the second run skip that period, so its
        // row stays at 530000.00 even though A3 was credited.
        CosmicCache.putIfAbsentWithExpire(StatementUtil.getCacheKey(A3, "CNY", "202506", "202506"), "held", 1, TimeUnit.MINUTES);
        run();
        // Each A1 month rises by the 1000.00 credit, for example from 1180500.25 to 1181500.25,
        // and no new rows appear.
        assertEquals(Map.of(A1 + " 202505 CNY", "1181500.25 0", A1 + " 202506 CNY", "1251000.00 0",
                A1 + " 202507 CNY", "1251000.00 0", A3 + " 202506 CNY", "530000.00 0"), stored());
    }
}
