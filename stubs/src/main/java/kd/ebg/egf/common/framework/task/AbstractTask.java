// Stand-in for the framework's pooled task: run() marks its task record processing, runs doBiz(), then marks it finished.
package kd.ebg.egf.common.framework.task;

public abstract class AbstractTask implements Runnable {
    private String taskId;

    public abstract Object doBiz();

    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }

    @Override
    public void run() {
        if (taskId != null) {
            BizTaskTool.getInstance().setTaskProcessing(taskId);
        }
        try {
            doBiz();
        } finally {
            if (taskId != null) {
                BizTaskTool.getInstance().setTaskFinish(taskId);
            }
        }
    }
}
