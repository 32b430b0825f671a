package com.evrozo.ftjt.test;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.evrozo.ftjt.test.permission.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.evrozo.ftjt.test.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.evrozo.ftjt.test.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.evrozo.ftjt.test.permission.PUSH_WRITE_PROVIDER";
    }
}
