/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.evrozo.ftjt.chengda.tfadapter;

public class TypeAdapter  {
}
