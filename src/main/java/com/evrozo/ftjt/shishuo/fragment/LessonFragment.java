/*
 * Builds a tabbed lesson browser whose tabs are lesson types. initData calls initType, which
 * fetches the types, refills typeList and builds the tab titles; only on success does it call
 * initLesson. initLesson fetches the lessons, refills list, hands both lists to a new
 * LessonOneAdapter on the ViewPager, links the SlidingTabLayout with the titles and then selects
 * the tab matching the stored "select_type_id". onHiddenChanged repeats that selection whenever
 * the fragment is shown again. getLessonList is a separate fetch by type whose result list fills
 * in later.
 */
package com.evrozo.ftjt.shishuo.fragment;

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
import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.adapter.LessonOneAdapter;
import com.evrozo.ftjt.shishuo.model.LessonInfo;
import com.evrozo.ftjt.shishuo.model.LessonTwoInfo;
import com.evrozo.ftjt.shishuo.model.LessonTypeInfo;
import com.evrozo.ftjt.shishuo.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.shishuo.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonFragment extends BaseFragment {

    private static final String TAG = LessonFragment.class.getSimpleName();
    private LessonOneAdapter adapterOne;
    private SlidingTabLayout tabBtn;
    private ViewPager viewPager;
    /**
     * Tab order follows this list: index i here is tab i and tabHead[i].
     */
    private List<LessonTypeTwoInfo> typeList=new ArrayList<>();
    private List<LessonTwoInfo> list=new ArrayList<>();
    /**
     * Stays null until initType succeeds; initLesson passes it to the tab bar, which is why types
     * are loaded first.
     */
    private String[] tabHead;//标题
    private SharedPreferences database;
    private int type_now;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson, null);
        tabBtn = (SlidingTabLayout) view.findViewById(R.id.lesson_tab);
        viewPager = (ViewPager) view.findViewById(R.id.lesson_view_pager);
        // Read by setType to find which tab to select.
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

        return view;
    }

    private void initLesson() {
        // Closed by either callback of the request below.
        Utils.showProgressDialog(context);

        // Sent without a type or paging, so one reply carries the lessons for every type of school
        // 55.
        new HttpBuilder("lesson/lesson.html")
                .params("school_id", "55")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")) {
                            // Replaces the contents of the shared list.
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            Log.e("=list==", String.valueOf(list.size()));
                            // The adapter receives every type and every lesson of this response,
                            // so typeList must already be filled.
                            adapterOne = new LessonOneAdapter(getContext(), typeList, true, list);
                            viewPager.setAdapter(adapterOne);
                            // Tab titles come from initType, in the same order as typeList and the
                            // adapter's pages.
                            tabBtn.setViewPager(viewPager, tabHead);
                            // Runs after the tab bar is linked, so the tabs it selects exist.
                            setType();
                        } else {
                            // A non-"1" code leaves the pager and tabs as they were and shows the
                            // server's message.
                            Toast.makeText(context, lessonInfo.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        // Each error value is logged through toString.
                        for (int i = 0; i < objects.length; i++) {
                            String str = objects[i].toString();
                            Log.d("王小明", str + "");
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
        // Starts the chain: types first, then lessons from inside the type callback.
        initType();
    }

    private void initType() {
        new HttpBuilder("lesson/type.html")
                .params("school_id", "55")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonTypeInfo lessonTypeInfo = gson.fromJson(model, LessonTypeInfo.class);
                        if (lessonTypeInfo.getCode().equals("1")) {
                            typeList.clear();
                            typeList.addAll(lessonTypeInfo.getData());
                            // Sized to the refilled typeList, so with 3 types tabHead holds 3
                            // names in the same order.
                            tabHead = new String[typeList.size()];
                            for (int i = 0; i < typeList.size(); i++) {
                                tabHead[i] = typeList.get(i).getName();
                            }
                            // Lessons are requested only after types succeed, so the adapter and
                            // titles are built from the same typeList.
                            initLesson();
                        } else {
                            // On failure the chain stops here: no lessons are fetched and no tabs
                            // are built.
                            Toast.makeText(context, lessonTypeInfo.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        // Closes the dialog, though only initLesson opens one before its request.
                        Utils.closeDialog();
                        for (int i = 0; i < objects.length; i++) {
                            String str = objects[i].toString();
                            Log.d("王小明", str + "");
                        }
                    }
                })
                .get();
    }


    /**
     * The request is asynchronous, so the returned list does not yet hold this call's results.
     * They are appended to this call's own list when the response arrives. Page "1" and num "10"
     * are fixed.
     */
    public List<LessonTwoInfo> getLessonList(String type) {
        // Final so the success callback can append to it after this method has returned.
        final List<LessonTwoInfo> typeLessons = new ArrayList<>();
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type", type)
                .params("page", "1")
                .params("num", "10")
                .params("school_id", "55")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")) {
                            // Appends to this call's own list, which no other call shares.
                            typeLessons.addAll(lessonInfo.getData());
                        } else {
                            Toast.makeText(context, lessonInfo.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        for (int i = 0; i < objects.length; i++) {
                            String str = objects[i].toString();
                            Log.d("王小明", str + "");
                        }
                    }
                })
                .get();

        return typeLessons;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        //没有隐藏就执行方法
        if (!hidden ){
            // If types have not loaded yet, typeList is empty and nothing is selected.
            setType();
        }
        super.onHiddenChanged(hidden);
    }

    private void setType()
    {
        for (int i=0;i<typeList.size();i++){
            // Example: stored id "2" with type ids "1", "2", "3" selects tab 1. No match leaves
            // the current tab; with duplicate ids the last match wins, since the loop does not
            // stop.
            if (typeList.get(i).getId().equals(database.getString("select_type_id",""))){
                tabBtn.setCurrentTab(i);
            }
        }
    }
}
