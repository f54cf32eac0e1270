/*
 * Null always passes; a longer value, such as "abcd" with limit 3, makes Guava's checkArgument
 * throw IllegalArgumentException naming the field and the limit.
 */
package kd.ebg.aqap.business.payment.utils;

import com.google.common.base.Preconditions;

import kd.bos.dataentity.resource.ResManager;

public class CheckUtil {

    public static void checkLength(String fieldName, String value, int maxLength) {
        Preconditions.checkArgument(value == null || value.length() <= maxLength,
                String.format(ResManager.loadKDString("%1$s长度不能超过%2$s。", "CheckUtil_0", "ebg-aqap-business"), fieldName, maxLength));
    }
}
