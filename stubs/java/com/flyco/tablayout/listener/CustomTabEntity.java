/* Stand-in for FlycoTabLayout (served only for androidx pagers): the tab data of a CommonTabLayout. */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
