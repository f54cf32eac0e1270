/*
 * Writes one row into FinancingDetailService.SYNC_ENTITY per distinct bank version, customer and
 * day, saving a new DynamicObject only when the exists query finds no match.
 */
package kd.ebg.aqap.common.model.repository;

import java.time.LocalDate;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.ebg.aqap.common.framework.services.FinancingDetailService;
import kd.ebg.egf.common.annotation.Service;

/**
 * Records that a customer fetched a bank version's financing products on a day.
 */
@Service
public class FinancingSyncRecordRespository {

    public void save(String bankVersionID, String customId, LocalDate date) {
        // The date is written and matched as LocalDate.toString text in yyyy-MM-dd form; a null
        // date throws NullPointerException here.
        QFilter filter = QFilter.of("bank_version_id=? and custom_id=? and sync_date=?", bankVersionID, customId, date.toString());
        if (!QueryServiceHelper.exists(FinancingDetailService.SYNC_ENTITY, filter.toArray())) {
            DynamicObject row = new DynamicObject(FinancingDetailService.SYNC_ENTITY);
            row.set("bank_version_id", bankVersionID);
            row.set("custom_id", customId);
            row.set("sync_date", date.toString());
            SaveServiceHelper.save(new DynamicObject[]{row});
        }
    }
}
