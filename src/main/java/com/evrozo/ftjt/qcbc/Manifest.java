/*
 * Holds one permission name string, built by joining two literal parts.
 */
package com.evrozo.ftjt.qcbc;

public final class Manifest {
    public static final class permission {
        public static final String qcbc = "getui.permission.GetuiService."
                + "com.evrozo.ftjt.qcbc";
    }
}
