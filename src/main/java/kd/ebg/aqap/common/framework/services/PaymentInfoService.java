/*
 * Stores and looks up payments in aqap_bd_paymentinfo through one shared instance. Every write
 * goes through save(List), which stamps one update time, sets back_bank_status from the status,
 * saves all rows at once and copies the ids back. The other writers only prepare the records
 * first, either by clearing ids or by setting the owning node from nodeID(). Lookups go through
 * select. The polling lookups add status, tenant and owner conditions, then drop manual, pay-fail
 * and too-recent records in memory.
 */
package kd.ebg.aqap.common.framework.services;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.entity.biz.status.UpdateOpState;
import kd.ebg.aqap.common.model.LinkPaymentInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.zookeeper.node.SingleNodeIDGetter;

/**
 * Payments in aqap_bd_paymentinfo. Column back_bank_status is '1' while a payment is paid or on its
 * way (any state but FAIL), '0' once it failed.
 */
public class PaymentInfoService {
    public static final String ENTITY = "aqap_bd_paymentinfo";
    private static final PaymentInfoService INSTANCE = new PaymentInfoService();
    /**
     * Statuses that still wait for a bank result; selectPending keeps only these.
     */
    private static final List<Integer> PENDING = Arrays.asList(PaymentState.SUBMITTING.getId(),
            PaymentState.SUBMITED.getId(), PaymentState.UNKNOWN.getId());

    public static PaymentInfoService getInstance() {
        return INSTANCE;
    }

    /**
     * With isNew every id is set to null before saving, so no record carries the id of an existing
     * row into the save.
     */
    public void save(List<PaymentInfo> infos, boolean isNew) {
        if (isNew) {
            infos.forEach(info -> info.setId(null));
        }
        save(infos);
    }

    public List<PaymentInfo> save(List<PaymentInfo> infos) {
        LocalDateTime now = LocalDateTime.now();
        DynamicObject[] rows = new DynamicObject[infos.size()];
        for (int i = 0; i < rows.length; i++) {
            PaymentInfo info = infos.get(i);
            info.setUpdateTime(now);
            rows[i] = InfoRows.toRow(ENTITY, info);
            // A null status counts as not failed and is written as "1"; only the FAIL id gives
            // "0".
            rows[i].set("back_bank_status", info.getStatus() != null && info.getStatus() == PaymentState.FAIL.getId() ? "0" : "1");
        }
        SaveServiceHelper.save(rows);
        for (int i = 0; i < rows.length; i++) {
            infos.get(i).setId(rows[i].getString("id"));
        }
        return infos;
    }

    public void updateInManual(List<PaymentInfo> infos) {
        save(infos);
    }

    /**
     * Each payment is stamped with this node first. The payments are saved before the link
     * records, and the two are separate saves, so a failure while saving the payments leaves the
     * link records unwritten.
     */
    public void insertPaymentAndUpdateLinkPaymentInfos(List<PaymentInfo> infos, List<LinkPaymentInfo> linkPaymentInfos) {
        infos.forEach(info -> info.setEbgID(nodeID()));
        save(infos, true);
        LinkPaymentInfoService.getInstance().updateLinkPaymentInfo(linkPaymentInfos);
    }

    public List<PaymentInfo> selectByBatchSeqID(String batchSeqID) {
        return select(QFilter.of("batch_seq_id=?", batchSeqID));
    }

    public List<PaymentInfo> selectByBatchSeqIDAndDetailSeqID(String batchSeqID, String detailSeqID) {
        return select(QFilter.of("batch_seq_id=? and detail_seq_id=?", batchSeqID, detailSeqID));
    }

    public List<PaymentInfo> selectByBatchSeqIDAndLinkpayDetailSeqId(String batchSeqID, String linkpayDetailSeqId) {
        return select(QFilter.of("batch_seq_id=? and linkpay_detail_seq_id=?", batchSeqID, linkpayDetailSeqId));
    }

    public boolean batchSeqIDExist(String batchSeqID) {
        return QueryServiceHelper.exists(ENTITY, QFilter.of("batch_seq_id=?", batchSeqID).toArray());
    }

    /**
     * Payments of the current tenant and this node still waiting for a bank result, last written
     * before the given time.
     */
    public List<PaymentInfo> selectByStatusAndOwnIsMe(LocalDateTime updateTimeBefore, int limit) {
        return selectPending(new QFilter("ebg_id", "=", nodeID()), updateTimeBefore, limit);
    }

    public List<PaymentInfo> selectByStatusAndOwnIsNotMe(LocalDateTime updateTimeBefore, int limit) {
        // The same lookup for payments owned by other nodes; modifyOwnToMe can take those results
        // over.
        return selectPending(new QFilter("ebg_id", "<>", nodeID()), updateTimeBefore, limit);
    }

    /**
     * Flattens all groups into one list, makes this node the owner of each payment and saves them
     * in one call; the map keys are not used.
     */
    public void modifyOwnToMe(Map<String, List<PaymentInfo>> groups) {
        List<PaymentInfo> infos = new ArrayList<>(16);
        groups.values().forEach(infos::addAll);
        infos.forEach(info -> info.setEbgID(nodeID()));
        save(infos);
    }

    /**
     * The status and tenant conditions are joined to the owner filter in the query. The
     * update-operation and time checks run in memory afterwards, so limit counts only records that
     * pass both. For example, with limit 10 and 50 pending rows of which 30 are MANUAL, at most 10
     * of the other 20 are returned. Rows with no update time are dropped.
     */
    private List<PaymentInfo> selectPending(QFilter owner, LocalDateTime updateTimeBefore, int limit) {
        owner.and(new QFilter("status", "in", PENDING)).and(new QFilter("custom_id", "=", RequestContext.get().getTenantId()));
        return select(owner).stream()
                .filter(info -> !UpdateOpState.MANUAL.getId().equalsIgnoreCase(info.getUpdateOperation())
                        && !UpdateOpState.PAY_FAIL.getId().equalsIgnoreCase(info.getUpdateOperation())
                        && info.getUpdateTime() != null && info.getUpdateTime().isBefore(updateTimeBefore))
                .limit(limit).collect(Collectors.toList());
    }

    private List<PaymentInfo> select(QFilter filter) {
        List<PaymentInfo> infos = new ArrayList<>(16);
        for (DynamicObject row : QueryServiceHelper.query(ENTITY, "*", filter.toArray())) {
            infos.add(InfoRows.toBean(row, PaymentInfo.class));
        }
        return infos;
    }

    private static String nodeID() {
        return SpringContextUtil.getBean(SingleNodeIDGetter.class).nodeID();
    }
}
