// Stand-in for the framework's bank login model (a row of aqap_bank_login).
package kd.ebg.egf.common.model.bank.login;

public class BankLogin {
    private Key key = new Key();
    private String bankVersionId;
    private String bankName;
    private String bankVersionName;
    private String bankLoginAlias;
    private String bankLoginName;
    private String enable;
    private String configType;

    public Key getKey() { return key; }
    public void setKey(Key key) { this.key = key; }
    public String getBankVersionId() { return bankVersionId; }
    public void setBankVersionId(String bankVersionId) { this.bankVersionId = bankVersionId; }
    public String getBankName() { return bankName; }
    public void setBankName(String bankName) { this.bankName = bankName; }
    public String getBankVersionName() { return bankVersionName; }
    public void setBankVersionName(String bankVersionName) { this.bankVersionName = bankVersionName; }
    public String getBankLoginAlias() { return bankLoginAlias; }
    public void setBankLoginAlias(String bankLoginAlias) { this.bankLoginAlias = bankLoginAlias; }
    public String getBankLoginName() { return bankLoginName; }
    public void setBankLoginName(String bankLoginName) { this.bankLoginName = bankLoginName; }
    public String getEnable() { return enable; }
    public void setEnable(String enable) { this.enable = enable; }
    public String getConfigType() { return configType; }
    public void setConfigType(String configType) { this.configType = configType; }

    public static class Key {
        private String customId;
        private String bankLoginId;

        public String getCustomId() { return customId; }
        public void setCustomId(String customId) { this.customId = customId; }
        public String getBankLoginId() { return bankLoginId; }
        public void setBankLoginId(String bankLoginId) { this.bankLoginId = bankLoginId; }
    }
}
