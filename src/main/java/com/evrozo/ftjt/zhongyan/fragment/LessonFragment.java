/*
 * Shows lessons under sliding tabs, one tab per lesson type from the server, and keeps the
 * selected tab matched to a type id saved in preferences. initData starts initType. Its success
 * callback builds tabHead from the types and only then calls initLesson. initLesson's success
 * creates the pager adapter from typeList and list, links the tabs and calls setType.
 * getLessonList returns a list that its callback fills later, so it is still empty when the method
 * returns.
 */
package com.evrozo.ftjt.zhongyan.fragment;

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
import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.adapter.LessonOneAdapter;
import com.evrozo.ftjt.zhongyan.model.LessonInfo;
import com.evrozo.ftjt.zhongyan.model.LessonTwoInfo;
import com.evrozo.ftjt.zhongyan.model.LessonTypeInfo;
import com.evrozo.ftjt.zhongyan.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.zhongyan.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonFragment extends BaseFragment {
    private static final String TAG = LessonFragment.class.getSimpleName();
    private SlidingTabLayout tabBtn;
    private ViewPager viewPager;
    /**
     * Tab titles, one per entry of typeList in the same order. It stays null until initType
     * succeeds.
     */
    private String[] tabHead;
    private LessonOneAdapter adapterOne;
    private List<LessonTypeTwoInfo> typeList = new ArrayList<>();
    private List<LessonTwoInfo> list = new ArrayList<>();

    private SharedPreferences database; // 数据库（用户信息）
    private int type_now;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson, null);
        tabBtn = (SlidingTabLayout) view.findViewById(R.id.lesson_tab);
        viewPager = (ViewPager) view.findViewById(R.id.lesson_view_pager);
        // setType reads select_type_id from these preferences, both after loading and whenever the
        // fragment is shown again.
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        return view;
    }


    /**
     * 请求听课
     */
    private void initLesson() {
        // The dialog opened here is closed in both callbacks of this request.
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .params("school_id", "51")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李雷", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // On a code other than "1", the server message is toasted and the pager
                        // keeps whatever adapter it had.
                        if (info.getCode().equals("1")) {
                            // Replaces the contents of the shared list.
                            list.clear();
                            list.addAll(info.getData());
                            Log.e("=list==", String.valueOf(list.size()));
                            // Each success builds a new pager adapter that takes both the type
                            // list loaded by initType and the freshly loaded lessons.
                            adapterOne = new LessonOneAdapter(getContext(), typeList, true, list);
                            viewPager.setAdapter(adapterOne);
                            tabBtn.setViewPager(viewPager, tabHead);

                            // 切换到已选择的课程类型
                            setType();
                        } else {
                            Toast.makeText(context, info.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.d("李雷", "" + as);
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
        // 第一步，获取课程类型
        initType();
    }

    /**
     * 获取课程类型
     */
    private void initType() {
        new HttpBuilder("lesson/type.html")
                .params("school_id", "51")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("李雷", model);
                        // 解析数据
                        Gson gson = new Gson();
                        LessonTypeInfo info = gson.fromJson(model, LessonTypeInfo.class);
                        if (info.getCode().equals("1")) {
                            typeList.clear();
                            typeList.addAll(info.getData());
                            // tabHead 赋值
                            tabHead = new String[typeList.size()];
                            for (int i = 0; i < typeList.size(); i++) {
                                tabHead[i] = typeList.get(i).getName();
                            }
                            // 获取课程
                            initLesson();
                        } else {
                            Toast.makeText(getActivity(), info.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.d("李雷", "" + as);
                }
            }
        }).get();
    }


    /**
     * 请求听课
     *
     * @param type 课程类型id
     * @return 课程列表
     */
    public List<LessonTwoInfo> getLessonList(String type) {
        // Declared final so the anonymous callback can add to it. The caller gets this same
        // instance, which is filled only when a successful response arrives.
        final List<LessonTwoInfo> typeLessons = new ArrayList<>();
        Utils.showProgressDialog(context);
        // Asks for page 1 with 10 items of the given type. The results go into a new list for this
        // type.
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type", type)
                .params("page", "1")
                .params("num", "10")
                .params("school_id", "51")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李雷", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            typeLessons.addAll(info.getData());
                        } else {
                            Toast.makeText(context, info.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.d("李雷", "" + as);
                }
            }
        }).get();
        // Returned at once, before the request has completed.
        return typeLessons;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The tab is re-synced with the saved type only when the fragment becomes visible again.
        if (!hidden) {
            // 重新显示时，切换到已选择的课程类型
            setType();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * 将标签切换到已保存的课程类型
     */
    private void setType() {
        // Every match calls setCurrentTab, so with duplicate ids the last matching tab wins. With
        // no saved id or no match, the current tab is left as it is.
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).getId().equals(database.getString("select_type_id", ""))) {
                tabBtn.setCurrentTab(i);
            }
        }
    }
}
