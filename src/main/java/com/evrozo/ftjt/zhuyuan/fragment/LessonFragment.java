/*
 * Shows exam lessons in a ViewPager under sliding tabs, one tab title per lesson type. initData
 * starts a chain: initType fetches the types with a fixed school_id and builds the tab titles from
 * their names. Only after that does it call initLesson, which fetches the lessons, binds a
 * LessonOneAdapter over both lists to the pager and attaches the tabs. setType then selects the
 * tab whose type id equals "select_type_id" in the "USER_INFO" preferences, and it runs again each
 * time the fragment is shown. getLessonList is a separate request for one type, page 1 with 10
 * items.
 */
package com.evrozo.ftjt.zhuyuan.fragment;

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
import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.adapter.LessonOneAdapter;
import com.evrozo.ftjt.zhuyuan.model.LessonInfo;
import com.evrozo.ftjt.zhuyuan.model.LessonTwoInfo;
import com.evrozo.ftjt.zhuyuan.model.LessonTypeInfo;
import com.evrozo.ftjt.zhuyuan.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.zhuyuan.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonFragment extends BaseFragment {

    private static final String TAG = LessonFragment.class.getSimpleName();
    private SlidingTabLayout tabBtn;
    private ViewPager viewPager;
    private SharedPreferences database;
    /**
     * typeList and tabHead are filled together in initType, so tab i's title is the name of
     * typeList.get(i); initLesson relies on both being ready.
     */
    private List<LessonTypeTwoInfo> typeList = new ArrayList<>();
    private List<LessonTwoInfo> list = new ArrayList<>();
    private String[] tabHead; //选项卡标题
    private LessonOneAdapter adapterOne; //viewpager适配器
    private int type_now;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson, null);
        tabBtn = (SlidingTabLayout) view.findViewById(R.id.lesson_tab);
        viewPager = (ViewPager) view.findViewById(R.id.lesson_view_pager);
        // Read by setType, where the stored select_type_id decides which tab is selected.
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

        return view;
    }

    // 考试课列表
    private void initLesson() {
        Utils.showProgressDialog(context);
        // Sent with only school_id, while getLessonList adds type, page and num.
        new HttpBuilder("lesson/lesson.html")
                .params("school_id", "58")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("lixiaobai", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            list.clear();
                            list.addAll(info.getData());
                            Log.e("=list==", String.valueOf(list.size()));
                            // tabHead was filled by initType before this request was started, so
                            // the titles are available when the tabs are attached to the pager.
                            adapterOne = new LessonOneAdapter(getContext(), typeList, true, list);
                            viewPager.setAdapter(adapterOne);
                            tabBtn.setViewPager(viewPager, tabHead);

                            // Selecting the tab here covers the first load; onHiddenChanged covers
                            // later returns to the fragment.
                            setType();
                        } else {
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                for (int i = 0; i < values.length; i++) {
                    String hint = values[i].toString();
                    Log.d("lixiaobai", "" + hint);
                }
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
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

    // 考试课类型
    private void initType() {
        new HttpBuilder("lesson/type.html")
                .params("school_id", "58")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("lixiaobai", model);
                        Gson gson = new Gson();
                        LessonTypeInfo info = gson.fromJson(model, LessonTypeInfo.class);
                        if (info.getCode().equals("1")) {
                            typeList.clear();
                            typeList.addAll(info.getData());
                            // Example: three types named A, B and C give tabHead {"A", "B", "C"},
                            // in typeList order.
                            tabHead = new String[typeList.size()];
                            for (int i = 0; i < typeList.size(); i++) {
                                //获取标题
                                tabHead[i] = typeList.get(i).getName();
                            }
                            // initLesson is started only from here, so lessons are requested only
                            // after the types succeed; on any other code only a toast with msg is
                            // shown and nothing further loads.
                            initLesson();
                        } else {
                            Toast.makeText(getActivity(), "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                for (int i = 0; i < values.length; i++) {
                    String hint = values[i].toString();
                    Log.d("lixiaobai", "" + hint);
                }
                // getActivity() is checked because the fragment may no longer be attached when the
                // error arrives.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络访问错误", Toast.LENGTH_SHORT).show();
                }
            }
        }).get();
    }


    //获取考试课列表
    public List<LessonTwoInfo> getLessonList(String type) {
        // Lessons are added to this local list only inside the success callback; it is separate
        // from the list the pager shows.
        final List<LessonTwoInfo> typeLessons = new ArrayList<>();
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type", type)
                .params("page", "1")
                .params("num", "10")
                .params("school_id", "58")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("lixiaobai", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {

                            typeLessons.addAll(info.getData());

                        } else {
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                for (int i = 0; i < values.length; i++) {
                    String hint = values[i].toString();
                    Log.d("lixiaobai", "" + hint);
                }
            }
        }).get();

        return typeLessons;
    }

    /**
     * 调用 hide或show冲走的方法
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // setType reads typeList; if the types have not loaded yet, its loop runs zero times and
        // no tab changes.
        if (!hidden)
            setType();

        super.onHiddenChanged(hidden);
    }

    /**
     * 设置当前的选项卡
     */
    private void setType() {
        for (int i = 0; i < typeList.size(); i++) {
            // The loop does not stop at a match, so if several types match, the last one wins; if
            // none match, the current tab is left as it was.
            if (typeList.get(i).getId().equals(database.getString("select_type_id", "")))
                tabBtn.setCurrentTab(i);

        }
    }
}
