/*
 * Result row of a link-pay query: names one detail by detailSeqID and detailBizNo, reports its
 * status and message as text, and nests its LinkPayDetail entries.
 */
package kd.ebg.aqap.common.entity.biz.querylinkpay;

import java.util.List;

import kd.ebg.aqap.common.entity.biz.linkpay.LinkPayDetail;

public class QueryLinkPayDetail {
    private String detailSeqID;
    private String detailBizNo;
    /**
     * Free text; not bound to any of the status enums.
     */
    private String status;
    private String statusMsg;
    /**
     * Null unless set; the setter keeps the caller's list reference.
     */
    private List<LinkPayDetail> details;

    public String getDetailSeqID() { return detailSeqID; }
    public void setDetailSeqID(String detailSeqID) { this.detailSeqID = detailSeqID; }
    public String getDetailBizNo() { return detailBizNo; }
    public void setDetailBizNo(String detailBizNo) { this.detailBizNo = detailBizNo; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getStatusMsg() { return statusMsg; }
    public void setStatusMsg(String statusMsg) { this.statusMsg = statusMsg; }
    public List<LinkPayDetail> getDetails() { return details; }
    public void setDetails(List<LinkPayDetail> details) { this.details = details; }
}
