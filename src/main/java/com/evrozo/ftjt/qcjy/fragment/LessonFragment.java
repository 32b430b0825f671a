/*
 * Builds a tabbed lesson pager with two chained requests. initData calls initType, which loads the
 * lesson types for school 34, fills typeList and the tabHead titles, and only then calls
 * initLesson. initLesson loads lessons, fills list, binds a LessonOneAdapter over both lists to
 * the ViewPager and links the SlidingTabLayout to it with tabHead. setType then selects the tab
 * whose type id equals the stored "select_type_id", both after loading and each time the fragment
 * is shown again. getLessonList separately fetches one page of ten lessons for a given type.
 */
package com.evrozo.ftjt.qcjy.fragment;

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
import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.adapter.LessonOneAdapter;
import com.evrozo.ftjt.qcjy.model.LessonInfo;
import com.evrozo.ftjt.qcjy.model.LessonTwoInfo;
import com.evrozo.ftjt.qcjy.model.LessonTypeInfo;
import com.evrozo.ftjt.qcjy.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.qcjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonFragment extends BaseFragment {
    private SlidingTabLayout tabBtn;
    private ViewPager viewPager;
    /**
     * typeList and list are cleared before each fill in this class. A second load replaces what is
     * already there.
     */
    private List<LessonTypeTwoInfo> typeList = new ArrayList<>();
    private LessonOneAdapter adapterOne;
    private SharedPreferences database;
    private List<LessonTwoInfo> list = new ArrayList<>();
    /**
     * Tab titles, in the same order as typeList. initType builds them before initLesson passes
     * them to the tab layout.
     */
    private String[] tabHead;
    private static final String TAG = LessonFragment.class.getSimpleName();
    private int type_now;
    public LessonFragment() {

    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson, null);

        tabBtn= (SlidingTabLayout) view.findViewById(R.id.lesson_tab);
        viewPager= (ViewPager) view.findViewById(R.id.lesson_view_pager);

        // setType reads the stored type id from database.
        database=getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);


        return view;
    }

    private void initLesson() {
        // This dialog is closed in both callbacks of the request.
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .params("school_id", "34")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("ZhouLin", model);
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")) {
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            Log.e("=list==", String.valueOf(list.size()));

                            // The adapter receives typeList and list together, so typeList must
                            // already be filled. The call order from initType ensures that.
                            adapterOne = new LessonOneAdapter(getContext(), typeList, true,list);
                            viewPager.setAdapter(adapterOne);
                            // tabHead must hold one title per page. It was built from the same
                            // typeList that the adapter uses.
                            tabBtn.setViewPager(viewPager, tabHead);
                            // Tab selection runs after the pager is bound, so setCurrentTab has
                            // tabs to choose from.
                            setType();
                        } else {
                            Toast.makeText(context, "" + lessonInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        // Each error argument is logged through toString before the toast is
                        // shown.
                        for (int i = 0; i < error.length; i++) {
                            String as = error[i].toString();
                            Log.d("ZhouLin", "" + as);
                        }
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .get();

    }

    @Override
    public void initData() {
        Log.e("==LessonFragment==","initData");
        super.initData();
        Log.e("==LessonFragment==","initData");
        // Only the type request starts here. The lesson request follows from its success.
        initType();
    }
    //获取lesson分类信息
    private void initType() {
        new HttpBuilder("lesson/type.html")
                .params("school_id", "34")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("ZhouLin", model);
                        Gson gson = new Gson();
                        LessonTypeInfo lessonTypeInfo = gson.fromJson(model, LessonTypeInfo.class);
                        if (lessonTypeInfo.getCode().equals("1")) {

                            typeList.clear();
                            typeList.addAll(lessonTypeInfo.getData());
                            // For example, types named A and B give tabHead {"A", "B"}, with
                            // indexes matching typeList.
                            tabHead=new String[typeList.size()];
                            for (int i=0;i<typeList.size();i++){
                                tabHead[i]=typeList.get(i).getName();
                            }
                            // Lessons load only after the types succeed. A failed type response,
                            // or one with a code other than "1", leaves the pager without an
                            // adapter.
                            initLesson();
                        } else {
                            Toast.makeText(getActivity(), "" + lessonTypeInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        for (int i = 0; i < error.length; i++) {
                            String as = error[i].toString();
                            Log.d("ZhouLin", "" + as);
                        }
                    }
                })
                .get();

    }

    /**
     * Returns a new list for this type only. This request's lessons are added to it only when the
     * success callback runs.
     */
    public List<LessonTwoInfo> getLessonList(String type){
        final List<LessonTwoInfo> typeLessons = new ArrayList<>();
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type",type)
                .params("page","1")
                .params("num","10")
                .params("school_id", "34")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("ZhouLin", model);
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")){
                            typeLessons.addAll(lessonInfo.getData());
                        }else {
                            // A code other than "1" shows the server message and leaves the
                            // returned list empty.
                            Toast.makeText(context, "" + lessonInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        for (int i = 0; i < error.length; i++) {
                            String as = error[i].toString();
                            Log.d("ZhouLin", "" + as);
                        }
                    }
                })
                .get();
        return typeLessons;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reselecting the tab whenever the fragment is shown lets a changed select_type_id take
        // effect without reloading data.
        if (!hidden){
            setType();
        }

        super.onHiddenChanged(hidden);
    }
    private void setType(){
        // The loop has no break, so if several types share the stored id, the last match wins. If
        // none match, the current tab is kept.
        for (int i=0;i<typeList.size();i++){
            if (typeList.get(i).getId().equals(database.getString("select_type_id",""))){
                tabBtn.setCurrentTab(i);
            }
        }
    }
}
