// Stand-in bank version STANDIN_DC (hand-written plug-ins): its names, login fields, business config items and plug-in classes.
package kd.ebg.standin.bank.dc;

import java.util.Arrays;
import java.util.List;

import kd.ebg.aqap.common.framework.frame.BankVersionMeta;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class StandinDcMeta extends BankVersionMeta {
    public static final String BANK_VERSION_ID = "STANDIN_DC";

    @Override
    public String getBankVersionID() {
        return BANK_VERSION_ID;
    }

    @Override
    public String getBankVersionName() {
        return "Stand-in Bank Direct";
    }

    @Override
    public String getBankName() {
        return "Stand-in Bank";
    }

    @Override
    public String getBankShortName() {
        return "STANDIN";
    }

    @Override
    public List<String> getBankNameKeyWords() {
        return Arrays.asList("Stand-in Bank", "替身银行");
    }

    @Override
    public boolean isShowInJdy() {
        return true;
    }

    @Override
    public List<Class<?>> getBizImplClasses() {
        return scanBizImplClasses();
    }

    @Override
    public List<BankLoginConfig> getBankLoginConfigs() {
        return Arrays.asList(
                new BankLoginConfig("bank_addr", "银行前置机地址", "", false),
                new BankLoginConfig("bank_port", "银行前置机端口", "", false),
                new BankLoginConfig("exchangeProtocol", "通讯协议", "HTTP", false),
                new BankLoginConfig("upload_sftp_ip", "SFTP地址", "", true),
                new BankLoginConfig("upload_sftp_port", "SFTP端口", "", true),
                new BankLoginConfig("upload_sftp_user", "SFTP用户", "", true),
                new BankLoginConfig("upload_sftp_cipher", "SFTP密码", "", true),
                new BankLoginConfig("upload_sftp_cert_path", "SFTP证书文件名", "", true),
                new BankLoginConfig("download_sftp_path", "SFTP下载目录", "", true));
    }

    @Override
    public List<PropertyConfigItem> getPropertyConfigItems() {
        PropertyConfigItem accType = new PropertyConfigItem("bank_accType", "账户类型", "账户在本行的类型", "1");
        accType.setAccNo(true);
        accType.setInputType("select");
        accType.setSourceValues(Arrays.asList("1", "2", "3"));
        accType.setMlSourceNames(Arrays.asList(
                new MultiLangEnumBridge("基本户", "StandinDcMeta_0", "ebg-standin"),
                new MultiLangEnumBridge("一般户", "StandinDcMeta_1", "ebg-standin"),
                new MultiLangEnumBridge("专用户", "StandinDcMeta_2", "ebg-standin")));
        return Arrays.asList(accType,
                new PropertyConfigItem("bank_query_allow", "允许查询", "关闭后不再向银行查询", "true"),
                new PropertyConfigItem("bank_pay_allow", "允许付款", "关闭后不再向银行付款", "true"),
                new PropertyConfigItem("explanation_special_char_pool", "付款摘要特殊字符池", "逗号分隔，摘要含其一则拒绝付款", ""));
    }
}
