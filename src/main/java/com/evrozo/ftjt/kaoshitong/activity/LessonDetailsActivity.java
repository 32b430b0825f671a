/*
 * Shows course details as two tabs, an introduction and a catalog, over one container, plus a
 * header image and a buy button. onCreate registers with EventBus, then looks up the views and
 * fragments, builds the tab entries, binds them to the tab bar and adds both fragments with only
 * the introduction visible. Switching tabs hides one fragment and shows the other, so neither is
 * recreated. Event messages from other parts of the app, and the buy button, hide or show the
 * header image.
 */
package com.evrozo.ftjt.kaoshitong.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.fragment.LessonCatalogFragment;
import com.evrozo.ftjt.kaoshitong.fragment.LessonIntroduceFragment;
import com.evrozo.ftjt.kaoshitong.util.TabEntity;
import com.evrozo.ftjt.kaoshitong.view.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程详情
 */
public class LessonDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Parallel to tabSelectIds: the loop in setTabBtn indexes both by tabHead.length, so the two
     * arrays must keep the same length.
     */
    private String[] tabHead = {" 课程介绍  ", "  课程目录 "};
    private int[] tabSelectIds = {R.drawable.line_blue, R.drawable.line_blue};
    private ArrayList<CustomTabEntity> tab = new ArrayList<>();
    private CommonTabLayout tabBtn;
    private LessonIntroduceFragment introduceFragment;
    private LessonCatalogFragment catalogFragment;
    private ImageView head;
    private Button buy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_details);
        // Registered here and unregistered in onDestroy, so events stop reaching a destroyed
        // activity.
        EventBus.getDefault().register(this);
        // init must run first because it assigns the tab bar and fragments that the next three
        // calls use, and setTabBtn must fill the tab list before tabLayout hands it to the bar.
        init();
        setTabBtn();
        tabLayout();
        showFirstFragment();
    }

    /**
     * Delivered on the main thread, where the header view can be changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // Messages "1" and "3" hide the header image, "2" and "4" show it, and any other message
        // leaves it as it is.
        if (event.getMessage().equals("1") || event.getMessage().equals("3")) {
            head.setVisibility(View.GONE);
        } else if (event.getMessage().equals("2") || event.getMessage().equals("4")) {
            head.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    //框架显示的tab页
    private void showFirstFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // After the activity is recreated, the fragments found by tag in init are already
        // attached, so adding them again is skipped.
        if (introduceFragment.isAdded()) return;
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.lesson_fragment, introduceFragment, "introduce");
        ft.add(R.id.lesson_fragment, catalogFragment, "catalog");
        // Both fragments are added at once, with the catalog hidden so the first tab's content is
        // what shows.
        ft.hide(catalogFragment);
        ft.commit();
    }

    public void init() {
        tabBtn = (CommonTabLayout) findViewById(R.id.lesson_tab);
        // Reusing fragments found by tag keeps a recreated activity from stacking a second copy of
        // each.
        introduceFragment = (LessonIntroduceFragment) getSupportFragmentManager().findFragmentByTag("introduce");
        if (introduceFragment == null) introduceFragment = new LessonIntroduceFragment();
        catalogFragment = (LessonCatalogFragment) getSupportFragmentManager().findFragmentByTag("catalog");
        if (catalogFragment == null) catalogFragment = new LessonCatalogFragment();
        head = (ImageView) findViewById(R.id.lesson_head);
        buy = (Button) findViewById(R.id.lesson_buy);
        buy.setOnClickListener(this);
    }

    /* 设置tab按钮 */
    public void setTabBtn() {
        for (int i = 0; i < tabHead.length; i++) {
            // Each tab gets its title, its drawable from the parallel array, and 0.
            tab.add(new TabEntity(tabHead[i], tabSelectIds[i], 0));
        }
    }

    private void tabLayout() {
        tabBtn.setTabData(tab);
        tabBtn.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                FragmentManager fm = getSupportFragmentManager();
                // Position 0 shows the introduction; any other position shows the catalog. Hide
                // and show leave both fragments attached, so neither loses its state.
                if (position == 0) {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(catalogFragment).show(introduceFragment).commit();
                } else {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(introduceFragment).show(catalogFragment).commit();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lesson_buy:
                // Tapping buy only hides the header image here.
                head.setVisibility(View.GONE);
                break;
        }
    }
}
