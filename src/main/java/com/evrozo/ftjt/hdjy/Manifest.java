/*
 * Holds one permission-name string constant, reachable as Manifest.permission.hdjy.
 */
package com.evrozo.ftjt.hdjy;

public final class Manifest {

    public static final class permission {
        public static final String hdjy = "getui.permission.GetuiService.com.uohu.ftjt.hdjy";
    }
}
