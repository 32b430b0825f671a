/* Stand-in for the fj.mtsortbutton paged button grid (no android.support build is served). */
package fj.mtsortbutton.lib.Interface;

import android.view.View;

import java.util.List;

/** Binds one page of buttons: the page's view, its number and its part of the button list. */
public interface IDynamicSore {
    void setGridView(View view, int position, List buttonList);
}
