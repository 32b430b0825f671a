/*
 * Declares TypeAdapter, an empty class with no fields or methods.
 */
package com.evrozo.ftjt.xinzhiyu.tfadapter;

public class TypeAdapter {
}
