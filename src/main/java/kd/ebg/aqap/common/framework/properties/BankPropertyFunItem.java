/*
 * Holds a business name, sub-business name and function name, plus an enable flag. The names can
 * only be set through the three-argument constructor; the no-argument one leaves them null.
 */
package kd.ebg.aqap.common.framework.properties;

public class BankPropertyFunItem {
    private String bizName;
    private String subBizName;
    private String funName;
    /**
     * The field initializer makes every instance start enabled, whichever constructor is used.
     */
    private boolean enable = true;

    public BankPropertyFunItem() {
    }

    public BankPropertyFunItem(String bizName, String subBizName, String funName) {
        this.bizName = bizName;
        this.subBizName = subBizName;
        this.funName = funName;
    }

    public String getBizName() {
        return bizName;
    }

    public String getSubBizName() {
        return subBizName;
    }

    public String getFunName() {
        return funName;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
