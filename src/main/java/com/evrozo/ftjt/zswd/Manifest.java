/*
 * Declares one custom permission name as a constant, in Manifest.permission style.
 */
package com.evrozo.ftjt.zswd;

public final class Manifest {
    public static final class permission {
        public static final String zswd = "getui.permission.GetuiService.com.uohu.ftjt.zswd";
    }
}
