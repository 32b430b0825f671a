package com.evrozo.ftjt.ywjy;

public final class Manifest {
    public static final class permission {
        public static final String ywjy = "getui.permission.GetuiService.com.uohu.ftjt.ywjy";
    }
}
