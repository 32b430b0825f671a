/*
 * Declares TypeAdapter as an empty public class with no members.
 */
package com.evrozo.ftjt.qhwh.tfadapter;

public class TypeAdapter {}
