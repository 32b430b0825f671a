/*
 * Declares a class with no fields or methods, so it holds no data.
 */
package com.evrozo.ftjt.jfjy.tfadapter;

public class TypeAdapter {
}
