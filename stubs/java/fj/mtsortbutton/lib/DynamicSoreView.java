/* Stand-in for the fj.mtsortbutton paged button grid (no android.support build is served): a ViewPager of button pages. */
package fj.mtsortbutton.lib;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import fj.mtsortbutton.lib.Interface.IDynamicSore;

/** Splits the buttons into pages of two rows of four; each page (the given layout) is bound by the IDynamicSore. */
public class DynamicSoreView extends FrameLayout {
    private static final int COLUMNS = 4;
    private static final int PER_PAGE = COLUMNS * 2;
    private final ViewPager pager;
    private IDynamicSore iDynamicSore;
    private int layoutId;

    public DynamicSoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setiDynamicSore(IDynamicSore iDynamicSore) {
        this.iDynamicSore = iDynamicSore;
    }

    public DynamicSoreView setGridView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public void setNumColumns(GridView gridView) {
        gridView.setNumColumns(COLUMNS);
    }

    public void init(List list) {
        final List<View> pages = new ArrayList<>();
        for (int start = 0; start < list.size(); start += PER_PAGE) {
            View page = LayoutInflater.from(getContext()).inflate(layoutId, pager, false);
            iDynamicSore.setGridView(page, pages.size(), new ArrayList<Object>(list.subList(start, Math.min(list.size(), start + PER_PAGE))));
            pages.add(page);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object o) {
                container.removeView((View) o);
            }
        });
    }
}
