/*
 * Declares an empty public class with no fields or methods.
 */
package com.evrozo.ftjt.cdjy.tfadapter;

public class TypeAdapter {
}
