// Stand-in for the framework's business-task records: one aqap_biz_task row per task, status created -> processing -> finished.
package kd.ebg.egf.common.framework.task;

import java.util.Date;
import java.util.UUID;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.ebg.egf.common.context.EBContext;

public class BizTaskTool {
    private static final String ENTITY = "aqap_biz_task";
    private static final BizTaskTool INSTANCE = new BizTaskTool();

    public static BizTaskTool getInstance() { return INSTANCE; }

    public String createBizTask(EBContext context) {
        String taskID = UUID.randomUUID().toString().replace("-", "");
        DynamicObject task = BusinessDataServiceHelper.newDynamicObject(ENTITY);
        task.set("task_id", taskID);
        task.set("custom_id", context.getCustomID());
        task.set("biz_name", context.getBizName());
        task.set("sub_biz_name", context.getSubBizName());
        task.set("bank_version_id", context.getBankVersionID());
        task.set("bank_login_id", context.getBankLoginID());
        task.set("biz_seq_id", context.getBizSeqID());
        task.set("status", "created");
        task.set("create_time", new Date());
        SaveServiceHelper.save(new DynamicObject[]{task});
        return taskID;
    }

    public void setTaskProcessing(String taskID) { setStatus(taskID, "processing", "start_time"); }

    public void setTaskFinish(String taskID) { setStatus(taskID, "finished", "finish_time"); }

    private void setStatus(String taskID, String status, String timeField) {
        DynamicObject task = BusinessDataServiceHelper.loadSingle(ENTITY, "id,status", new QFilter[]{QFilter.of("task_id = ?", taskID)});
        if (task != null) {
            task.set("status", status);
            task.set(timeField, new Date());
            SaveServiceHelper.save(new DynamicObject[]{task});
        }
    }
}
