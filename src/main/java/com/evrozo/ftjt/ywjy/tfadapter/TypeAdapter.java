/*
 * Declares an empty public class with no fields or methods.
 */
package com.evrozo.ftjt.ywjy.tfadapter;

public class TypeAdapter {
}
