/*
 * Wraps the list of Balance records for a batch; the list reference is stored as given and is null
 * until set.
 */
package kd.ebg.aqap.common.entity.biz.balance;

import java.util.List;

public class BatchBalanceResponseBody {
    private List<Balance> balances;

    public List<Balance> getBalances() {
        return balances;
    }

    public void setBalances(List<Balance> balances) {
        this.balances = balances;
    }
}
