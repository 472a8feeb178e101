/*
 * One check for whether a value has content, covering texts, collections and maps, in place of
 * separate null and empty tests.
 */
package com.common.util;

import java.util.Collection;
import java.util.Map;

public class NotNull {
    /**
     * False for null, and for an empty text, collection or map.
     */
    public static boolean isNotNull(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length() > 0;
        }
        if (o instanceof Collection) {
            return !((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return !((Map<?, ?>) o).isEmpty();
        }
        // Any other object counts as present, including numbers such as 0 and arrays of length 0.
        return true;
    }
}
