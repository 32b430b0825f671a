/*
 * Declares an empty public class with no fields or methods.
 */
package com.evrozo.ftjt.hdjy.tfadapter;

public class TypeAdapter {
}
