/*
 * Describes one financing product row returned in a QueryFinancingResponseBody page, tagged with a
 * bank version ID and a bank login ID. Rate and minimum amount use BigDecimal, term is an int, and
 * the other attributes are free strings.
 */
package kd.ebg.aqap.common.entity.biz.financing.query;

import java.math.BigDecimal;

public class FinancingProductDetail {
    private String bankVersionID;
    private String bankLoginID;
    private String productCode;
    private String productName;
    private String productType;
    private String currency;
    /**
     * No unit or scale is fixed for rate here. BigDecimal keeps whatever scale it was built with,
     * so new BigDecimal("3.50") and new BigDecimal("3.5") are not equal under equals.
     */
    private BigDecimal rate;
    private BigDecimal minAmount;
    /**
     * term is a primitive, so an unset term reads as 0 and cannot be told apart from a real zero.
     */
    private int term;
    private String riskLevel;
    private String saleStatus;

    public String getBankVersionID() { return bankVersionID; }
    public void setBankVersionID(String bankVersionID) { this.bankVersionID = bankVersionID; }
    public String getBankLoginID() { return bankLoginID; }
    public void setBankLoginID(String bankLoginID) { this.bankLoginID = bankLoginID; }
    public String getProductCode() { return productCode; }
    public void setProductCode(String productCode) { this.productCode = productCode; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductType() { return productType; }
    public void setProductType(String productType) { this.productType = productType; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public BigDecimal getRate() { return rate; }
    public void setRate(BigDecimal rate) { this.rate = rate; }
    public BigDecimal getMinAmount() { return minAmount; }
    public void setMinAmount(BigDecimal minAmount) { this.minAmount = minAmount; }
    public int getTerm() { return term; }
    public void setTerm(int term) { this.term = term; }
    public String getRiskLevel() { return riskLevel; }
    public void setRiskLevel(String riskLevel) { this.riskLevel = riskLevel; }
    public String getSaleStatus() { return saleStatus; }
    public void setSaleStatus(String saleStatus) { this.saleStatus = saleStatus; }
}
