/*
 * Holds one permission name string as a constant in a nested class.
 */
package com.evrozo.ftjt.ysyd;

public final class Manifest {

    public static final class permission {
        public static final String ysyd = "getui.permission.GetuiService.com.uohu.ftjt.ysyd";

    }
}
