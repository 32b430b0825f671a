/*
 * Shows lesson types as tabs over a ViewPager of lessons and selects the tab saved in preferences.
 * initData calls initType, which fetches lesson/type.html, copies the types into typeList and
 * their names into tabHead, and only then calls initLesson. initLesson fetches lesson/lesson.html,
 * refills list, builds a LessonOneAdapter from typeList and list, binds the pager and tabs, and
 * calls setType. setType and onHiddenChanged both read select_type_id from the USER_INFO
 * preferences, so the selected tab follows whatever that key holds when the fragment is shown
 * again.
 */
package com.evrozo.ftjt.qcbc.fragment;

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
import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.adapter.LessonOneAdapter;
import com.evrozo.ftjt.qcbc.model.LessonInfo;
import com.evrozo.ftjt.qcbc.model.LessonTwoInfo;
import com.evrozo.ftjt.qcbc.model.LessonTypeInfo;
import com.evrozo.ftjt.qcbc.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.qcbc.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonFragment extends BaseFragment {
    private SlidingTabLayout tabBtn;
    /**
     * Tab titles, one per entry of typeList in the same order. initType builds them before
     * initLesson binds the tabs.
     */
    private String[] tabHead;
    private ViewPager viewPager;
    private List<LessonTypeTwoInfo> typeList = new ArrayList<>();
    private List<LessonTwoInfo> list = new ArrayList<>();
    private LessonOneAdapter adapterOne;
    private static final String TAG = LessonFragment.class.getSimpleName();
    /**
     * The USER_INFO preferences, opened in initView; setType reads select_type_id from them.
     */
    private SharedPreferences database;
    private int type_now;




    @Override
    public View initView() {
        View view = View.inflate(context,R.layout.fragment_lesson,null);
        tabBtn = (SlidingTabLayout)view.findViewById(R.id.lesson_tab);
        viewPager = (ViewPager) view.findViewById(R.id.lesson_view_pager);
        database = getActivity().getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
        return view;
    }

    /**
     * Runs only from initType's success path, so typeList and tabHead are already filled when the
     * adapter and tab titles are set.
     */
    private void initLesson(){
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .params("school_id","40")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("示例用户",model);
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")) {
                            // Replaces the contents of the shared list field.
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            Log.e("=list==",String.valueOf(list.size()));
                            // A new adapter on each success, given both lists. The pager gets this
                            // adapter before the tab layout is bound to it, with tabHead as the
                            // titles.
                            adapterOne = new LessonOneAdapter(getContext(),typeList,true,list);
                            viewPager.setAdapter(adapterOne);
                            tabBtn.setViewPager(viewPager,tabHead);
                            // Reselects the stored type once the tabs exist.
                            setType();

                        }else {
                            // A code other than 1 leaves the previous pager adapter and list in
                            // place and shows the server message.
                            Toast.makeText(context, ""+lessonInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... args) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();

                        // Each error argument is logged through toString.
                        for (int i = 0; i < args.length; i++) {
                            String s = args[i].toString();
                            Log.d("示例用户",""+s);
                        }

                    }
                })
                .get();
    }

    @Override
    public void initData() {
        Log.e("==LessonFragment==","initData");
        super.initData();
        Log.e("==LessonFragment==","initData");
        initType();

    }

    /**
     * Starts the chain. A type list with code 1 leads to initLesson; any other code shows the
     * message and stops, so no lessons are requested.
     */
    private void initType(){
        new HttpBuilder("lesson/type.html")
                .params("school_id","40")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("示例用户",model);
                        Gson gson = new Gson();
                        LessonTypeInfo lessonTypeInfo = gson.fromJson(model, LessonTypeInfo.class);
                        if (lessonTypeInfo.getCode().equals("1")) {
                            typeList.clear();
                            typeList.addAll(lessonTypeInfo.getData());
                            // Sized from typeList after the refill; for example, three types named
                            // A, B and C give a three-slot array holding A, B, C.
                            tabHead = new String[typeList.size()];
                            for (int i = 0; i <typeList.size() ; i++) {
                                tabHead[i] = typeList.get(i).getName();
                            }
                            initLesson();


                        }else {
                            Toast.makeText(getActivity(), ""+lessonTypeInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... args) {
                        // Closes the progress dialog like the other error paths and shows the
                        // toast; initLesson is not called.
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();

                        for (int i = 0; i < args.length; i++) {
                            String s = args[i].toString();
                            Log.d("示例用户",""+s);
                        }
                    }
                })
                .get();

    }

    /**
     * Requests page 1 with 10 items of the given type. The call is asynchronous, and the response
     * is appended to the returned list later.
     */
    public List<LessonTwoInfo> getLessonList(String type){
        // Final so the success callback can append to it after this method has returned.
        final List<LessonTwoInfo> typeLessons = new ArrayList<>();
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type",type)
                .params("page","1")
                .params("num","10")
                .params("school_id","40")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("示例用户",model);
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")) {
                            typeLessons.addAll(lessonInfo.getData());
                        }else {
                            Toast.makeText(context, ""+lessonInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... args) {
                        // On error the dialog closes and the returned list stays empty, with
                        // nothing shown to the user.
                        Utils.closeDialog();
                            for (int i = 0; i < args.length; i++) {
                            String s = args[i].toString();
                            Log.d("示例用户",""+s);
                        }
                    }
                })
                .get();
        // Returns the new list before the response arrives. Callers see the new items only
        // after Success has appended them.
        return typeLessons;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment becomes visible, the tab is matched again against the stored type
        // id.
        if (!hidden) {
            //刷新操作
            setType();

        }
        super.onHiddenChanged(hidden);
    }
    private void setType(){
        // Compares every type id with select_type_id. With no match the current tab stays; with
        // several matches the last one wins.
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).getId().equals(database.getString("select_type_id",""))){
                tabBtn.setCurrentTab(i);
            }
        }
    }
}
