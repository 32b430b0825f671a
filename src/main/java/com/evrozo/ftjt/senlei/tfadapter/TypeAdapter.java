/*
 * Declares an empty public class that has no fields or methods.
 */
package com.evrozo.ftjt.senlei.tfadapter;

public class TypeAdapter  {
}
