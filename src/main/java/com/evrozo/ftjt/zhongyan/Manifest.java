/*
 * Holds one custom permission name as a constant string.
 */
package com.evrozo.ftjt.zhongyan;

public  final class Manifest {
    public static final class permission {
        public static final String zhongyan="getui.permission.GetuiService.com.uohu.ftjt.zhongyan";
    }
}
