/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.evrozo.ftjt.ysyd.tfadapter;

public class TypeAdapter {
}
