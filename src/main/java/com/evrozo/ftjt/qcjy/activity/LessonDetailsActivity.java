/*
 * Shows a lesson page with a header image above two fragments, an introduction and a catalogue,
 * switched by a two-tab bar. onCreate must call init, setTabBtn, tabLayout and showFirstFragment
 * in that order. init finds the views and fragments, setTabBtn fills the tab list that tabLayout
 * hands to the bar, and showFirstFragment adds both fragments with only the introduction visible.
 * EventBus messages hide or show the header, and the buy button hides it.
 */
package com.evrozo.ftjt.qcjy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.fragment.LessonCatalogFragment;
import com.evrozo.ftjt.qcjy.fragment.LessonIntroduceFragment;
import com.evrozo.ftjt.qcjy.util.TabEntity;
import com.evrozo.ftjt.qcjy.view.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonDetailsActivity extends BaseActivity implements View.OnClickListener{

    private ArrayList<CustomTabEntity> tab = new ArrayList<>();

    private CommonTabLayout tabBtn;                     // 切换按钮
    private ImageView head;                             // 头部图片

    private LessonIntroduceFragment introduceFragment;  // 介绍页
    private LessonCatalogFragment catalogFragment;      // 目录页

    private Button buy;                                 // 购买按钮

    private View oneView;

    /**
     * Read pairwise with tabSelectIds by index in setTabBtn, so both arrays must have the same
     * length.
     */
    private String[] tabHead = {" 课程介绍  ", "  课程目录 "};

    private int[] tabSelectIds = {
            R.drawable.line_blue, R.drawable.line_blue
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_details);
        // Paired with the unregister in onDestroy, so the bus drops this activity once it is
        // destroyed.
        EventBus.getDefault().register(this);

        init();
        setTabBtn();
        tabLayout();
        showFirstFragment();
    }

    /**
     * Runs on the main thread because it changes view visibility. "1" or "3" hides the header, "2"
     * or "4" shows it, and any other message leaves it as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event){
        if (event.getMessage().equals("1")||event.getMessage().equals("3")){
            head.setVisibility(View.GONE);
        }else if (event.getMessage().equals("2")||event.getMessage().equals("4")){
            head.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示第一个Fragment
     */
    private void showFirstFragment(){
        // After a recreation, init has reused the fragments already held by the manager, so they
        // are already added; returning here keeps them from being added twice.
        if (introduceFragment.isAdded() || catalogFragment.isAdded()) return;
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.lesson_fragment,introduceFragment,"introduce");
        // Both fragments share one container. The catalogue is added hidden, so switching tabs
        // only toggles visibility and neither fragment is recreated.
        ft.add(R.id.lesson_fragment,catalogFragment,"catalog").hide(catalogFragment).commit();
    }

    /**
     * 初始化
     */
    public void init(){
        tabBtn = findViewById(R.id.lesson_tab);
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        // Looking up the same tags that showFirstFragment uses picks up restored fragments; a new
        // fragment is created only when none exists.
        introduceFragment = (LessonIntroduceFragment) fm.findFragmentByTag("introduce");
        if (introduceFragment == null) introduceFragment = new LessonIntroduceFragment();
        catalogFragment = (LessonCatalogFragment) fm.findFragmentByTag("catalog");
        if (catalogFragment == null) catalogFragment = new LessonCatalogFragment();
        head = findViewById(R.id.lesson_head);
        buy = findViewById(R.id.lesson_buy);
        buy.setOnClickListener(this);
    }

    /**
     * 设置头部控件
     */
    public void setTabBtn(){
        for (int i = 0; i < tabHead.length; i++) {
            tab.add(new TabEntity(tabHead[i], tabSelectIds[i], 0));   // 初始化头部控件
        }
    }

    /**
     * 切换页面
     */
    private void tabLayout(){
        tabBtn.setTabData(tab);
        tabBtn.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
                // Position 0 is the introduction tab, and any other position shows the catalogue;
                // the other fragment is hidden in the same transaction.
                if (position == 0){
                    android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(catalogFragment).show(introduceFragment).commit();
                }else{
                    android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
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
            // The buy button's only effect here is hiding the header image.
            case R.id.lesson_buy:
                head.setVisibility(View.GONE);
                break;
        }
    }
}
