/*
 * Shows a course detail screen with two tabs, an introduction fragment and a catalog fragment.
 * Both fragments are added to one container once and switched by hide and show, so each keeps its
 * state. onCreate registers with EventBus and then calls init, setTabBtn, tabLayout and
 * showFirstFragment in that order, because the later steps use the views and fragments that init
 * sets. MessageEvent messages "1" or "3" hide the header image, "2" or "4" show it, and the buy
 * button also hides it.
 */
package com.evrozo.ftjt.jfjy.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.fragment.LessonCatalogFragment;
import com.evrozo.ftjt.jfjy.fragment.LessonIntroduceFragment;
import com.evrozo.ftjt.jfjy.util.TabEntity;
import com.evrozo.ftjt.jfjy.view.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程详情界面
 */
public class LessonDetailsActivity extends BaseActivity implements View.OnClickListener {

    private CommonTabLayout tabBtn;
    private LessonIntroduceFragment introduceFragment; //课程介绍
    private LessonCatalogFragment catalogFragment;// 课程目录
    private String[] tabHead = new String[]{" 课程介绍  ", "  课程目录 "};
    private int[] tabSelectIds = new int[]{R.drawable.line_blue, R.drawable.line_blue};
    private ArrayList<CustomTabEntity> tab = new ArrayList<>();
    private ImageView head;
    private Button buy;
    private View oneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_details);
        // Paired with the unregister in onDestroy so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().register(this);
        init();
        setTabBtn();
        tabLayout();
        showFirstFragment();
    }

    /**
     * Delivered on the main thread because the handler changes view visibility; messages other
     * than "1" to "4" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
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

    // 进入界面首次显示第一个Tab
    private void showFirstFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the fragments found by tag are already attached, and this return
        // keeps them from being added a second time.
        if (introduceFragment.isAdded()) return;
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.lesson_fragment, introduceFragment, "introduce");
        ft.add(R.id.lesson_fragment, catalogFragment, "catalog");
        // The catalog is added but hidden, so the introduction is visible on first entry and tab
        // switches only need hide and show.
        ft.hide(catalogFragment);
        ft.commit();
    }

    public void init() {
        tabBtn = (CommonTabLayout) findViewById(R.id.lesson_tab);
        // Reuses the instances the fragment manager restored under these tags, so the tab handlers
        // act on the fragments actually on screen.
        introduceFragment = (LessonIntroduceFragment) getSupportFragmentManager().findFragmentByTag("introduce");
        if (introduceFragment == null) introduceFragment = new LessonIntroduceFragment();
        catalogFragment = (LessonCatalogFragment) getSupportFragmentManager().findFragmentByTag("catalog");
        if (catalogFragment == null) catalogFragment = new LessonCatalogFragment();
        head = (ImageView) findViewById(R.id.lesson_head);
        buy = (Button) findViewById(R.id.lesson_buy);
        buy.setOnClickListener(this);
    }

    //  封装数据到装有实体类的数组
    public void setTabBtn() {
        // tabHead and tabSelectIds are read with the same index, so both arrays must stay the same
        // length.
        for (int i = 0; i < tabHead.length; i++) {
            tab.add(new TabEntity(tabHead[i], tabSelectIds[i], 0));
        }
    }

    // 设置顶部Tab导航条
    private void tabLayout() {
        tabBtn.setTabData(tab);
        tabBtn.setOnTabSelectListener(new OnTabSelectListener() {
            // 设置Tab的点击事件分发
            @Override
            public void onTabSelect(int position) {
                FragmentManager fm = getSupportFragmentManager();
                // Position 0 shows the introduction and every other position shows the catalog.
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
                // Buying only hides the header image here; no request is made.
                head.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
