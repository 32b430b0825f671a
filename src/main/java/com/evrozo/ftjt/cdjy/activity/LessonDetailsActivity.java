/*
 * Course detail screen with two tabs, an introduction and a catalog, that switch by hiding and
 * showing two fragments in the same container. onCreate registers with EventBus, and onDestroy
 * unregisters. Event messages "1" and "3" hide the header image, and "2" and "4" show it. The buy
 * button also hides the header. The tab listener acts on the introduceFragment and catalogFragment
 * fields, which showFirstFragment either adds or replaces with instances the fragment manager
 * already holds.
 */
package com.evrozo.ftjt.cdjy.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.fragment.LessonCatalogFragment;
import com.evrozo.ftjt.cdjy.fragment.LessonIntroduceFragment;
import com.evrozo.ftjt.cdjy.util.TabEntity;
import com.evrozo.ftjt.cdjy.view.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程
 */

public class LessonDetailsActivity extends BaseActivity implements View.OnClickListener {

    private CommonTabLayout tabBtn;

    private View oneView;

    private LessonIntroduceFragment introduceFragment;
    private LessonCatalogFragment catalogFragment;

    private ArrayList<CustomTabEntity> tab = new ArrayList<>();

    //  课程详情模块
    private String[] tabHead = {" 课程介绍  ", "  课程目录 "};
    private int[] tabSelectIds = {R.drawable.line_blue, R.drawable.line_blue};

    private ImageView head;
    private Button buy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_details);
        // Pairs with the unregister call in onDestroy. Until then, Event receives MessageEvent
        // posts on the main thread.
        EventBus.getDefault().register(this);
        // Order matters. init creates the fragments and finds tabBtn. setTabBtn fills tab before
        // tabLayout hands it to setTabData. showFirstFragment adds or reuses the fragments that the
        // tab listener later hides and shows.
        init();
        setTabBtn();
        tabLayout();
        showFirstFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        // Messages other than "1" to "4" leave the header unchanged.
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

    //    默认显示第一个fragment
    private void showFirstFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // If both tagged fragments already exist, for example after the fragment manager restored
        // them, the fields switch to those attached instances and nothing is added twice. Without
        // this, the tab listener would hide and show fragments that were never added.
        if (fm.findFragmentByTag("introduce") != null && fm.findFragmentByTag("catalog") != null) {
            introduceFragment = (LessonIntroduceFragment) fm.findFragmentByTag("introduce");
            catalogFragment = (LessonCatalogFragment) fm.findFragmentByTag("catalog");
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        //        默认显示课程介绍 隐藏目录
        ft.add(R.id.lesson_fragment, introduceFragment, "introduce");
        ft.add(R.id.lesson_fragment, catalogFragment, "catalog");
        // Only the catalog is hidden, so the introduction is visible at start, matching tab
        // position 0.
        ft.hide(catalogFragment);
        ft.commit();
    }

    //初始化控件
    public void init() {
        //课程介绍 课程目录 按钮切换
        tabBtn = (CommonTabLayout) findViewById(R.id.lesson_tab);

        //课程介绍
        introduceFragment = new LessonIntroduceFragment();
        //课程目录
        catalogFragment = new LessonCatalogFragment();

        head = (ImageView) findViewById(R.id.lesson_head);

        buy = (Button) findViewById(R.id.lesson_buy);
        buy.setOnClickListener(this);

    }

    public void setTabBtn() {
        // tabHead and tabSelectIds are paired by index. The loop runs over tabHead's length, so
        // tabSelectIds must have at least as many entries.
        for (int i = 0; i < tabHead.length; i++) {
            tab.add(new TabEntity(tabHead[i], tabSelectIds[i], 0));
        }
    }

    private void tabLayout() {
        tabBtn.setTabData(tab);
        tabBtn.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                //课程介绍 与 课程目录 切换
                FragmentManager fm = getSupportFragmentManager();
                // Position 0 shows the introduction, and any other position shows the catalog.
                // Each switch is its own committed transaction.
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
        // Only the buy button is registered with this listener.
        switch (v.getId()) {
            case R.id.lesson_buy:
                head.setVisibility(View.GONE);
                break;
        }
    }
}
