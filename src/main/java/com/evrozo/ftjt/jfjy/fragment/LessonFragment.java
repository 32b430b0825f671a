/*
 * Builds a tabbed lesson browser whose tabs come from the server. initData calls initType, which
 * fetches lesson/type.html, stores the types in typeList and their names in tabHead, and only then
 * calls initLesson. initLesson fetches lesson/lesson.html, builds a LessonOneAdapter over typeList
 * and the lesson list, binds it to the ViewPager and ties the tab strip to the pager using
 * tabHead. setType then selects the tab whose type id matches the stored "select_type_id", both
 * after loading and whenever the fragment is shown again. The two requests must run in this order
 * because the pager binding needs typeList and tabHead.
 */
package com.evrozo.ftjt.jfjy.fragment;

import android.content.Context;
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
import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.adapter.LessonOneAdapter;
import com.evrozo.ftjt.jfjy.model.LessonInfo;
import com.evrozo.ftjt.jfjy.model.LessonTwoInfo;
import com.evrozo.ftjt.jfjy.model.LessonTypeInfo;
import com.evrozo.ftjt.jfjy.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.jfjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonFragment extends BaseFragment {
    private static final String TAG = LessonFragment.class.getSimpleName();
    private SlidingTabLayout tabBtn;
    private ViewPager viewPager;
    /**
     * Lessons from the request without a type filter, handed to LessonOneAdapter together with
     * typeList.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    private List<LessonTypeTwoInfo> typeList = new ArrayList<>();
    private LessonOneAdapter adapterOne;
    private SharedPreferences database;
    /**
     * Tab titles, one per typeList entry in the same order; null until initType succeeds.
     */
    private String[] tabHead;
    private int type_now;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson, null);
        tabBtn = (SlidingTabLayout) view.findViewById(R.id.lesson_tab);
        viewPager = (ViewPager) view.findViewById(R.id.lesson_view_pager);

        // Preferences are read here, in initView, so setType can use them after the requests
        // return or when the fragment is unhidden.
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

        return view;
    }

    private void initLesson(){

        // The dialog opened here is closed in both callbacks.
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .params("school_id", "44")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();

                        Log.e("李四", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // Any code other than the string "1" shows the server's msg as a toast and
                        // leaves the pager without an adapter.
                        if (info.getCode().equals("1")) {

                            list.clear();
                            list.addAll(info.getData());
                            Log.e("=list==", String.valueOf(list.size()));

                            // A new adapter is built on each success so the pager reflects the
                            // latest typeList and list.
                            adapterOne = new LessonOneAdapter(getContext(), typeList, true, list);
                            viewPager.setAdapter(adapterOne);
                            // tabHead has already been filled, because initLesson is only called
                            // from initType after the titles are built.
                            tabBtn.setViewPager(viewPager, tabHead);
                            setType();
                        } else {

                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }).error(new Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                // Each error value is logged through its toString.
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.d("李四", "" + as);
                }


            }
        }).get();

    }

    @Override
    public void initData() {
        Log.e("==LessonFragment==", "initData");
        super.initData();
        Log.e("==LessonFragment==", "initData");
        initType();
    }

    private void initType() {

        new HttpBuilder("lesson/type.html")
                .params("school_id", "44")

                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("李四", model);
                        Gson gson = new Gson();
                        LessonTypeInfo info = gson.fromJson(model, LessonTypeInfo.class);
                        if (info.getCode().equals("1")) {

                            // typeList is replaced, not appended to, and tabHead is rebuilt from
                            // the whole list each time.
                            typeList.clear();
                            typeList.addAll(info.getData());
                            // The array is sized to the new typeList, e.g. three types give a
                            // tabHead of length 3 holding their names in order.
                            tabHead = new String[typeList.size()];

                            for (int i = 0; i < typeList.size(); i++) {
                                tabHead[i] = typeList.get(i).getName();
                            }

                            // Lessons are requested only after the types arrive, so the tab titles
                            // exist when the pager is bound.
                            initLesson();
                        } else {
                            Toast.makeText(getActivity(), "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }).error(new Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.d("李四", "" + as);
                }


            }
        }).get();
    }

    /**
     * Asks for page 1 with 10 items of the given type and appends the results to a new list for
     * this type only.
     */
    public List<LessonTwoInfo> getLessonList(String typeStr) {
        // Declared final so the anonymous success callback can append to it; the caller gets this
        // same object, so what it holds depends on whether that callback has already run.
        final List<LessonTwoInfo> typeLessons = new ArrayList<>();
        Utils.showProgressDialog(context);

        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type", typeStr)
                .params("page", "1")
                .params("num", "10")
                .params("school_id", "44")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李四", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {

                            typeLessons.addAll(info.getData());
                        } else {

                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }).error(new Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.d("李四", "" + as);
                }


            }
        }).get();

        return typeLessons;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Becoming visible again re-selects the tab for the stored type, so a changed
        // select_type_id shows without reloading.
        if (!hidden){
            setType();
        }
        super.onHiddenChanged(hidden);
    }

    private void setType() {
        // The loop does not stop at the first match, so with duplicate ids the last matching tab
        // ends up selected; with no match or an empty typeList the current tab stays selected.
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).getId().equals(database.getString("select_type_id", ""))) {
                tabBtn.setCurrentTab(i);
            }
        }
    }
}
