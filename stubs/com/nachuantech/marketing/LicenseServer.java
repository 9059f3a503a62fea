// Stand-in for the maker's licence server (not reachable here). It always refuses: no licence is
// ever granted and no invitation code is ever accepted, so the app runs as the free edition. Only a
// test's own call to setProForTest may make it answer pro.
package com.nachuantech.marketing;

public class LicenseServer {
    private static boolean proForTest;

    /** Whether the licence for this config is a paid one. */
    public static boolean isPro(Config config) {
        return proForTest;
    }

    /** Redeems an invitation code: refused. */
    public static boolean redeem(Config config, String code) {
        return false;
    }

    /** For tests only. */
    public static void setProForTest(boolean pro) {
        proForTest = pro;
    }
}
