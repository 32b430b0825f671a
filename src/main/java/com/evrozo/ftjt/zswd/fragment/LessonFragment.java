/*
 * Builds a tabbed lesson browser from two chained GET requests. initData calls initType, which
 * loads lesson/type.html, rebuilds typeList and the tabHead titles, then calls initLesson.
 * initLesson loads lesson/lesson.html and only then creates the LessonOneAdapter, binds it to the
 * ViewPager and the SlidingTabLayout, and selects the stored tab through setType. Because of this
 * order, tabHead and typeList are always filled before the pager is built. Whenever the fragment
 * is shown again, the tab whose type id matches "select_type_id" in the "USER_INFO" preferences is
 * selected.
 */
package com.evrozo.ftjt.zswd.fragment;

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
import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.adapter.LessonOneAdapter;
import com.evrozo.ftjt.zswd.model.LessonInfo;
import com.evrozo.ftjt.zswd.model.LessonTwoInfo;
import com.evrozo.ftjt.zswd.model.LessonTypeInfo;
import com.evrozo.ftjt.zswd.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.zswd.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonFragment extends BaseFragment {


    private final static String TAG = LessonFragment.class.getSimpleName();

    private SlidingTabLayout tabBtn;
    private ViewPager viewPager;
    private LessonOneAdapter adapterOne;

    private String[] tabHead;
    private List<LessonTypeTwoInfo> typeList=new ArrayList<>();
    private List<LessonTwoInfo> list=new ArrayList<>();
    private SharedPreferences database;
    private int type_now;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson, null);
        tabBtn = (SlidingTabLayout) view.findViewById(R.id.lesson_tab);
        viewPager = (ViewPager) view.findViewById(R.id.lesson_view_pager);
        // Read in initView so that setType, reached from initLesson or onHiddenChanged, always
        // finds the preferences set.
        database=getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        return view;
    }

    private void initLesson(){
        // The dialog opened here is closed by whichever callback runs.
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                   .params("school_id","48")
                    .isConnected(context)
                    .success(new Success() {
                        @Override
                        public void Success(String model) {
                            Utils.closeDialog();
                            Log.e("陈静", model);

                            Gson gson = new Gson();
                            LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                            if (lessonInfo.getCode().equals("1")) {
                                list.clear();
                                list.addAll(lessonInfo.getData());

                                Log.e("=list==", String.valueOf(list.size()));

                                // Built only after both replies have arrived, so the adapter gets
                                // the current types and lessons together.
                                adapterOne = new LessonOneAdapter(getContext(),typeList,true,list);
                                viewPager.setAdapter(adapterOne);
                                // Titles come from tabHead, which initType sized and filled from
                                // typeList. Tab i therefore matches typeList index i.
                                tabBtn.setViewPager(viewPager, tabHead);
                                // Runs after setViewPager so that the tabs to be selected exist.
                                setType();

                            } else {
                                // The server's msg is shown as is; the "" + concatenation prints
                                // "null" if msg is null.
                                Toast.makeText(context, "" + lessonInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).error(new com.sunshine.retrofit.interfaces.Error() {
                @Override
                public void Error(Object... o) {

                    // Closes the dialog opened in initLesson and tells the user.
                    Utils.closeDialog();
                    for (int i = 0; i < o.length; i++) {
                        String msg = o[i].toString();
                        Log.d("陈静",""+msg);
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

    private void initType(){
        new HttpBuilder("lesson/type.html")
                .params("school_id", "48")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Log.e("陈静", model);

                        Gson gson = new Gson();
                        LessonTypeInfo lessonTypeInfo = gson.fromJson(model, LessonTypeInfo.class);
                        if (lessonTypeInfo.getCode().equals("1")) {
                            // typeList is replaced, so tabHead covers the types of this reply
                            // only.
                            typeList.clear();
                            typeList.addAll(lessonTypeInfo.getData());

                            // Types named A, B and C give a tabHead of length 3 in the same order.
                            // setType relies on this one-to-one index match.
                            tabHead=new String[typeList.size()];
                            for (int i = 0; i < typeList.size(); i++) {
                                    tabHead[i]=typeList.get(i).getName();
                            }
                            // The lesson request is chained here, so it starts only after a
                            // successful type reply. Any other code stops the chain with a toast.
                            initLesson();
                        } else {
                            Toast.makeText(getActivity(), "" + lessonTypeInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... o) {

                Utils.closeDialog();
                for (int i = 0; i < o.length; i++) {
                    String msg = o[i].toString();
                    Log.d("陈静",""+msg);
                }
                // The fragment may have no activity by the time the reply arrives, and the toast
                // is skipped then.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络访问错误", Toast.LENGTH_SHORT).show();
                }
            }
        }).get();
    }


    /**
     * Requests page 1 with 10 lessons of the given type. A new list is returned, and the response
     * is appended to it.
     */
    public List<LessonTwoInfo> getLessonList(final String type){
        // Declared final so the success callback can add to it. The caller gets this same list
        // object, which the callback fills when the reply arrives.
        final List<LessonTwoInfo> typeLessons = new ArrayList<>();

        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
        .isConnected(context)
        .params("type",type)
        .params("page","1")
        .params("num","10")
        .params("school_id", "48")
        .success(new Success() {
            @Override
            public void Success(String model) {
                Utils.closeDialog();
                Log.e("陈静", model);

                Gson gson = new Gson();
                LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                if (lessonInfo.getCode().equals("1")) {
                        typeLessons.addAll(lessonInfo.getData());
                } else {
                    Toast.makeText(context, "" + lessonInfo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... o) {

                Utils.closeDialog();
                for (int i = 0; i < o.length; i++) {
                    String msg = o[i].toString();
                    Log.d("陈静",""+msg);
                }
            }
        }).get();

        return typeLessons;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only becoming visible reselects the stored tab; hiding does nothing beyond the
        // superclass call.
        if(!hidden){
            setType();
        }
        super.onHiddenChanged(hidden);
    }

    private void setType(){
        // Every type's id is compared with the stored "select_type_id" (default ""). With ids
        // ["3","5"] and "5" stored, tab 1 is selected. With no match the current tab stays, and
        // with several matches the last one wins. While typeList is empty, the loop does nothing.
        for (int i = 0; i < typeList.size(); i++) {

            if(typeList.get(i).getId().equals(database.getString("select_type_id",""))){
                tabBtn.setCurrentTab(i);
            }
        }
    }

}
