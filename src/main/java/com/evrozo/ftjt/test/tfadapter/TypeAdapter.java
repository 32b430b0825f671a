/*
 * Declares TypeAdapter as an empty class with no members or behaviour.
 */
package com.evrozo.ftjt.test.tfadapter;

public class TypeAdapter {
}
