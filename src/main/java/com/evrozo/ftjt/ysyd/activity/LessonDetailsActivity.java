/*
 * Shows a course page with two tabs, introduction and catalogue, backed by two fragments kept in
 * one container and switched by hiding one and showing the other. onCreate must run init before
 * showFirstFragment and tabLayout, since init creates or recovers the fragments and views they
 * use. The activity also listens on the default EventBus: messages "1" or "3" hide the header
 * image, and "2" or "4" show it. Pressing the buy button hides the header too.
 */
package com.evrozo.ftjt.ysyd.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.fragment.LessonCatalogFragment;
import com.evrozo.ftjt.ysyd.fragment.LessonIntroduceFragment;
import com.evrozo.ftjt.ysyd.util.TabEntity;
import com.evrozo.ftjt.ysyd.view.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonDetailsActivity extends BaseActivity implements View.OnClickListener{
    private String[] tabHead = {" 课程介绍  ","  课程目录 "};
    private CommonTabLayout tabBtn;
    private int[] tabSelectIds = {R.drawable.line_blue,R.drawable.line_blue};
    private ArrayList<CustomTabEntity> tab = new ArrayList<>();
    private LessonIntroduceFragment introduceFragment; //课程介绍
    private LessonCatalogFragment catalogFragment; //课程目录
    private ImageView head; //课程详情顶部  如果用户已购买 将影藏
    private View oneView;
    private Button buy;   //立即购买
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_details);
        //注册Bus
        EventBus.getDefault().register(this);
        init();
        setTabBtn();
        tabLayout();
        //开始显示第一个Fragment
        showFirstFragment();
    }
    //Bus回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent m){
        //不显示 头部
        if (m.getMessage().equals("1") || m.getMessage().equals("3")){
            // Any other message leaves the header unchanged.
            head.setVisibility(View.GONE);
        }else if (m.getMessage().equals("2") || m.getMessage().equals("4")) { //显示 头部
            head.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate, so the bus holds no reference to the
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void showFirstFragment(){
        FragmentManager fm = getSupportFragmentManager();
        // After the activity is recreated, the fragments are restored by tag and already added, so
        // this returns early instead of adding them twice.
        if (introduceFragment.isAdded()) return;
        FragmentTransaction ft;
        ft = fm.beginTransaction();
        ft.add(R.id.lesson_fragment,introduceFragment,"introduce");
        ft.add(R.id.lesson_fragment,catalogFragment,"catalog");
        // Only the introduction is visible at first, which matches tab 0 being selected.
        ft.hide(catalogFragment); //先影藏
        ft.commit();
    }

    public void init(){
        tabBtn = findViewById(R.id.lesson_tab);
        // Looking the fragments up by tag first reuses restored instances, and new ones are made
        // only when none exist.
        introduceFragment = (LessonIntroduceFragment) getSupportFragmentManager().findFragmentByTag("introduce");
        if (introduceFragment == null) introduceFragment = new LessonIntroduceFragment();  //创建对象
        catalogFragment = (LessonCatalogFragment) getSupportFragmentManager().findFragmentByTag("catalog");
        if (catalogFragment == null) catalogFragment = new LessonCatalogFragment();

        head = findViewById(R.id.lesson_head);
        buy = findViewById(R.id.lesson_buy);

        buy.setOnClickListener(this);
    }




    //创建标签数据
    public void setTabBtn(){
        // tabHead and tabSelectIds are read by the same index, so they must stay the same length.
        // Each call appends to tab, so this runs once, before setTabData.
        for(int i= 0;i<tabHead.length;i++){
            tab.add(new TabEntity(tabHead[i],tabSelectIds[i],0));
        }
    }
    //根据选中的标签切换Fragment
    private void tabLayout(){
        tabBtn.setTabData(tab);
        tabBtn.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                FragmentManager fm = getSupportFragmentManager();
                // Position 0 is the introduction tab, matching the order in tabHead, and every
                // other position shows the catalogue.
                if(position == 0){
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(catalogFragment).show(introduceFragment).commit();
                }else {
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
        // Only the buy button is registered with this listener, in init.
        switch (v.getId()){
            case R.id.lesson_buy:  //立即购买
                head.setVisibility(View.GONE);
                break;
        }
    }


}
