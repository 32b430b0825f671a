/*
 * Shows lessons in a tabbed ViewPager, one tab per lesson type. initData calls initType, which
 * fetches the types, fills typeList and the tabHead titles, and only then calls initLesson, so the
 * titles exist before the tabs are bound. initLesson fetches the lessons, builds a
 * LessonOneAdapter over typeList and list, binds the SlidingTabLayout, and calls setType. setType
 * selects the tab whose type id matches the stored select_type_id, and onHiddenChanged repeats
 * that each time the fragment is shown. getLessonList sends a separate request for the first page
 * of ten lessons of one type.
 */
package com.evrozo.ftjt.xinhe.fragment;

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
import com.evrozo.ftjt.xinhe.R;
import com.evrozo.ftjt.xinhe.adapter.LessonOneAdapter;
import com.evrozo.ftjt.xinhe.model.LessonInfo;
import com.evrozo.ftjt.xinhe.model.LessonTwoInfo;
import com.evrozo.ftjt.xinhe.model.LessonTypeInfo;
import com.evrozo.ftjt.xinhe.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.xinhe.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: (课程)
 */
public class LessonFragment extends BaseFragment {
    private static final String TAG = LessonFragment.class.getSimpleName();

    private SlidingTabLayout tabBtn;

    private ViewPager viewPager;
    private LessonOneAdapter adapterOne;
    /**
     * Tab titles, one per entry of typeList and in the same order, so tab i stands for typeList
     * entry i.
     */
    private String[] tabHead;
    private SharedPreferences database;
    private List<LessonTypeTwoInfo> typeList = new ArrayList<>();
    private List<LessonTwoInfo> list = new ArrayList<>();
    private int type_now;


    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson, null);
        tabBtn = (SlidingTabLayout) view.findViewById(R.id.lesson_tab);
        viewPager = (ViewPager) view.findViewById(R.id.lesson_view_pager);
        // setType reads select_type_id from these preferences.
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        return view;

    }

    /**
     * 初始化课程列表
     */
    private void initLesson() {
        // The dialog opened here is closed in both the success and the error callback.
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .params("school_id", "60")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("张三", model);
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        // On any other code a toast shows the server message and the pager and
                        // tabs are left unbound.
                        if (lessonInfo.getCode().equals("1")) {
                            // The response lessons replace any already held.
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            Log.e("=list==", String.valueOf(list.size()));
                            adapterOne = new LessonOneAdapter(getContext(), typeList, true, list);
                            viewPager.setAdapter(adapterOne);
                            // Needs tabHead to be filled; initLesson is called only from
                            // initType's success path, after tabHead has been built.
                            tabBtn.setViewPager(viewPager,tabHead);
                            // Runs after the tabs are bound so setCurrentTab has tabs to select.
                            setType();
                        } else {
                            Toast.makeText(context, "" + lessonInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        for (int i = 0; i < values.length; i++) {
                            String msg = values[i].toString();
                            Log.d("张三", "" + msg);
                        }
                    }
                })
                .get();
    }

    /**
     * 初始化
     */
    @Override
    public void initData() {
        Log.e("==LessonFragment==", "initData");
        super.initData();
        Log.e("==LessonFragment==", "initData");
        // The type request starts the chain; the lesson request follows only if it succeeds.
        initType();

    }

    /**
     * 初始化课程类型
     */
    private void initType() {
        new HttpBuilder("lesson/type.html")
                .params("school_id", "60")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("张三", model);
                        Gson gson = new Gson();
                        LessonTypeInfo typeInfo = gson.fromJson(model, LessonTypeInfo.class);
                        // On any other code only a toast shows and initLesson is not called, so no
                        // tabs are created.
                        if (typeInfo.getCode().equals("1")) {
                            typeList.clear();
                            typeList.addAll(typeInfo.getData());
                            // Sized from the list just received; for example three types give
                            // three titles in the same order.
                            tabHead = new String[typeList.size()];
                            for (int i = 0; i < typeList.size(); i++) {
                                tabHead[i] = typeList.get(i).getName();
                            }
                            initLesson();
                        }else {
                            Toast.makeText(getActivity(),""+typeInfo.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String msg = values[i].toString();
                            Log.d("张三", "" + msg);
                        }
                    }
                })
                .get();

    }

    /**
     * Returns a new list for this type only. Rows from this request are appended to it in the
     * success callback.
     */
    public List<LessonTwoInfo> getLessonList(String id) {
        // Declared final so the anonymous success callback can append to it.
        final List<LessonTwoInfo> typeLessons = new ArrayList<>();
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type", id)
                .params("page", "1")
                .params("num", "10")
                .params("school_id", "60")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("张三", model);
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")) {
                            typeLessons.addAll(lessonInfo.getData());

                        } else {
                            Toast.makeText(context, "" + lessonInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String msg = values[i].toString();
                            Log.d("张三", "" + msg);
                        }
                    }
                })
                .get();
        return typeLessons;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment is shown again, the tab is reselected from the stored
        // select_type_id.
        if (!hidden) {
            setType();
        }
        super.onHiddenChanged(hidden);
    }

    private void setType() {
        // The loop does not stop at the first match, so if several types share the id the last one
        // wins; with no match, including the empty default, the current tab is kept. Example:
        // stored "7" and ids ["3","7"] select tab 1.
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).getId().equals(database.getString("select_type_id", ""))){
                tabBtn.setCurrentTab(i);

            }
        }


    }
}
