/*
 * Builds the course screen as tabs of lesson categories over a ViewPager. initData calls initType,
 * which GETs lesson/type.html, fills typeList and the tab titles, then calls initLesson.
 * initLesson GETs lesson/lesson.html, fills list, attaches a LessonOneAdapter over both lists,
 * binds the tab bar and selects the stored category. The two requests run in sequence, and tabHead
 * must be built before initLesson binds the tabs. The "USER_INFO" preferences are opened in
 * initView and supply the stored category id to setType.
 */
package com.evrozo.ftjt.test.fragment;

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
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.adapter.LessonOneAdapter;
import com.evrozo.ftjt.test.model.LessonInfo;
import com.evrozo.ftjt.test.model.LessonTwoInfo;
import com.evrozo.ftjt.test.model.LessonTypeInfo;
import com.evrozo.ftjt.test.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.test.util.Constants;
import com.evrozo.ftjt.test.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：课程页面
 */

public class LessonFragment extends BaseFragment {

    private static final String TAG = "LessonFragment";

    public LessonFragment() {
    }

    private ViewPager viewPager;

    private SlidingTabLayout tabBtn;

    private List<LessonTypeTwoInfo> typeList = new ArrayList<>();        //   类型

    private List<LessonTwoInfo> list = new ArrayList<>();        //  数据
    private LessonOneAdapter adapterOne;

    /**
     * Tab titles in the same order as typeList, so tab i shows the name of type i; rebuilt on each
     * successful type load.
     */
    private String[] tabHead;        //  标题目录

    private int type_now;

    /**
     * Opened in initView and read by setType for the stored category id.
     */
    private SharedPreferences database;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson, null);
        tabBtn = (SlidingTabLayout) view.findViewById(R.id.lesson_tab);
        viewPager = (ViewPager) view.findViewById(R.id.lesson_view_pager);


        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

        return view;
    }

    /**
     * 获取课程信息
     */
    private void initLesson(){
        // The dialog opened here is closed in both callbacks.
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .params("school_id", Constants.SCHOOLID)
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String data) {
                        Utils.closeDialog();
                        Log.e("JaneRoe", data);
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(data, LessonInfo.class);
                        // Only code "1" rebuilds the pager; other codes show the server's message
                        // in a toast and leave the tabs as they were.
                        if (lessonInfo.getCode().equals("1")){
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            Log.e("=list==", String.valueOf(list.size()));

                            // The adapter gets the category list, a true flag and the lessons; the
                            // tab bar is then bound with tabHead, whose length equals the size of
                            // typeList.
                            adapterOne = new LessonOneAdapter(getContext(), typeList, true, list);
                            viewPager.setAdapter(adapterOne);
                            tabBtn.setViewPager(viewPager, tabHead);
                            // Selection runs after binding so setCurrentTab has tabs to choose
                            // from.
                            setType();

                        }else{
                            Toast.makeText(context, lessonInfo.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        // Every error argument is logged through its toString.
                        for (int i = 0; i < error.length; i++) {
                            Log.d("JaneRoe", error[i].toString());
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

    /**
     * 获取所有课程分类
     */
    private void initType(){
        new HttpBuilder("lesson/type.html")
                .params("school_id", Constants.SCHOOLID)
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String data) {
                        Log.e("JaneRoe", data);
                        Gson gson = new Gson();
                        LessonTypeInfo lessonTypeInfo = gson.fromJson(data, LessonTypeInfo.class);
                        if (lessonTypeInfo.getCode().equals("1")){
                            // The types replace any already held, as initData runs again when the
                            // view is made again.
                            typeList.clear();
                            typeList.addAll(lessonTypeInfo.getData());

                            // One title per type: three types give a three-element array filled
                            // with their names.
                            tabHead = new String[typeList.size()];
                            for (int i = 0; i < typeList.size(); i++) {
                                tabHead[i] = typeList.get(i).getName();
                            }

                            // The lesson request starts only after the types succeed; a failed or
                            // non-"1" type response leaves the pager without an adapter.
                            initLesson();

                        }else{
                            Toast.makeText(getActivity(), lessonTypeInfo.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        // Failures show a toast and log each error argument.
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        for (int i = 0; i < error.length; i++) {
                            Log.d("JaneRoe", error[i].toString());
                        }
                    }
                })
                .get();

    }

    /**
     * 根据课程分类type请求信息
     */
    public List<LessonTwoInfo> getLessonList(String type){
        // A new list of this type's lessons is returned at once, before this asynchronous request
        // completes. Results show up in it only later.
        final List<LessonTwoInfo> lessons = new ArrayList<>();
        // Unlike initLesson, this request sends the type plus page "1" and Constants.NUM to fetch
        // the first page of one category.
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html").isConnected(context)
                .params("type", type)
                .params("page", "1")
                .params("num", Constants.NUM)
                .params("school_id", Constants.SCHOOLID)
                .success(new Success() {
                    @Override
                    public void Success(String data) {
                        Utils.closeDialog();
                        Log.e("JaneRoe", data);
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(data, LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")){
                            // Results are appended to the list already handed back to the caller.
                            lessons.addAll(lessonInfo.getData());

                        }else{
                            Toast.makeText(context, lessonInfo.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        // Errors only close the dialog and log; no toast is shown and the returned
                        // list stays empty.
                        Utils.closeDialog();
                        for (int i = 0; i < error.length; i++) {
                            Log.d("JaneRoe", error[i].toString());
                        }
                    }
                })
                .get();

        return lessons;
    }

    /**
     * 显示
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment is shown again the stored category is reapplied, so a changed
        // "select_type_id" selects its tab.
        if (!hidden){
            setType();
        }
        super.onHiddenChanged(hidden);
    }

    private void setType(){
        // Every type is checked: when several ids match, the last one wins, and when none match,
        // the current tab stays.
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).getId().equals(database.getString("select_type_id", ""))){
                tabBtn.setCurrentTab(i);
            }
        }
    }

}
