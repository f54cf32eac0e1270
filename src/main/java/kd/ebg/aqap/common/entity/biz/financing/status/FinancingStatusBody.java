/*
 * Holds a count and a list of status rows and is the body of both FinancingStatusRequest and
 * FinancingStatusResponse; totalCount is stored apart from the list size.
 */
package kd.ebg.aqap.common.entity.biz.financing.status;

import java.util.List;

public class FinancingStatusBody {
    private int totalCount;
    private List<FinancingStatusDetail> details;

    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public List<FinancingStatusDetail> getDetails() { return details; }
    public void setDetails(List<FinancingStatusDetail> details) { this.details = details; }
}
