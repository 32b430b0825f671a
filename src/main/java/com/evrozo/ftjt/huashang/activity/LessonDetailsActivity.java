/*
 * Shows a course detail screen with two tabs, introduction and catalog, whose fragments share one
 * container. onCreate registers with EventBus, then init finds the views and fragments, setTabBtn
 * builds the tab entries, tabLayout attaches them and switches fragments by hide and show, and
 * showFirstFragment adds both fragments with the catalog hidden. That call order matters, because
 * each step uses what the one before it set. The head image is hidden or shown by MessageEvent
 * messages and hidden by the buy button. onDestroy undoes the EventBus registration.
 */
package com.evrozo.ftjt.huashang.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.fragment.LessonCatalogFragment;
import com.evrozo.ftjt.huashang.fragment.LessonIntroduceFragment;
import com.evrozo.ftjt.huashang.util.TabEntity;
import com.evrozo.ftjt.huashang.view.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonDetailsActivity extends BaseActivity implements View.OnClickListener {

    private CommonTabLayout tabBtn;  //切换组件
    private LessonIntroduceFragment introduceFragment;  //课程介绍
    private LessonCatalogFragment catalogFragment;      //课程目录
    private String[] tabHead = {" 课程介绍  ", "  课程目录 "}; //切换试图数据
    /**
     * Index-aligned with tabHead: setTabBtn reads both arrays with the same index, so they must
     * have the same length.
     */
    private int[] tabSelectIds = {R.drawable.line_blue, R.drawable.line_blue};    //切换选中图片
    private Button buy;
    private View oneView;


    private  ImageView head;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_details);
        // Paired with unregister in onDestroy; without that, EventBus would keep delivering to a
        // destroyed activity.
        EventBus.getDefault().register(this);
        init();
        setTabBtn();
        tabLayout();
        showFirstFragment();
    }


    private ArrayList<CustomTabEntity> tab = new ArrayList<>();     //切换容器


    /**
     * MAIN thread mode makes setVisibility run on the UI thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {


        // "1" and "3" hide the head, "2" and "4" show it, and any other message leaves it as it
        // is.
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

    //显示第一个fragment
    private void showFirstFragment() {
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        // After recreation the manager restores both fragments and init finds them by tag; adding
        // them again would throw, so this returns early.
        if (introduceFragment.isAdded()) return;
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.lesson_fragment, introduceFragment, "introduce");
        ft.add(R.id.lesson_fragment, catalogFragment, "catalog");
        // The catalog is added but hidden, so the introduction shows first, matching tab 0.
        ft.hide(catalogFragment);
        ft.commit();


    }

    //实例化
    public void init() {
        tabBtn = findViewById(R.id.lesson_tab);
        // Looking up by tag first reuses restored instances instead of creating duplicates.
        introduceFragment = (LessonIntroduceFragment) getSupportFragmentManager().findFragmentByTag("introduce");
        if (introduceFragment == null) introduceFragment = new LessonIntroduceFragment();
        catalogFragment = (LessonCatalogFragment) getSupportFragmentManager().findFragmentByTag("catalog");
        if (catalogFragment == null) catalogFragment = new LessonCatalogFragment();
        head = findViewById(R.id.lesson_head);
        buy = findViewById(R.id.lesson_buy);
        buy.setOnClickListener(this);
    }

    //设置切换按钮
    public void setTabBtn() {
        //设置数据
        for (int i = 0; i < tabHead.length; i++) {
            // Builds one entry per title with the drawable at the same index.
            tab.add(new TabEntity(tabHead[i], tabSelectIds[i], 0));
        }


    }

    //切换组件
    private void tabLayout() {
        // Needs tab filled, so setTabBtn must run before this method.
        tabBtn.setTabData(tab);
        tabBtn.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                android.support.v4.app.FragmentManager fm = getSupportFragmentManager();

                // Position 0 shows the introduction and any other position shows the catalog; hide
                // and show keep both fragments alive with their state instead of replacing them.
                if (position == 0) {
                    android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(catalogFragment).show(introduceFragment).commit();


                } else {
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
            // The buy button only hides the head image.
            case R.id.lesson_buy:
                head.setVisibility(View.GONE);


                break;
        }

    }
}
