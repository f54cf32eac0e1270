/*
 * Stores transaction details in aqap_detail_info, one row per account and bank serial, and finds
 * them again by kdFlag. KDProcessorFactory hands its processed details to save; payment
 * confirmation reads them back through findDetailInfoListByKDFlagIds.
 */
package kd.ebg.aqap.common.framework.services;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.ebg.aqap.common.model.DetailInfo;

/**
 * 交易明细存取（实体 aqap_detail_info）
 */
public class DetailInfoService {

    private static final String ENTITY = "aqap_detail_info";
    private static final DetailInfoService INSTANCE = new DetailInfoService();

    public static DetailInfoService getInstance() {
        return INSTANCE;
    }

    /**
     * 同一账号、同一银行流水号的明细只存一条，再次保存即更新
     */
    public void save(List<DetailInfo> details) {
        for (DetailInfo detail : details) {
            // The row is built from every bean field first. The id it gets from the bean is then
            // replaced by the stored row's key below.
            DynamicObject row = InfoRows.toRow(ENTITY, detail);
            // A detail without a bank serial is never matched and is always inserted as a new row.
            DynamicObject old = detail.getBankDetailNo() == null ? null : QueryServiceHelper.queryOne(ENTITY, "id",
                    QFilter.of("acc_no=? and bank_detail_no=?", detail.getAccNo(), detail.getBankDetailNo()).toArray());
            row.set("id", old == null ? null : old.getPkValue());
            // One query and one save per detail. The key from the save result is written back onto
            // the bean as text.
            detail.setId(String.valueOf(SaveServiceHelper.save(new DynamicObject[]{row})[0]));
        }
    }

    public List<DetailInfo> findDetailInfoListByKDFlagIds(List<String> kdFlagIds) {
        List<DetailInfo> details = new ArrayList<>();
        // Matches every row whose kd_flag is in the list, in whatever order the query returns.
        for (DynamicObject row : QueryServiceHelper.query(ENTITY, "*", new QFilter("kd_flag", "in", kdFlagIds).toArray())) {
            details.add(InfoRows.toBean(row, DetailInfo.class));
        }
        return details;
    }
}
