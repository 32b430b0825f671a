/*
 * Holds a custom permission name as a string constant, reachable from code as
 * Manifest.permission.xinzhiyu.
 */
package com.evrozo.ftjt.xinzhiyu;

public final class Manifest {
  public static final class permission {
    /**
     * 为了保护你的应用的信息安全和设备的安全，你必须在它的权限设置中创建唯一的字符串，强烈建议你使用反向域名称，比如：com.example.permission.CAR_ENGINE。
     * 
     */
    public static final String xinzhiyu="getui.permission.GetuiService.com.uohu.ftjt.xinzhiyu";
  }
}
