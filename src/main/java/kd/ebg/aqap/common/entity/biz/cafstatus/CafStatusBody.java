/*
 * Holds a totalCount and a list of CafStatusDetail rows, and serves as the body of both
 * CafStatusRequest and CafStatusResponse. totalCount is a plain int that starts at 0 and is never
 * kept equal to details.size().
 */
package kd.ebg.aqap.common.entity.biz.cafstatus;

import java.util.List;

public class CafStatusBody {
    private int totalCount;
    private List<CafStatusDetail> details;

    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public List<CafStatusDetail> getDetails() { return details; }
    public void setDetails(List<CafStatusDetail> details) { this.details = details; }
}
