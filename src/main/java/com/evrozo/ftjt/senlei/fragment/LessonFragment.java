/*
 * Builds a tabbed pager of lesson categories for school 50. initData calls initType, which GETs
 * the category list, fills typeList and the tab titles, and only then calls initLesson. initLesson
 * GETs the lessons, gives the pager a LessonOneAdapter built from both lists, and binds the tabs
 * to the pager. setType then selects the tab whose id matches "select_type_id" in the "USER_INFO"
 * preferences. That selection is repeated whenever the fragment is shown again.
 */
package com.evrozo.ftjt.senlei.fragment;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.adapter.LessonOneAdapter;
import com.evrozo.ftjt.senlei.model.LessonInfo;
import com.evrozo.ftjt.senlei.model.LessonTwoInfo;
import com.evrozo.ftjt.senlei.model.LessonTypeInfo;
import com.evrozo.ftjt.senlei.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.senlei.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonFragment extends BaseFragment {
    private static final String TAG = LessonFragment.class.getSimpleName();

    private SlidingTabLayout tabBtn;
    /**
     * One title per typeList entry, in the same order, rebuilt by initType before initLesson can
     * use it.
     */
    private String[] tabHead;
    private ViewPager viewPager;
    private LessonOneAdapter adapterOne;
    private List<LessonTypeTwoInfo> typeList = new ArrayList<>();
    private List<LessonTwoInfo> list = new ArrayList<>();
    private SharedPreferences database;
    private int type_now;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson, null);
        tabBtn = (SlidingTabLayout) view.findViewById(R.id.lesson_tab);
        viewPager = (ViewPager) view.findViewById(R.id.lesson_view_pager);
        // setType reads the selected type id from these preferences, so they must be set before
        // any response arrives.
        database = getActivity().getSharedPreferences("USER_INFO",0);

        return view;
    }

    private void initLesson(){
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .params("school_id",50+"")
                .isConnected(context)
                .success(new Success() {
            @Override
            public void Success(String model) {
                Utils.closeDialog();
                Log.e("张三",model);
                Gson gson = new Gson();
                LessonInfo info = gson.fromJson(model,LessonInfo.class);
                if (info.getCode().equals("1")){
                    list.clear();
                    list.addAll(info.getData());
                    Log.e("=list==", String.valueOf(list.size()));
                    // The adapter receives the live typeList and list objects, so both must
                    // already be filled at this point.
                    adapterOne = new LessonOneAdapter(getContext(),typeList,true, list);
                    viewPager.setAdapter(adapterOne);
                    // tabHead is guaranteed to be built here, because initLesson is only called
                    // from initType's success path after the titles are filled.
                    tabBtn.setViewPager(viewPager,tabHead);
                    // This runs after setViewPager so that the tabs exist when one is selected.
                    setType();
                }else {
                    // A code other than "1" shows the server message. Concatenating with "" turns
                    // a null message into the text "null".
                    Toast.makeText(context, info.getMsg()+"", Toast.LENGTH_SHORT).show();
                }
            }
        }).error(new Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                // Each error value is logged through its toString.
                for (int i = 0;i<values.length;i++){
                    String as = values[i].toString();
                    Log.d("张三",""+as);
                }
            }
        }).get();
    }

    @Override
    public void initData() {
        Log.e("==LessonFragment==","initData");
        super.initData();
        Log.e("==LessonFragment==","initData");
        initType();
    }

    private void initType(){
        new HttpBuilder("lesson/type.html")
                .params("school_id",50+"")
                .isConnected(getActivity()).success(new Success() {
            @Override
            public void Success(String model) {

                Log.e("张三",model);
                Gson gson = new Gson();
                LessonTypeInfo info = gson.fromJson(model,LessonTypeInfo.class);
                if (info.getCode().equals("1")){
                    typeList.clear();
                    typeList.addAll(info.getData());
                    // For example, three types give a tabHead of length 3 holding their names at
                    // indices 0 to 2.
                    tabHead = new String[typeList.size()];
                    for (int i = 0 ;i<typeList.size();i++){
                        tabHead[i] = typeList.get(i).getName();
                    }
                    // Chaining the lesson request here guarantees the types and tab titles are
                    // ready before the pager is built.
                    initLesson();
                }else {
                    Toast.makeText(context, info.getMsg()+"", Toast.LENGTH_SHORT).show();
                }
            }
        }).error(new Error() {
            @Override
            public void Error(Object... values) {
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                Utils.closeDialog();
                for (int i = 0;i<values.length;i++){
                    String as = values[i].toString();
                    Log.d("张三",""+as);
                }
            }
        }).get();
    }

    /**
     * Returns a new list for this type at once, before the request completes. Lessons for page 1
     * (10 per page) are appended into that same list later, when the response arrives.
     */
    public List<LessonTwoInfo> getLessonList(String type){
        // This is final so the anonymous callback can append into the list that was already
        // returned.
        final List<LessonTwoInfo> typeLessons = new ArrayList<>();
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type",type)
                .params("page",1+"")
                .params("num",10+"")
                .params("school_id",50+"")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("张三",model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model,LessonInfo.class);
                        if (info.getCode().equals("1")){
                            typeLessons.addAll(info.getData());
                        }else {
                            Toast.makeText(context, info.getMsg()+"", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0;i<values.length;i++){
                            String as = values[i].toString();
                            Log.d("张三",""+as);
                        }
                    }
                })
                .get();
        // Callers receive an empty list at first. It stays empty if the request fails or the code
        // is not "1".
        return typeLessons;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The tab selection is refreshed only when the fragment is shown, picking up a type chosen
        // elsewhere and stored in preferences.
        if(!hidden){
            setType();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Each type id is compared with the stored "select_type_id", which defaults to "". If several
     * match, the last one wins. With no match, or with typeList still empty before loading, the
     * current tab is left unchanged.
     */
    private void setType(){
        for (int a = 0;a<typeList.size();a++){
            if (typeList.get(a).getId().equals(database.getString("select_type_id",""))){
                tabBtn.setCurrentTab(a);
            }
        }
    }
}
