// Stand-in bank plug-in (STANDIN_DC): today's balances of the requested accounts (op "balance_today").
package kd.ebg.standin.bank.dc.balance;

import kd.ebg.aqap.business.balance.atomic.IBalance;

public class StandinTodayBalanceImpl extends AbstractStandinBalanceImpl implements IBalance {
    @Override
    String op() {
        return "balance_today";
    }
}
