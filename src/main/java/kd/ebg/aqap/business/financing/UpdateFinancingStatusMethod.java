/*
 * Lets a client manually move financing records that are in UNKNOWN status to SUCCESS or FAIL, one
 * detail per record. executeClientRequest first validates the whole request: the structure, each
 * detail's target status and reason, and that every referenced batch exists. A validation error
 * therefore changes nothing. It then updates the records one by one, saving each change,
 * re-reading the record and writing the outcome into that detail. The request body, with its
 * details filled in, is returned as the response body.
 */
package kd.ebg.aqap.business.financing;

import com.google.common.base.Preconditions;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.lang.MultiLang;
import kd.ebg.aqap.common.entity.biz.financing.status.FinancingStatusDetail;
import kd.ebg.aqap.common.entity.biz.financing.status.FinancingStatusRequest;
import kd.ebg.aqap.common.entity.biz.financing.status.FinancingStatusResponse;
import kd.ebg.aqap.common.entity.biz.status.EbStatus;
import kd.ebg.aqap.common.entity.biz.status.FinancingState;
import kd.ebg.aqap.common.framework.biz.BizName;
import kd.ebg.aqap.common.framework.services.FinancingService;
import kd.ebg.aqap.common.model.financing.FinancingInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.biz.EBServiceMethod;
import kd.ebg.egf.common.utils.file.FieldUtils;
import kd.ebg.egf.common.utils.string.StrUtil;

public class UpdateFinancingStatusMethod implements EBServiceMethod<FinancingStatusRequest, FinancingStatusResponse> {


    @Override
    public FinancingStatusResponse executeClientRequest(FinancingStatusRequest request, EBContext context) {

        // 1. check
        checkStructure(request);

        List<FinancingStatusDetail> details = request.getBody()
                .getDetails();
        // A set, so a batch id repeated across details is checked for existence only once.
        Set<String> batchSeqIDs = new HashSet<>();
        details.forEach(detail -> {
            // Only SUCCESS and FAIL are accepted, and each is later resolved with
            // FinancingState.getEnumById. Every detail is checked before any save, so one bad
            // detail rejects the request with nothing changed.
            Preconditions.checkArgument(detail.getModifyStatus() == FinancingState.SUCCESS.getId() || detail.getModifyStatus() == FinancingState.FAIL.getId(),
                    ResManager.loadKDString("修改状态枚举有误。", "UpdateFinancingStatusMethod_0", "ebg-aqap-business", new Object[0]));
            Preconditions.checkArgument(!StrUtil.isEmpty(detail.getUpdateReason()),
                    ResManager.loadKDString("修改理由不能为空。", "UpdateFinancingStatusMethod_1", "ebg-aqap-business", new Object[0]));
            batchSeqIDs.add(detail.getBatchSeqID());
        });

        // checkBatchSeqIDExist throws on a blank or unknown batch id, which stops the request
        // before any record is read for update.
        batchSeqIDs.forEach(id -> {
            checkBatchSeqIDExist(id);
        });

        // 2. 更新
        FinancingService service = FinancingService.getInstance();

        // From here on, a failure for one detail is recorded in that detail and does not stop the
        // others, which are processed in list order.
        details.forEach(detail -> {


            List<FinancingInfo> infos = service.selectByBatchSeqIDAndDetailSeqID(
                    detail.getBatchSeqID(),
                    detail.getDetailSeqID()
            );

            // Any match count other than one, including zero, skips the update and marks the
            // detail BANK_FAIL.
            if (infos.size() == 1) {
                FinancingInfo info = infos.get(0);
                // Only records currently in UNKNOWN may be changed. The return leaves this lambda
                // and moves on to the next detail.
                if (FinancingState.UNKNOWN.getId() != info.getStatus().intValue()) {
                    detail.setUpdateStatus("BANK_FAIL");
                    detail.setEbStatusMsg(ResManager.loadKDString("仅支持修改未确认状态的记录。", "UpdateFinancingStatusMethod_2", "ebg-aqap-business", new Object[0]));
                    return;
                }

                FinancingInfo infoClone = new FinancingInfo();
                FieldUtils.fieldsCopy(info, infoClone);

                // Only the in-memory record changes here, until save below writes the one-element
                // list.
                FinancingState state = FinancingState.getEnumById(detail.getModifyStatus());
                info.setStatus(state.getId());
                info.setStatusName(state.getEnName());
                info.setStatusMsg(state.getCnName());
                try {

                    service.save(infos);

                    detail.setEbStatusMsg(ResManager.loadKDString("修改状态完成", "UpdateFinancingStatusMethod_3", "ebg-aqap-business", new Object[0]));
                } catch (Exception e) {
                    detail.setUpdateStatus("BANK_FAIL");
                    detail.setEbStatusMsg(String.format(ResManager.loadKDString("修改状态失败：%s。", "UpdateFinancingStatusMethod_8", "ebg-aqap-business", new Object[0]), e.getMessage()));
                }

                // 重新查询判断是否成功
                infos = service.selectByBatchSeqIDAndDetailSeqID(
                        detail.getBatchSeqID(),
                        detail.getDetailSeqID()
                );

                // The stored status, not the one set in memory, decides the result. Example: FAIL
                // is requested but the save failed, so the re-read status stays UNKNOWN. That
                // differs from FAIL, so the detail becomes BANK_FAIL with the EB status derived
                // from UNKNOWN.
                info = infos.get(0);

                FinancingState financingState = FinancingState.getEnumById(info.getStatus());
                EbStatus status = EbStatus.convertBankState2EBG(financingState);
                detail.setEbStatus(status.getName());

                if (financingState.getId() == detail.getModifyStatus()) {
                    detail.setUpdateStatus("BANK_SUCCESS");
                } else {
                    detail.setUpdateStatus("BANK_FAIL");
                }
            } else {
                detail.setEbStatusMsg(ResManager.loadKDString("查询出多条记录放弃更新操作。", "UpdateFinancingStatusMethod_5", "ebg-aqap-business", new Object[0]));
                detail.setUpdateStatus("BANK_FAIL");
            }
        });

        FinancingStatusResponse response = new FinancingStatusResponse();
        // The same body object, with its details filled in above, is returned, so the caller sees
        // each detail's updateStatus, ebStatus and message.
        response.setBody(request.getBody());
        return response;
    }

    /**
     * A null request, header or body fails.
     * totalCount must equal the number of details, so totalCount 3 with 2 details is rejected.
     */
    private void checkStructure(FinancingStatusRequest request) {
        Preconditions.checkArgument(Objects.nonNull(request), MultiLang.getRequestEmptyTip());
        if (request != null) {
            Preconditions.checkArgument(Objects.nonNull(request.getHeader()),
                    MultiLang.getRequestHeaderEmptyTip());
            Preconditions.checkArgument(Objects.nonNull(request.getBody()),
                    MultiLang.getRequestBodyEmptyTip());
            if (request.getBody() != null) {
                // A null details list is rejected before totalCount is compared with its size.
                Preconditions.checkArgument(Objects.nonNull(request.getBody().getDetails()),
                        ResManager.loadKDString("修改理财明细不能为空。", "UpdateFinancingStatusMethod_6", "ebg-aqap-business", new Object[0]));
                if (request.getBody().getDetails() != null) {
                    Preconditions.checkArgument(request.getBody().getTotalCount() == request.getBody().getDetails().size(),
                            ResManager.loadKDString("更新笔数与实际不符。", "UpdateFinancingStatusMethod_7", "ebg-aqap-business", new Object[0]));
                }
            }
        }
    }

    /**
     * checkArgument rejects a blank id with IllegalArgumentException. An id with no stored records
     * fails checkState with IllegalStateException.
     */
    private void checkBatchSeqIDExist(String batchSeqID) {
        Preconditions.checkArgument(StrUtil.isNotBlank(batchSeqID), MultiLang.getBatchNotEmptyTip());
        Preconditions.checkState(FinancingService.getInstance().batchSeqIDExist(batchSeqID), MultiLang.getBatchEmptyTip());
    }

    public boolean needCheckAccNo() {
        return false;
    }

    public String bizName() {
        return BizName.UPDATE_FINANCING_STATUS.name();
    }
}
