/*
 * Public class with no members; it holds no state and does no work.
 */
package com.evrozo.ftjt.ghjt.tfadapter;

public class TypeAdapter {
}
