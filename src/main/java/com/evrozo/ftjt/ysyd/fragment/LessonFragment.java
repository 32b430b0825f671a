/*
 * Builds a tabbed lesson browser. initData calls initType, which fetches the lesson categories and
 * turns their names into tab titles. Only then does it call initLesson, which fetches the lessons
 * and binds a LessonOneAdapter to the ViewPager with those titles. This order matters because
 * typeList and tabHead must be filled before the adapter and the SlidingTabLayout are set up.
 * After binding, and each time the fragment is shown again, setType selects the tab whose category
 * id matches "select_type_id" in the "USER_INFO" preferences.
 */
package com.evrozo.ftjt.ysyd.fragment;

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
import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.adapter.LessonOneAdapter;
import com.evrozo.ftjt.ysyd.model.LessonInfo;
import com.evrozo.ftjt.ysyd.model.LessonTwoInfo;
import com.evrozo.ftjt.ysyd.model.LessonTypeInfo;
import com.evrozo.ftjt.ysyd.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.ysyd.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonFragment extends BaseFragment {

    private static final String TAG = LessonFragment.class.getSimpleName();

    private SlidingTabLayout tabBtn ;
    private ViewPager viewPager;

    private LessonOneAdapter adapterOne;

    /**
     * Tab titles, one per category in typeList order; null until initType succeeds.
     */
    private String tabHead[];

    private SharedPreferences database;

    /**
     * Categories from the type request; the entry at index i corresponds to tab i.
     */
    private List<LessonTypeTwoInfo> typeList = new ArrayList<>();

    private List<LessonTwoInfo> list = new ArrayList<>();

    private int type_now;
    @Override
    public View initView() {
        View view = View.inflate(context,R.layout.fragment_lesson,null);
        tabBtn = (SlidingTabLayout) view.findViewById(R.id.lesson_tab);
        viewPager = (ViewPager) view.findViewById(R.id.lesson_view_pager);

        // setType later reads the saved category id from these preferences.
        database = getActivity().getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
        return view;
    }

    /**
     * 请求课程信息
     * */
    private void initLesson(){
        // This dialog is closed in both callbacks of the request.
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .params("school_id","52")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王晓明",model );
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")){
                            list.clear();
                            list.addAll(info.getData());
                            Log.e("=list==",String.valueOf(list.size()));
                            // A new adapter is built on every successful load, from the category
                            // list and the full lesson list.
                            adapterOne = new LessonOneAdapter(LessonFragment.this.getContext(), typeList,true,list);
                            viewPager.setAdapter(adapterOne);
                            // Relies on tabHead having been built by initType; the tabs must exist
                            // before setType can select one.
                            tabBtn.setViewPager(viewPager, tabHead);
                            // Restores the saved category selection once the tabs exist.
                            setType();

                        }else {
                            // A non-"1" code shows the server's message instead of binding pages.
                            Toast.makeText(context, ""+info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... objects) {
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                // Each error object is logged through its toString.
                for (int i = 0; i < objects.length; i++) {
                    String string = objects[i].toString();
                    Log.d("王晓明",""+string);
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

    /**
     * 请求课程分类
     * */
    private void initType(){
        new HttpBuilder("lesson/type.html")
                .params("school_id","52")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("王晓明",model );
                        Gson gson = new Gson();
                        LessonTypeInfo info = gson.fromJson(model,LessonTypeInfo.class);
                        if (info.getCode().equals("1")){

                            typeList.clear();
                            typeList.addAll(info.getData());
                            // The array is sized to the category count; for example, three
                            // categories give three tab titles in server order.
                            tabHead = new String[typeList.size()];
                            for (int i = 0; i < typeList.size(); i++) {
                                tabHead[i] = typeList.get(i).getName();
                            }
                            // Lessons are requested only after the categories have loaded, so the
                            // pages and tabs are built from complete data.
                            initLesson();
                        }else {
                            Toast.makeText(getActivity(), ""+info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... objects) {
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                Utils.closeDialog();
                for (int i = 0; i < objects.length; i++) {
                    String string = objects[i].toString();
                    Log.d("王晓明",""+string);
                }
            }
        }).get();
    }

    /**
     * 课程展示
     * */
    public List<LessonTwoInfo> getLessonList(String type){
        // Declared final so the callback can add to it; the caller gets back this same list
        // object, which gains rows when the success callback runs.
        final List<LessonTwoInfo> typeLessons = new ArrayList<>();
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type",type)
                .params("page","1")
                .params("num","10")
                .params("school_id","52")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();

                        Log.e("王晓明",model );

                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model,LessonInfo.class);
                        if (info.getCode().equals("1")){
                            // Adds without clearing, since a fresh list is created on each call.
                            typeLessons.addAll(info.getData());
                        }else {
                            Toast.makeText(context, ""+info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... objects) {
                // On failure only the dialog is closed and the errors are logged; the returned
                // list stays empty.
                Utils.closeDialog();
                for (int i = 0; i < objects.length; i++) {
                    String string = objects[i].toString();
                    Log.d("王晓明",""+string);
                }
            }
        }).get();
        return typeLessons;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Re-applies the saved category each time the fragment becomes visible, so a
        // select_type_id stored while it was hidden is reflected.
        if (!hidden){
            setType();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * 刷新
     * */
    private void setType(){
        // Checks every category with no early exit, so if several ids match, the last one wins.
        // Example: ids "1","2","3" with "2" stored select tab 1. When nothing is stored, the
        // fallback "" matches no id and the current tab stays.
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).getId().equals(database.getString("select_type_id",""))){
                tabBtn.setCurrentTab(i);
            }
        }
    }
}
