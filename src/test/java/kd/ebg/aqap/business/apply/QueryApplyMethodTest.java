/*
 * Drives the queryApply service end to end. Before each test the data store and ledger are reset
 * and the application is booted; each request is then posted through AqapApplication.handle, and
 * the test reads the answered status or errorMsg. The bank server is started once for the whole
 * class in startBank.
 */
package kd.ebg.aqap.business.apply;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.orm.DataStore;
import kd.ebg.aqap.mservice.boot.AqapApplication;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

public class QueryApplyMethodTest {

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

    private static JSONObject query(String customId, String body) {
        // The request is built by string concatenation, so customId and body go in unescaped, and
        // body must already be valid JSON.
        return JSON.parseObject(AqapApplication.handle("queryApply", "{\"header\":{\"customId\":\"" + customId + "\"},\"body\":" + body + "}"));
    }

    @Test
    public void answersTheStatesTheBankHolds() {
        JSONObject signed = query("t1", "{\"accNo\":\"6222000000000001\",\"thirdVoucher\":\"SV20250601001\"}").getJSONObject("body");
        assertEquals("SIGNED", signed.getString("applyStatus"));
        assertEquals("2025-06-01", signed.getString("applyDate"));
        assertEquals("UNSIGNED", query("t1", "{\"accNo\":\"6222000000000001\",\"thirdVoucher\":\"SV20250605002\"}").getJSONObject("body").getString("applyStatus"));
        // An unknown voucher is answered in errorMsg rather than in body, as the bank's code and
        // text joined by a colon.
        assertEquals("2002:no signing voucher SV20250610003 for account 6222000000000001",
                query("t1", "{\"accNo\":\"6222000000000001\",\"thirdVoucher\":\"SV20250610003\"}").getString("errorMsg"));
    }

    @Test
    public void refusesMissingFieldsAndUnknownAccount() {
        assertEquals("账号不能为空。", query("t1", "{\"thirdVoucher\":\"SV20250601001\"}").getString("errorMsg"));
        assertEquals("签约流水号不能为空。", query("t1", "{\"accNo\":\"6222000000000001\"}").getString("errorMsg"));
        // The same account under customId t2 is refused, so the account lookup depends on the
        // tenant.
        assertEquals("账号在银企云里不存在或未启用。", query("t2", "{\"accNo\":\"6222000000000001\",\"thirdVoucher\":\"SV20250601001\"}").getString("errorMsg"));
    }
}
