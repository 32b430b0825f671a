/*
 * Holds one permission-name constant: a fixed prefix joined with this package name.
 */
package com.evrozo.ftjt.senlei;

public final class Manifest {
  public static final class permission {
    public static final String senlei = "getui.permission.GetuiService."
        + "com.evrozo.ftjt.senlei";
  }
}
