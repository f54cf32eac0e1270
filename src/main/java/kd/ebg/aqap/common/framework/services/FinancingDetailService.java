package kd.ebg.aqap.common.framework.services;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.ebg.aqap.common.entity.biz.financing.query.FinancingProductDetail;
import kd.ebg.egf.common.annotation.Service;
import kd.ebg.egf.common.model.data.Page;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * The financing products fetched from the banks (aqap_financing_product), per bank version and
 * login, and the days on which a bank version's list was fetched (aqap_financing_sync).
 */
@Service
public class FinancingDetailService {
    public static final String ENTITY = "aqap_financing_product";
    public static final String SYNC_ENTITY = "aqap_financing_sync";

    public boolean exitsFinancingRecord(String bankVersionId, LocalDate date) {
        return QueryServiceHelper.exists(SYNC_ENTITY, QFilter.of("bank_version_id=? and sync_date=?", bankVersionId, date.toString()).toArray());
    }

    public Page<FinancingProductDetail> getFinancingProductDetailPage(String bankVersionId, String bankLoginID, String productCode, int pageNum, int pageSize) {
        QFilter filter = QFilter.of("bank_version_id=? and bank_login_id=?", bankVersionId, bankLoginID);
        if (StringUtils.isNotEmpty(productCode)) {
            filter.and(new QFilter("product_code", "=", productCode));
        }
        List<FinancingProductDetail> all = QueryServiceHelper.query(ENTITY, "*", filter.toArray()).stream()
                .map(row -> InfoRows.toBean(row, FinancingProductDetail.class))
                .sorted(Comparator.comparing(FinancingProductDetail::getProductCode)).collect(Collectors.toList());
        return Page.of(all, pageNum, pageSize);
    }

    /**
     * The details replace the stored products of the same codes; a full list (not searched by
     * product code) also drops the products the bank no longer lists.
     */
    public void insertOrUpdate(List<FinancingProductDetail> details, boolean isSearchByProductCode) {
        FinancingProductDetail first = details.get(0);
        QFilter filter = QFilter.of("bank_version_id=? and bank_login_id=?", first.getBankVersionID(), first.getBankLoginID());
        if (isSearchByProductCode) {
            filter.and(new QFilter("product_code", "in", details.stream().map(FinancingProductDetail::getProductCode).collect(Collectors.toList())));
        }
        DeleteServiceHelper.delete(ENTITY, filter.toArray());
        SaveServiceHelper.save(details.stream().map(detail -> InfoRows.toRow(ENTITY, detail)).toArray(DynamicObject[]::new));
    }
}
