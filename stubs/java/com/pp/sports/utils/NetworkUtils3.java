// Stub: the maker's sports utils, second connectivity helper (hands on to NetworkUtils).
package com.pp.sports.utils;

public class NetworkUtils3 {

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable();
    }
}
