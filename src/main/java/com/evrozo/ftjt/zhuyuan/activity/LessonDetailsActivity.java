/*
 * Shows a lesson page with two tabs, "课程介绍" and "课程目录", each backed by a fragment in the same
 * container, switched by hiding one and showing the other. onCreate must run init (views and
 * fragment instances), setTabBtn (tab entities) and tabLayout (binding them) before
 * showFirstFragment, which adds both fragments with the catalog hidden. The header image is hidden
 * by the buy button and shown or hidden by MessageEvent posts received over EventBus, which is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.evrozo.ftjt.zhuyuan.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.fragment.LessonCatalogFragment;
import com.evrozo.ftjt.zhuyuan.fragment.LessonIntroduceFragment;
import com.evrozo.ftjt.zhuyuan.util.TabEntity;
import com.evrozo.ftjt.zhuyuan.view.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonDetailsActivity extends BaseActivity implements View.OnClickListener
{

    private CommonTabLayout tabBtn;
    private String[] tabHead = {" 课程介绍  ", "  课程目录 "};
    /**
     * Indexed by the tab loop alongside tabHead, so it needs at least as many entries as tabHead.
     */
    private int[] tabSelectIds={
            R.drawable.line_blue,
            R.drawable.line_blue,
    };
    private ArrayList<CustomTabEntity> tab=new ArrayList<>();
    private LessonIntroduceFragment introduceFragment;
    private LessonCatalogFragment catalogFragment;

    private ImageView head;
    private Button buy;

    private View oneView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_details);

        EventBus.getDefault().register(this);
        init();
        setTabBtn();
        tabLayout();
        showFirstFragment();



    }


    /**
     * Runs on the main thread so it can change view visibility; messages "1" and "3" hide the
     * header, "2" and "4" show it, any other text is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent){

        if (messageEvent.getMessage().equals("1")||messageEvent.getMessage().equals("3")){
            head.setVisibility(View.GONE);

        }else if (messageEvent.getMessage().equals("2")||messageEvent.getMessage().equals("4")){
            head.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showFirstFragment()
    {
        FragmentManager fm=getSupportFragmentManager();
        // After recreation the fragment manager already holds both tagged fragments, so those are
        // reused in place of the fresh instances from init; adding again would stack duplicates in
        // the container.
        if (fm.findFragmentByTag("introduce") != null && fm.findFragmentByTag("catalog") != null) {
            introduceFragment = (LessonIntroduceFragment) fm.findFragmentByTag("introduce");
            catalogFragment = (LessonCatalogFragment) fm.findFragmentByTag("catalog");
            return;
        }
        FragmentTransaction ft=fm.beginTransaction();
        ft.add(R.id.lesson_fragment,introduceFragment,"introduce");
        ft.add(R.id.lesson_fragment,catalogFragment,"catalog");
        // Hiding the catalog leaves the introduction visible, matching tab 0 being selected first.
        ft.hide(catalogFragment);
        ft.commit();

    }

    public void init()
    {

        tabBtn = (CommonTabLayout) findViewById(R.id.lesson_tab);

        introduceFragment=new LessonIntroduceFragment();
        catalogFragment=new LessonCatalogFragment();

        head = (ImageView) findViewById(R.id.lesson_head);
        buy = (Button) findViewById(R.id.lesson_buy);
        buy.setOnClickListener(this);


    }

    public void setTabBtn()
    {
        for (int i = 0;i<tabHead.length;i++){
            tab.add(new TabEntity(tabHead[i],tabSelectIds[i],0));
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
                //点击标签出现的响应
                FragmentManager fm=getSupportFragmentManager();
                // Position 0 shows the introduction; every other position shows the catalog.
                if(position==0){
                    //课程介绍
                    FragmentTransaction ft=fm.beginTransaction();
                    ft.hide(catalogFragment).show(introduceFragment).commit();
                }else{
                    //课程目录
                    FragmentTransaction ft=fm.beginTransaction();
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
        switch (v.getId()){
            case R.id.lesson_buy:
                // Only the buy button is registered with this listener, and pressing it hides the
                // header image.
                head.setVisibility(View.GONE);
                break;

            default:
                break;

        }

    }
}
