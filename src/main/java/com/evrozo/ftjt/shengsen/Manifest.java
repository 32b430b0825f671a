/*
 * Holds one custom permission name as a constant for code to reference.
 */
package com.evrozo.ftjt.shengsen;

public final class Manifest {
    public static final class permission {
        public static final String shengsen = "getui.permission.GetuiService.com.uohu.ftjt.shengsen";
    }
}
