/*
 * Stores and queries deposit operations in bank_cafinfo, mapping beans to rows and back through
 * InfoRows. Reads filter on batch sequence, detail sequence or request number, and return every
 * column mapped to CurAndFixedInfo. Every save first sets back_bank_status from the status, then
 * writes the rows and copies their ids back onto the beans.
 */
package kd.ebg.aqap.common.framework.services;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.ebg.aqap.common.entity.biz.status.CurAndFixedState;
import kd.ebg.aqap.common.model.CurAndFixedInfo;

/**
 * The deposit operations, rows of bank_cafinfo.
 */
public class CurAndFixedService {
    public static final String ENTITY = "bank_cafinfo";
    private static final CurAndFixedService INSTANCE = new CurAndFixedService();

    public static CurAndFixedService getInstance() {
        return INSTANCE;
    }

    /**
     * Finds operations by request number within one sub-business type.
     */
    public List<CurAndFixedInfo> findByReqNbr(String reqNbr, String subBizType) {
        return select(QFilter.of("req_nbr=? and sub_biz_type=?", reqNbr, subBizType));
    }

    public boolean batchSeqIDExist(String batchSeqID) {
        return QueryServiceHelper.exists(ENTITY, QFilter.of("batch_seq_id=?", batchSeqID).toArray());
    }

    public List<CurAndFixedInfo> selectByBatchSeqID(String batchSeqID) {
        return select(QFilter.of("batch_seq_id=?", batchSeqID));
    }

    public List<CurAndFixedInfo> selectByBatchSeqIDAndDetailSeqID(String batchSeqID, String detailSeqID) {
        return select(QFilter.of("batch_seq_id=? and detail_seq_id=?", batchSeqID, detailSeqID));
    }

    public void save(CurAndFixedInfo info) {
        // Wraps the single record so it takes the same status and id handling as a batch.
        save(Collections.singletonList(info));
    }

    /**
     * back_bank_status is '1' while the operation is done or on its way, '0' once it failed, so a
     * failed business number may be sent again.
     */
    public void save(List<CurAndFixedInfo> infos) {
        DynamicObject[] rows = new DynamicObject[infos.size()];
        for (int i = 0; i < rows.length; i++) {
            CurAndFixedInfo info = infos.get(i);
            // A null status counts as not failed and gives "1". Only a status equal to the FAIL
            // state's id gives "0".
            info.setBackBankStatus(info.getStatus() != null && info.getStatus() == CurAndFixedState.FAIL.getId() ? "0" : "1");
            // A bean without an id produces a row without an id, which is saved as a new row.
            rows[i] = InfoRows.toRow(ENTITY, info);
        }
        SaveServiceHelper.save(rows);
        // Ids are read back by index, so infos and rows must keep the same order. After this,
        // callers' beans carry the stored ids.
        for (int i = 0; i < rows.length; i++) {
            infos.get(i).setId(rows[i].getString("id"));
        }
    }

    /**
     * New records are inserted as new rows, whatever id they carry.
     */
    public void save(List<CurAndFixedInfo> infos, boolean isNew) {
        if (isNew) {
            // A cleared id leaves the row id unset in InfoRows.toRow, so each record is inserted.
            infos.forEach(info -> info.setId(null));
        }
        save(infos);
    }

    private List<CurAndFixedInfo> select(QFilter filter) {
        // Reads all columns; toBean maps them to fields by their snake_case names.
        return QueryServiceHelper.query(ENTITY, "*", filter.toArray()).stream()
                .map(row -> InfoRows.toBean(row, CurAndFixedInfo.class)).collect(Collectors.toList());
    }
}
