/*
 * Exercises the codeless bank interface of version STANDIN_CL. Balances go through
 * AqapApplication.handle and details through StandinClDetailImpl. Credit query, receipt and open
 * requests are packed by PackerUtil, posted over HTTP by exchange and parsed by ParseAqapUtil.
 * setUp binds a context for customer t1 on login CL01 and initialises its parameters; tearDown
 * removes it again.
 */
package kd.ebg.aqap.business.codeless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import kd.bos.orm.DataStore;
import kd.ebg.aqap.business.codeless.packer.PackerUtil;
import kd.ebg.aqap.business.codeless.parser.ParseAqapUtil;
import kd.ebg.aqap.business.credit.openCredit.bank.BankOpenCreditDetailRequest;
import kd.ebg.aqap.business.credit.queryCredit.bank.BankQueryCreditDetailRequest;
import kd.ebg.aqap.business.credit.queryCreditReceived.bank.BankQueryCreditReceivedDetailRequest;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.credit.Credit;
import kd.ebg.aqap.common.entity.biz.credit.CreditReceived;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.OpenCreditDetail;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.mservice.boot.AqapApplication;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.framework.bank.info.BankRequest;
import kd.ebg.egf.common.framework.service.codeless.CodeLessService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.standin.bank.cl.detail.StandinClDetailImpl;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

public class CodelessTest {
    private static final String A1 = "6222000000000001", A3 = "6222000000000003";

    @Before
    public void setUp() {
        DataStore.reset();
        Ledger.reset();
        StandinBankServer.start();
        EBContext.setContext(EBContext.builder().customID("t1").bankVersionID("STANDIN_CL").bankLoginID("CL01").build());
        EBContext.initParameter();
    }

    @After
    public void tearDown() {
        EBContext.remove();
    }

    /**
     * Gives a bank request a new header carrying only the account number, which is the only header
     * value these requests set.
     */
    private static <T extends BankRequest> T withAcnt(T request, String accNo) {
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(accNo);
        request.setHeader(new BankHeader());
        request.getHeader().setAcnt(acnt);
        return request;
    }

    private static BankDetailRequest detailRequest(String accNo, String from, String to) {
        BankDetailRequest request = withAcnt(new BankDetailRequest(), accNo);
        request.setStartDate(LocalDate.parse(from));
        request.setEndDate(LocalDate.parse(to));
        return request;
    }

    /** Sends a packed request to the stand-in bank with the configuration of the interface bound to the context. */
    private static String exchange(String interfaceCode, String packed) throws Exception {
        EBContext.getContext().setCodeLess(CodeLessService.getInstance().getCodeLessByBankVersionIDAndInterfaceCode("STANDIN_CL", "notePayable", interfaceCode));
        // The port comes from the standin.port system property, defaulting to 18090, and the raw
        // response body is returned for parsing.
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + Integer.getInteger("standin.port", 18090) + "/"))
                .POST(HttpRequest.BodyPublishers.ofString(packed)).build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    @Test
    public void balanceOfCodelessAccountThroughTheStart() {
        JSONObject balance = JSON.parseObject(AqapApplication.handle("balance",
                "{\"header\":{\"customId\":\"t1\",\"subBizType\":\"TODAY_BALANCE\",\"currency\":\"CNY\"},\"body\":{\"accNos\":[\"" + A3 + "\"]}}"))
                .getJSONObject("body").getJSONArray("balances").getJSONObject(0);
        assertEquals(A3, balance.getString("accNo"));
        assertEquals("530000.00", balance.getString("currentBalance"));
        assertEquals(LocalDate.now().toString(), balance.getString("balanceDateTime").substring(0, 10));
    }

    @Test
    public void detailsArePagedAndMappedByConfiguration() {
        // A1 over 2025-06-01 to 2025-06-07 yields three details, listed in this order.
        List<DetailInfo> details = new StandinClDetailImpl().doBiz(detailRequest(A1, "2025-06-01", "2025-06-07")).getDetails();
        assertEquals(List.of("D20250602000001", "D20250603000002", "D20250605000003"),
                details.stream().map(DetailInfo::getBankDetailNo).collect(Collectors.toList()));
        DetailInfo first = details.get(0);
        assertEquals(A1, first.getAccNo());
        assertEquals(new BigDecimal("12000.00"), first.getDebitAmount());
        assertEquals(BigDecimal.ZERO, first.getCreditAmount());
        // 1180500.25, A1's balance on 06-01 in the balance test, less this 12000.00 debit gives
        // 1168500.25.
        assertEquals("1168500.25", first.getBalance().toPlainString());
        assertEquals("2025-06-02T09:15:02", first.getTransTime().toString());
        // The second detail is a credit: 1168500.25 plus 85000.00 gives 1253500.25, A1's balance
        // on 06-03 in the batch test.
        assertEquals(new BigDecimal("85000.00"), details.get(1).getCreditAmount());
    }

    @Test
    public void refusedWhenResultRuleFailsOrInnerCodeIsFail() {
        // An end date before the start date fails the result rule, and the bank's code and text
        // appear after the status prefix.
        assertRefused(detailRequest(A1, "2025-06-07", "2025-06-01"), "错误的交易状态：E101 invalid date range");
        // Clears the interface configuration bound to the context before the second request.
        EBContext.getContext().setCodeLess(null);
        // An account number the bank does not hold gives an inner FAIL code, reported with the
        // same prefix.
        assertRefused(detailRequest("6222000000000404", "2025-06-01", "2025-06-07"), "错误的交易状态：FAIL");
    }

    private static void assertRefused(BankDetailRequest request, String message) {
        try {
            new StandinClDetailImpl().doBiz(request);
            fail();
        } catch (RuntimeException e) {
            // The refusal arrives wrapped, so the loop follows getCause to the innermost exception
            // and compares its message.
            Throwable cause = e;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            assertEquals(message, cause.getMessage());
        }
    }

    @Test
    public void creditsAreQueriedOpenedAndReceiptsListed() throws Exception {
        BankQueryCreditDetailRequest query = withAcnt(new BankQueryCreditDetailRequest(), A3);
        query.setStartDate(LocalDate.parse("2024-03-01"));
        query.setEndDate(LocalDate.parse("2024-03-31"));
        List<Credit> credits = ParseAqapUtil.parseCreditQuery(query,
                exchange("cl_credit_query", PackerUtil.packerCreditQuery(query, new HashMap<>(), "cl_credit_query", "yyyyMMdd")));
        // A3 holds exactly one credit in March 2024.
        assertEquals(1, credits.size());
        assertEquals("LC20240301001", credits.get(0).getCreditNo());
        assertEquals("20240901", credits.get(0).getDueDate());
        assertEquals("Harbor Export Co", credits.get(0).getCounterName());

        BankQueryCreditReceivedDetailRequest received = withAcnt(new BankQueryCreditReceivedDetailRequest(), A3);
        received.setCreditNo("LC20240301001");
        List<CreditReceived> receipts = ParseAqapUtil.parseCreditQuery(received,
                exchange("cl_credit_received", PackerUtil.packerCreditReceived(received, new HashMap<>(), "cl_credit_received", "yyyyMMdd")));
        // The receipts for that credit number come back in this order, as plain amount strings.
        assertEquals(List.of("150000.00", "50000.00"), receipts.stream().map(CreditReceived::getAmount).collect(Collectors.toList()));
        assertEquals("20240320", receipts.get(0).getrDate());

        OpenCreditDetail open = new OpenCreditDetail();
        open.setDetailBizNo("OC-1");
        open.setCurrency("CNY");
        open.setAmount("30000.00");
        open.setCounterName("Harbor Export Co");
        open.setDueDate(LocalDate.now().plusMonths(3));
        BankOpenCreditDetailRequest openRequest = withAcnt(new BankOpenCreditDetailRequest(), A3);
        openRequest.setDetails(List.of(open));
        ParseAqapUtil.parseCreditOpen(openRequest.getDetails(),
                exchange("cl_credit_open", PackerUtil.packerCreditOpen(openRequest, new HashMap<>(), "cl_credit_open", "yyyyMMdd")));
        assertEquals("OPEN", open.getStatus());
        assertTrue(open.getCreditNo().startsWith("LC"));
        // After the 30000.00 credit is opened, the ledger shows 500000.00 available on A3.
        assertEquals("500000.00", Ledger.get().find("accounts", "accNo", A3).getString("available"));
    }

    @Test
    public void payIsPackedFromConfiguration() {
        PaymentInfo info = new PaymentInfo();
        info.setAccNo(A3);
        info.setBankDetailSeqID("S1001");
        info.setIncomeAccNo("6222999900000001");
        info.setIncomeAccName("Supplier Alpha Ltd");
        info.setAmount(new BigDecimal("88.50"));
        BankPayRequest request = new BankPayRequest();
        request.setPaymentInfos(List.of(info));
        HashMap<String, String> extra = new HashMap<>();
        extra.put("channel", "FAST");
        // The channel entry of the extra map appears as its own field in the packed JSON.
        JSONObject packed = JSON.parseObject(PackerUtil.packerPay(request, extra, "yyyyMMdd",
                CodeLessService.getInstance().getCodeLessByBankVersionIDAndInterfaceCode("STANDIN_CL", "notePayable", "cl_pay")));
        // JSONObject equality compares the two maps, so field order in the packed string does not
        // matter.
        assertEquals(JSON.parseObject("{\"op\":\"cl.pay\",\"acct\":\"" + A3 + "\",\"seq\":\"S1001\",\"payee\":\"6222999900000001\","
                + "\"payeeName\":\"Supplier Alpha Ltd\",\"amt\":\"88.50\",\"memo\":\"\",\"channel\":\"FAST\"}"), packed);
    }
}
