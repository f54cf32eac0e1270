/*
 * Tests the detail query against the bank server started by StandinBankServer. Each test resets
 * the data store and the server's ledger, starts the server, and binds an EBContext for customer
 * t1, bank version STANDIN_DC and login DC01, which the detail implementations read. The first
 * test adds one transaction to the ledger and queries a week of details. It then checks their
 * order, amounts and balances, the stored rows and the lookup by ref. The second test clears the
 * context parameter and expects the file-fed implementation to answer no details.
 */
package kd.ebg.aqap.business.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import kd.bos.orm.DataStore;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.common.framework.services.DetailInfoService;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.standin.bank.dc.detail.StandinDetailImpl;
import kd.ebg.standin.bank.dc.detail.StandinFileDetailImpl;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

public class DetailImplTest {

    @Before
    public void setUp() {
        // Both stores are reset before the server starts, so each test sees only the seeded ledger
        // rows and no detail rows left by an earlier test.
        DataStore.reset();
        Ledger.reset();
        StandinBankServer.start();
        EBContext.setContext(EBContext.builder().customID("t1").bankVersionID("STANDIN_DC").bankLoginID("DC01").build());
        EBContext.initParameter();
    }

    @After
    public void tearDown() {
        // The context is removed after each test so the next setUp binds a fresh one.
        EBContext.remove();
    }

    /**
     * Builds a request with only an account number, a currency code and a date range. The dates
     * are ISO strings parsed by LocalDate.parse, so a malformed date throws before any query is
     * made.
     */
    static BankDetailRequest request(String accNo, String currency, String from, String to) {
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(accNo);
        BankDetailRequest request = new BankDetailRequest();
        request.setHeader(new BankHeader());
        request.getHeader().setAcnt(acnt);
        request.setBankCurrency(currency);
        request.setStartDate(LocalDate.parse(from));
        request.setEndDate(LocalDate.parse(to));
        return request;
    }

    @Test
    public void pagedDetailsComeBackInDateOrderAndAreKept() {
        // Adds a zero-amount transaction dated after the seeded ones, with ref K1, so the test can
        // check that it comes last and that its ref is kept for the flag lookup below.
        JSONObject paid = JSON.parseObject("{\"accNo\":\"6222000000000001\",\"date\":\"2025-06-06\",\"time\":\"08:00:00\",\"amount\":\"0.00\","
                + "\"bankDetailNo\":\"D20250606000099\",\"currency\":\"CNY\",\"ref\":\"K1\"}");
        Ledger.get().table("transactions").add(paid);
        List<DetailInfo> details = new StandinDetailImpl().doBiz(request("6222000000000001", "01", "2025-06-01", "2025-06-07")).getDetails();
        // The three seeded detail numbers come first, then the added one, in date order.
        assertEquals(List.of("D20250602000001", "D20250603000002", "D20250605000003", "D20250606000099"),
                details.stream().map(DetailInfo::getBankDetailNo).collect(Collectors.toList()));
        assertEquals("12000.00", details.get(0).getDebitAmount().toPlainString());
        assertEquals("1168500.25", details.get(0).getBalance().toPlainString());
        assertEquals("85000.00", details.get(1).getCreditAmount().toPlainString());
        assertEquals("1250000.00", details.get(2).getBalance().toPlainString());
        // Four stored rows, one per returned detail, show the details are persisted and not only
        // returned.
        assertEquals(4, DataStore.get().rows("aqap_detail_info").size());
        List<DetailInfo> flagged = DetailInfoService.getInstance().findDetailInfoListByKDFlagIds(List.of("K1"));
        assertEquals("K1", flagged.get(0).getPayBankDetailSeqID());
        // The receipt number joins account, date without dashes and bank detail number with
        // underscores.
        assertEquals("6222000000000001_20250606_D20250606000099", flagged.get(0).getReceiptNo());
    }

    @Test
    public void fileFedDetailsAnswerEmpty() {
        // With no parameter set, the file-fed implementation must still answer an empty list
        // rather than fail.
        EBContext.getContext().setParameter(null);
        assertTrue(new StandinFileDetailImpl().doBiz(request("6222000000000001", "01", "2025-06-01", "2025-06-07")).getDetails().isEmpty());
    }
}
