/*
 * Shows a lesson's details with two tabs, introduction and catalogue, in one fragment container.
 * onCreate registers for EventBus events, finds the views and restores or creates both fragments
 * (init), builds the tab entries, wires tab selection, and adds both fragments with the catalogue
 * hidden. That order matters, since each later step uses what init and setTabBtn set up. Switching
 * tabs hides one fragment and shows the other, rather than replacing them. MessageEvent messages
 * and the buy button toggle the header image.
 */
package com.evrozo.ftjt.zcjy.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.fragment.LessonCatalogFragment;
import com.evrozo.ftjt.zcjy.fragment.LessonIntroduceFragment;
import com.evrozo.ftjt.zcjy.util.TabEntity;
import com.evrozo.ftjt.zcjy.view.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe  课程详情页面
 */
public class LessonDetailsActivity extends BaseActivity implements View.OnClickListener{

    private CommonTabLayout tabBtn;
    //tab标记
    private String[] mTabHead = {" 课程介绍  ", "  课程目录 "};
    /**
     * There is one icon per entry in mTabHead. setTabBtn indexes both arrays with the same index,
     * so they must stay the same length.
     */
    private int[] mIconUnselectIds = {
            R.drawable.line_blue, R.drawable.line_blue};
    private ArrayList<CustomTabEntity> tab = new ArrayList<>();
    private LessonIntroduceFragment introduceFragment;
    private LessonCatalogFragment catalogFragment;
    private Button buy;//立即购买
    private ImageView head;//顶部图片
    private View oneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_details);

        // Registered here and unregistered in onDestroy, so this activity receives MessageEvents
        // only while it exists.
        EventBus.getDefault().register(this);

        init();
        setTabBtn();
        tabLayout();
        showFirstFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event){
        // Messages "1" and "3" hide the header, and "2" and "4" show it. Any other message leaves
        // it as it is. Delivery is on the main thread, so touching the view here is allowed.
        if (event.getMessage().equals("1") || event.getMessage().equals("3")){
            head.setVisibility(View.GONE);
        }else if (event.getMessage().equals("2") || event.getMessage().equals("4")){
            head.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showFirstFragment() {
        FragmentManager manager = getSupportFragmentManager();
        // After recreation the fragment manager already holds the restored fragments. init picked
        // them up by tag, so returning here avoids adding them to the container a second time.
        if (introduceFragment.isAdded()) return;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.lesson_fragment,introduceFragment,"introduce");
        transaction.add(R.id.lesson_fragment,catalogFragment,"catalog");
        // The catalogue is added but hidden, so the introduction is the fragment visible at first.
        transaction.hide(catalogFragment);
        transaction.commit();
    }

    public void init(){
        tabBtn = (CommonTabLayout) findViewById(R.id.lesson_tab);
        // Looking up by tag before creating new instances lets the tab listener work on the same
        // fragment objects the manager holds after a configuration change.
        introduceFragment = (LessonIntroduceFragment) getSupportFragmentManager().findFragmentByTag("introduce");
        if (introduceFragment == null) introduceFragment = new LessonIntroduceFragment();
        catalogFragment = (LessonCatalogFragment) getSupportFragmentManager().findFragmentByTag("catalog");
        if (catalogFragment == null) catalogFragment = new LessonCatalogFragment();
        head = (ImageView) findViewById(R.id.lesson_head);
        buy = (Button) findViewById(R.id.lesson_buy);
        buy.setOnClickListener(this);
    }

    public void setTabBtn() {
        for (int i = 0; i < mTabHead.length; i++) {
            tab.add(new TabEntity(mTabHead[i], mIconUnselectIds[i], 0));
        }
    }

    private void tabLayout() {
        tabBtn.setTabData(tab);
        tabBtn.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                FragmentManager manager = getSupportFragmentManager();
                // With two tabs, position 0 shows the introduction and any other position shows
                // the catalogue. Both fragments stay added, so each keeps its state across
                // switches.
                if (position == 0) {
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.hide(catalogFragment).show(introduceFragment).commit();
                } else {
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.hide(introduceFragment).show(catalogFragment).commit();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the buy button is handled. It hides the header image.
        switch (v.getId()){
            case R.id.lesson_buy://立即购买
                head.setVisibility(View.GONE);
                break;
        }
    }
}
