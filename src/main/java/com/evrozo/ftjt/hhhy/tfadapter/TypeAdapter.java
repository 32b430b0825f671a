/*
 * Declares TypeAdapter, an empty class with no fields or methods.
 */
package com.evrozo.ftjt.hhhy.tfadapter;

public class TypeAdapter {
}
