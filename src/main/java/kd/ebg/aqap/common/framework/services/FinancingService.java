/*
 * Stores and reads financing purchase and redemption records in aqap_financing_info through
 * InfoRows, filtered by batch sequence or by batch plus detail sequence. save copies the saved
 * rows' ids back onto the beans by index. Unlike CurAndFixedService, it derives no status column.
 */
package kd.ebg.aqap.common.framework.services;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.ebg.aqap.common.model.financing.FinancingInfo;

/**
 * The purchases and redemptions of financing products, rows of aqap_financing_info.
 */
public class FinancingService {
    public static final String ENTITY = "aqap_financing_info";
    private static final FinancingService INSTANCE = new FinancingService();

    public static FinancingService getInstance() {
        return INSTANCE;
    }

    public List<FinancingInfo> selectByBatchSeqID(String batchSeqID) {
        // Returns every record of the batch, mapped from all columns.
        return select(QFilter.of("batch_seq_id=?", batchSeqID));
    }

    public List<FinancingInfo> selectByBatchSeqIDAndDetailSeqID(String batchSeqID, String detailSeqID) {
        return select(QFilter.of("batch_seq_id=? and detail_seq_id=?", batchSeqID, detailSeqID));
    }

    public boolean batchSeqIDExist(String batchSeqID) {
        // Existence check only; no rows are loaded.
        return QueryServiceHelper.exists(ENTITY, QFilter.of("batch_seq_id=?", batchSeqID).toArray());
    }

    public void save(List<FinancingInfo> infos) {
        // A bean without an id gives a row without an id, which is saved as a new row. A bean with
        // an id updates that row.
        DynamicObject[] rows = infos.stream().map(info -> InfoRows.toRow(ENTITY, info)).toArray(DynamicObject[]::new);
        SaveServiceHelper.save(rows);
        // Relies on rows keeping the order of infos.
        for (int i = 0; i < rows.length; i++) {
            infos.get(i).setId(rows[i].getString("id"));
        }
    }

    private List<FinancingInfo> select(QFilter filter) {
        return QueryServiceHelper.query(ENTITY, "*", filter.toArray()).stream()
                .map(row -> InfoRows.toBean(row, FinancingInfo.class)).collect(Collectors.toList());
    }
}
