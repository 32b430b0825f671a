/*
 * Builds a tabbed, paged view of lessons grouped by type. initData calls initType, which fetches
 * the types, keeps them in typeList and copies their names into tabHead. Only on success does it
 * call initLesson, which fetches the lessons, hands both lists to a LessonOneAdapter on the
 * ViewPager and binds the tab strip with tabHead as titles. setType then selects the tab whose
 * type id matches "select_type_id" in the USER_INFO preferences. It runs again each time the
 * fragment is shown.
 */
package com.evrozo.ftjt.xinzhiyu.fragment;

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
import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.adapter.LessonOneAdapter;
import com.evrozo.ftjt.xinzhiyu.model.LessonInfo;
import com.evrozo.ftjt.xinzhiyu.model.LessonTwoInfo;
import com.evrozo.ftjt.xinzhiyu.model.LessonTypeInfo;
import com.evrozo.ftjt.xinzhiyu.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.xinzhiyu.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonFragment extends BaseFragment {

    private static final String TAG = LessonFragment.class.getSimpleName();
    private SlidingTabLayout tabBtn;
    private ViewPager viewPager;
    /**
     * Tab titles, one per entry of typeList in the same order; null until the type request
     * succeeds.
     */
    private String[] tabHead;
    private List<LessonTwoInfo> list = new ArrayList<>();
    private List<LessonTypeTwoInfo> typeList = new ArrayList<>();
    private LessonOneAdapter adapterOne;
    private int type_now;
    private SharedPreferences database;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson, null);
        tabBtn = (SlidingTabLayout) view.findViewById(R.id.lesson_tab);
        viewPager = (ViewPager) view.findViewById(R.id.lesson_view_pager);
        // setType reads this, so initView must run before any tab selection.
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

        return view;
    }

    private void initLesson() {
        // Opened here and closed in both callbacks of this request.
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .params("school_id", "56")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // The code is compared as a string. Any other value shows the server's
                        // message and does not touch the pager or the tabs.
                        if (info.getCode().equals("1")) {
                            list.clear();
                            list.addAll(info.getData());
                            Log.e("=list==", String.valueOf(list.size()));
                            adapterOne = new LessonOneAdapter(getContext(), typeList, true, list);
                            viewPager.setAdapter(adapterOne);
                            // initType fills tabHead before this request starts, so the titles
                            // line up with typeList.
                            tabBtn.setViewPager(viewPager, tabHead);
                            setType();
                        } else {
                            Toast.makeText(context, info.getMsg() + "", Toast.LENGTH_SHORT).show();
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
                            Log.d("王小明", "" + as);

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
        // Types load first. The lesson request is chained from their success callback because the
        // tab titles and the adapter need typeList.
        initType();
    }

    private void initType() {
        new HttpBuilder("lesson/type.html")
                .params("school_id", "56")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("王小明",model);
                        Gson gson = new Gson();
                        LessonTypeInfo info = gson.fromJson(model, LessonTypeInfo.class);
                        if (info.getCode().equals("1")) {
                            typeList.clear();
                            typeList.addAll(info.getData());
                            // The array is rebuilt at the size of the fresh list; for example,
                            // three types give three titles at indexes 0 to 2.
                            tabHead = new String[typeList.size()];
                            for (int i = 0; i < typeList.size(); i++) {
                                tabHead[i] = typeList.get(i).getName();
                            }
                            // A failed type request never reaches this call, so no lessons are
                            // fetched and the tabs stay unbound.
                            initLesson();
                        } else {
                            Toast.makeText(getActivity(), info.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("王小明", "" + as);

                        }
                    }
                })
                .get();
    }

    /**
     * Returns a new list for this type only. This call's results are added to it in the success
     * callback.
     */
    public List<LessonTwoInfo> getLessonList(String type) {
        // Final so the anonymous success callback can add to it.
        final List<LessonTwoInfo> typeLessons = new ArrayList<>();
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type", type)
                .params("page", "1")
                .params("num", "10")
                .params("school_id", "56")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            // The list is new for each call, so it holds only this response's
                            // entries.
                            typeLessons.addAll(info.getData());

                        } else {
                            Toast.makeText(context, info.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        // On error only the dialog closes and the values are logged. Unlike the
                        // other requests, no toast is shown, and the returned list stays empty.
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("王小明", "" + as);

                        }
                    }
                })
                .get();
        return typeLessons;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reselects the stored type whenever the fragment becomes visible. Before the types load,
        // typeList is empty and this does nothing.
        if (!hidden) {
            setType();
        }
        super.onHiddenChanged(hidden);
    }

    private void setType() {
        for (int i = 0; i < typeList.size(); i++) {
            // The loop does not stop at a match, so the last matching type is selected. When none
            // match, the current tab is left as it is.
            if (typeList.get(i).getId().equals(database.getString("select_type_id", ""))) {
                tabBtn.setCurrentTab(i);
            }
        }
    }
}
