/*
 * Loads lesson types and lessons from the server and shows them as tabs over a ViewPager,
 * selecting the tab of the saved type. initData calls initType, whose success callback builds
 * tabHead from the type names and only then calls initLesson; initLesson builds a LessonOneAdapter
 * over typeList and list and binds the tab strip with tabHead. The order matters because
 * setViewPager needs the titles and setType needs typeList. The saved type id is the
 * select_type_id entry in the USER_INFO preferences, applied after lessons load and again whenever
 * the fragment is shown.
 */
package com.evrozo.ftjt.hdjy.fragment;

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
import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.adapter.LessonOneAdapter;
import com.evrozo.ftjt.hdjy.model.LessonInfo;
import com.evrozo.ftjt.hdjy.model.LessonTwoInfo;
import com.evrozo.ftjt.hdjy.model.LessonTypeInfo;
import com.evrozo.ftjt.hdjy.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.hdjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonFragment extends BaseFragment {
    private static final String TAG = LessonFragment.class.getSimpleName();
    /**
     * Tab titles, one per type in typeList order; built by initType and read by initLesson.
     */
    private String[] tabHead;
    private List<LessonTwoInfo> list=new ArrayList<>();
    private List<LessonTypeTwoInfo> typeList=new ArrayList<>();
    private SlidingTabLayout tabBtn;
    private ViewPager viewPager;
    private LessonOneAdapter adapterOne;
    private SharedPreferences database;
    private int type_now;


    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson, null);
        tabBtn =(SlidingTabLayout) view.findViewById(R.id.lesson_tab);
        viewPager=(ViewPager)view.findViewById(R.id.lesson_view_pager);
        // Opened here so setType can read select_type_id.
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        return view;
    }

    /**
     * Fetches the lessons with a GET; the progress dialog shown here is closed in both callbacks.
     */
    private void initLesson() {
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .params("school_id","46")
                .isConnected(context).success(new Success() {
            @Override
            public void Success(String model) {
                Utils.closeDialog();
                Log.e("王小明",model);
                Gson gson=new Gson();
                LessonInfo lessonInfo=gson.fromJson(model, LessonInfo.class);
                if (lessonInfo.getCode().equals("1")){
                    // Cleared first, so a repeat call replaces the lessons shown.
                    list.clear();
                    list.addAll(lessonInfo.getData());
                    Log.e("=list==",String.valueOf(list.size()));
                    // A new adapter is made on each success and replaces the pager's adapter, then
                    // the tab strip is rebound with the titles built in initType.
                    adapterOne=new LessonOneAdapter(getContext(),typeList,true,list);
                    viewPager.setAdapter(adapterOne);
                    tabBtn.setViewPager(viewPager,tabHead);
                    // Selects the saved type's tab now that the tabs exist.
                    setType();
                }else {
                    // On any code other than "1" the server's message is shown and the pager is
                    // left as it was.
                    Toast.makeText(context,""+lessonInfo.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {
                Utils.closeDialog();
                Toast.makeText(context,"网络访问错误",Toast.LENGTH_SHORT).show();
                // Each error object is logged on its own line through toString.
                for (int i=0;i<error.length;i++){
                    String as=error[i].toString();
                    Log.d("王小明",""+as);
                }
            }
        }).get();
    }

    @Override
    public void initData() {
        Log.e("==LessonFragment==","initData");
        super.initData();
        Log.e("==LessonFragment==","initData");
        initType();
    }

    private void initType() {
        // Loads the type list first and uses getActivity() as its context.
        new HttpBuilder("lesson/type.html")
                .params("school_id","46")
                .isConnected(getActivity()).success(new Success() {
            @Override
            public void Success(String model) {
                Log.e("王小明",model);
                Gson gson= new Gson();
                LessonTypeInfo lessonTypeInfo = gson.fromJson(model, LessonTypeInfo.class);
                if (lessonTypeInfo.getCode().equals("1")){
                    // Cleared first, so a repeat call does not add the same types again.
                    typeList.clear();
                    typeList.addAll(lessonTypeInfo.getData());
                    // One title per type, e.g. types named A, B and C give tabHead {A, B, C}, and
                    // tab 1 shows B.
                    tabHead=new String[typeList.size()];
                    for (int i=0;i<typeList.size();i++){
                        tabHead[i]=typeList.get(i).getName();
                    }
                    // Lessons are requested only after a type reply with code "1", so tabHead is
                    // ready before the tabs are bound.
                    initLesson();
                }else {
                    // With any other code no lessons are requested and the server's message is
                    // shown.
                    Toast.makeText(getActivity(),""+lessonTypeInfo.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {
                Utils.closeDialog();
                for (int i=0;i<error.length;i++){
                    String as=error[i].toString();
                    Log.d("王小明",""+as);
                }
                Toast.makeText(getActivity(),"网络访问错误",Toast.LENGTH_SHORT).show();
            }
        }).get();
    }


    //根据类型获取视频课程
    public List<LessonTwoInfo> getLessonList(String type){
        // Requests the first page of up to 10 lessons of the given type; typeLessons is returned
        // after the request is started and receives entries only inside the success callback, so
        // failures and other codes leave it empty.
        final List<LessonTwoInfo> typeLessons = new ArrayList<>();
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type",type)
                .params("page","1")
                .params("num","10")
                .params("school_id","46").success(new Success() {
            @Override
            public void Success(String model) {
                Utils.closeDialog();
                Log.e("王小明",model);
                Gson gson=new Gson();
                LessonInfo lessonInfo=gson.fromJson(model, LessonInfo.class);
                if (lessonInfo.getCode().equals("1")){
                    typeLessons.addAll(lessonInfo.getData());
                }else {
                    Toast.makeText(context,""+lessonInfo.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {
                Utils.closeDialog();
                for (int i=0;i<error.length;i++){
                    String as=error[i].toString();
                    Log.d("王小明",""+as);
                }
            }
        }).get();
        return typeLessons;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Re-selects the saved type each time the fragment becomes visible, so a select_type_id
        // saved while it was hidden is applied.
        if (!hidden){
            setType();
        }
        super.onHiddenChanged(hidden);
    }

    private void setType() {
        // Compares each type id with the saved id; if several match the last one's tab is
        // selected, if none match the current tab stays, and before types load the loop does
        // nothing.
        for (int i=0;i<typeList.size();i++){
            if (typeList.get(i).getId().equals(database.getString("select_type_id",""))){
                tabBtn.setCurrentTab(i);
            }
        }
    }


}
