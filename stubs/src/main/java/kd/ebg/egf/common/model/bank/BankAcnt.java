// Stand-in for the framework's bank account model (a row of aqap_bank_acnt).
package kd.ebg.egf.common.model.bank;

public class BankAcnt {
    private String id;
    private String accNo;
    private String accName;
    private String currency;
    private String customId;
    private String enable;
    private String bankVersionId;
    private String bankLoginId;
    private String bankName;
    private String bankAddress;
    private String city;
    private String province;
    private String country;
    private String areaCode;
    private String swiftCode;
    private String prdSeq;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAccNo() { return accNo; }
    public void setAccNo(String accNo) { this.accNo = accNo; }
    public String getAccName() { return accName; }
    public void setAccName(String accName) { this.accName = accName; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getCustomId() { return customId; }
    public void setCustomId(String customId) { this.customId = customId; }
    public String getEnable() { return enable; }
    public void setEnable(String enable) { this.enable = enable; }
    public String getBankVersionId() { return bankVersionId; }
    public void setBankVersionId(String bankVersionId) { this.bankVersionId = bankVersionId; }
    public String getBankLoginId() { return bankLoginId; }
    public void setBankLoginId(String bankLoginId) { this.bankLoginId = bankLoginId; }
    public String getBankName() { return bankName; }
    public void setBankName(String bankName) { this.bankName = bankName; }
    public String getBankAddress() { return bankAddress; }
    public void setBankAddress(String bankAddress) { this.bankAddress = bankAddress; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getAreaCode() { return areaCode; }
    public void setAreaCode(String areaCode) { this.areaCode = areaCode; }
    public String getSwiftCode() { return swiftCode; }
    public void setSwiftCode(String swiftCode) { this.swiftCode = swiftCode; }
    public String getPrdSeq() { return prdSeq; }
    public void setPrdSeq(String prdSeq) { this.prdSeq = prdSeq; }
}
