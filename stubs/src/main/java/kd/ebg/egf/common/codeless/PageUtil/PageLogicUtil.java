// Stand-in for the framework's codeless paging: the next page tag is read from the answer; an empty tag ends the paging.
package kd.ebg.egf.common.codeless.PageUtil;

import kd.ebg.egf.common.codeless.ParserUtil.ParseUtil;
import kd.ebg.egf.common.model.codeless.CodeLess;

public class PageLogicUtil {

    public static String getNextPage(CodeLess codeLess, String rspStr, String currentPageTag) {
        Object next = ParseUtil.read(rspStr, codeLess.getNextPagePath());
        return next == null ? "" : String.valueOf(next);
    }

    public static boolean isLastPage(CodeLess codeLess, String rspStr, String nextPageTag) {
        return nextPageTag == null || nextPageTag.isEmpty();
    }
}
