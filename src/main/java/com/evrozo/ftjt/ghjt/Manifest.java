/*
 * Holds a single permission-name string constant in a nested permission class.
 */
package com.evrozo.ftjt.ghjt;

public final class Manifest {
    public static final class permission {

        public static final java.lang.String ghjt = "getui.permission.GetuiService.com.uohu.ftjt.ghjt";

    }

}
