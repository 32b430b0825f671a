/*
 * Shows a lesson's detail screen with two tabs that switch between an introduction fragment and a
 * catalog fragment sharing one container. onCreate registers with EventBus, looks up or creates
 * both fragments, builds the tab data, wires the tab listener and then adds the fragments. The tab
 * entries must be built before setTabData reads them. EventBus messages hide or show the header
 * image, and pressing buy hides it.
 */
package com.evrozo.ftjt.xinhe.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrozo.ftjt.xinhe.R;
import com.evrozo.ftjt.xinhe.fragment.LessonCatalogFragment;
import com.evrozo.ftjt.xinhe.fragment.LessonIntroduceFragment;
import com.evrozo.ftjt.xinhe.util.TabEntity;
import com.evrozo.ftjt.xinhe.view.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//课程详情页面
public class LessonDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ArrayList<CustomTabEntity> tab = new ArrayList<>();

    private CommonTabLayout tabBtn;

    /**
     * Titles and icons are read at the same index, so tabHead and tabSelectIds must stay the same
     * length.
     */
    private String tabHead[] = {" 课程介绍  ", "  课程目录 "};

    private int[] tabSelectIds = {R.drawable.line_blue, R.drawable.line_blue};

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
     * Delivered on the main thread, so changing the view here is allowed. Messages "1" and "3"
     * hide the header image, "2" and "4" show it, and any other text leaves it unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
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

    private void showFirstFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager already holds both fragments under
        // their tags and init has picked them up. Adding them again would stack duplicates, so the
        // method stops here.
        if (introduceFragment.isAdded()) return;
        FragmentTransaction ft = fm.beginTransaction();
        // Both fragments go into the same container and the catalog is hidden, so the introduction
        // shows first. The tabs then only toggle visibility and never replace fragments.
        ft.add(R.id.lesson_fragment, introduceFragment, "introduce");
        ft.add(R.id.lesson_fragment, catalogFragment, "catalog");
        ft.hide(catalogFragment);
        ft.commit();
    }

    public void init() {
        tabBtn = (CommonTabLayout) findViewById(R.id.lesson_tab);
        // Looking fragments up by tag reuses any that the fragment manager restored; new ones are
        // made only when none exist.
        introduceFragment = (LessonIntroduceFragment) getSupportFragmentManager().findFragmentByTag("introduce");
        if (introduceFragment == null) introduceFragment = new LessonIntroduceFragment();
        catalogFragment = (LessonCatalogFragment) getSupportFragmentManager().findFragmentByTag("catalog");
        if (catalogFragment == null) catalogFragment = new LessonCatalogFragment();
        head = (ImageView) findViewById(R.id.lesson_head);
        buy = (Button) findViewById(R.id.lesson_buy);
        buy.setOnClickListener(this);
    }

    //设置tab按钮数据
    public void setTabBtn() {
        for (int i = 0; i < tabHead.length; i++) {
            tab.add(new TabEntity(tabHead[i], tabSelectIds[i], 0));
        }
    }

    private void tabLayout() {
        tabBtn.setTabData(tab);
        tabBtn.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                FragmentManager fm = getSupportFragmentManager();
                // Position 0 shows the introduction; any other position shows the catalog.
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

            default:
                break;
        }
    }
}
