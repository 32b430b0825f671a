/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.evrozo.ftjt.qcjy.tfadapter;

public class TypeAdapter {
}
