// Stand-in bank version STANDIN_CL (codeless plug-ins driven by the aqap_codeless configuration): its names, login fields and plug-in classes.
package kd.ebg.standin.bank.cl;

import java.util.Arrays;
import java.util.List;

import kd.ebg.aqap.common.framework.frame.BankVersionMeta;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class StandinClMeta extends BankVersionMeta {
    public static final String BANK_VERSION_ID = "STANDIN_CL";

    @Override
    public String getBankVersionID() {
        return BANK_VERSION_ID;
    }

    @Override
    public String getBankVersionName() {
        return "Stand-in Bank Codeless";
    }

    @Override
    public String getBankName() {
        return "Stand-in Bank";
    }

    @Override
    public String getBankShortName() {
        return "STANDIN_CL";
    }

    @Override
    public List<String> getBankNameKeyWords() {
        return Arrays.asList("Stand-in Bank Codeless", "替身银行无码");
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
                new BankLoginConfig("exchangeProtocol", "通讯协议", "HTTP", false));
    }
}
