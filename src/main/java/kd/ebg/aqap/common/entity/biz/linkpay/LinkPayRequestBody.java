/*
 * Holds a batch rollback flag and five child account values, all optional as far as this class
 * goes.
 */
package kd.ebg.aqap.common.entity.biz.linkpay;

public class LinkPayRequestBody {
    /**
     * As a primitive boolean, this reads false unless set.
     */
    private boolean batchRollBack;
    /**
     * These are five fixed fields, not a list, so a sixth account would need a new field and
     * accessor pair.
     */
    private String childAcnt1;
    private String childAcnt2;
    private String childAcnt3;
    private String childAcnt4;
    private String childAcnt5;

    public boolean isBatchRollBack() { return batchRollBack; }
    public void setBatchRollBack(boolean batchRollBack) { this.batchRollBack = batchRollBack; }
    public String getChildAcnt1() { return childAcnt1; }
    public void setChildAcnt1(String childAcnt1) { this.childAcnt1 = childAcnt1; }
    public String getChildAcnt2() { return childAcnt2; }
    public void setChildAcnt2(String childAcnt2) { this.childAcnt2 = childAcnt2; }
    public String getChildAcnt3() { return childAcnt3; }
    public void setChildAcnt3(String childAcnt3) { this.childAcnt3 = childAcnt3; }
    public String getChildAcnt4() { return childAcnt4; }
    public void setChildAcnt4(String childAcnt4) { this.childAcnt4 = childAcnt4; }
    public String getChildAcnt5() { return childAcnt5; }
    public void setChildAcnt5(String childAcnt5) { this.childAcnt5 = childAcnt5; }
}
