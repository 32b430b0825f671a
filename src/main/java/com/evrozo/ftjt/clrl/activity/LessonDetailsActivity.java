/*
 * Shows a lesson with two tabs, an introduction and a catalog, which switch between two fragments
 * kept in one container. onCreate registers with EventBus, then builds the views, fragments and
 * tab data in order and adds the introduction as the visible fragment. Messages posted on the bus,
 * and the buy button, show or hide the lesson header image. The bus registration is dropped in
 * onDestroy.
 */
package com.evrozo.ftjt.clrl.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.fragment.LessonCatalogFragment;
import com.evrozo.ftjt.clrl.fragment.LessonIntroduceFragment;
import com.evrozo.ftjt.clrl.util.TabEntity;
import com.evrozo.ftjt.clrl.view.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonDetailsActivity extends BaseActivity implements View.OnClickListener
{
    private CommonTabLayout tabBtn;
    /**
     * tabHead and tabSelectIds are parallel arrays; setTabBtn walks tabHead's length, so
     * tabSelectIds must have at least as many entries.
     */
    private String[] tabHead = {" 课程介绍  ", "  课程目录 "};
    private int[] tabSelectIds = {R.drawable.line_blue, R.drawable.line_blue};
    /**
     * Filled by setTabBtn before tabLayout hands it to setTabData.
     */
    private ArrayList<CustomTabEntity> tab = new ArrayList<>();
    private LessonCatalogFragment catalogFragment;
    private LessonIntroduceFragment introduceFragment;
    private View oneView;
    private Button buy;
    private ImageView head;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_details);
        EventBus.getDefault().register(this);
        // The order matters. init creates the views and finds or creates both fragments used
        // below, and setTabBtn fills the tab list before tabLayout hands it to setTabData.
        init();
        setTabBtn();
        tabLayout();
        showFirstFragment();

    }

    /**
     * Runs on the main thread so it can change the header view; messages "1" and "3" hide it, "2"
     * and "4" show it, and any other message leaves it unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event)
    {
        if(event.getMessage().equals("1")||event.getMessage().equals("3"))
        {
            head.setVisibility(View.GONE);
        }
        else if(event.getMessage().equals("2")||event.getMessage().equals("4")){
            head.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events once this
        // activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void showFirstFragment()
    {
        // After the activity is recreated, the fragment manager restores both fragments and init
        // picks them up by tag, so adding them again is skipped.
        if (introduceFragment.isAdded() || catalogFragment.isAdded()) return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Both fragments go into the same container, and the catalog is hidden, so the
        // introduction shows first and matches tab 0.
        ft.add(R.id.lesson_fragment, introduceFragment, "introduce");
        ft.add(R.id.lesson_fragment, catalogFragment, "catalog");
        ft.hide(catalogFragment);
        ft.commit();
    }

    public void init()
    {
        tabBtn = (CommonTabLayout) findViewById(R.id.lesson_tab);
        FragmentManager fm = getSupportFragmentManager();
        // A fragment restored under its tag is reused; a new one is created only when the lookup
        // finds none.
        introduceFragment=(LessonIntroduceFragment) fm.findFragmentByTag("introduce");
        if (introduceFragment == null) introduceFragment=new LessonIntroduceFragment();
        catalogFragment=(LessonCatalogFragment) fm.findFragmentByTag("catalog");
        if (catalogFragment == null) catalogFragment=new LessonCatalogFragment();
        head=(ImageView)findViewById(R.id.lesson_head);
        buy=(Button)findViewById(R.id.lesson_buy);
        buy.setOnClickListener(this);
    }

    public void setTabBtn()
    {
        for (int i = 0; i < tabHead.length; i++)
        {
            tab.add(new TabEntity(tabHead[i], tabSelectIds[i], 0));
        }
    }

    private void tabLayout()
    {
        tabBtn.setTabData(tab);
        tabBtn.setOnTabSelectListener(new OnTabSelectListener()
        {
            @Override
            public void onTabSelect(int position)
            {
                FragmentManager fm = getSupportFragmentManager();
                // Position 0 shows the introduction and any other position shows the catalog; both
                // stay added, and hide and show only switch which one is visible.
                if (position == 0)
                {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(catalogFragment).show(introduceFragment).commit();
                }
                else
                {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(introduceFragment).show(catalogFragment).commit();
                }
            }

            @Override
            public void onTabReselect(int position)
            {

            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // Only the buy button is wired to this listener; pressing it hides the header, with the
        // same effect as message "1".
        switch (v.getId()){
            case R.id.lesson_buy:
                head.setVisibility(View.GONE);
                break;
        }
    }
}
