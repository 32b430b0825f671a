/*
 * Holds one permission name as a string constant in a nested class.
 */
package com.evrozo.ftjt.qhwh;

public final class Manifest {
    public static final class permission {
        public static final String qhwh="getui.permission.GetuiService.com.uohu.ftjt.qhwh";
    }
}
