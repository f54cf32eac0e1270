// Stand-in for the platform's query filter: parses and evaluates "a=? and b='1' and c<>'1'" style conditions.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private static final Pattern CONDITION = Pattern.compile(
            "\\s*([\\w.]+)\\s*(<>|!=|>=|<=|=|<|>|(?i:not\\s+in|in|like))\\s*(\\?|'[^']*'|\\([^)]*\\)|[-\\w.]+)\\s*");
    private static final Pattern CONNECTOR = Pattern.compile("\\s+(?i:(and|or))\\s+");

    private final String field;
    private final String op;
    private final Object value;
    private final List<Object[]> links = new ArrayList<>();

    public QFilter(String field, String op, Object value) {
        this.field = field;
        this.op = op.trim().toLowerCase().replaceAll("\\s+", " ");
        this.value = value;
    }

    public static QFilter of(String expression, Object... params) {
        String[] parts = CONNECTOR.split(expression.trim());
        Matcher connectors = CONNECTOR.matcher(expression.trim());
        int param = 0;
        QFilter root = null;
        for (String part : parts) {
            Matcher m = CONDITION.matcher(part);
            if (!m.matches()) {
                throw new IllegalArgumentException("cannot parse filter: " + part);
            }
            String raw = m.group(3);
            Object value;
            if ("?".equals(raw)) {
                value = params[param++];
            } else if (raw.startsWith("'")) {
                value = raw.substring(1, raw.length() - 1);
            } else if (raw.startsWith("(")) {
                value = Arrays.asList(raw.substring(1, raw.length() - 1).replace("'", "").split("\\s*,\\s*"));
            } else {
                value = raw;
            }
            QFilter filter = new QFilter(m.group(1), m.group(2), value);
            if (root == null) {
                root = filter;
            } else {
                connectors.find();
                if ("or".equalsIgnoreCase(connectors.group(1))) {
                    root.or(filter);
                } else {
                    root.and(filter);
                }
            }
        }
        return root;
    }

    public QFilter and(QFilter other) {
        links.add(new Object[]{"and", other});
        return this;
    }

    public QFilter and(String field, String op, Object value) {
        return and(new QFilter(field, op, value));
    }

    public QFilter or(QFilter other) {
        links.add(new Object[]{"or", other});
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public boolean test(DynamicObject row) {
        boolean any = false;
        boolean group = matches(row);
        for (Object[] link : links) {
            QFilter next = (QFilter) link[1];
            if ("or".equals(link[0])) {
                any |= group;
                group = next.test(row);
            } else {
                group = group && next.test(row);
            }
        }
        return any || group;
    }

    public static boolean test(QFilter[] filters, DynamicObject row) {
        if (filters != null) {
            for (QFilter filter : filters) {
                if (filter != null && !filter.test(row)) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean matches(DynamicObject row) {
        Object actual = row.get(field);
        switch (op) {
            case "in":
                return in(actual);
            case "not in":
                return !in(actual);
            case "like":
                String regex = Pattern.quote(String.valueOf(value)).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
                return actual != null && actual.toString().matches(regex);
            // Only =, <>, !=, <, <=, >, >=, in, not in and like are handled; other platform
            // operators such as is null or not like give false here when a side is null and
            // otherwise throw.
            default:
                if (actual == null || value == null) {
                    boolean same = actual == value || String.valueOf(actual).isEmpty() || String.valueOf(value).isEmpty();
                    return "=".equals(op) ? same : ("<>".equals(op) || "!=".equals(op)) && !same;
                }
                int c = compare(actual, value);
                switch (op) {
                    case "=": return c == 0;
                    case "<>":
                    case "!=": return c != 0;
                    case ">": return c > 0;
                    case ">=": return c >= 0;
                    case "<": return c < 0;
                    case "<=": return c <= 0;
                    default: throw new IllegalArgumentException("unknown operator " + op);
                }
        }
    }

    private boolean in(Object actual) {
        Collection<?> values = value instanceof Collection ? (Collection<?>) value
                : value instanceof Object[] ? Arrays.asList((Object[]) value) : Arrays.asList(value);
        for (Object v : values) {
            if (actual != null && v != null && compare(actual, v) == 0) {
                return true;
            }
        }
        return false;
    }

    private static int compare(Object a, Object b) {
        Object x = normalize(a);
        Object y = normalize(b);
        if (x instanceof BigDecimal && y instanceof BigDecimal) {
            return ((BigDecimal) x).compareTo((BigDecimal) y);
        }
        return x.toString().compareTo(y.toString());
    }

    private static Object normalize(Object v) {
        if (v instanceof Boolean) {
            return (Boolean) v ? "1" : "0";
        }
        if (v instanceof Date) {
            return BigDecimal.valueOf(((Date) v).getTime());
        }
        if (v instanceof Number) {
            return new BigDecimal(v.toString());
        }
        String s = v.toString();
        if (s.matches("-?\\d+(\\.\\d+)?") && !(s.length() > 1 && s.startsWith("0") && !s.startsWith("0."))) {
            return new BigDecimal(s);
        }
        return s;
    }
}
