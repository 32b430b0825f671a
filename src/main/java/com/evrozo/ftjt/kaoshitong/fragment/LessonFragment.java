/*
 * Shows lessons in tabbed pages, one page per lesson type, and selects the tab of the type stored
 * in preferences. initData fetches the types from lesson/type.html and builds the tab titles from
 * their names. Only then does it call initLesson, which fetches lessons from lesson/lesson.html
 * and attaches the pager adapter and tabs. The type list, titles and lesson list are fields shared
 * by these steps, so tabs can only be bound after the titles exist. getLessonList is a separate
 * per-type request whose results arrive after it returns.
 */
package com.evrozo.ftjt.kaoshitong.fragment;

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
import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.adapter.LessonOneAdapter;
import com.evrozo.ftjt.kaoshitong.model.LessonInfo;
import com.evrozo.ftjt.kaoshitong.model.LessonTwoInfo;
import com.evrozo.ftjt.kaoshitong.model.LessonTypeInfo;
import com.evrozo.ftjt.kaoshitong.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.kaoshitong.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonFragment extends BaseFragment {

    private ViewPager viewPager;
    private SlidingTabLayout tabBtn;
    private LessonOneAdapter adapterOne;
    /**
     * Stays null until the type request succeeds; its entries follow typeList index for index.
     */
    private String[] tabHead;//后台数据总数就是：this.tabHead.length
    private List<LessonTypeTwoInfo> typeList = new ArrayList<>();
    private List<LessonTwoInfo> list = new ArrayList<>();
    private static final String TAG = LessonFragment.class.getSimpleName();
    private SharedPreferences database;
    private int type_now;


    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson, null);
        tabBtn = (SlidingTabLayout) view.findViewById(R.id.lesson_tab);
        viewPager = (ViewPager) view.findViewById(R.id.lesson_view_pager);
        // Read later by setType to find the stored select_type_id.
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

        return view;
    }

    /**
     * Called only from initType's success, so typeList and tabHead are already filled when it
     * runs; both requests send the fixed school id "59".
     */
    private void initLesson() {
        Utils.showProgressDialog(context);

        new HttpBuilder("lesson/lesson.html")
                .params("school_id","59")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("测试员", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model,LessonInfo.class);
                        // On success the pager is built from typeList and the full lesson list,
                        // then the tabs are bound with tabHead, which has one title per type.
                        if (info.getCode().equals("1")){
                            list.clear();
                            list.addAll(info.getData());
                            Log.e("=list==", String.valueOf(list.size()));
                            adapterOne = new LessonOneAdapter(getContext(), typeList, true,list);
                            viewPager.setAdapter(adapterOne);
                            tabBtn.setViewPager(viewPager, tabHead);
                            // setType runs only after the tabs are bound, so the stored type can
                            // be selected on them.
                            setType();
                        }else {
                            Toast.makeText(context,""+info.getMsg(),Toast.LENGTH_SHORT).show();
                        }


                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.d("测试员", "" + as);
                }

            }
        }).get();
    }

    @Override
    public void initData() {
        Log.e("==LessonFragment==","initData");
        super.initData();
        Log.e("==LessonFragment==","initData");

        // Only the type request starts here; the lesson request is chained from its success.
        initType();

    }

    private void initType(){
        new HttpBuilder("lesson/type.html")
                .params("school_id","59")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("测试员", model);
                        Gson gson = new Gson();
                        LessonTypeInfo info = gson.fromJson(model,LessonTypeInfo.class);
                        if (info.getCode().equals("1")){
                            // typeList is replaced before tabHead is rebuilt, so tabHead[i] is the
                            // name of typeList item i; an empty response gives a zero-length title
                            // array.
                            typeList.clear();
                            typeList.addAll(info.getData());
                            tabHead = new String[typeList.size()];
                            for (int i = 0; i < typeList.size() ; i++){
                                tabHead[i]=typeList.get(i).getName();
                            }
                            // Lessons load only after the types succeed. A failed or rejected type
                            // request means no pager is built.
                            initLesson();

                        }else {
                            Toast.makeText(getActivity(),""+info.getMsg(),Toast.LENGTH_SHORT).show();
                        }


                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.d("测试员", "" + as);
                }

            }
        }).get();
    }

    /**
     * Returns a new list for this type at once. The request is asynchronous, so results arrive
     * later and are appended to it. Up to 10 lessons of page 1 are requested for the given type.
     */
    public List<LessonTwoInfo> getLessonList(String type) {
        // Declared final so the callback can add to it. The caller holds this same object and sees
        // it grow once the response arrives. It stays empty on an error or a code other than "1".
        final List<LessonTwoInfo> typeLessons = new ArrayList<>();
        Utils.showProgressDialog(context);

        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type", type)
                .params("page", "1")
                .params("num", "10")
                .params("school_id","59")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("测试员", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model,LessonInfo.class);
                        if (info.getCode().equals("1")){
                            typeLessons.addAll(info.getData());

                        }else {
                            Toast.makeText(context,""+info.getMsg(),Toast.LENGTH_SHORT).show();
                        }


                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                // Unlike the other handlers, this one shows no toast on failure and only logs the
                // values.
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.d("测试员", "" + as);
                }

            }
        }).get();
        return typeLessons;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reapplies the stored selection each time the fragment becomes visible, so a changed
        // select_type_id in preferences takes effect; with an empty typeList nothing changes.
        if (!hidden){
            setType();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Selects the tab whose type id equals select_type_id. The loop does not stop at a match, so
     * if several ids match the last one wins; with no match the current tab stays.
     */
    private void setType(){
        for (int i = 0; i < typeList.size(); i++)
        {
            if (typeList.get(i).getId().equals(database.getString("select_type_id",""))){
                tabBtn.setCurrentTab(i);//切换到已选类型对应的页面
            }
        }
    }
}
