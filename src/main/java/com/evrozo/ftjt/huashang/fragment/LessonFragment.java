/*
 * Builds a tabbed lesson browser. initData calls initType, which GETs "lesson/type.html" and turns
 * the type names into tabHead. Only then does it call initLesson, which GETs "lesson/lesson.html",
 * attaches a LessonOneAdapter to the ViewPager and binds the SlidingTabLayout to it with those
 * titles. setType selects the tab whose type id matches "select_type_id" in the "USER_INFO"
 * preferences, and runs again each time the fragment is shown. getLessonList fetches the first
 * page of one type separately.
 */
package com.evrozo.ftjt.huashang.fragment;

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
import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.adapter.LessonOneAdapter;
import com.evrozo.ftjt.huashang.model.LessonInfo;
import com.evrozo.ftjt.huashang.model.LessonTwoInfo;
import com.evrozo.ftjt.huashang.model.LessonTypeInfo;
import com.evrozo.ftjt.huashang.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.huashang.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonFragment extends BaseFragment{
    private static final String TAG = LessonFragment.class.getSimpleName();
    /**
     * tab按钮集合
     */
    private SlidingTabLayout tabBtn;
    /**
     * 分页显示工具
     */
    private ViewPager viewPager;

    private int type_now;
    private SharedPreferences database;

    private LessonOneAdapter adapterOne;
    private List<LessonTypeTwoInfo> typeList = new ArrayList<>();//存放从服务器获取的所有课程类型

    private List<LessonTwoInfo> list = new ArrayList<>();//存放从服务器获取的所有课程信息
    /**
     * Holds one title per entry of typeList, index for index; it must be filled before initLesson
     * binds the tabs.
     */
    private String[] tabHead; //标题;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson, null);
        tabBtn = (SlidingTabLayout) view.findViewById(R.id.lesson_tab);
        viewPager = (ViewPager) view.findViewById(R.id.lesson_view_pager);
        // setType reads the saved type selection from these preferences.
        database = getActivity().getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);

        return view;
    }


    /**
     * 调用adapter，填充内容
     */
    private void initLesson(){
        // The dialog opened here is closed by both callbacks of this request.
        Utils.showProgressDialog(context);
        HttpBuilder httpBuilder = new HttpBuilder("lesson/lesson.html");
        httpBuilder.params("school_id", "54").isConnected(context).success(new Success() {
            @Override
            public void Success(String model) {
                Utils.closeDialog();

                Log.e("李华",model);
        Gson gson = new Gson();
        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
        // The code is compared as the string "1"; for any other code the server's msg is shown in
        // a toast.
        if(lessonInfo.getCode().equals("1")){
            list.clear();
            list.addAll(lessonInfo.getData());
            Log.e("=list==",String.valueOf(list.size()));
            // The adapter receives both typeList and the full lesson list, and is rebuilt on every
            // successful load.
            adapterOne = new LessonOneAdapter(getContext(), typeList,true,list);
            viewPager.setAdapter(adapterOne);
            tabBtn.setViewPager(viewPager,tabHead);
            // setType runs after setViewPager, because setCurrentTab needs the tabs to exist.
            setType();
        }else {
            Toast.makeText(context, "" + lessonInfo.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
        @Override
        public void Error(Object... error) {
            Utils.closeDialog();
            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            for (int i = 0; i < error.length; i++) {
                String message = error[i].toString();
                Log.d("李华", "" + message);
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
     * This is the first request in the chain; the lesson request depends on its result.
     */
    private void initType(){
        final HttpBuilder httpBuilder = new HttpBuilder("lesson/type.html");
        httpBuilder.params("school_id", "54").isConnected(getActivity()).success(new Success() {
            @Override
            public void Success(String model) {

                Log.e("李华",model);
        Gson gson = new Gson();
        LessonTypeInfo lessonInfo = gson.fromJson(model, LessonTypeInfo.class);
        // On failure no lessons are requested, so the pager and the tabs stay unbound.
        if(lessonInfo.getCode().equals("1")){
            typeList.clear();
            typeList.addAll(lessonInfo.getData());
            // Example: three types named A, B and C give tabHead {A, B, C}, so tab i stands for
            // typeList.get(i).
            tabHead = new String[typeList.size()];
            for(int i = 0;i<typeList.size();i++){
                tabHead[i] = typeList.get(i).getName();
            }
            // Chaining the call here enforces the order: lessons and tabs are built only after the
            // titles exist.
            initLesson();
        }else {
            Toast.makeText(getActivity(), "" + lessonInfo.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
        @Override
        public void Error(Object... error) {
            Utils.closeDialog();
            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            for (int i = 0; i < error.length; i++) {
                String message = error[i].toString();
                Log.d("李华", "" + message);
            }
        }
    }).get();
}


    /**
     * 返回相应type的list
     */
    public List<LessonTwoInfo> getLessonList(String type){
        // The request is asynchronous, so this returns a new list for this type only, and the
        // response is appended to it later. Only page 1 with 10 items is requested.
        final List<LessonTwoInfo> typeLessons = new ArrayList<>();
        // Each call opens the dialog, and either callback closes it; on error this request only
        // logs and shows no toast.
        Utils.showProgressDialog(context);
        HttpBuilder httpBuilder = new HttpBuilder("lesson/lesson.html");
        httpBuilder.isConnected(context).params("type",type).params("page","1").params("num","10").params("school_id","54").success(new Success() {
            @Override
            public void Success(String model) {
                Utils.closeDialog();

                Log.e("李华",model);
                Gson gson = new Gson();
                LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                if(lessonInfo.getCode().equals("1")){
                    // Results are appended to this type's own list.
                    typeLessons.addAll(lessonInfo.getData());
                }else {
                    Toast.makeText(context, "" + lessonInfo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {
                Utils.closeDialog();

                for (int i = 0; i < error.length; i++) {
                    String message = error[i].toString();
                    Log.d("李华", "" + message);
                }
            }
        }).get();
        // The returned list is often still empty here; items appear in it only when the success
        // callback runs later.
        return  typeLessons;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment is shown, the saved select_type_id is applied again, so a type
        // chosen elsewhere selects its tab.
        if(!hidden)setType();
        super.onHiddenChanged(hidden);
    }


    /**
     * 设置显示的栏目
     */
    private void setType(){
            // Every type is scanned, and if several match, the last matching index is selected. If
            // none matches, the current tab is not changed. Before the types load, typeList is
            // empty and the loop does nothing.
            for (int i =0;i<typeList.size();i++){
                if(typeList.get(i).getId().equals(database.getString("select_type_id",""))){
                    tabBtn.setCurrentTab(i);
                }
            }
    }
}
