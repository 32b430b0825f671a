/*
 * Loads lesson types and lessons for a tabbed ViewPager and keeps the selected tab in step with
 * the type id saved in preferences. initData starts initType, which GETs lesson/type.html and
 * builds tabHead from the type names. Only after that succeeds does initLesson GET
 * lesson/lesson.html, set a LessonOneAdapter on the ViewPager and bind the SlidingTabLayout to it
 * with tabHead as titles. setType then selects the tab whose type id equals "select_type_id", and
 * it runs again each time the fragment is shown. A reply counts as success only when its code
 * equals "1"; otherwise the server message is shown in a toast.
 */
package com.evrozo.ftjt.shengsen.fragment;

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
import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.adapter.LessonOneAdapter;
import com.evrozo.ftjt.shengsen.model.LessonInfo;
import com.evrozo.ftjt.shengsen.model.LessonTwoInfo;
import com.evrozo.ftjt.shengsen.model.LessonTypeInfo;
import com.evrozo.ftjt.shengsen.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.shengsen.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonFragment extends BaseFragment {
    private static final String TAG = LessonFragment.class.getSimpleName();
    private String[] tabHead;
    /**
     * Filled by initType and read by setType and the ViewPager adapter; its order sets the tab
     * order.
     */
    private List<LessonTypeTwoInfo> typeList = new ArrayList<>();
    private List<LessonTwoInfo> list = new ArrayList<>();
    private LessonOneAdapter adapterOne;
    private SlidingTabLayout tabBtn;
    private ViewPager viewPager;
    //记录当前fragmentTab
    private SharedPreferences database;
    private int type_now;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson, null);
        tabBtn = (SlidingTabLayout) view.findViewById(R.id.lesson_tab);
        viewPager = (ViewPager) view.findViewById(R.id.lesson_view_pager);
        // Assigned here so that setType, which reads select_type_id from it, can run after either
        // response or from onHiddenChanged.
        database=getActivity().getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
        return view;
    }


    /**
     * Reads tabHead, so it must run after initType has built it; initType calls it only from its
     * success branch. The progress dialog opened here is closed in both callbacks.
     */
    private void initLesson() {
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .params("school_id", "57")
                .isConnected(context)
                .success(new Success() {


                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            list.clear();
                            list.addAll(info.getData());
                            Log.e("=list==", String.valueOf(list.size()));
                            // A new adapter is built on every successful reply, from the type
                            // list, the flag true and the whole lesson list.
                            adapterOne = new LessonOneAdapter(getContext(), typeList,true,list);
                            viewPager.setAdapter(adapterOne);
                            // setType runs after the tabs are bound, so the saved type can be
                            // selected among them.
                            tabBtn.setViewPager(viewPager, tabHead);
                            setType();
                        }else {
                            Toast.makeText(context,""+info.getMsg(),Toast.LENGTH_SHORT).show();
                        }

                    }

                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... val) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        // Each error argument is logged through its toString, one entry per
                        // argument.
                        for (int i = 0; i < val.length; i++
                                ) {
                            String s = val[i].toString();
                            Log.d("李华", "" + s);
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
        initType();
    }

    /**
     * Opens no dialog of its own. Its error path closes the one initLesson would open, and a
     * success hands over to initLesson, which opens it.
     */
    private void initType() {
        new HttpBuilder("lesson/type.html")
                .params("school_id", "57")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Log.e("李华", model);
                        Gson gson = new Gson();
                        LessonTypeInfo info = gson.fromJson(model, LessonTypeInfo.class);

                        if (info.getCode().equals("1")) {
                            // Types replace the earlier ones, and tabHead is rebuilt from the
                            // whole list. For example, three types give a tabHead of length 3.
                            typeList.clear();
                            typeList.addAll(info.getData());
                            tabHead = new String[typeList.size()];
                            for (int i = 0; i < typeList.size(); i++) {
                                tabHead[i] = typeList.get(i).getName();
                            }
                            initLesson();
                        }else {
                            Toast.makeText(context,""+info.getMsg(),Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... val) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        Utils.closeDialog();
                        for (int i = 0; i < val.length; i++
                                ) {
                            String s = val[i].toString();
                            Log.d("李华", "" + s);
                        }

                    }
                })
                .get();
    }

    /**
     * Requests page 1, up to ten lessons of one type, and appends them to a new list for this
     * type. That list object is returned, and response items are added to it when the success
     * callback runs.
     */
    public List<LessonTwoInfo> getLessonList(String type) {
        final List<LessonTwoInfo> typeLessons = new ArrayList<>();
        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type",type)
                .params("page","1")
                .params("num","10")
                .params("school_id","57")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            typeLessons.addAll(info.getData());
                        }else {
                            Toast.makeText(context,""+info.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    // Unlike the other error callbacks in this class, this one shows no toast; it
                    // only closes the dialog and logs. The returned list then stays empty.
                    @Override
                    public void Error(Object... val) {
                        Utils.closeDialog();
                        for (int i = 0; i < val.length; i++
                                ) {
                            String s = val[i].toString();
                            Log.d("李华", "" + s);
                        }

                    }
                })
                .get();
        return typeLessons;
    }

    /**
     * Reselects the saved type whenever the fragment becomes visible again. If the types have not
     * loaded yet, typeList is empty and nothing changes.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        if (!hidden) {
            setType();
        }
        super.onHiddenChanged(hidden);

    }
    /**
     * Compares each type id with the saved select_type_id, which defaults to an empty string. With
     * no match the current tab stays as it is. If several types share the id, the last match is
     * the tab left selected.
     */
    private void setType(){
        for (int i=0;i<typeList.size();i++){
            if(typeList.get(i).getId().equals(database.getString("select_type_id", "")))
                tabBtn.setCurrentTab(i);
        }
    }


}
