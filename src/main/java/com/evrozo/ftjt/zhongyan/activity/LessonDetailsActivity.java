/*
 * Shows a course with two tabs, introduction and catalog, over one fragment container. onCreate
 * must run init first, because setTabBtn and tabLayout use tabBtn and showFirstFragment uses the
 * two fragments that init creates or finds. Both fragments are added to the container once, with
 * the catalog hidden, and tab selection then only swaps which one is shown. EventBus messages and
 * the buy button toggle the header image. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.evrozo.ftjt.zhongyan.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.fragment.LessonCatalogFragment;
import com.evrozo.ftjt.zhongyan.fragment.LessonIntroduceFragment;
import com.evrozo.ftjt.zhongyan.util.TabEntity;
import com.evrozo.ftjt.zhongyan.view.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程详情
 * */
public class LessonDetailsActivity extends BaseActivity implements View.OnClickListener{
    private Button buy;
    private CommonTabLayout tabBtn;
    private ImageView head;
    private LessonIntroduceFragment introduceFragment;
    private LessonCatalogFragment catalogFragment;
    private String[] tabHead = {" 课程介绍  ","  课程目录 "};

    private View oneView;

    //选中前后状态的drawable样式
    private int[] tabSelectIds = {R.drawable.line_blue,R.drawable.line_blue};

    //装tab的集合
    private ArrayList<CustomTabEntity> tab = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_details);

        EventBus.getDefault().register(this);

        init();
        setTabBtn();
        tabLayout();
        showFirstFragment();
    }

    /**
     * MAIN delivery runs the handler on the main thread, so the visibility change is valid
     * whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent){
        //消息 "1"、"3" 隐藏头图，"2"、"4" 显示头图
        if (messageEvent.getMessage().equals("1") || messageEvent.getMessage().equals("3")){
            head.setVisibility(View.GONE);
        }else if (messageEvent.getMessage().equals("2") || messageEvent.getMessage().equals("4")){
            head.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //默认介绍课程
    private void showFirstFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // After the activity is recreated, the manager restores both fragments and init picks them
        // up by tag; returning here keeps them from being added a second time.
        if (introduceFragment.isAdded()) return;
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.lesson_fragment,introduceFragment,"introduce");
        ft.add(R.id.lesson_fragment,catalogFragment,"catalog");
        ft.hide(catalogFragment);
        ft.commit();
    }

    public void init() {
        tabBtn = (CommonTabLayout) findViewById(R.id.lesson_tab);
        // Looking up by tag reuses a restored instance instead of creating a second copy.
        introduceFragment = (LessonIntroduceFragment) getSupportFragmentManager().findFragmentByTag("introduce");
        if (introduceFragment == null) introduceFragment = new LessonIntroduceFragment();
        catalogFragment = (LessonCatalogFragment) getSupportFragmentManager().findFragmentByTag("catalog");
        if (catalogFragment == null) catalogFragment = new LessonCatalogFragment();
        head = (ImageView) findViewById(R.id.lesson_head);
        buy = (Button) findViewById(R.id.lesson_buy);
        buy.setOnClickListener(this);
    }

    //设置tab标签变量
    public void setTabBtn(){
        for (int i=0;i<tabHead.length;i++){
            tab.add(new TabEntity(tabHead[i],tabSelectIds[i],0));
        }
    }

    //为tab设置监听事件
    private void tabLayout(){
        //设置标签文字和选中图片
        tabBtn.setTabData(tab);
        //设置标签被选中的监听事件
        tabBtn.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                FragmentManager fm = getSupportFragmentManager();
                // Position 0 shows the introduction; any other position shows the catalog.
                if(position == 0){
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(catalogFragment).show(introduceFragment).commit();
                }else{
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
        switch ((v.getId())){
            case R.id.lesson_buy:
                // The buy button only hides the header image here.
                head.setVisibility(View.GONE);
                break;
        }
    }

}
