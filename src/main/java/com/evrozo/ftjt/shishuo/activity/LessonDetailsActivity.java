/*
 * Shows a lesson page with two tabs, introduction and catalog. Both fragments sit stacked in one
 * container, and switching tabs hides one and shows the other. onCreate must call init before
 * setTabBtn, tabLayout and showFirstFragment, because those use the views and fragments that init
 * finds or creates. The activity also listens on EventBus for MessageEvent strings that hide or
 * show the header image, registering in onCreate and unregistering in onDestroy.
 */
package com.evrozo.ftjt.shishuo.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.fragment.LessonCatalogFragment;
import com.evrozo.ftjt.shishuo.fragment.LessonIntroduceFragment;
import com.evrozo.ftjt.shishuo.util.TabEntity;
import com.evrozo.ftjt.shishuo.view.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonDetailsActivity extends BaseActivity implements View.OnClickListener{

    private CommonTabLayout tabBtn;
    /**
     * Titles and selection drawables are paired by index, so the two arrays must stay the same
     * length; setTabBtn reads tabSelectIds[i] for each title.
     */
    private String[] tabHead={" 课程介绍  ","  课程目录 "};
    private int[] tabSelectIds={R.drawable.line_blue,R.drawable.line_blue};
    private ArrayList<CustomTabEntity> tab = new ArrayList<>();
    private Button buy;
    private ImageView head;
    private LessonIntroduceFragment introduceFragment;
    private LessonCatalogFragment catalogFragment;
    private View oneView;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_details);
        // Registered before the tabs and fragments are built and unregistered in onDestroy, so
        // events reach only a live activity.
        EventBus.getDefault().register(this);
        init();
        setTabBtn();
        tabLayout();
        showFirstFragment();
    }


    /**
     * Delivered on the main thread because it changes a view. Messages "1" and "3" hide the
     * header, "2" and "4" show it, and any other message leaves it unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event){

        if(event.getMessage().equals("1") || event.getMessage().equals("3")){
           head.setVisibility(View.GONE);
        }else if(event.getMessage().equals("2")||event.getMessage().equals("4")){
            head.setVisibility(View.VISIBLE);

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    private void showFirstFragment() {
        // After recreation, the fragments restored by tag are already added, so returning here
        // keeps a second copy out of the container.
        if (introduceFragment.isAdded()) return;
        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        // Both fragments are added at once with the catalog hidden, so a tab switch only toggles
        // visibility and each fragment keeps its view state.
        ft.add(R.id.lesson_fragment, introduceFragment, "introduce");
        ft.add(R.id.lesson_fragment,catalogFragment, "catalog");
        ft.hide(catalogFragment);
        ft.commit();

    }


    public void  init(){
        tabBtn=(CommonTabLayout) findViewById(R.id.lesson_tab);

        // Looking fragments up by tag reuses the ones the FragmentManager restored; a new instance
        // is made only when none is found.
        introduceFragment = (LessonIntroduceFragment) getSupportFragmentManager().findFragmentByTag("introduce");
        if (introduceFragment == null) introduceFragment = new LessonIntroduceFragment();
        catalogFragment = (LessonCatalogFragment) getSupportFragmentManager().findFragmentByTag("catalog");
        if (catalogFragment == null) catalogFragment = new LessonCatalogFragment();

        head=(ImageView)findViewById(R.id.lesson_head);


       buy=(Button)findViewById(R.id.lesson_buy);

        buy.setOnClickListener(this);


    }


    public  void setTabBtn(){
        for(int i=0;i<tabHead.length;i++){
            // Builds one tab entity per title, in title order, which sets the tab positions used
            // in onTabSelect.
            tab.add(new TabEntity(tabHead[i],tabSelectIds[i],0));
        }
    }

    private void tabLayout() {
        tabBtn.setTabData(tab);
        tabBtn.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position){
                      FragmentManager fm=getSupportFragmentManager();
                      // Position 0 shows the introduction; every other position shows the catalog.
                      if(position==0){
                          FragmentTransaction ft=fm.beginTransaction();
                          ft.hide(catalogFragment).show(introduceFragment).commit();
                      }else{
                          FragmentTransaction ft=fm.beginTransaction();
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
        switch (v.getId()){
            case  R.id.lesson_buy :
                // The buy button's only effect here is hiding the header image.
                head.setVisibility(View.GONE);
                break;
        }
    }
}
