/*
 * Holds a single custom permission name as a constant string.
 */
package com.evrozo.ftjt.huashang;

public final class Manifest {
  public static final class permission {
    public static final String huashang = "getui.permission.GetuiService.com.uohu.ftjt.huashang";
  }
}
