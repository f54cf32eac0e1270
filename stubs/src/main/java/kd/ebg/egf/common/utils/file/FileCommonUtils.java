// Stand-in for the framework's file helper: files from cleaned paths.
package kd.ebg.egf.common.utils.file;

import java.io.File;

public class FileCommonUtils {
    public static File getFileByPath(String path) { return new File(CleanPathUtil.cleanString(path)); }

    public static File getFileByPath(String dir, String name) {
        return new File(CleanPathUtil.cleanString(dir), CleanPathUtil.cleanString(name));
    }
}
