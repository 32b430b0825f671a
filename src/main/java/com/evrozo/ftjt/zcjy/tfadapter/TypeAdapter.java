/*
 * Declares the public class TypeAdapter, which has no fields, constructors or methods.
 */
package com.evrozo.ftjt.zcjy.tfadapter;

public class TypeAdapter {}
