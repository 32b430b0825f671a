/*
 * Shows a lesson page with two tabs, an introduction and a catalog, over one fragment container.
 * onCreate registers for EventBus, finds or creates both fragments, builds the tabs and adds both
 * fragments once, with the catalog hidden. Switching tabs only hides one fragment and shows the
 * other. EventBus messages and the buy button toggle the header image's visibility.
 */
package com.evrozo.ftjt.hhhy.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.fragment.LessonCatalogFragment;
import com.evrozo.ftjt.hhhy.fragment.LessonIntroduceFragment;
import com.evrozo.ftjt.hhhy.util.TabEntity;
import com.evrozo.ftjt.hhhy.view.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonDetailsActivity extends BaseActivity implements View.OnClickListener{

    private CommonTabLayout tabBtn;
    private String[] tabHead = {" 课程介绍  ","  课程目录 "};
    /**
     * setTabBtn indexes this array in step with tabHead, so the two arrays need the same length.
     */
    private int[] tabSelectIds = {R.drawable.line_blue, R.drawable.line_blue};
    private ArrayList<CustomTabEntity> tab = new ArrayList<>();
    private LessonIntroduceFragment introduceFragment;
    private LessonCatalogFragment catalogFragment;
    private ImageView head;
    private View oneView;
    private Button buy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_details);
        // Unregistered in onDestroy, so Event is delivered only while the activity exists.
        EventBus.getDefault().register(this);

        // Order matters: init must run first, because it sets the tab view and fragments that
        // tabLayout and showFirstFragment use.
        init();
        setTabBtn();
        tabLayout();
        showFirstFragment();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event){
        if (event.getMessage().equals("1")||event.getMessage().equals("3")){
            head.setVisibility(View.GONE);
        }else if (event.getMessage().equals("2")||event.getMessage().equals("4"))
            head.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showFirstFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // After the activity is recreated, init finds the fragments by tag and they are already
        // added, so returning here keeps them from being added twice.
        if (introduceFragment.isAdded()) return;
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.lesson_fragment,introduceFragment,"introduce");
        ft.add(R.id.lesson_fragment,catalogFragment,"catalog");
        ft.hide(catalogFragment);
        ft.commit();
    }

    public void init(){
        tabBtn = findViewById(R.id.lesson_tab);
        // The tags match those used in showFirstFragment, so restored fragments are reused instead
        // of created anew.
        introduceFragment = (LessonIntroduceFragment) getSupportFragmentManager().findFragmentByTag("introduce");
        if (introduceFragment == null) introduceFragment = new LessonIntroduceFragment();
        catalogFragment = (LessonCatalogFragment) getSupportFragmentManager().findFragmentByTag("catalog");
        if (catalogFragment == null) catalogFragment = new LessonCatalogFragment();
        head = findViewById(R.id.lesson_head);
        buy = findViewById(R.id.lesson_buy);
        buy.setOnClickListener(this);


    }

    public void setTabBtn(){
        for (int i =0;i<tabHead.length;i++){
            tab.add(new TabEntity(tabHead[i],tabSelectIds[i],0));
        }
    }

    private void tabLayout() {
        tabBtn.setTabData(tab);
        tabBtn.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                FragmentManager fm = getSupportFragmentManager();
                // Index 0 shows the introduction and any other index shows the catalog. Both
                // fragments stay added, so each keeps its state while hidden.
                if (i==0){
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(catalogFragment).show(introduceFragment).commit();
                }else {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(introduceFragment).show(catalogFragment).commit();
                }
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lesson_buy:
                // The buy button only hides the header image.
                head.setVisibility(View.GONE);
                break;
        }
    }
}
