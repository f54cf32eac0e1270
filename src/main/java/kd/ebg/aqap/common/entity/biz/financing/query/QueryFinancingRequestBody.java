/*
 * Filter and paging settings for a financing product query; the paging values are plain ints with
 * no bounds checks.
 */
package kd.ebg.aqap.common.entity.biz.financing.query;

public class QueryFinancingRequestBody {
    private String bankLoginID;
    private String bankVersionID;
    /**
     * As a primitive boolean, this is false when not set.
     */
    private boolean queryFromBank;
    private String productCode;
    /**
     * pageNum defaults to 0 and pageSize to 20, and a zero or negative pageSize is accepted as
     * set.
     */
    private int pageNum;
    private int pageSize = 20;

    public String getBankLoginID() { return bankLoginID; }
    public void setBankLoginID(String bankLoginID) { this.bankLoginID = bankLoginID; }
    public String getBankVersionID() { return bankVersionID; }
    public void setBankVersionID(String bankVersionID) { this.bankVersionID = bankVersionID; }
    public boolean isQueryFromBank() { return queryFromBank; }
    public void setQueryFromBank(boolean queryFromBank) { this.queryFromBank = queryFromBank; }
    public String getProductCode() { return productCode; }
    public void setProductCode(String productCode) { this.productCode = productCode; }
    public int getPageNum() { return pageNum; }
    public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
}
