/*
 * Declares an empty class with no fields or methods.
 */
package com.evrozo.ftjt.huashang.tfadapter;

public class TypeAdapter  {
}
