/*
 * Checks that GetTokenImpl asks the bank for a token once and then reuses it. The first getToken
 * adds a tokens row for login DC01; a second call returns the same token without a new row; after
 * clearToken a different token is issued. tearDown clears the cached token before removing the
 * context, so no test starts with a cached token.
 */
package kd.ebg.aqap.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alibaba.fastjson.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import kd.bos.orm.DataStore;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

public class GetTokenImplTest {

    @Before
    public void setUp() {
        DataStore.reset();
        StandinBankServer.start();
        EBContext.setContext(EBContext.builder().customID("t1").bankVersionID("STANDIN_DC").bankLoginID("DC01").build());
    }

    @After
    public void tearDown() {
        new GetTokenImpl().clearToken();
        EBContext.remove();
    }

    @Test
    public void tokenIsIssuedByTheBankAndCachedUntilCleared() {
        GetTokenImpl tokens = new GetTokenImpl();
        String token = tokens.getToken();
        JSONArray issued = Ledger.get().table("tokens");
        // The ledger is not reset in setUp, so the issued token is read from the last row rather
        // than the first.
        assertEquals(token, issued.getJSONObject(issued.size() - 1).getString("token"));
        assertEquals("DC01", issued.getJSONObject(issued.size() - 1).getString("loginId"));
        // The count is taken after the first token, so an unchanged count after the second call
        // shows no new request went to the bank.
        int count = issued.size();
        assertEquals(token, tokens.getToken());
        assertEquals(count, Ledger.get().table("tokens").size());
        tokens.clearToken();
        assertNotEquals(token, tokens.getToken());
    }
}
