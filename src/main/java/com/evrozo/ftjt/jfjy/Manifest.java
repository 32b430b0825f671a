/*
 * Holds a single permission-name string constant under Manifest.permission.
 */
package com.evrozo.ftjt.jfjy;

public final class Manifest {
    public static final class permission {
        public static final String jfjy = "getui.permission.GetuiService.com.uohu.ftjt.jfjy";
    }
}
