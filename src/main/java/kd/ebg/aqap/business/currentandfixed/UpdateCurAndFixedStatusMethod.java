/*
 * Lets a caller set stored records to SUCCESS or FAIL by hand and reports how each change turned
 * out. Every detail is checked before anything is written: its status must be SUCCESS or FAIL and
 * its reason non-empty, and each distinct batch ID must exist. Each detail is then matched to
 * exactly one stored record by batch and detail sequence ID. The old status is kept as the back
 * status, the new one is saved, and the record is read again. The reread decides the ebStatus and
 * updateStatus written into the detail. The request body, with these details filled in, is
 * returned as the response body.
 */
package kd.ebg.aqap.business.currentandfixed;

import com.google.common.base.Preconditions;

import java.net.MalformedURLException;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.lang.MultiLang;
import kd.ebg.aqap.common.entity.biz.cafstatus.CafStatusDetail;
import kd.ebg.aqap.common.entity.biz.cafstatus.CafStatusRequest;
import kd.ebg.aqap.common.entity.biz.cafstatus.CafStatusResponse;
import kd.ebg.aqap.common.entity.biz.status.CurAndFixedState;
import kd.ebg.aqap.common.entity.biz.status.EbStatus;
import kd.ebg.aqap.common.framework.biz.BizName;
import kd.ebg.aqap.common.framework.services.CurAndFixedService;
import kd.ebg.aqap.common.model.CurAndFixedInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.biz.EBServiceMethod;
import kd.ebg.egf.common.utils.file.FieldUtils;
import kd.ebg.egf.common.utils.string.StrUtil;

public class UpdateCurAndFixedStatusMethod implements EBServiceMethod<CafStatusRequest, CafStatusResponse> {
    @Override
    public CafStatusResponse executeClientRequest(CafStatusRequest request, EBContext ebContext) throws MalformedURLException {
        // 校验cafStatusRequest的结构
        checkStructure(request);
        List<CafStatusDetail> details = request.getBody().getDetails();
        // The set removes duplicate batch IDs, so two details in batch "B1" lead to a single
        // existence check.
        Set<String> batchSeqIDs = new HashSet<>();
        details.forEach((detail) -> {
            // All details are validated before any save, so one bad detail rejects the whole
            // request and nothing is written.
            Preconditions.checkArgument(detail.getModifyStatus() == CurAndFixedState.SUCCESS.getId() || detail.getModifyStatus() == CurAndFixedState.FAIL.getId(),
                ResManager.loadKDString("修改状态枚举有误。", "UpdateCurAndFixedStatusMethod_0", "ebg-aqap-business"));
            Preconditions.checkArgument(!StrUtil.isEmpty(detail.getUpdateReason()), ResManager.loadKDString("修改理由不能为空。", "UpdateCurAndFixedStatusMethod_1", "ebg-aqap-business"));
            batchSeqIDs.add(detail.getBatchSeqID());
        });
        // 校验batchSeqID是否存在
        batchSeqIDs.forEach((id) -> {
            checkBatchSeqIDExist(id);
        });
        // 根据batchSeqID查询数据
        CurAndFixedService curAndFixedService = CurAndFixedService.getInstance();
        for (CafStatusDetail detail : details) {
            List<CurAndFixedInfo> curAndFixedInfos = curAndFixedService.selectByBatchSeqIDAndDetailSeqID(detail.getBatchSeqID(), detail.getDetailSeqID());
            // Only an exact single match is updated. Zero matches also go to the else branch
            // below.
            if (curAndFixedInfos.size() == 1) {
                CurAndFixedInfo curAndFixedInfo = curAndFixedInfos.get(0);
                // The current status and message are copied to the back fields before the new
                // status overwrites them.
                curAndFixedInfo.setBackStatus(curAndFixedInfo.getStatus());
                curAndFixedInfo.setBackStatusMsg(curAndFixedInfo.getStatusMsg());
                // 更新
                CurAndFixedInfo infoClone = new CurAndFixedInfo();
                FieldUtils.fieldsCopy(curAndFixedInfo, infoClone);
                // modifyStatus is already limited to the SUCCESS or FAIL id, so the lookup gets
                // one of those two states.
                CurAndFixedState state = CurAndFixedState.getEnumById(detail.getModifyStatus());
                curAndFixedInfo.setStatus(state.getId());
                curAndFixedInfo.setStatusName(state.getEnName());
                curAndFixedInfo.setStatusMsg(state.getCnName());
                try {
                    // A failed save records its message and BANK_FAIL, but processing still
                    // continues to the reread below.
                    curAndFixedService.save(curAndFixedInfos);
                    detail.setEbStatusMsg(ResManager.loadKDString("状态修改完成", "UpdateCurAndFixedStatusMethod_2", "ebg-aqap-business"));
                } catch (Exception e) {
                    detail.setUpdateStatus("BANK_FAIL");
                    detail.setEbStatusMsg(String.format(ResManager.loadKDString("修改状态失败：%s。", "UpdateCurAndFixedStatusMethod_7", "ebg-aqap-business"), e.getMessage()));
                }
                // 再次查询进行确认
                curAndFixedInfos = curAndFixedService.selectByBatchSeqIDAndDetailSeqID(detail.getBatchSeqID(), detail.getDetailSeqID());
                // The reread uses the lookup above, so it finds the row saved here.
                curAndFixedInfo = curAndFixedInfos.get(0);
                // 新的状态
                CurAndFixedState curAndFixedState = CurAndFixedState.getEnumById(curAndFixedInfo.getStatus());
                EbStatus status = EbStatus.convertBankState2EBG(curAndFixedState);
                detail.setEbStatus(status.getName());
                // The stored status replaces any updateStatus set in the catch. For example, a
                // FAIL request whose save left the status at SUCCESS ends as BANK_FAIL, and one
                // stored as FAIL ends as BANK_SUCCESS.
                if (curAndFixedState.getId() == detail.getModifyStatus()) {
                    detail.setUpdateStatus("BANK_SUCCESS");
                } else {
                    detail.setUpdateStatus("BANK_FAIL");
                }
            } else {
                detail.setEbStatusMsg(ResManager.loadKDString("查询出多条记录放弃更新操作。", "UpdateCurAndFixedStatusMethod_4", "ebg-aqap-business"));
                detail.setUpdateStatus("BANK_FAIL");
            }
        }
        CafStatusResponse cafStatusResponse = new CafStatusResponse();
        // The response reuses the request body, so the caller sees the ebStatus, message and
        // updateStatus set on each detail above.
        cafStatusResponse.setBody(request.getBody());
        return cafStatusResponse;
    }

    /**
     * Account numbers are not checked for status updates.
     */
    public boolean needCheckAccNo() {
        return false;
    }

    public String bizName() {
        return BizName.UPDATE_CAF_STATUS.name();
    }

    /**
     * totalCount must equal the number of details. For example, totalCount 3 with 2 details fails,
     * while an empty list with totalCount 0 passes and updates nothing.
     */
    private void checkStructure(CafStatusRequest request) {
        Preconditions.checkArgument(Objects.nonNull(request), MultiLang.getRequestEmptyTip());
        if (request != null) {
            Preconditions.checkArgument(Objects.nonNull(request.getHeader()), MultiLang.getRequestHeaderEmptyTip());
            Preconditions.checkArgument(Objects.nonNull(request.getBody()), MultiLang.getRequestBodyEmptyTip());
            if (request.getBody() != null) {
                Preconditions.checkArgument(Objects.nonNull(request.getBody().getDetails()), ResManager.loadKDString("修改明细不能为空。", "UpdateCurAndFixedStatusMethod_5", "ebg-aqap-business"));
                if (request.getBody().getDetails() != null) {
                    Preconditions.checkArgument(request.getBody().getTotalCount() == request.getBody().getDetails().size(), ResManager.loadKDString("更新笔数与实际不符。", "UpdateCurAndFixedStatusMethod_6", "ebg-aqap-business"));
                }
            }
        }
    }

    /**
     * Unlike the batch check on the create path, this one requires the batch ID to exist already
     * and throws IllegalStateException when it does not.
     */
    private void checkBatchSeqIDExist(String batchSeqID) {
        Preconditions.checkArgument(StrUtil.isNotBlank(batchSeqID), MultiLang.getBatchNotEmptyTip());
        Preconditions.checkState(CurAndFixedService.getInstance().batchSeqIDExist(batchSeqID), MultiLang.getBatchEmptyTip());
    }
}
