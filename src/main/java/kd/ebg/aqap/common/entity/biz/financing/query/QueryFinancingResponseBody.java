/*
 * One page of financing products: details holds the rows, while lastPage, totalCount, pageSize and
 * pageNum describe the page.
 */
package kd.ebg.aqap.common.entity.biz.financing.query;

import java.util.List;

public class QueryFinancingResponseBody {
    private List<FinancingProductDetail> details;
    /**
     * lastPage is stored, not computed from totalCount, pageSize and pageNum, and nothing here
     * keeps the four values consistent.
     */
    private boolean lastPage;
    private int totalCount;
    private int pageSize;
    private int pageNum;

    public List<FinancingProductDetail> getDetails() { return details; }
    public void setDetails(List<FinancingProductDetail> details) { this.details = details; }
    public boolean isLastPage() { return lastPage; }
    public void setLastPage(boolean lastPage) { this.lastPage = lastPage; }
    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public int getPageNum() { return pageNum; }
    public void setPageNum(int pageNum) { this.pageNum = pageNum; }
}
