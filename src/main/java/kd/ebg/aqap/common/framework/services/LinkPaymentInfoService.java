/*
 * Reads and writes link payment records of aqap_bd_linkpaymentinfo through the one shared instance
 * that getInstance returns. A lookup turns each row that matches a batch id and a detail id into a
 * LinkPaymentInfo with InfoRows.toBean. An update stamps all records with one time, turns them
 * into rows with InfoRows.toRow and saves them in one call. It then copies each saved id back into
 * the record at the same position.
 */
package kd.ebg.aqap.common.framework.services;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.ebg.aqap.common.model.LinkPaymentInfo;

/**
 * Link payment records (one chain parent -> children -> payee each) in aqap_bd_linkpaymentinfo.
 */
public class LinkPaymentInfoService {
    public static final String ENTITY = "aqap_bd_linkpaymentinfo";
    private static final LinkPaymentInfoService INSTANCE = new LinkPaymentInfoService();

    public static LinkPaymentInfoService getInstance() {
        return INSTANCE;
    }

    /**
     * Returns every row that matches both ids; the list is empty when none match and is never
     * null.
     */
    public List<LinkPaymentInfo> selectByBatchSeqIdAndDetailSeqId(String batchSeqId, String detailSeqId) {
        List<LinkPaymentInfo> infos = new ArrayList<>(1);
        QFilter filter = QFilter.of("batch_seq_id=? and detail_seq_id=?", batchSeqId, detailSeqId);
        for (DynamicObject row : QueryServiceHelper.query(ENTITY, "*", filter.toArray())) {
            infos.add(InfoRows.toBean(row, LinkPaymentInfo.class));
        }
        return infos;
    }

    /**
     * Inserts or updates the records and returns them with their ids.
     */
    public List<LinkPaymentInfo> updateLinkPaymentInfo(List<LinkPaymentInfo> infos) {
        LocalDateTime now = LocalDateTime.now();
        DynamicObject[] rows = new DynamicObject[infos.size()];
        // All records get the same update time, taken once before the loop.
        for (int i = 0; i < rows.length; i++) {
            infos.get(i).setUpdateTime(now);
            rows[i] = InfoRows.toRow(ENTITY, infos.get(i));
        }
        SaveServiceHelper.save(rows);
        // Index i of rows matches index i of infos, so each id lands on the record it was saved
        // from.
        for (int i = 0; i < rows.length; i++) {
            infos.get(i).setId(rows[i].getString("id"));
        }
        return infos;
    }
}
