/*
 * Shows lessons grouped by lesson type as swipeable pages with a tab strip, and selects the tab
 * whose type id matches the one stored in preferences. initData starts initType, which fetches the
 * types and builds the tab titles, and only then calls initLesson. initLesson fetches the lessons,
 * puts a pager adapter over types and lessons, binds the tabs to the pager and selects the stored
 * type. This order matters because typeList and tabHead must be filled before the tab strip is
 * bound. getLessonList fetches one page of one type on its own, and onHiddenChanged selects the
 * stored type again whenever the fragment is shown.
 */
package com.evrozo.ftjt.hhhy.fragment;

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
import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.adapter.LessonOneAdapter;
import com.evrozo.ftjt.hhhy.model.LessonInfo;
import com.evrozo.ftjt.hhhy.model.LessonTwoInfo;
import com.evrozo.ftjt.hhhy.model.LessonTypeInfo;
import com.evrozo.ftjt.hhhy.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.hhhy.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课表的fragment
 *
 */
public class LessonFragment extends BaseFragment {
    private static final String TAG = LessonFragment.class.getSimpleName();
    private SlidingTabLayout tabBtn;
    private ViewPager viewPager;
    private LessonOneAdapter adapterOne;
    private SharedPreferences database;
    /**
     * Filled by initType and handed to the pager adapter; its order gives the tab order.
     */
    private List<LessonTypeTwoInfo> typeList;
    /**
     * Lessons returned by initLesson, handed to the pager adapter together with typeList.
     */
    private List<LessonTwoInfo> list;
    private int type_now;
    /**
     * Tab titles, with one entry per type at the same index as in typeList.
     */
    private String[] tabHead;
    /**
     * The lists are created here so that setType and the adapter never meet null lists; before any
     * reply, setType simply loops over nothing.
     */
    public LessonFragment()
    {
        typeList = new ArrayList<>();
        list = new ArrayList<>();
    }



    @Override
    public View initView()
    {

        View view = View.inflate(context, R.layout.fragment_lesson, null);
        tabBtn = (SlidingTabLayout) view.findViewById(R.id.lesson_tab);
        viewPager = (ViewPager)view.findViewById(R.id.lesson_view_pager);
        // Opened here and read by setType to find the stored type id.
        database = getActivity().getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);

        return view;

    }
    private void initLesson()
    {

         Utils.showProgressDialog(context);
        // Fetched with GET using only the school id, so no type filter is sent with this request.
        new HttpBuilder("lesson/lesson.html")
                .params("school_id", "53")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();

                        Log.e("李晓华", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1") ) {
                            // Lessons replace the earlier contents of list.
                            list.clear();
                            list.addAll(info.getData());
                        Log.e("=list==",String.valueOf(list.size()) );
                        // The adapter is rebuilt on every success, and the tab strip is then bound
                        // to it with tabHead as titles. setType runs only after that binding
                        // exists.
                        adapterOne = new LessonOneAdapter(getContext(), typeList,true,list);
                        viewPager.setAdapter(adapterOne);
                        tabBtn.setViewPager(viewPager, tabHead);
                        setType();
                        }else{
                            // Any code other than "1" shows the server's message, and the pager
                            // keeps its earlier adapter, if it had one.
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        // Each error value is logged through its toString().
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("李晓华", "" + as);
                        }
                    }
                })
                .get();
    }
    @Override
    public void initData()
    {
        Log.e("==LessonFragment==","initData");
        super.initData();
        Log.e("==LessonFragment==","initData");
        // Loading starts with the types, and lessons are requested only once the types are known.
        initType();

    }
    private void initType() {
        new HttpBuilder("lesson/type.html")

                .params("school_id", "53")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("李晓华", model);
                        Gson gson = new Gson();
                        LessonTypeInfo info = gson.fromJson(model, LessonTypeInfo.class);
                        if (info.getCode().equals("1") ) {
                            // Types replace the earlier ones, so a repeat call does not add them
                            // again.
                            typeList.clear();
                            typeList.addAll(info.getData());
                            // One title per type; for example, three types give a tabHead of
                            // length 3, with tabHead[0] holding the first type's name.
                            tabHead = new String[typeList.size()];
                            for (int i= 0 ;i<typeList.size();i++){
                                tabHead[i] = typeList.get(i).getName();
                            }
                            // Called only after the types succeed, so a failed type request leaves
                            // the pager without an adapter and sends no lesson request.
                            initLesson();
                        }else{
                            Toast.makeText(getActivity(), "" + info.getMsg(), Toast.LENGTH_SHORT).show();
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
                            Log.d("李晓华", "" + as);
                        }
                    }
                })
                .get();
    }
    /**
     * The request is asynchronous. The returned list is new for this type, and page 1 (10 items)
     * of this type is appended to it later.
     */
    public List<LessonTwoInfo> getLessonList(String type)
    {
        // Final so that the success callback can append to it; the caller receives this same
        // object.
        final List<LessonTwoInfo> typeLessons = new ArrayList<>();


        Utils.showProgressDialog(context);
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type", type)
                .params("page", "1")
                .params("num", "10")
                .params("school_id", "53")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();

                        Log.e("李晓华", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1") ) {
                            typeLessons.addAll(info.getData());

                        }else{
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("李晓华", "" + as);
                        }
                    }
                })
                .get();
        // Returned before the reply is handled; it stays empty if the request fails or the code is
        // not "1".
        return typeLessons;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment becomes visible, the stored type is read again and its tab
        // selected.
        if (!hidden) {
            setType();
        }
        super.onHiddenChanged(hidden);
    }

    private void setType(){
        // Compares each type id with the stored select_type_id, which defaults to an empty string.
        // With no match the current tab is left alone, and when several ids match the last one
        // wins.
        for (int i=0;i<typeList.size();i++){
            if (typeList.get(i).getId().equals(database.getString("select_type_id", ""))){
                tabBtn.setCurrentTab(i);
            }
        }
    }
}
