/*
 * Routes a payment to its pay and query plug-in classes using rules from a database table. Rules
 * are read once per bank version and held in this instance until release. One instance can
 * therefore serve a run of payments, but a fresh read needs release first.
 */
package kd.ebg.aqap.business.payment.priority;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * Configured routing rules (aqap_pay_priority: bank_version_id, sub_biz_type, individual,
 * impl_class_name, query_impl_class_name, priority, enable): the enabled rule of lowest priority
 * whose sub-business type and individual flag (blank = any) fit the payment routes it.
 */
public class PayPriority {

    /**
     * Enabled rules per bank version id, sorted by ascending priority.
     */
    private final Map<String, List<DynamicObject>> rules = new HashMap<>(4);

    public void match(PaymentInfo info) {
        // The query runs only on the first use of a bank version; later matches for that version
        // read the cached list even if the table has changed since.
        List<DynamicObject> bankRules = rules.computeIfAbsent(info.getBankVersionID(), bv ->
                QueryServiceHelper.query("aqap_pay_priority", "*", QFilter.of("bank_version_id=? and enable='1'", bv).toArray())
                        .stream().sorted(Comparator.comparingInt(r -> r.getInt("priority"))).collect(Collectors.toList()));
        // The first fitting rule wins. With a priority-1 rule for sub-type A and a priority-2 rule
        // with blank fields, a payment of sub-type A takes rule 1 and any other payment takes rule
        // 2. If no rule fits, the payment's class names are left as they were.
        for (DynamicObject rule : bankRules) {
            String subBizType = rule.getString("sub_biz_type");
            String individual = rule.getString("individual");
            // Sub-business types are compared ignoring case. The rule's individual field is read
            // as text to test for blank, and as a boolean to compare with the payment's flag.
            if ((StringUtils.isEmpty(subBizType) || subBizType.equalsIgnoreCase(info.getSubBizType()))
                    && (StringUtils.isEmpty(individual) || rule.getBoolean("individual") == info.is2Individual())) {
                info.setImplClassName(rule.getString("impl_class_name"));
                info.setQueryImplClassName(rule.getString("query_impl_class_name"));
                return;
            }
        }
    }

    public void release() {
        rules.clear();
    }
}
