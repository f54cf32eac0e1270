// Stand-in bank plug-in (STANDIN_DC): today's balances, at most two accounts a request (op "balance_today").
package kd.ebg.standin.bank.dc.balance;

import kd.ebg.aqap.business.balance.atomic.ITodayBatchBalance;

public class StandinTodayBatchBalanceImpl extends AbstractStandinBalanceImpl implements ITodayBatchBalance {
    @Override
    String op() {
        return "balance_today";
    }

    @Override
    public int limit() {
        return 2;
    }
}
