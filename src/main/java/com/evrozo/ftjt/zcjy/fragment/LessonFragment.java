/*
 * Builds a tabbed lesson browser whose tabs come from lesson types fetched from the server.
 * initData starts initType, whose success callback fills typeList and the tabHead titles and only
 * then calls initLesson. initLesson fetches lessons, hands typeList and the lesson list to a
 * LessonOneAdapter on the ViewPager, and binds the SlidingTabLayout to it. setType then selects
 * the tab whose type id matches "select_type_id" in the "USER_INFO" preferences, and it runs again
 * each time the fragment is shown. getLessonList is a separate per-type fetch whose result arrives
 * after it returns.
 */
package com.evrozo.ftjt.zcjy.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.adapter.LessonOneAdapter;
import com.evrozo.ftjt.zcjy.model.LessonInfo;
import com.evrozo.ftjt.zcjy.model.LessonTwoInfo;
import com.evrozo.ftjt.zcjy.model.LessonTypeInfo;
import com.evrozo.ftjt.zcjy.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.zcjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonFragment extends BaseFragment {

    private final static String TAG = LessonFragment.class.getSimpleName();
    private SlidingTabLayout tabBtn;
    private ViewPager viewPager;
    private LessonOneAdapter adapterOne;
    private SharedPreferences database;
    private List<LessonTypeTwoInfo> typeList = new ArrayList<>();
    private String[] tabHead;
    private List<LessonTwoInfo> list = new ArrayList<>();
    private int type_now;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson, null);
        tabBtn = (SlidingTabLayout) view.findViewById(R.id.lesson_tab);
        viewPager = (ViewPager) view.findViewById(R.id.lesson_view_pager);
        // database is read by setType, so it has to be assigned here before any request callback
        // or visibility change uses it.
        database = getActivity().getSharedPreferences("USER_INFO", Activity.MODE_PRIVATE);
        return view;
    }

    /**
     * Called only from initType's success callback, so it relies on typeList and tabHead already
     * holding the fetched types when it builds the adapter and binds the tabs.
     */
    private void initLesson() {
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .params("school_id", "36" + "")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();

                        Log.e("张三", model);
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")) {
                            // This replaces the contents of list.
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            Log.e("=list==", String.valueOf(list.size()));
                            // A new adapter is created on each successful response, carrying the
                            // current types and lessons. The pager gets it before the tab layout
                            // is bound, so the tabs are bound to a pager that already has its
                            // pages.
                            adapterOne = new LessonOneAdapter(getContext(), typeList, true, list);
                            viewPager.setAdapter(adapterOne);
                            tabBtn.setViewPager(viewPager, tabHead);
                            // Selecting the stored type only works once the tabs exist, which is
                            // why this call follows setViewPager.
                            setType();
                        } else {
                            // A code other than "1" shows the server's msg. Appending the empty
                            // string turns a null msg into the text "null".
                            Toast.makeText(context, lessonInfo.getMsg() + "", Toast.LENGTH_SHORT).show();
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
                            Log.d("张三", msg + "");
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
        // The type request runs first because both the tab titles and the lesson request depend on
        // its result.
        initType();

    }

    private void initType() {
        new HttpBuilder("lesson/type.html")
                .params("school_id", "36" + "")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("张三", model);
                        Gson gson = new Gson();
                        LessonTypeInfo lessonTypeInfo = gson.fromJson(model, LessonTypeInfo.class);
                        if (lessonTypeInfo.getCode().equals("1")) {
                            typeList.clear();
                            typeList.addAll(lessonTypeInfo.getData());
                            // tabHead is rebuilt with one title per type, in typeList order, so
                            // tab i lines up with typeList.get(i), which setType relies on.
                            tabHead = new String[typeList.size()];
                            for (int i = 0; i < typeList.size(); i++) {
                                tabHead[i] = typeList.get(i).getName();
                            }
                            initLesson();
                        } else {
                            Toast.makeText(getActivity(), lessonTypeInfo.getMsg() + "", Toast.LENGTH_SHORT).show();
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
                            Log.d("张三", msg + "");
                        }
                    }
                })

                .get();
    }

    /**
     * Starts an asynchronous request and returns a new list at once, so the returned list does not
     * yet contain this response. Rows are appended when the callback runs. The request is fixed to
     * page 1 with 10 per page.
     */
    public List<LessonTwoInfo> getLessonList(String type) {
        // Declared final so the anonymous callback can capture it. The callback appends into this
        // same object after the method has already returned it.
        final List<LessonTwoInfo> typeLessons = new ArrayList<>();
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type", type)
                .params("page", "1")
                .params("num", "10")
                .params("school_id", "36" + "")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("张三", model);
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")) {
                            // Appends without clearing, so the caller's reference receives these
                            // rows once the response arrives.
                            typeLessons.addAll(lessonInfo.getData());
                        } else {
                            Toast.makeText(context, lessonInfo.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String msg = values[i].toString();
                            Log.d("张三", msg + "");
                        }
                    }
                })

                .get();
        return typeLessons;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment becomes visible, the stored type selection is reapplied. Before
        // the types have loaded, typeList is empty and nothing changes.
        if (!hidden) {
            setType();


        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Compares each type id with the stored "select_type_id". The loop does not stop at a match,
     * so when several ids match, the last one decides the tab. With no match, the current tab
     * stays.
     */
    private void setType() {
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).getId().equals(database.getString("select_type_id", ""))) {
                tabBtn.setCurrentTab(i);
            }
        }
    }
}
