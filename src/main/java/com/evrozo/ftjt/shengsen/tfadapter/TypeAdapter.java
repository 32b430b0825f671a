/*
 * Declares an empty class that has no fields, methods or behaviour.
 */
package com.evrozo.ftjt.shengsen.tfadapter;

public class TypeAdapter {
}
