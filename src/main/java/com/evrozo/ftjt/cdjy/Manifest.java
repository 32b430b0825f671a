/*
 * Holds a push-service permission name as a string constant.
 */
package com.evrozo.ftjt.cdjy;

public final class Manifest {
  public static final class permission {
    public static final String cdjy = "getui.permission.GetuiService.com.uohu.ftjt.cdjy";
  }
}
