// Stand-in for the framework's bank login config item: a definition of a bank version, or a stored value of a login.
package kd.ebg.egf.common.model.bank.login;

public class BankLoginConfig {
    private Key key = new Key();
    private String bankVersionId;
    private String bankConfigName;
    private String bankConfigValue;
    private String desc;
    private boolean nullable;

    public BankLoginConfig() {
    }

    public BankLoginConfig(String bankConfigId, String bankConfigName, String bankConfigValue, boolean nullable) {
        this.key.setBankConfigId(bankConfigId);
        this.bankConfigName = bankConfigName;
        this.bankConfigValue = bankConfigValue;
        this.nullable = nullable;
    }

    public Key getKey() { return key; }
    public void setKey(Key key) { this.key = key; }
    public String getBankVersionId() { return bankVersionId; }
    public void setBankVersionId(String bankVersionId) { this.bankVersionId = bankVersionId; }
    public String getBankConfigName() { return bankConfigName; }
    public void setBankConfigName(String bankConfigName) { this.bankConfigName = bankConfigName; }
    public String getBankConfigValue() { return bankConfigValue; }
    public void setBankConfigValue(String bankConfigValue) { this.bankConfigValue = bankConfigValue; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public boolean getNullable() { return nullable; }
    public void setNullable(boolean nullable) { this.nullable = nullable; }

    public static class Key {
        private String customId;
        private String bankLoginId;
        private String bankConfigId;

        public String getCustomId() { return customId; }
        public void setCustomId(String customId) { this.customId = customId; }
        public String getBankLoginId() { return bankLoginId; }
        public void setBankLoginId(String bankLoginId) { this.bankLoginId = bankLoginId; }
        public String getBankConfigId() { return bankConfigId; }
        public void setBankConfigId(String bankConfigId) { this.bankConfigId = bankConfigId; }
    }
}
