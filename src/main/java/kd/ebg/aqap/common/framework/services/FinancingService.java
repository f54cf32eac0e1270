package kd.ebg.aqap.common.framework.services;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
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
        return EntityRows.query(ENTITY, FinancingInfo.class, QFilter.of("batch_seq_id=?", batchSeqID));
    }

    public List<FinancingInfo> selectByBatchSeqIDAndDetailSeqID(String batchSeqID, String detailSeqID) {
        return EntityRows.query(ENTITY, FinancingInfo.class, QFilter.of("batch_seq_id=? and detail_seq_id=?", batchSeqID, detailSeqID));
    }

    public boolean batchSeqIDExist(String batchSeqID) {
        return QueryServiceHelper.exists(ENTITY, QFilter.of("batch_seq_id=?", batchSeqID).toArray());
    }

    public void save(List<FinancingInfo> infos) {
        EntityRows.save(ENTITY, infos);
    }
}
