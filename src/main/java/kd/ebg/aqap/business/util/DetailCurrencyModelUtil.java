/*
 * Loads two sets of class names once, from the classpath file detail_currency_model.properties,
 * and answers whether a name is in the single-currency set or the CNY set for transaction details.
 * The eager static instance reads the file in its constructor. The static isOneCurrencyModel and
 * isCNYCurrencyModel calls only look up the sets, so they need no call order. If the file cannot
 * be found or read, the error is logged, both sets stay empty, and every lookup returns false.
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
 * 交易明细单币种模式和人民币模式接口实现类工具类
 */
public class DetailCurrencyModelUtil {

    /**
     * This is declared before instance because static fields initialize in textual order, and the
     * logger must exist before the constructor below runs and logs.
     */
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(DetailCurrencyModelUtil.class);

    private static final DetailCurrencyModelUtil instance = new DetailCurrencyModelUtil();

    /**
     * This starts empty and is replaced only when its property has text, so an absent or blank key
     * leaves a non-null empty set.
     */
    private volatile Set<String> oneCurrencyClassSet = new HashSet<>(16);
    private volatile Set<String> cnyCurrencyClassSet = new HashSet<>(16);

    private static final String FILE_NAME = "detail_currency_model.properties";
    private static final String KEY_ONE = "detail.currency.model.one";
    private static final String KEY_CNY = "detail.currency.model.cny";

    public DetailCurrencyModelUtil() {
        try {
            Properties props = new Properties();
            URL url = Resources.getResource(FILE_NAME);
            try (InputStream in = url.openStream()) {
                // The file is read as UTF-8 instead of through Properties.load(InputStream), which
                // would decode it as ISO-8859-1.
                props.load(new InputStreamReader(in, "utf-8"));
                String oneClassNames = props.getProperty(KEY_ONE);
                logger.monitorInfo(ResManager.loadKDString("获取交易明细单币种模式接口实现类集合开始。", "DetailCurrencyModelUtil_1", "ebg-aqap-business"));
                if (StringUtils.isNotEmpty(oneClassNames)) {
                    // For example, the value "a.X,b.Y" becomes a set holding those two names,
                    // after which isOneCurrencyModel("a.X") returns true.
                    oneCurrencyClassSet = StrUtil.commaDelimitedListToSet(oneClassNames);
                }
                logger.monitorInfo(String.format(ResManager.loadKDString("获取交易明细单币种模式接口实现类集合完成，数量为%s。", "DetailCurrencyModelUtil_2", "ebg-aqap-business"), oneCurrencyClassSet.size()));
                String cnyClassNames = props.getProperty(KEY_CNY);
                logger.monitorInfo(ResManager.loadKDString("获取交易明细人民币模式接口实现类集合开始。", "DetailCurrencyModelUtil_3", "ebg-aqap-business"));
                if (StringUtils.isNotEmpty(cnyClassNames)) {
                    cnyCurrencyClassSet = StrUtil.commaDelimitedListToSet(cnyClassNames);
                }
                logger.monitorInfo(String.format(ResManager.loadKDString("获取交易明细人民币模式接口实现类集合完成，数量为%s。", "DetailCurrencyModelUtil_4", "ebg-aqap-business"), cnyCurrencyClassSet.size()));
            }
        } catch (Exception e) {
            // Any failure, including Resources.getResource throwing when the file is not on the
            // classpath, is only logged, and a set assigned before the failure keeps its value.
            logger.error("load " + FILE_NAME + " exception", e);
        }
    }

    public static DetailCurrencyModelUtil getInstance() {
        return instance;
    }

    private Set<String> getOneCurrencyClassSet() {
        return oneCurrencyClassSet;
    }

    private Set<String> getCNYCurrencyClassSet() {
        return cnyCurrencyClassSet;
    }

    public static boolean isOneCurrencyModel(String className) {
        return getInstance().getOneCurrencyClassSet().contains(className);
    }

    public static boolean isCNYCurrencyModel(String className) {
        return getInstance().getCNYCurrencyClassSet().contains(className);
    }

}
