/*
 * Names one function under a business name and a sub-business name, and flags whether it is
 * enabled; BankDetail holds a list of these.
 */
package kd.ebg.aqap.common.entity.biz;

public class BankFunInfo {
    private String bizName;
    private String subBizName;
    private String funName;
    /**
     * This is a primitive boolean, so a new instance reads as not enabled until setEnable(true)
     * runs, and it can never be null.
     */
    private boolean enable;

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public String getSubBizName() {
        return subBizName;
    }

    public void setSubBizName(String subBizName) {
        this.subBizName = subBizName;
    }

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
