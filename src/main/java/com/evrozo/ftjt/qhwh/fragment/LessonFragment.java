/*
 * Builds the tabbed lesson page for school "47" from two chained GET requests. initData starts
 * initType, which loads the lesson types, fills typeList and the tab titles, and only then calls
 * initLesson. initLesson loads the lessons, builds a LessonOneAdapter over typeList and the lesson
 * list, binds it to the ViewPager and links the tabs. setType then selects the tab whose id
 * matches "select_type_id" in the "USER_INFO" preferences, and it runs again whenever the fragment
 * is shown. getLessonList fetches the first page of one type into a list it returns at once.
 */
package com.evrozo.ftjt.qhwh.fragment;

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
import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.adapter.LessonOneAdapter;
import com.evrozo.ftjt.qhwh.model.LessonInfo;
import com.evrozo.ftjt.qhwh.model.LessonTwoInfo;
import com.evrozo.ftjt.qhwh.model.LessonTypeInfo;
import com.evrozo.ftjt.qhwh.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.qhwh.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表Fragment
 */
public class LessonFragment extends BaseFragment {
    private SlidingTabLayout tabBtn;
    private ViewPager viewPager;
    private int type_now;
    private LessonOneAdapter adapterOne;
    private List<LessonTypeTwoInfo> typeList = new ArrayList<>();
    /**
     * Built by initType with one title per typeList entry, in the same order. It is filled before
     * initLesson hands it to setViewPager, because initLesson is only called from that success
     * path.
     */
    private String[] tabHead;
    /**
     * Assigned in initView and read by setType to find the stored type id.
     */
    private SharedPreferences database;
    private List<LessonTwoInfo> list = new ArrayList<>();

    private static final String TAG = LessonFragment.class.getSimpleName();

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson, null);
        tabBtn = (SlidingTabLayout) view.findViewById(R.id.lesson_tab);
        viewPager = (ViewPager) view.findViewById(R.id.lesson_view_pager);
        database = getActivity().getSharedPreferences("USER_INFO", 0);
        return view;
    }

    private void initLesson() {
        // This dialog is closed in both the success and error callbacks of this request.
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .params("school_id", "47")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")) {
                            // On code "1" the lesson list is replaced rather than appended to, so
                            // repeated loads do not duplicate lessons.
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            Log.e("=list==", String.valueOf(list.size()));
                            // The adapter gets typeList, the same list the tab titles were built
                            // from, so it can line pages up with the titles.
                            adapterOne = new LessonOneAdapter(getContext(), typeList, true, list);
                            viewPager.setAdapter(adapterOne);
                            tabBtn.setViewPager(viewPager, tabHead);
                            // This runs only after the pager and tabs are linked, so the stored
                            // type can be selected on the finished tabs.
                            setType();
                        } else {
                            // For any other code the server message is shown, and the pager is
                            // left without an adapter.
                            Toast.makeText(context, "" + lessonInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        // Each error object is logged through toString; an empty array logs
                        // nothing.
                        for (int i = 0; i < objects.length; i++) {
                            String error = objects[i].toString();
                            Log.d("王小明", "" + error);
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
        // Only the type request starts here; the lesson request follows from its success callback.
        initType();
    }

    private void initType() {
        new HttpBuilder("lesson/type.html")
                .params("school_id", "47")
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
                            // Example: types named A, B and C give tabHead {"A", "B", "C"},
                            // matching typeList index for index.
                            tabHead = new String[typeList.size()];
                            for (int i = 0; i < typeList.size(); i++) {
                                tabHead[i] = typeList.get(i).getName();
                            }
                            // The call is chained here so that typeList and tabHead are complete
                            // before the adapter and tabs are built.
                            initLesson();
                        } else {
                            // On a failure code initLesson is never called, so neither tabs nor
                            // pages are created.
                            Toast.makeText(getActivity(), "" + lessonTypeInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        for (int i = 0; i < objects.length; i++) {
                            String error = objects[i].toString();
                            Log.d("王小明", "" + error);
                        }
                    }
                })
                .get();

    }


    /**
     * Requests page "1" with num "10" for the given type and returns a new list for this type. The
     * callback appends that type's lessons to it when the response arrives.
     */
    public List<LessonTwoInfo> getLessonList(String type) {
        // The list is final so the callback can fill it, and it is returned before the response
        // arrives. A caller sees entries only after the success callback has run.
        final List<LessonTwoInfo> typeLessons = new ArrayList<>();
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type", type)
                .params("page", "1")
                .params("num", "10")
                .params("school_id", "47")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")) {
                            // The list starts empty, so after this call it holds exactly this
                            // response's lessons.
                            typeLessons.addAll(lessonInfo.getData());
                        } else {
                            Toast.makeText(context, "" + lessonInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        // This path only logs; no toast is shown for a failed per-type request.
                        for (int i = 0; i < objects.length; i++) {
                            String error = objects[i].toString();
                            Log.d("王小明", "" + error);
                        }
                    }
                })
                .get();
        return typeLessons;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment becomes visible it reselects the tab for the type id stored in
        // "select_type_id". A change saved while it was hidden therefore shows up.
        if (!hidden) {
            setType();
        }
        super.onHiddenChanged(hidden);
    }

    private void setType() {
        // The loop has no break, so if several ids match, the last one becomes current. With no
        // match the current tab stays, and while typeList is still empty nothing happens.
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).getId().equals(database.getString("select_type_id", ""))) {
                tabBtn.setCurrentTab(i);
            }
        }
    }
}
