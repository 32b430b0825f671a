/*
 * Shows lesson details as two tabs, an introduction and a catalog, backed by two fragments placed
 * in the same container and switched with hide and show. onCreate must call init first, because
 * the tab setup and the first fragment transaction use the views and fragments that init creates.
 * The activity also listens on EventBus for MessageEvent, which shows or hides the header image,
 * and the buy button hides that image too. Registration in onCreate is paired with unregistration
 * in onDestroy.
 */
package com.evrozo.ftjt.hdjy.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.fragment.LessonCatalogFragment;
import com.evrozo.ftjt.hdjy.fragment.LessonIntroduceFragment;
import com.evrozo.ftjt.hdjy.util.TabEntity;
import com.evrozo.ftjt.hdjy.view.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonDetailsActivity extends BaseActivity implements View.OnClickListener {

    private CommonTabLayout tabBtn;
    private ImageView head;
    private Button buy;

    private View oneView;
    private String[] tabHead = {" 课程介绍  ", "  课程目录 "};
    private ArrayList<CustomTabEntity> tab = new ArrayList<>();
    private LessonIntroduceFragment introduceFragment;
    private LessonCatalogFragment catalogFragment;
    /**
     * Must have at least as many entries as tabHead, because setTabBtn indexes both arrays with
     * the same counter.
     */
    private int[] tabSelectIds = new int[]{R.drawable.line_blue, R.drawable.line_blue};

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
     * Runs on the main thread, so it can change view visibility directly. Messages "1" and "3"
     * hide the header, "2" and "4" show it, and any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event){
        if(event.getMessage().equals("1")||event.getMessage().equals("3")){
            head.setVisibility(View.GONE);
        }else if(event.getMessage().equals("2")||event.getMessage().equals("4")){
            head.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * fragment第一次显示相关属性设置
     */
    private void showFirstFragment() {

        FragmentManager fm = getSupportFragmentManager();
        // After recreation, init picks up the restored fragments by tag. If the introduction
        // fragment is already attached, nothing is added again, which avoids duplicate fragments
        // in the container.
        if (introduceFragment.isAdded()) return;
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.lesson_fragment, introduceFragment, "introduce"); //一开始就初始化一个Fragment
        ft.add(R.id.lesson_fragment, catalogFragment, "catalog");
        // The catalog fragment is added hidden, so the introduction shows first, matching tab 0.
        ft.hide(catalogFragment);
        ft.commit();
    }


    public void init(){
        tabBtn = (CommonTabLayout) this.findViewById(R.id.lesson_tab);
        // Looks the fragments up by the same tags that showFirstFragment uses; a new instance is
        // created only when none is found.
        introduceFragment = (LessonIntroduceFragment) getSupportFragmentManager().findFragmentByTag("introduce");
        if (introduceFragment == null) introduceFragment = new LessonIntroduceFragment();
        catalogFragment = (LessonCatalogFragment) getSupportFragmentManager().findFragmentByTag("catalog");
        if (catalogFragment == null) catalogFragment = new LessonCatalogFragment();
        head = (ImageView) this.findViewById(R.id.lesson_head);
        buy = (Button) this.findViewById(R.id.lesson_buy);
        buy.setOnClickListener(this);
    }

    /**
     * 设置tab的属性
     */
    public void setTabBtn(){
        for (int i = 0; i < tabHead.length; i++) {
            // Builds one tab entry per title, in array order, so tab position 0 is the
            // introduction and position 1 is the catalog.
            tab.add(new TabEntity(tabHead[i], tabSelectIds[i], 0));
        }
    }
    /**
     * 设置tabLayout的属性和按钮的切换
     */
    private void tabLayout(){
        tabBtn.setTabData(tab);
        tabBtn.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                FragmentManager fm = getSupportFragmentManager();
                // Position 0 shows the introduction; every other position shows the catalog. Each
                // switch is a separate transaction that hides one fragment and shows the other.
                if (position == 0) {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(catalogFragment).
                            show(introduceFragment).
                            commit();

                } else {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(introduceFragment).
                            show(catalogFragment).
                            commit();

                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // The buy button is the only click handled here, and it only hides the header image.
            case R.id.lesson_buy:
                head.setVisibility(View.GONE);
                break;
        }
    }
}
