/*
 * Runs this bank version's plug-ins through the test base it extends. getBankVersion and
 * getBankLogin select version StandinDcMeta.BANK_VERSION_ID and login DC01. Each test hands
 * beginTest or beginTestRoute a class name and a JSON file under junit/. The passing tests cover
 * history balance, detail, single pay and pay routing. The failing tests expect the error the base
 * raises for a changed answer, an absent file, an absent class or a wrong route.
 */
package kd.ebg.aqap.business.junit;

import org.junit.Test;

import kd.ebg.standin.bank.dc.StandinDcMeta;
import kd.ebg.standin.bank.dc.balance.StandinHisBalanceImpl;
import kd.ebg.standin.bank.dc.detail.StandinDetailImpl;
import kd.ebg.standin.bank.dc.pay.SinglePayImpl;
import kd.ebg.standin.bank.dc.pay.StandinPayPretreat;

/** The stand-in bank's plug-ins under the plug-in test base, as their author would test them. */
public class StandinDcJunitTest extends AbstractEBGJunitTest {

    @Override
    public String getBankVersion() {
        return StandinDcMeta.BANK_VERSION_ID;
    }

    @Override
    public String getBankLogin() {
        return "DC01";
    }

    @Test
    public void historyBalance() {
        beginTest(StandinHisBalanceImpl.class.getName(), "junit/balance_history.json");
    }

    @Test(expected = AssertionError.class)
    public void answerWithoutCurrentBalanceFails() {
        // Same class and file as historyBalance, plus the strings "balance" and "closing"; this
        // run must end in an AssertionError.
        beginTest(StandinHisBalanceImpl.class.getName(), "junit/balance_history.json", "\"balance\"", "\"closing\"");
    }

    @Test(expected = IllegalStateException.class)
    public void missingAnswerFileFails() {
        // A file that does not exist must raise IllegalStateException.
        beginTest(StandinHisBalanceImpl.class.getName(), "junit/missing.json");
    }

    @Test
    public void detail() {
        beginTest(StandinDetailImpl.class.getName(), "junit/detail.json");
    }

    @Test
    public void pay() {
        beginTest(SinglePayImpl.class.getName(), "junit/pay.json");
    }

    @Test
    public void payRoute() {
        beginTestRoute(StandinPayPretreat.class.getName(), StandinDcMeta.class.getName(), "junit/pay_route.json");
    }

    @Test
    public void routeThroughAMissingClassFailsAndLeavesNoMockOpen() {
        // The route names a class that does not exist and must throw IllegalStateException.
        // payRoute then runs in the catch, which shows the failed run does not break the next
        // route test. fail() throws an AssertionError, which this catch does not take.
        try {
            beginTestRoute("kd.ebg.standin.bank.dc.pay.NoSuchPretreat", StandinDcMeta.class.getName(), "junit/pay_route.json");
            fail();
        } catch (IllegalStateException e) {
            payRoute();
        }
    }

    @Test
    public void routeToAnotherClassFails() {
        try {
            // pay_route_wrong.json must make the route check throw a RuntimeException with this
            // message. The AssertionError from fail() is not a RuntimeException, so a route that
            // passes still fails the test.
            beginTestRoute(StandinPayPretreat.class.getName(), StandinDcMeta.class.getName(), "junit/pay_route_wrong.json");
            fail();
        } catch (RuntimeException e) {
            assertEquals("付款路由测试未通过", e.getMessage());
        }
    }
}
