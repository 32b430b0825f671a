/*
 * Lesson detail screen with two tabs, introduction and catalog, each backed by a fragment in the
 * same container. Switching tabs hides one fragment and shows the other rather than replacing it.
 * A header image is hidden on EventBus messages "1" or "3", shown on "2" or "4", and hidden when
 * the buy button is pressed. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy. init must run before the tab and fragment setup because it creates the fragments and
 * finds the views they use.
 */
package com.evrozo.ftjt.chengda.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.fragment.LessonCatalogFragment;
import com.evrozo.ftjt.chengda.fragment.LessonIntroduceFragment;
import com.evrozo.ftjt.chengda.util.TabEntity;
import com.evrozo.ftjt.chengda.view.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonDetailsActivity extends BaseActivity implements View.OnClickListener{

    //标题文字
    private String[] tabHead = {" 课程介绍  ", "  课程目录 "};
    private CommonTabLayout tabBtn;


    private ImageView head;
    private Button buy;

    /**
     * Indexed in parallel with tabHead; setTabBtn loops over tabHead's length, so this array needs
     * at least as many entries.
     */
    private int[] tabSelectIds = {R.drawable.line_blue, R.drawable.line_blue};

    private ArrayList<CustomTabEntity> tab = new ArrayList<>();
    private LessonIntroduceFragment introduceFragment;
    private LessonCatalogFragment catalogFragment;

    private View oneView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_details);
        // Registered before any view setup and removed in onDestroy, so Event can reach head for
        // as long as the activity lives.
        EventBus.getDefault().register(this);
        init();

        setTabBtn();
        tabLayout();
        showFirstFragment();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event){
        // Messages other than "1" to "4" leave the header's visibility unchanged.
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

    //加载第一个Fragment
    private void showFirstFragment(){
        FragmentManager fm = getSupportFragmentManager();
        // After the activity is recreated, init finds the restored fragments by tag, so they are
        // already added; adding them again is skipped and their restored state is kept.
        if (introduceFragment.isAdded()) return;
        FragmentTransaction ft = fm.beginTransaction();
        /*设置默认Fragment*/
        ft.add(R.id.lesson_fragment,introduceFragment,"introduce");
        ft.add(R.id.lesson_fragment,catalogFragment,"catalog");
        // The catalog is added but hidden, so the introduction shows first, matching tab 0.
        ft.hide(catalogFragment);
        ft.commit();
    }
    //初始化
    public void init(){
        tabBtn = (CommonTabLayout) findViewById(R.id.lesson_tab);
        // Looking the fragments up by tag first lets a recreated activity reuse the restored
        // fragments instead of creating duplicates.
        introduceFragment = (LessonIntroduceFragment) getSupportFragmentManager().findFragmentByTag("introduce");
        if (introduceFragment == null) introduceFragment = new LessonIntroduceFragment();
        catalogFragment = (LessonCatalogFragment) getSupportFragmentManager().findFragmentByTag("catalog");
        if (catalogFragment == null) catalogFragment = new LessonCatalogFragment();

        head = (ImageView) findViewById(R.id.lesson_head);
        buy = (Button) findViewById(R.id.lesson_buy);

        buy.setOnClickListener(this);
    }

    //设置tab底部按钮
    public void setTabBtn(){
        for (int i = 0; i < tabHead.length; i++) {
            // Each tab gets its title from tabHead and its drawable from tabSelectIds at the same
            // index.
            tab.add(new TabEntity(tabHead[i], tabSelectIds[i], 0));
        }
    }

    //设置tab并切换Fragment
    private void tabLayout(){
        tabBtn.setTabData(tab);
        //点击事件监听器
        tabBtn.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                FragmentManager fm = getSupportFragmentManager();
                // Position 0 shows the introduction; any other position shows the catalog.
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
    public void onClick(View view) {
        // Only the buy button is registered with this listener, and it is the only case handled.
        switch (view.getId()){
            case R.id.lesson_buy:
                //点击购买
                head.setVisibility(View.GONE);
                break;
        }
    }
}
