// Stand-in for the maker's licence and account library (not served by any registry): the licence settings
// that the app hands to it. It is carried as an intent extra, so it is Serializable.
package com.nachuantech.marketing;

import java.io.Serializable;

public class Config implements Serializable {
    public Config(String publicKey, String sku, String appName, String salt, int flags) {
    }
}
