/*
 * Lesson detail screen with two tabs, introduction and catalog, backed by two fragments in one
 * container. Tabs switch by hiding and showing, so both fragments keep their state. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy. Messages "1" or "3" hide the
 * header image, "2" or "4" show it, and the buy button also hides it. init must run before
 * setTabBtn, tabLayout and showFirstFragment, since they use the views and fragments it sets.
 */
package com.evrozo.ftjt.xinzhiyu.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.fragment.LessonCatalogFragment;
import com.evrozo.ftjt.xinzhiyu.fragment.LessonIntroduceFragment;
import com.evrozo.ftjt.xinzhiyu.util.TabEntity;
import com.evrozo.ftjt.xinzhiyu.view.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程详情。
 */
public class LessonDetailsActivity extends BaseActivity implements View.OnClickListener {
    private String[] tabHead = {" 课程介绍  ", "  课程目录 "};
    /**
     * setTabBtn indexes both arrays with the same i, so this array needs at least as many entries
     * as tabHead. Both tabs use the same drawable.
     */
    private int[] tabSelectIds = {R.drawable.line_blue, R.drawable.line_blue};
    private ArrayList<CustomTabEntity> tab = new ArrayList<>();
    private CommonTabLayout tabBtn;
    private LessonIntroduceFragment introduceFragment; // 课程介绍Fragment
    private LessonCatalogFragment catalogFragment; // 课程目录Fragment
    private ImageView head;
    private Button buy; // 课程购买
    private View oneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_details);
        EventBus.getDefault().register(this);  // 注册EventBus。
        init();

        setTabBtn();
        tabLayout();
        showFirstFragment();
    }

    /**
     * 事件处理函数。
     * @param messageEvent 事件类。
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void Event(MessageEvent messageEvent) {
        // Any other message leaves the header's visibility unchanged.
        if (messageEvent.getMessage().equals("1") || messageEvent.getMessage().equals("3")) {
            head.setVisibility(View.GONE);
        } else if (messageEvent.getMessage().equals("2") || messageEvent.getMessage().equals("4")) {
            head.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示默认Fragment。
     */
    private void showFirstFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // After the activity is recreated, init finds the restored fragments by tag, so they are
        // already added. Returning here avoids adding a second copy of each.
        if (introduceFragment.isAdded()) return;
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.lesson_fragment, introduceFragment, "introduce");
        ft.add(R.id.lesson_fragment, catalogFragment, "catalog");
        // The catalog starts hidden so the view matches tab 0, the introduction.
        ft.hide(catalogFragment);
        ft.commit();
    }

    /**
     * 初始化控件。
     */
    public void init() {
        tabBtn = (CommonTabLayout) findViewById(R.id.lesson_tab);
        // Reusing a fragment found by tag keeps the restored instance instead of creating a new
        // one that was never attached.
        introduceFragment = (LessonIntroduceFragment) getSupportFragmentManager().findFragmentByTag("introduce");
        if (introduceFragment == null) introduceFragment = new LessonIntroduceFragment();
        catalogFragment = (LessonCatalogFragment) getSupportFragmentManager().findFragmentByTag("catalog");
        if (catalogFragment == null) catalogFragment = new LessonCatalogFragment();
        head = (ImageView) findViewById(R.id.lesson_head);
        buy = (Button) findViewById(R.id.lesson_buy);
        buy.setOnClickListener(this);
    }

    /**
     * 初始化TAB数据.
     */
    public void setTabBtn() {
        int i = 0;
        while (i < tabHead.length) {
            // Builds one entry per heading, pairing heading i with drawable i.
            tab.add((new TabEntity(tabHead[i], tabSelectIds[i], 0)));
            i++;
        }
    }

    /**
     * 点击TAB事件处理。
     */
    private void tabLayout() {
        tabBtn.setTabData(tab);
        tabBtn.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                FragmentManager fm = getSupportFragmentManager();
                // Position 0 shows the introduction; every other position shows the catalog.
                if (position == 0) {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(catalogFragment).show(introduceFragment).commit();
                } else {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(introduceFragment).show(catalogFragment).commit();
                }
            }

            @Override
            public void onTabReselect(int i) {
            }
        });
    }

    /**
     * 点击购买按钮时隐藏头部图片。
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The buy button is the only view wired to this listener, and its only effect is
            // hiding the header.
            case R.id.lesson_buy:
                head.setVisibility(View.GONE);
                break;
        }
    }
}
