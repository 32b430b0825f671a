/*
 * Empty public class with no fields, methods or declared supertype.
 */
package com.evrozo.ftjt.zhongyan.tfadapter;

public class TypeAdapter {

}
