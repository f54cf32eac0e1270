// Stand-in bank plug-in (STANDIN_DC): closing balances of past days, at most two accounts and three days a request (op "balance_history").
package kd.ebg.standin.bank.dc.balance;

import kd.ebg.aqap.business.balance.atomic.IHisBatchBalance;

public class StandinHisBatchBalanceImpl extends AbstractStandinBalanceImpl implements IHisBatchBalance {
    @Override
    String op() {
        return "balance_history";
    }

    @Override
    public int limit() {
        return 2;
    }

    @Override
    public int queryDays() {
        return 3;
    }
}
