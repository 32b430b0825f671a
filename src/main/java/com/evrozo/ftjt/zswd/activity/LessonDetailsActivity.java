/*
 * Shows a lesson with two tabs, an introduction and a catalog. They are two fragments stacked in
 * one container, switched by hiding one and showing the other. onCreate must run init first, since
 * init finds the views and creates both fragments that the tab listener and showFirstFragment use.
 * A header image is hidden by the buy button or by EventBus messages "1" and "3", and shown again
 * by "2" and "4".
 */
package com.evrozo.ftjt.zswd.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.fragment.LessonCatalogFragment;
import com.evrozo.ftjt.zswd.fragment.LessonIntroduceFragment;
import com.evrozo.ftjt.zswd.util.TabEntity;
import com.evrozo.ftjt.zswd.view.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonDetailsActivity extends BaseActivity implements View.OnClickListener {
    private     String[]    tabHead         = {" 课程介绍  ","  课程目录 "};     //选项卡内容
    /**
     * Parallel to tabHead. setTabBtn reads both arrays with the same index, so they need equal
     * length.
     */
    private     int[]       tabSelectIds    = {R.drawable.line_blue,R.drawable.line_blue};         //选项卡图标

    private CommonTabLayout tabBtn;                 //选项卡
    private Button          buy;                    //立即购买按钮

    private LessonCatalogFragment       catalogFragment;
    private LessonIntroduceFragment     introduceFragment;
    private ImageView                   head;
    private View                        oneView;

    private ArrayList<CustomTabEntity>  tab         = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_details);
        // Paired with unregister in onDestroy, so the bus drops its reference when the activity is
        // destroyed.
        EventBus.getDefault().register(this);

        init();
        setTabBtn();
        tabLayout();
        showFirstFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent message) {
        // Runs on the main thread because it changes view visibility. Any other message text
        // leaves the header as it is.
        if(message.getMessage().equals("1") || message.getMessage().equals("3")){
            head.setVisibility(View.GONE);
        }else if(message.getMessage().equals("2") || message.getMessage().equals("4"))
            head.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /***
     * 显示第一个添加的Fragment
     */
    private void showFirstFragment(){
        FragmentManager fm = getSupportFragmentManager();
        // The fragment manager may already hold both tagged fragments, as after the activity is
        // recreated. In that case those instances replace the ones init just created, so the tab
        // listener hides and shows the attached fragments and nothing is added twice.
        if (fm.findFragmentByTag("introduce") != null && fm.findFragmentByTag("catalog") != null) {
            introduceFragment = (LessonIntroduceFragment) fm.findFragmentByTag("introduce");
            catalogFragment = (LessonCatalogFragment) fm.findFragmentByTag("catalog");
            return;
        }
        FragmentTransaction ft =fm.beginTransaction();
        ft.add(R.id.lesson_fragment, introduceFragment, "introduce");
        ft.add(R.id.lesson_fragment,catalogFragment, "catalog");
        // Both fragments are added, then the catalog is hidden so the introduction shows first,
        // matching tab 0.
        ft.hide(catalogFragment);
        ft.commit();

    }

    /***
     * 初始化各类ID
     */
    public void init(){
        tabBtn               = findViewById(R.id.lesson_tab);
        introduceFragment = new LessonIntroduceFragment();
        catalogFragment = new LessonCatalogFragment();
        head             = findViewById(R.id.lesson_head);
        buy              = findViewById(R.id.lesson_buy);
        buy.setOnClickListener(this);
    }

    /**
     * 选项卡添加元素到CommonTabLayout中
     */
    public void setTabBtn(){
        for (int i=0;i<tabHead.length;i++){
            // Builds one entry per title. tabLayout hands this list to the tab layout, so
            // setTabBtn must run before it.
            tab.add(new TabEntity(tabHead[i],tabSelectIds[i],0));
        }
    }

    /**
     * 选项卡设置CommonTabLayout变化
     * 使用Fragment实现页面的切换
     */
    private void tabLayout(){
        tabBtn.setTabData(tab);
        tabBtn.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                FragmentManager    fm   = getSupportFragmentManager();
                // Position 0 shows the introduction; any other position shows the catalog.
                if(position==0)
                {
                    FragmentTransaction fragmentTransaction =fm.beginTransaction();
                    fragmentTransaction.hide(catalogFragment).show(introduceFragment).commit();
                }else {
                    FragmentTransaction fragmentTransaction =fm.beginTransaction();
                    fragmentTransaction.hide(introduceFragment).show(catalogFragment).commit();
                }
            }

            // Reselecting the current tab changes nothing.
            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lesson_buy:
                head.setVisibility(View.GONE);
                break;
        }
    }
}
