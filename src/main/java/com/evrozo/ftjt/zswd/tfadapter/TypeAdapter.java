/*
 * Empty class with no fields, methods or behaviour of its own.
 */
package com.evrozo.ftjt.zswd.tfadapter;

public class TypeAdapter  {
}
