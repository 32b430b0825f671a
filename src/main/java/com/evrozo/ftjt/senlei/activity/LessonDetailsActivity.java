/*
 * Shows a lesson's detail screen with two tabs, introduction and catalogue. Each tab has its own
 * fragment, and both fragments sit in one container and are switched by hiding and showing.
 * onCreate registers with EventBus and then runs init, setTabBtn, tabLayout and showFirstFragment
 * in that order. The fragments and views must exist before tabs are wired, and the tab list must
 * be filled before setTabData. MessageEvent messages and the buy button both change whether the
 * header image is visible.
 */
package com.evrozo.ftjt.senlei.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.fragment.LessonCatalogFragment;
import com.evrozo.ftjt.senlei.fragment.LessonIntroduceFragment;
import com.evrozo.ftjt.senlei.util.TabEntity;
import com.evrozo.ftjt.senlei.view.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonDetailsActivity extends BaseActivity implements View.OnClickListener {

    private CommonTabLayout tabBtn;
    private String[] tabHead = {" 课程介绍  ", "  课程目录 "};
    /**
     * Indexed in parallel with tabHead, so both arrays must keep the same length.
     */
    private int[] tabSelectIds = {R.drawable.line_blue, R.drawable.line_blue};
    private ArrayList<CustomTabEntity> tab = new ArrayList<>();
    private LessonIntroduceFragment introduceFragment;
    private LessonCatalogFragment catalogFragment;
    private Button buy;
    private ImageView head;
    private View oneView;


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
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // Messages "1" and "3" hide the header and "2" and "4" show it. Any other message leaves
        // it unchanged.
        if(event.getMessage().equals("1")||event.getMessage().equals("3")){
            head.setVisibility(View.GONE);
        }else if(event.getMessage().equals("2")||event.getMessage().equals("4")){
            head.setVisibility(View.VISIBLE);
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so the bus stops delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
    private void showFirstFragment() {
        // After a restore, the fragment manager already holds both fragments, which init found by
        // tag. Adding them again would put duplicates in the container.
        if (introduceFragment.isAdded()) return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.lesson_fragment, introduceFragment, "introduce");
        ft.add(R.id.lesson_fragment, catalogFragment, "catalog");
        // Both fragments stay attached and only their visibility changes, so switching tabs keeps
        // each fragment's state.
        ft.hide(catalogFragment);
        ft.commit();
    }


    public void init() {
        tabBtn = (CommonTabLayout) findViewById(R.id.lesson_tab);
        // Looks up fragments by tag before creating new ones. After a configuration change, the
        // restored instances are reused rather than replaced.
        introduceFragment = (LessonIntroduceFragment) getSupportFragmentManager().findFragmentByTag("introduce");
        if (introduceFragment == null) introduceFragment = new LessonIntroduceFragment();
        catalogFragment = (LessonCatalogFragment) getSupportFragmentManager().findFragmentByTag("catalog");
        if (catalogFragment == null) catalogFragment = new LessonCatalogFragment();
        head = (ImageView) findViewById(R.id.lesson_head);
        buy = (Button) findViewById(R.id.lesson_buy);
        buy.setOnClickListener(this);
    }

    public void setTabBtn() {

        for (int i = 0; i < tabHead.length; i++) {
            tab.add(new TabEntity(tabHead[i], tabSelectIds[i], 0));
        }
    }

    private void tabLayout() {
        // Tab 0 shows the introduction and any other position shows the catalogue, matching the
        // order of tabHead.
        tabBtn.setTabData(tab);
        tabBtn.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                FragmentManager fm = getSupportFragmentManager();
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
                // Pressing buy only hides the header image.
                head.setVisibility(View.GONE);
                break;
        }
    }
}
