/*
 * Emptiness checks that accept null: a null collection counts as empty, so isNotEmpty and
 * hasItems, which make the same test, return false for null.
 */
package com.sylelix.base.core.util;

import java.util.Collection;

/**
 * 集合工具
 */
public class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean hasItems(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
