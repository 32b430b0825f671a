/*
 * Holds one constant: a permission name built by appending the app package to a fixed GetuiService
 * prefix.
 */
package com.evrozo.ftjt.hhhy;

public final class Manifest {
    public final static class permission {
        public static final String hhhy = "getui.permission.GetuiService." + "com.evrozo.ftjt.hhhy";//应用包名
    }
}
