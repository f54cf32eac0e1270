// Stand-in for the framework's path cleaner: keeps path characters only and drops parent-directory steps.
package kd.ebg.egf.common.utils.file;

public class CleanPathUtil {
    public static String cleanString(String path) {
        if (path == null) {
            return null;
        }
        String kept = path.replaceAll("[^\\w\\u4e00-\\u9fa5 .\\-:/\\\\~]", "");
        return kept.replaceAll("(^|[/\\\\])\\.\\.(?=[/\\\\]|$)", "$1");
    }
}
