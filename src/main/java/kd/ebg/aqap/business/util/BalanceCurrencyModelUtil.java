/*
 * Reads two comma-delimited lists of class names from balance_currency_model.properties on the
 * classpath, once, when the eager singleton is built. The static checks then report whether a
 * class name is in the single-currency list or in the CNY list. An absent or empty property leaves
 * its set empty. Any failure while loading is logged rather than thrown, and a set not yet filled
 * stays empty, so lookups against it return false.
 */
package kd.ebg.aqap.business.util;

import com.google.common.io.Resources;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StrUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * 余额取值币种类型（查询币种类型）
 */
public class BalanceCurrencyModelUtil {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BalanceCurrencyModelUtil.class);

    /**
     * The static checks always use this one instance, although the public constructor lets other
     * instances be made, each rereading the file.
     */
    private static final BalanceCurrencyModelUtil instance = new BalanceCurrencyModelUtil();

    // 根据请求银行账号中返回相应的币别：指定
    private volatile Set<String> oneCurrencyClassSet = new HashSet<>(16);

    // 余额代码中写死人民币
    private volatile Set<String> cnyCurrencyClassSet = new HashSet<>(16);

    private static final String FILE_NAME = "balance_currency_model.properties";

    private static final String KEY_ONE = "balance.currency.model.one";

    private static final String KEY_CNY = "balance.currency.model.cny";

    public BalanceCurrencyModelUtil() {
        try {
            Properties props = new Properties();
            // Guava's getResource throws when the file is not on the classpath; the outer catch
            // logs that and leaves both sets empty.
            URL url = Resources.getResource(FILE_NAME);
            try (InputStream in = url.openStream();) {
                //通过InputStreamReader制定编码打开要读取的文件
                props.load(new InputStreamReader(in, "utf-8"));
                //调用getProperty(Stringkey)获取指定的Value值
                String oneClassNames = props.getProperty(KEY_ONE);
                logger.monitorInfo(ResManager.loadKDString("获取余额单币种模式接口实现类集合开始。", "BalanceCurrencyModelUtil_1", "ebg-aqap-business", new Object[0]));
                if (StringUtils.isNotEmpty(oneClassNames)) {
                    // The whole set is replaced instead of filled in place; the field is volatile,
                    // so readers see either the initial empty set or the loaded one.
                    oneCurrencyClassSet = StrUtil.commaDelimitedListToSet(oneClassNames);
                }
                logger.monitorInfo(String.format(ResManager.loadKDString("获取余额单币种模式接口实现类集合完成，数量为%s。", "BalanceCurrencyModelUtil_2", "ebg-aqap-business", new Object[0]), oneCurrencyClassSet.size()));
                String cnyClassNames = props.getProperty(KEY_CNY);
                logger.monitorInfo(ResManager.loadKDString("获取余额人民币模式接口实现类集合开始。", "BalanceCurrencyModelUtil_3", "ebg-aqap-business", new Object[0]));
                if (StringUtils.isNotEmpty(cnyClassNames)) {
                    cnyCurrencyClassSet = StrUtil.commaDelimitedListToSet(cnyClassNames);
                }
                logger.monitorInfo(String.format(ResManager.loadKDString("获取余额人民币模式接口实现类集合完成，数量为%s。", "BalanceCurrencyModelUtil_4", "ebg-aqap-business", new Object[0]), cnyCurrencyClassSet.size()));
            }
        } catch (Exception e) {
            logger.error("load " + FILE_NAME + " exception", e);
        }
    }

    public static BalanceCurrencyModelUtil getInstance() {
        return instance;
    }

    private Set<String> getOneCurrencyClassSet() {
        return oneCurrencyClassSet;
    }

    private Set<String> getCNYCurrencyClassSet() {
        return cnyCurrencyClassSet;
    }

    /**
     * The match is exact and case-sensitive against the names as written in the file.
     */
    public static boolean isOneCurrencyModel(String className) {
        return getInstance().getOneCurrencyClassSet().contains(className);
    }

    public static boolean isCNYCurrencyModel(String className) {
        return getInstance().getCNYCurrencyClassSet().contains(className);
    }

}
