/*
 * Declares an empty class with no fields, methods or supertype beyond Object.
 */
package com.evrozo.ftjt.kaoshitong.tfadapter;

public class TypeAdapter {
}
