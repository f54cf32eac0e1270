/*
 * Bean for one link payment record, with one-line getters and setters and no logic of its own.
 * LinkPaymentInfoService reads it from rows with InfoRows.toBean and writes it back through
 * InfoRows.toRow.
 */
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.time.LocalDateTime;

public class LinkPaymentInfo {
    /**
     * id stays null until LinkPaymentInfoService.updateLinkPaymentInfo copies the saved row's id
     * back into it.
     */
    private String id;
    /**
     * batchSeqId and detailSeqId are the pair that selectByBatchSeqIdAndDetailSeqId looks up; the
     * lookup returns a list, so several records may share a pair.
     */
    private String batchSeqId;
    private String detailSeqId;
    private String detailBizNo;
    /**
     * parentAcnt and the five childAcnt slots hold the accounts of the chain. Unused slots can
     * stay null, and nothing here checks their order or any gaps.
     */
    private String parentAcnt;
    private String childAcnt1;
    private String childAcnt2;
    private String childAcnt3;
    private String childAcnt4;
    private String childAcnt5;
    private String payeeAccNo;
    private String payeeAccName;
    private String payeeBankName;
    /**
     * amount is a BigDecimal while currency is a String code; no check ties the two together.
     */
    private BigDecimal amount;
    private String currency;
    private String explanation;
    private String linkpayType;
    /**
     * ebStatus and ebStatusMsg are free text, set independently of each other.
     */
    private String ebStatus;
    private String ebStatusMsg;
    /**
     * insertTime is only stored here and is not set by updateLinkPaymentInfo, which stamps
     * updateTime alone.
     */
    private LocalDateTime insertTime;
    private LocalDateTime updateTime;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getBatchSeqId() { return batchSeqId; }
    public void setBatchSeqId(String batchSeqId) { this.batchSeqId = batchSeqId; }
    public String getDetailSeqId() { return detailSeqId; }
    public void setDetailSeqId(String detailSeqId) { this.detailSeqId = detailSeqId; }
    public String getDetailBizNo() { return detailBizNo; }
    public void setDetailBizNo(String detailBizNo) { this.detailBizNo = detailBizNo; }
    public String getParentAcnt() { return parentAcnt; }
    public void setParentAcnt(String parentAcnt) { this.parentAcnt = parentAcnt; }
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
    public String getPayeeAccNo() { return payeeAccNo; }
    public void setPayeeAccNo(String payeeAccNo) { this.payeeAccNo = payeeAccNo; }
    public String getPayeeAccName() { return payeeAccName; }
    public void setPayeeAccName(String payeeAccName) { this.payeeAccName = payeeAccName; }
    public String getPayeeBankName() { return payeeBankName; }
    public void setPayeeBankName(String payeeBankName) { this.payeeBankName = payeeBankName; }
    public BigDecimal getAmount() { return amount; }
    public void setAmount(BigDecimal amount) { this.amount = amount; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getExplanation() { return explanation; }
    public void setExplanation(String explanation) { this.explanation = explanation; }
    public String getLinkpayType() { return linkpayType; }
    public void setLinkpayType(String linkpayType) { this.linkpayType = linkpayType; }
    public String getEbStatus() { return ebStatus; }
    public void setEbStatus(String ebStatus) { this.ebStatus = ebStatus; }
    public String getEbStatusMsg() { return ebStatusMsg; }
    public void setEbStatusMsg(String ebStatusMsg) { this.ebStatusMsg = ebStatusMsg; }
    public LocalDateTime getInsertTime() { return insertTime; }
    public void setInsertTime(LocalDateTime insertTime) { this.insertTime = insertTime; }
    /**
     * Returns the time of the last updateLinkPaymentInfo call that saved this record, or whatever
     * value was set otherwise.
     */
    public LocalDateTime getUpdateTime() { return updateTime; }
    /**
     * updateLinkPaymentInfo overwrites this on every save with one time shared by the whole batch.
     */
    public void setUpdateTime(LocalDateTime updateTime) { this.updateTime = updateTime; }
}
