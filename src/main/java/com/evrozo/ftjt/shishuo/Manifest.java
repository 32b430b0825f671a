/*
 * Holds one permission name as a compile-time constant, reached as Manifest.permission.shishuo.
 */
package com.evrozo.ftjt.shishuo;

public final class Manifest {
  public static final class permission {
    public static final String shishuo="getui.permission.GetuiService.com.uohu.ftjt.shishuo";
  }
}
