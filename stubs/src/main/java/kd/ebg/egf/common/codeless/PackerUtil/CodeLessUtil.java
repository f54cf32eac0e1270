// Stand-in for the framework's codeless helper giving the output mapping (business key -> row key) of the context's configuration.
package kd.ebg.egf.common.codeless.PackerUtil;

import java.util.HashMap;
import java.util.Map;

import kd.ebg.egf.common.context.EBContext;

public class CodeLessUtil {

    public static Map<String, String> getNeedParam() {
        return new HashMap<>(EBContext.getContext().getCodeLess().getOutput());
    }
}
