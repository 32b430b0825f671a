/*
 * Shows lessons in tabs, one tab per first-level lesson type, and keeps the selected tab matched
 * to a type id kept in preferences. initData starts initType, which loads the types, builds
 * tabHead from their names and only then calls initLesson. initLesson loads the lessons, wires a
 * LessonOneAdapter, the ViewPager and the tab strip together, and then selects the stored type
 * through setType. Showing the fragment again reruns setType but sends no request. getLessonList
 * is a separate per-type request whose returned list fills in asynchronously.
 */
package com.evrozo.ftjt.chengda.fragment;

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
import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.adapter.LessonOneAdapter;
import com.evrozo.ftjt.chengda.model.LessonInfo;
import com.evrozo.ftjt.chengda.model.LessonTwoInfo;
import com.evrozo.ftjt.chengda.model.LessonTypeInfo;
import com.evrozo.ftjt.chengda.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.chengda.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 课件
 */
public class LessonFragment extends BaseFragment {

    private static final String TAG = LessonFragment.class.getSimpleName();
    private SlidingTabLayout tabBtn;
    private ViewPager viewPager;

    /**
     * 课件一级分类列表
     */
    private List<LessonTypeTwoInfo> typeList = new ArrayList<>();

    /**
     * 课件二级列表
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    private LessonOneAdapter adapterOne;
    /**
     * Tab titles, one per entry of typeList and in the same order; null until the first successful
     * type response.
     */
    private String[] tabHead;
    private int type_now;
    /**
     * USER_INFO preferences; only select_type_id is read from them here, and this class never
     * writes it.
     */
    private SharedPreferences database;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson, null);
        tabBtn = (SlidingTabLayout) view.findViewById(R.id.lesson_tab);
        viewPager = (ViewPager) view.findViewById(R.id.lesson_view_pager);
        // Preferences are opened here so that setType can read them whenever the fragment is shown
        // again.
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        return view;
    }

    /**
     * Must run after initType has filled typeList and tabHead, because the adapter and the tab
     * strip are built from them; initType's success callback is its only caller.
     */
    private void initLesson() {

        Utils.showProgressDialog(context);
        // No type or paging parameters are sent, and every result replaces the contents of list.
        new HttpBuilder("lesson/lesson.html")
                .params("school_id", "04")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();

                        Log.e("小明", model);

                        final Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);

                        if (info.getCode().equals("1")) {
                            list.clear();
                            list.addAll(info.getData());
                            Log.e("=list==", String.valueOf(list.size()));

                            // The adapter receives typeList and the full lesson list, and
                            // setViewPager pairs the pages with the tabHead titles. setType runs
                            // after that binding, so the stored type's tab becomes the current
                            // one.
                            adapterOne = new LessonOneAdapter(getContext(), typeList, true, list);
                            viewPager.setAdapter(adapterOne);

                            tabBtn.setViewPager(viewPager, tabHead);
                            setType();

                        } else {
                            // Any code other than "1" shows the server's msg and leaves the pager
                            // and tabs as they were.
                            Toast.makeText(context,""+info.getMsg(),Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();

                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("小明", "" + as);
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
        // Only initType is started here; initLesson follows from its success callback, so the
        // lesson request always starts after the types have arrived.
        initType();
    }


    /**
     * 获取一级目录接口
     */
    private void initType() {
        // If this request fails or returns a code other than "1", initLesson is never called, so
        // the pager gets no adapter and the tab strip stays empty.
        new HttpBuilder("lesson/type.html")
                .params("school_id", "04")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("小明", model);

                        final Gson gson = new Gson();
                        LessonTypeInfo info = gson.fromJson(model, LessonTypeInfo.class);

                        if (info.getCode().equals("1")) {
                            // typeList is replaced, and tabHead is then rebuilt from the whole
                            // list.
                            typeList.clear();
                            typeList.addAll(info.getData());

                            // With three types named A, B and C, tabHead becomes {A, B, C}, and
                            // tab index i matches typeList index i, which setType relies on.
                            tabHead = new String[typeList.size()];
                            for (int i = 0; i < typeList.size(); i++) {
                                tabHead[i] = typeList.get(i).getName();
                            }

                            initLesson();

                        } else {
                           Toast.makeText(context,""+info.getMsg(),Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("小明", "" + as);
                        }
                    }
                })

                .get();
    }


    /**
     * Returns a new list for this type only. The success callback appends to that same object
     * when the response arrives.
     */
    public List<LessonTwoInfo> getLessonList(String type) {
        // The list is still empty when this method returns; entries appear only after a success
        // with code "1", and never arrive on any other outcome.
        final List<LessonTwoInfo> typeLessons = new ArrayList<>();

        Utils.showProgressDialog(context);
        // Unlike initLesson, this request names one type and asks for page 1 with num 10.
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type", type)
                .params("page", "1")
                .params("num", "10")
                .params("school_id", "04")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();

                        Log.e("小明", model);

                        final Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);

                        if (info.getCode().equals("1")) {

                            typeLessons.addAll(info.getData());

                        } else {
                            Toast.makeText(context,""+info.getMsg(),Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();

                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("小明", "" + as);
                        }
                    }
                })

                .get();

        return typeLessons;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The stored type's tab is selected again each time the fragment becomes visible; before
        // the types have loaded, typeList is empty and nothing changes.
        if (!hidden) {
            setType();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Walks every type and selects the tab whose id equals the stored select_type_id. If several
     * match, the last one wins, and if none match, the current tab stays.
     */
    private void setType() {
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).getId().equals(database.getString("select_type_id",""))) {
                tabBtn.setCurrentTab(i);
            }
        }
    }
}
