/*
 * Holds one custom Android permission name as a string constant for code that needs to reference
 * it.
 */
package com.evrozo.ftjt.qcjy;

public final class Manifest {

    public static final class permission {
        public static final String qcjy = "getui.permission.GetuiService.com.uohu.ftjt.qcjy";
    }
}
