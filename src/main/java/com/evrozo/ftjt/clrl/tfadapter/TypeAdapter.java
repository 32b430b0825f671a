/*
 * Declares an empty TypeAdapter class with no fields or methods.
 */
package com.evrozo.ftjt.clrl.tfadapter;

public class TypeAdapter {
}
