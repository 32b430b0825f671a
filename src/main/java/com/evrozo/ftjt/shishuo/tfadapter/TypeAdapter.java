/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.evrozo.ftjt.shishuo.tfadapter;

public class TypeAdapter {
}
