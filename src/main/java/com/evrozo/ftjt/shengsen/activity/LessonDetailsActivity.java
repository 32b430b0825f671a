/*
 * Course detail screen with two tabs that switch between an introduction fragment and a catalog
 * fragment in one container, plus a header image. The header is hidden or shown by EventBus
 * MessageEvents and hidden by the buy button. onCreate registers with EventBus, which onDestroy
 * undoes, then calls init, setTabBtn, tabLayout and showFirstFragment in that order, because each
 * later step uses the fragments or tab entries made by the earlier ones. Both fragments stay
 * added, and tabs switch between them with hide and show rather than replace.
 */
package com.evrozo.ftjt.shengsen.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.fragment.LessonCatalogFragment;
import com.evrozo.ftjt.shengsen.fragment.LessonIntroduceFragment;
import com.evrozo.ftjt.shengsen.util.TabEntity;
import com.evrozo.ftjt.shengsen.view.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
课程详情页面
 */

public class LessonDetailsActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Paired by index with tabSelectIds. setTabBtn loops over tabHead's length, so tabSelectIds
     * must have at least as many entries.
     */
    private String[] tabHead = new String[]{" 课程介绍  ", "  课程目录 "};
    private int[] tabSelectIds = {R.drawable.line_blue, R.drawable.line_blue};
    private ArrayList<CustomTabEntity> tab = new ArrayList<>();

    private CommonTabLayout tabBtn;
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
     * Messages "1" and "3" hide the header, "2" and "4" show it, and any other message leaves it
     * as it is. This runs on the main thread because it changes a view.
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
        // Unregistering stops the bus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    //首次显示课程介绍，隐藏课程目录
    private void showFirstFragment() {
        // Avoids adding the fragments a second time when they are already attached, for example
        // after restoration.
        if (introduceFragment.isAdded()) return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Both fragments go into the same container under the tags that init looks up. Hiding the
        // catalog makes the introduction the first visible fragment.
        ft.add(R.id.lesson_fragment, introduceFragment, "introduce");
        ft.add(R.id.lesson_fragment, catalogFragment, "catalog");
        ft.hide(catalogFragment);
        ft.commit();
    }


    //初始化
    public void init(){
        tabBtn = (CommonTabLayout) findViewById(R.id.lesson_tab);

        // Fragments restored under these tags are reused, and new ones are created only when none
        // are found, so the tab handlers work on the attached instances.
        introduceFragment = (LessonIntroduceFragment) getSupportFragmentManager().findFragmentByTag("introduce");
        if (introduceFragment == null) introduceFragment = new LessonIntroduceFragment();
        catalogFragment = (LessonCatalogFragment) getSupportFragmentManager().findFragmentByTag("catalog");
        if (catalogFragment == null) catalogFragment = new LessonCatalogFragment();

        head = (ImageView) findViewById(R.id.lesson_head);
        buy = (Button) findViewById(R.id.lesson_buy);
        buy.setOnClickListener(this);
    }
    public void setTabBtn(){
        for (int i = 0; i < tabHead.length; i++) {
            // Both tabs use the same line_blue drawable for their selected state.
            tab.add(new TabEntity(tabHead[i], tabSelectIds[i], 0));
        }
    }

    private void tabLayout() {
        tabBtn.setTabData(tab);
        tabBtn.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                FragmentManager fm = getSupportFragmentManager();
                // Position 0 shows the introduction, and any other position shows the catalog.
                if (position == 0){
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(catalogFragment).show(introduceFragment).commit();
                }else{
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
        switch (v.getId()){
            case R.id.lesson_buy:
                // The buy button only hides the header here.
                head.setVisibility(View.GONE);

        }
    }
}
