/*
 * Declares TypeAdapter, a class with no fields or methods.
 */
package com.evrozo.ftjt.zhuyuan.tfadapter;

public class TypeAdapter  {
}
