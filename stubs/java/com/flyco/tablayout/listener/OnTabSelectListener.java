/* Stand-in for FlycoTabLayout (served only for androidx pagers): told when a tab is tapped. */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
