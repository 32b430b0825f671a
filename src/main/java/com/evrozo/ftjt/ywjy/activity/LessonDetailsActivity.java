/*
 * Shows a lesson page with two tabbed fragments, an introduction and a catalog. Both sit in the
 * same container, and switching tabs hides one and shows the other. onCreate must call init before
 * setTabBtn, tabLayout and showFirstFragment, because those use the tab view and fragments that
 * init sets. The activity also receives MessageEvent posts through EventBus and shows or hides the
 * header image by their message, and the buy button hides the same image directly. It registers
 * with EventBus in onCreate and unregisters in onDestroy.
 */
package com.evrozo.ftjt.ywjy.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.fragment.LessonCatalogFragment;
import com.evrozo.ftjt.ywjy.fragment.LessonIntroduceFragment;
import com.evrozo.ftjt.ywjy.util.TabEntity;
import com.evrozo.ftjt.ywjy.view.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonDetailsActivity extends BaseActivity implements View.OnClickListener {

    private LessonIntroduceFragment introduceFragment; // 课程介绍

    private LessonCatalogFragment catalogFragment; //课程目录


    private String[] tabHead = {" 课程介绍  ","  课程目录 "};// tab标题
    private int[] tabSelectIds = {R.drawable.line_blue, R.drawable.line_blue};// 选中时的图标
    private ArrayList<CustomTabEntity> tab = new ArrayList<>();// 课程tab数组
    private CommonTabLayout tabBtn;// tab自定义控件

    private ImageView head;

    private Button buy;

    private View oneView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_details);
        EventBus.getDefault().register(this);// 接收是否购买
        init();
        setTabBtn();// tab自定义导航栏
        tabLayout();
        showFirstFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event){
        // Messages "1" and "3" hide the header and "2" and "4" show it; any other message leaves
        // it unchanged. getMessage must not return null, or the equals call throws.
        if (event.getMessage().equals("1")||event.getMessage().equals("3")){
            head.setVisibility(View.GONE);
        }else if (event.getMessage().equals("2")||event.getMessage().equals("4")){
            head.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showFirstFragment(){
        FragmentManager fm = getSupportFragmentManager();
        // After a re-creation, the fragments restored by tag are already added, so the transaction
        // is skipped to avoid adding them twice.
        if (introduceFragment.isAdded()) return;
        FragmentTransaction ft = fm.beginTransaction();
        // Both fragments go into the same container under the tags "introduce" and "catalog", the
        // tags that init looks up. The catalog is hidden so the introduction shows first.
        ft.add(R.id.lesson_fragment,introduceFragment,"introduce");
        ft.add(R.id.lesson_fragment,catalogFragment,"catalog");
        ft.hide(catalogFragment);
        ft.commit();
    }

    public void init() {
        tabBtn = (CommonTabLayout) findViewById(R.id.lesson_tab);
        // Fragments found by tag are reused so that the later hide and show calls act on the
        // instances actually in the container; new instances are created only when none are found.
        introduceFragment = (LessonIntroduceFragment) getSupportFragmentManager().findFragmentByTag("introduce");
        if (introduceFragment == null) introduceFragment = new LessonIntroduceFragment();
        catalogFragment = (LessonCatalogFragment) getSupportFragmentManager().findFragmentByTag("catalog");
        if (catalogFragment == null) catalogFragment = new LessonCatalogFragment();
        head = (ImageView) findViewById(R.id.lesson_head);
        buy = (Button) findViewById(R.id.lesson_buy);
        buy.setOnClickListener(this);
    }

    /**
     * 添加Tab数据
     *
     */
    public void setTabBtn(){

        //为tab添加内容
        for (int i=0;i<tabHead.length;i++){
            // Builds one TabEntity per title, taking the selected icon at the same index and
            // passing 0 as the third argument, so tabSelectIds must be at least as long as
            // tabHead.
            tab.add(new TabEntity(tabHead[i],tabSelectIds[i],0));
        }
    }

    private void tabLayout(){
        // 给tab栏添加监听，被选中后显示对应的fragment，隐藏另一个
        tabBtn.setTabData(tab);// 添加tab数据

        tabBtn.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                FragmentManager fm = getSupportFragmentManager();


                // Position 0 is the introduction and any other position shows the catalog,
                // matching the order of tabHead.
                if (position==0){
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(catalogFragment).show(introduceFragment).commit();
                }else {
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
            case R.id.lesson_buy :
                // The buy button only hides the header image, which has the same effect as
                // messages "1" and "3".
                head.setVisibility(View.GONE);
                break;
        }
    }
}
