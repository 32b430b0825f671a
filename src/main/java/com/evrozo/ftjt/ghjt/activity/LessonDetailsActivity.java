package com.evrozo.ftjt.ghjt.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.fragment.LessonCatalogFragment;
import com.evrozo.ftjt.ghjt.fragment.LessonIntroduceFragment;
import com.evrozo.ftjt.ghjt.util.TabEntity;
import com.evrozo.ftjt.ghjt.view.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows a lesson with two tabs, introduction and catalog. Both fragments sit in one container and
 * are switched by hide and show. onCreate must call init first, because the tab and fragment steps
 * use the views and fragments it sets. EventBus messages and the buy button change the visibility
 * of the header image. Registration happens in onCreate and is undone in onDestroy.
 */
public class LessonDetailsActivity extends BaseActivity implements View.OnClickListener {
    private CommonTabLayout tabBtn;
    /**
     * Parallel to tabSelectIds: index i of each array builds tab i, so both arrays must keep the
     * same length.
     */
    private String tabHead[] = {" 课程介绍  ", "  课程目录 "};
    private int tabSelectIds[] = {R.drawable.line_blue, R.drawable.line_blue};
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
     * Runs on the main thread, so it can change views. "1" and "3" hide the header, "2" and "4"
     * show it, and any other message leaves it as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent){
        if(messageEvent.getMessage().equals("1") || messageEvent.getMessage().equals("3")){
            head.setVisibility(View.GONE);
        }else if( messageEvent.getMessage().equals("2") || messageEvent.getMessage().equals("4") ){
            head.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //显示默认Fragment
    private void showFirstFragment(){
        // After recreation, the fragment manager has already restored both fragments, and init has
        // found them by tag. Adding them again would fail, so this returns early.
        if (introduceFragment.isAdded()) return;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        ft.add(R.id.lesson_fragment, introduceFragment, "introduce");
        ft.add(R.id.lesson_fragment, catalogFragment, "catalog");
        // Only the introduction stays visible, which matches tab 0 being selected at start.
        ft.hide(catalogFragment);
        ft.commit();
    }


    public void init() {

        tabBtn = findViewById(R.id.lesson_tab);
        // Looking up by the same tags used in showFirstFragment reuses restored instances instead
        // of creating duplicates.
        introduceFragment = (LessonIntroduceFragment) getSupportFragmentManager().findFragmentByTag("introduce");//课程介绍
        if (introduceFragment == null) introduceFragment = new LessonIntroduceFragment();
        catalogFragment = (LessonCatalogFragment) getSupportFragmentManager().findFragmentByTag("catalog");//课程目录
        if (catalogFragment == null) catalogFragment = new LessonCatalogFragment();
        head = findViewById(R.id.lesson_head);
        buy = findViewById(R.id.lesson_buy);
        buy.setOnClickListener(this);
    }


    public void setTabBtn() {
        for (int i = 0; i < tabHead.length; i++) {
            // Tabs are added in array order, so position 0 is the introduction and position 1 is
            // the catalog, which is the mapping onTabSelect relies on.
            tab.add(new TabEntity(tabHead[i], tabSelectIds[i], 0));
        }
    }


    private void tabLayout() {
        tabBtn.setTabData(tab);

        tabBtn.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                FragmentManager fm = getSupportFragmentManager();
                // Position 0 shows the introduction; every other position shows the catalog.
                if (position == 0) {
                    FragmentTransaction ft=fm.beginTransaction();
                    ft.hide(catalogFragment)
                            .show(introduceFragment)
                            .commit();
                } else {
                    FragmentTransaction ft=fm.beginTransaction();
                    ft.hide(introduceFragment)
                            .show(catalogFragment)
                            .commit();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the buy button is handled; it hides the header and does nothing else.
        switch (v.getId()){
            case R.id.lesson_buy:
                head.setVisibility(View.GONE);
                break;
        }
    }
}
