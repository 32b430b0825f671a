/*
 * Declares an empty class with no fields, methods or declared supertype.
 */
package com.evrozo.ftjt.xinhe.tfadapter;

public class TypeAdapter {
}
