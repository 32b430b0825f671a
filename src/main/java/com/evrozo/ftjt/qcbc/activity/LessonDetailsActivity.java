/*
 * Shows a lesson with two tabs, an introduction and a catalog. Both fragments are added once to
 * one container, and the tab listener swaps them with hide and show. onCreate must call init
 * first, since setTabBtn, tabLayout and showFirstFragment all use the fields it sets. EventBus
 * messages and the buy button change the visibility of the header image. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy.
 */
package com.evrozo.ftjt.qcbc.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.fragment.LessonCatalogFragment;
import com.evrozo.ftjt.qcbc.fragment.LessonIntroduceFragment;
import com.evrozo.ftjt.qcbc.util.TabEntity;
import com.evrozo.ftjt.qcbc.view.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * tabHead and tabSelectIds are parallel arrays. setTabBtn indexes both with the same counter,
     * so every title needs a matching drawable.
     */
    private String tabHead[] = {" 课程介绍  ","  课程目录 "};
    private int tabSelectIds[] = {R.drawable.line_blue,R.drawable.line_blue};

    private CommonTabLayout tabBtn;
    private ArrayList<CustomTabEntity> tab = new ArrayList<>();

    private LessonIntroduceFragment introduceFragment;
    private LessonCatalogFragment catalogFragment;

    private ImageView head;
    private Button buy;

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

    /**
     * ThreadMode.MAIN delivers events on the main thread, so setVisibility is allowed here.
     * Messages "1" and "3" hide the header, "2" and "4" show it, and any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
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

    private void showFirstFragment(){
        // After the activity is recreated, init finds the restored fragments by tag. Here isAdded
        // is then true, so they are not added a second time.
        if (introduceFragment.isAdded() || catalogFragment.isAdded()) return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.lesson_fragment,introduceFragment,"introduce");
        ft.add(R.id.lesson_fragment,catalogFragment,"catalog");
        // Both fragments stay added and the catalog is only hidden. The introduction shows first,
        // and switching tabs keeps each fragment's state.
        ft.hide(catalogFragment);
        ft.commit();
    }

    public void init() {
        tabBtn = (CommonTabLayout) findViewById(R.id.lesson_tab);

        FragmentManager fm = getSupportFragmentManager();
        // These tags must match the ones used in showFirstFragment, or restored fragments would
        // not be found and duplicates would be created.
        introduceFragment = (LessonIntroduceFragment) fm.findFragmentByTag("introduce");
        if (introduceFragment == null) introduceFragment = new LessonIntroduceFragment();
        catalogFragment = (LessonCatalogFragment) fm.findFragmentByTag("catalog");
        if (catalogFragment == null) catalogFragment = new LessonCatalogFragment();
        head = (ImageView) findViewById(R.id.lesson_head);
        buy = (Button) findViewById(R.id.lesson_buy);

        buy.setOnClickListener(this);
    }

    public void setTabBtn(){
        for (int i = 0;i < tabHead.length;i++) {
            tab.add(new TabEntity(tabHead[i],tabSelectIds[i],0));
        }
    }

    private void tabLayout(){
        tabBtn.setTabData(tab);
        tabBtn.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                FragmentManager fm = getSupportFragmentManager();
                // Position 0 shows the introduction. Any other position shows the catalog.
                if (position == 0) {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(catalogFragment).show(introduceFragment).commit();
                }else{
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(introduceFragment).show(catalogFragment).commit();
                }
            }
            // Tapping the already selected tab changes nothing.
            @Override public void onTabReselect(int position) {}
        });
    }

    @Override
    public void onClick(View view) {
        // Only the buy button is handled. It hides the header image, just as messages "1" and "3"
        // do.
        switch (view.getId()){
            case R.id.lesson_buy://购买
                head.setVisibility(View.GONE);
                break;
        }
    }
}
