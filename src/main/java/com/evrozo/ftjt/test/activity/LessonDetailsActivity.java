/*
 * Course detail screen with two tabs, an introduction and a catalog, shown as two fragments
 * stacked in one container and switched by hiding one and showing the other. It listens on the
 * default EventBus from onCreate to onDestroy. The messages it receives, like the buy button,
 * decide whether the header image is visible. Fragments are looked up by tag before being created,
 * so a recreated activity reuses the ones the FragmentManager restored.
 */
package com.evrozo.ftjt.test.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.fragment.LessonCatalogFragment;
import com.evrozo.ftjt.test.fragment.LessonIntroduceFragment;
import com.evrozo.ftjt.test.util.TabEntity;
import com.evrozo.ftjt.test.view.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonDetailsActivity extends BaseActivity implements View.OnClickListener{
    private CommonTabLayout tabBtn;
    /**
     * tabHead and tabSelectIds are read at the same index in setTabBtn, so tabSelectIds needs at
     * least as many entries as tabHead.
     */
    private String[] tabHead = {" 课程介绍  ", "  课程目录 "};
    private int[] tabSelectIds = {R.drawable.line_blue, R.drawable.line_blue};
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
        EventBus.getDefault().register(LessonDetailsActivity.this);
        // init must run first, since the following steps use tabBtn and both fragments it finds or
        // creates.
        init();
        setTabBtn();
        tabLayout();
        showFirstFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // Messages "1" and "3" hide the header and "2" and "4" show it; any other message leaves
        // it as it is.
        if (event.getMessage().equals("1")||event.getMessage().equals("3")) {
            head.setVisibility(View.GONE);
        }else{
            if(event.getMessage().equals("2")||event.getMessage().equals("4")) {
                head.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(LessonDetailsActivity.this);
    }

    private void showFirstFragment() {
        // When the introduce fragment was restored after recreation it is already added, so adding
        // both again is skipped. Otherwise both go into the same container with the catalog
        // hidden, matching tab 0.
        if (introduceFragment.isAdded()) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.lesson_fragment, introduceFragment, "introduce");
        ft.add(R.id.lesson_fragment, catalogFragment, "catalog");
        ft.hide(catalogFragment);
        ft.commit();
    }

    public void init() {
        tabBtn = (CommonTabLayout) findViewById(R.id.lesson_tab);
        // Reusing the fragment found by its tag keeps the restored instance in use. A new one
        // created here while the old one is still attached would put two copies in the container.
        introduceFragment = (LessonIntroduceFragment) getSupportFragmentManager().findFragmentByTag("introduce");
        if (introduceFragment == null) {
            introduceFragment = new LessonIntroduceFragment();
        }
        catalogFragment = (LessonCatalogFragment) getSupportFragmentManager().findFragmentByTag("catalog");
        if (catalogFragment == null) {
            catalogFragment = new LessonCatalogFragment();
        }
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
        // Position 0 is the introduction and any other position the catalog, matching the order of
        // tabHead.
        tabBtn.setTabData(tab);
        tabBtn.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                FragmentManager fm = getSupportFragmentManager();
                if (position == 0) {
                    fm.beginTransaction().hide(catalogFragment).show(introduceFragment).commit();
                } else {
                    fm.beginTransaction().hide(introduceFragment).show(catalogFragment).commit();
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
                // Tapping buy only hides the header image.
                head.setVisibility(View.GONE);
                break;
            default:
        }
    }
}
