/*
 * Holds one permission name as a compile-time string constant, nested under permission.
 */
package com.evrozo.ftjt.clrl;

public final class Manifest {
    public static final class permission {
        public static final String clrl="getui.permission.GetuiService.com.uohu.ftjt.clrl";
    }
}
