/*
 * Builds a tabbed pager of lessons grouped by type and selects the tab saved in preferences.
 * initData starts initType, which loads the types from lesson/type.html, fills typeList and
 * derives one tab title per type. Only on success does it go on to initLesson, which loads the
 * lessons, builds a LessonOneAdapter over typeList and list, binds the SlidingTabLayout with those
 * titles and calls setType. setType and onHiddenChanged read "select_type_id" from the USER_INFO
 * preferences opened in initView. getLessonList is a separate public per-type query whose rows
 * arrive asynchronously.
 */
package com.evrozo.ftjt.ghjt.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.adapter.LessonOneAdapter;
import com.evrozo.ftjt.ghjt.model.LessonInfo;
import com.evrozo.ftjt.ghjt.model.LessonTwoInfo;
import com.evrozo.ftjt.ghjt.model.LessonTypeInfo;
import com.evrozo.ftjt.ghjt.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.ghjt.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonFragment extends BaseFragment {

    private final static String TAG = LessonFragment.class.getSimpleName();
    private ViewPager viewPager;
    private LessonOneAdapter adapterOne;
    private SlidingTabLayout tabBtn;

    /**
     * Filled by initType. Its order fixes both the tab order and the indexes that setType selects.
     */
    private List<LessonTypeTwoInfo> typeList = new ArrayList<>();
    private List<LessonTwoInfo> list = new ArrayList<>();
    /**
     * Titles parallel to typeList, one per type, built in initType before initLesson reads them.
     */
    private String[] tabHead;

    private SharedPreferences database;

    private int type_now;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson, null);
        tabBtn = (SlidingTabLayout) view.findViewById(R.id.lesson_tab);
        viewPager = (ViewPager)view.findViewById(R.id.lesson_view_pager);
        // Opened here so that setType can read the stored type once data arrives or the fragment
        // is shown again.
        database = getActivity().getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        return view;
    }

    private void initLesson() {
        Utils.showProgressDialog(context);
        // Sent only after initType succeeds, so tabHead and typeList are already filled when this
        // response binds the tabs.
        new HttpBuilder("lesson/lesson.html")
                .params("school_id", "32")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // The code is compared as the string "1". Otherwise the server's msg is
                        // shown and the pager keeps its previous adapter, if it has one.
                        if (info.getCode().equals("1")) {
                            // Rows replace the contents of `list`, which the pager adapter receives
                            // along with typeList.
                            list.clear();
                            list.addAll(info.getData());
                            Log.e("=list==", String.valueOf(list.size()));
                            // A new adapter is made on each successful load, and it receives the
                            // same typeList and list instances.
                            adapterOne = new LessonOneAdapter(getContext(), typeList, true, list);
                            viewPager.setAdapter(adapterOne);
                            tabBtn.setViewPager(viewPager,tabHead);
                            // Called after the tabs are bound so that setCurrentTab has tabs to
                            // move to.
                            setType();
                        } else {
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        for (int i = 0; i < objects.length; i++) {
                            String as = objects[i].toString();
                            Log.d("王小明", "" + as);
                        }
                    }
                })
                .get();
    }


    @Override
    public void initData() {
        Log.e("==LessonFragment==", "initData");
        super.initData();
        Log.e("==LessonFragment==", "initData");
        initType();
    }


    //获得课程类型
    private void initType() {
        new HttpBuilder("lesson/type.html")
                .params("school_id", "32")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonTypeInfo info = gson.fromJson(model, LessonTypeInfo.class);
                        if (info.getCode().equals("1")) {
                            typeList.clear();
                            typeList.addAll(info.getData());
                            // The array length matches typeList: three types give three titles, in
                            // the order the server sent them.
                            tabHead = new String[typeList.size()];
                            for (int i = 0 ; i < typeList.size() ; i++){
                                tabHead[i] = typeList.get(i).getName();
                            }
                            initLesson();
                        }else{
                            Toast.makeText(context, ""+info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        for (int i = 0; i < objects.length; i++) {
                            String as = objects[i].toString();
                            Log.d("王小明", "" + as);
                        }
                        // getActivity returns null once the fragment is detached, and in that case
                        // no toast is shown.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .get();
    }

    /**
     * A new list for this type is returned. Rows from this request (page 1, 10 items) are appended
     * to it only when the success callback runs.
     */
    public List<LessonTwoInfo> getLessonList(String type){
        // Declared final so the success callback can append to it after this method has returned.
        final List<LessonTwoInfo> typeLessons = new ArrayList<>();
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type",type)
                .params("page","1")
                .params("num","10")
                .params("school_id", "32")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            typeLessons.addAll(info.getData());
                        } else {
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        for (int i = 0; i < objects.length; i++) {
                            String as = objects[i].toString();
                            Log.d("王小明", "" + as);
                        }
                    }
                })
                .get();
        return typeLessons;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment becomes visible, the stored type is applied again, so a selection
        // stored while it was hidden moves the tab.
        if(!hidden){
            setType();
        }
        super.onHiddenChanged(hidden);
    }

    //如果SharePreferences有存值，定位到该类型
    private void setType() {
        // Scans all types. If several ids match, the last match wins; if none match, the current
        // tab stays. For example, ids "5" and "8" with "8" stored select tab 1. Before initType
        // succeeds, typeList is empty and nothing happens.
        for (int i = 0 ; i < typeList.size() ;i++){
            if(typeList.get(i).getId().equals(database.getString("select_type_id",""))){
                tabBtn.setCurrentTab(i);
            }
        }
    }

}
