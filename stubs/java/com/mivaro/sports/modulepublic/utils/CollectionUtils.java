// Stub: the maker's common module, collection helpers.
package com.mivaro.sports.modulepublic.utils;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
