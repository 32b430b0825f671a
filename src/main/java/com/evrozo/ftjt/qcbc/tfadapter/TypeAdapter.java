/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.evrozo.ftjt.qcbc.tfadapter;

public class TypeAdapter {
}
