/*
 * Builds a tab strip of lesson types over a ViewPager and selects the type stored in preferences.
 * initData calls initType, which fetches the types, fills typeList and tabHead, and only then
 * calls initLesson. initLesson fetches the lessons, attaches a LessonOneAdapter built from
 * typeList and the lesson list, links the tabs to the pager and calls setType. setType matches the
 * "select_type_id" preference against the type ids, and onHiddenChanged reruns it when the
 * fragment is shown again. getLessonList fetches the first page of one type on its own.
 */
package com.evrozo.ftjt.ywjy.fragment;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.adapter.LessonOneAdapter;
import com.evrozo.ftjt.ywjy.model.LessonInfo;
import com.evrozo.ftjt.ywjy.model.LessonTwoInfo;
import com.evrozo.ftjt.ywjy.model.LessonTypeInfo;
import com.evrozo.ftjt.ywjy.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.ywjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonFragment extends BaseFragment {
    
    private static final String TAG = LessonFragment.class.getSimpleName();
    private SlidingTabLayout tabBtn;
    private ViewPager viewPager;
    /**
     * Tab titles, one per type in typeList order. They are built in initType before initLesson
     * passes them to setViewPager.
     */
    private String[] tabHead;
    private LessonOneAdapter adapterOne;
    private List<LessonTypeTwoInfo> typeList = new ArrayList<>();
    private List<LessonTwoInfo> list = new ArrayList<>();
    /**
     * Assigned in initView and read by setType for "select_type_id".
     */
    private SharedPreferences database;
    private int type_now;
    
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson, null);
        tabBtn = (SlidingTabLayout) view.findViewById(R.id.lesson_tab);
        viewPager = (ViewPager) view.findViewById(R.id.lesson_view_pager);
        database = getActivity().getSharedPreferences("USER_INFO", 0);
        return view;
    }

    private void initLesson() {
    // Shown here and closed in either callback of this request.
    Utils.showProgressDialog(context);
    // Sends only school_id, with a GET; unlike getLessonList, no type, page or num is sent.
    new HttpBuilder("lesson/lesson.html")
            .params("school_id", "39")
            .isConnected(context)
            .success(new Success() {
        @Override
        public void Success(String model) {
            Utils.closeDialog();
            Log.e("王小明", model);
            Gson gson = new Gson();
            LessonInfo info = gson.fromJson(model, LessonInfo.class);
            if (info.getCode().equals("1")) {
                list.clear();
                list.addAll(info.getData());
                Log.e("=list==", String.valueOf(list.size()));
                // The adapter gets typeList and the shared lesson list, so later changes to list
                // reach the same instance.
                adapterOne = new LessonOneAdapter(getContext(), typeList, true, list);
                viewPager.setAdapter(adapterOne);
                // tabHead must already hold one title per type. initType builds it before calling
                // initLesson, which is why the two requests run in sequence.
                tabBtn.setViewPager(viewPager, tabHead);
                // The selection is applied after the pager has its adapter, so setCurrentTab has
                // pages to switch to.
                setType();
            } else {
                // Any code other than "1" shows the server's msg; concatenating with "" turns a
                // null msg into the text "null".
                Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }).error(new com.sunshine.retrofit.interfaces.Error() {
        @Override
        public void Error(Object... objects) {
            Utils.closeDialog();
            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            // Each error object is logged through its toString.
            for (int i = 0; i < objects.length; i++) {
                String as = objects[i].toString();
                Log.d("王小明", "" + as);
            }
        }
    }).get();
    }
    
    @Override
    public void initData() {
    Log.e("==LessonFragment==", "initData");
    super.initData();
    Log.e("==LessonFragment==", "initData");
    // Types load first, and lessons follow from inside initType's success callback.
    initType();
    }
    
    private void initType() {
    new HttpBuilder("lesson/type.html")
        .params("school_id", "39")
        .isConnected(getActivity())
        .success(new Success() {
            @Override
            public void Success(String model) {
                Log.e("王小明", model);
                Gson gson = new Gson();
                LessonTypeInfo info = gson.fromJson(model, LessonTypeInfo.class);
                if (info.getCode().equals("1")) {
                    // Types replace the earlier ones, so a repeated load does not add duplicate
                    // tabs.
                    typeList.clear();
                    typeList.addAll(info.getData());
                    // The array size matches typeList; for example, three types give a tabHead of
                    // length 3 with names at indexes 0 to 2.
                    tabHead = new String[typeList.size()];
            for (int i = 0; i<typeList.size(); i++) {
            tabHead[i] = typeList.get(i).getName();

            }
        // Lessons are requested only after a successful type load, so a failed or non-"1" type
        // response never attaches a pager adapter.
        initLesson();
        } else {
            Toast.makeText(getActivity(), "" + info.getMsg(), Toast.LENGTH_SHORT).show();
        }
        }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
        @Override
        public void Error(Object... objects) {
            Utils.closeDialog();
            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            for (int i = 0; i < objects.length; i++) {
            String as = objects[i].toString();
            Log.d("王小明", "" + as);
            }
        }
        }).get();
        }
    
    /**
     * Returns a new list for this type. Rows from the response are appended to it in the success
     * callback.
     */
    public List<LessonTwoInfo> getLessonList(String type) {
        // Declared final so the anonymous success callback can add to it.
        final List<LessonTwoInfo> typeLessons = new ArrayList<>();
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type", type)
                .params("page", "1")
                .params("num", "10")
                .params("school_id", "39")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            // Rows are appended only when this callback runs, so a caller holding
                            // the returned list sees them from then on. An error or a code other
                            // than "1" leaves the list empty.
                            typeLessons.addAll(info.getData());
                        } else {
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... objects) {
                Utils.closeDialog();
                for (int i = 0; i < objects.length; i++) {
                    String as = objects[i].toString();
                    Log.d("王小明", "" + as);
                }
            }
        }).get();
        return typeLessons;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reapplies the stored type each time the fragment becomes visible, so the selected tab
        // follows the current "select_type_id".
        if (!hidden) {
            setType();
        }
        super.onHiddenChanged(hidden);
    }

    private void setType() {
    for (int i = 0; i< typeList.size(); i++) {
    // No match leaves the current tab as it is; if several ids matched, the last one would be
    // selected.
    if (typeList.get(i).getId().equals(database.getString("select_type_id", ""))) {
    tabBtn.setCurrentTab(i);
    }
    }
    }
}
