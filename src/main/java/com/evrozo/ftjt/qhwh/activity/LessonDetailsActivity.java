/*
 * Course detail screen with two tabs, introduction and catalog, that switch between two fragments
 * sharing one container. onCreate registers with EventBus first. It then runs init to find views
 * and reuse fragments by tag, setTabBtn to build the tab entries, tabLayout to bind them, and
 * showFirstFragment to add both fragments with the catalog hidden. Tab selection hides one
 * fragment and shows the other rather than replacing it, so each fragment keeps its state.
 * MessageEvent texts "1" and "3" hide the header image, "2" and "4" show it, and the buy button
 * also hides it.
 */
package com.evrozo.ftjt.qhwh.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.fragment.LessonCatalogFragment;
import com.evrozo.ftjt.qhwh.fragment.LessonIntroduceFragment;
import com.evrozo.ftjt.qhwh.util.TabEntity;
import com.evrozo.ftjt.qhwh.view.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程详情界面
 */

public class LessonDetailsActivity extends BaseActivity implements View.OnClickListener {

    private Button buy;
    private ImageView head;
    private LessonIntroduceFragment introduceFragment;//课程介绍
    private LessonCatalogFragment catalogFragment;//课程目录
    private String[] tabHead = {" 课程介绍  ", "  课程目录 "};
    /**
     * Both tabs use the same drawable. Entry i pairs with tabHead[i], so the two arrays must stay
     * the same length.
     */
    private int[] tabSelectIds = {R.drawable.line_blue, R.drawable.line_blue};
    private CommonTabLayout tabBtn;
    private ArrayList<CustomTabEntity> tab = new ArrayList<>();
    private View oneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_details);
        // Paired with unregister in onDestroy. Without that, the bus would keep a reference to
        // this activity after it is destroyed.
        EventBus.getDefault().register(this);
        init();
        setTabBtn();
        tabLayout();
        showFirstFragment();
    }
    /**
     * Runs on the main thread because it changes view visibility. Any other message text leaves
     * the header as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void Event(MessageEvent message) {
        if(message.getMessage().equals("1") || message.getMessage().equals("3")){
            head.setVisibility(View.GONE);
        }else if(message.getMessage().equals("2") || message.getMessage().equals("4")){
            head.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    private void showFirstFragment() {
        // After recreation the fragment manager already holds the tagged fragments that init
        // found, so adding them again is skipped.
        if (introduceFragment.isAdded() || catalogFragment.isAdded()) return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.lesson_fragment, introduceFragment, "introduce");
        ft.add(R.id.lesson_fragment, catalogFragment, "catalog");
        // Both fragments sit in the same container, so the catalog is hidden and only the
        // introduction shows first, which matches tab index 0.
        ft.hide(catalogFragment);
        ft.commit();
    }

    public void init() {
        tabBtn = (CommonTabLayout) findViewById(R.id.lesson_tab);
        FragmentManager fm = getSupportFragmentManager();
        // Uses the same tags as showFirstFragment, so restored instances are reused instead of
        // being duplicated.
        introduceFragment = (LessonIntroduceFragment) fm.findFragmentByTag("introduce");
        if (introduceFragment == null) introduceFragment = new LessonIntroduceFragment();
        catalogFragment = (LessonCatalogFragment) fm.findFragmentByTag("catalog");
        if (catalogFragment == null) catalogFragment = new LessonCatalogFragment();
        head = (ImageView) findViewById(R.id.lesson_head);
        buy = (Button) findViewById(R.id.lesson_buy);
        buy.setOnClickListener(this);
    }

    /**
     * Must run before tabLayout, which hands this list to the tab bar.
     */
    public void setTabBtn() {
        for (int i = 0; i < tabHead.length; i++) {
            tab.add(new TabEntity(tabHead[i], tabSelectIds[i], 0));
        }

    }

    private void tabLayout() {
        tabBtn.setTabData(tab);
        tabBtn.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {

                FragmentManager fm = getSupportFragmentManager();
                // Index 0 is the introduction, and any other index shows the catalog.
                if (i == 0) {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(catalogFragment)
                            .show(introduceFragment)
                            .commit();
                } else {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(introduceFragment)
                            .show(catalogFragment)
                            .commit();
                }
            }

            // Reselecting the current tab does nothing.
            @Override
            public void onTabReselect(int i) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the buy button is handled here. It hides the header, as the messages "1" and "3"
        // do.
        switch (view.getId()) {
            case R.id.lesson_buy:
                head.setVisibility(View.GONE);
                break;
        }
    }
}
