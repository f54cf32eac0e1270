/*
 * insertOrUpdate loads the stored rows of one customer and account for a month range, and indexes
 * them by currency text followed by month text. Each incoming detail either overwrites the
 * matching stored row or gets a fresh row. All rows are then written in one save call.
 */
package kd.ebg.aqap.common.framework.services;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.ebg.aqap.common.model.BalanceReconciliationDetail;
import kd.ebg.egf.common.annotation.Service;

/**
 * The stored month-end statement rows (entity aqap_balance_reconciliation), one per customer,
 * account, currency and month.
 */
@Service
public class BalanceReconciliationService {
    public static final String ENTITY = "aqap_balance_reconciliation";

    /**
     * Stores the rows of one account for the month range: a stored row of the same currency and
     * month is updated, any other row is inserted.
     */
    public void insertOrUpdate(String startMonth, String endMonth, List<BalanceReconciliationDetail> details) {
        // Customer and account come from the first detail only, so every detail must share them.
        // An empty list throws IndexOutOfBoundsException.
        BalanceReconciliationDetail first = details.get(0);
        // Months are compared as text, both ends inclusive, so they must share one fixed-width
        // format to sort correctly.
        QFilter filter = QFilter.of("custom_id=? and acc_no=? and month>=? and month<=?", first.getCustomID(), first.getAccNo(), startMonth, endMonth);
        Map<String, DynamicObject> stored = new HashMap<>();
        for (DynamicObject row : BusinessDataServiceHelper.load(ENTITY, "id", filter.toArray())) {
            stored.put(row.getString("currency") + row.getString("month"), row);
        }
        List<DynamicObject> rows = new ArrayList<>(details.size());
        for (BalanceReconciliationDetail detail : details) {
            // Two details with the same currency and month get the same row object. The later
            // one's values win, and that row appears twice in the save array.
            DynamicObject row = stored.computeIfAbsent(detail.getCurrency() + detail.getMonth(), k -> BusinessDataServiceHelper.newDynamicObject(ENTITY));
            row.set("custom_id", detail.getCustomID());
            row.set("acc_no", detail.getAccNo());
            row.set("currency", detail.getCurrency());
            row.set("month", detail.getMonth());
            row.set("balance", detail.getBalance());
            row.set("check_status", detail.getCheckStatus());
            row.set("handle_status", detail.getHandleStatus());
            row.set("bank_version_id", detail.getBankVersionID());
            row.set("bank_login_id", detail.getBankLoginID());
            // Set on every save, for updated rows as well as new ones.
            row.set("update_time", new Date());
            rows.add(row);
        }
        SaveServiceHelper.save(rows.toArray(new DynamicObject[0]));
    }
}
