package com.evrozo.ftjt.test.bean;

/** Home's hot block; HomeFragmenr keeps a field of it that nothing fills or reads. */
public class HotBean {
}
