/*
 * Shows course types as tabs over a ViewPager of lessons. initData calls initType, which loads the
 * types, builds tabHead and only then calls initLesson. initLesson loads the lessons, sets a
 * LessonOneAdapter over typeList and list, binds the tab strip with tabHead and selects the stored
 * type. This chain keeps typeList and tabHead filled before the pager and tabs are set. setType
 * picks the tab whose type id matches "select_type_id" in the "USER_INFO" preferences, both after
 * loading and each time the fragment is shown again.
 */
package com.evrozo.ftjt.clrl.fragment;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.adapter.LessonOneAdapter;
import com.evrozo.ftjt.clrl.model.LessonInfo;
import com.evrozo.ftjt.clrl.model.LessonTwoInfo;
import com.evrozo.ftjt.clrl.model.LessonTypeInfo;
import com.evrozo.ftjt.clrl.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.clrl.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonFragment extends BaseFragment {



    private static final String TAG = LessonFragment.class.getSimpleName();

    private LessonOneAdapter adapterOne;

    private SlidingTabLayout tabBtn;
    private ViewPager viewPager;

    /**
     * Tab titles in typeList order, rebuilt by initType and passed to the tab strip in initLesson.
     */
    private String[] tabHead;

    /**
     * "USER_INFO" preferences; setType reads the selected type id from them.
     */
    private SharedPreferences database;

    /**
     * Filled by initType and handed to the pager adapter, so tab index i matches typeList entry i.
     */
    private List<LessonTypeTwoInfo> typeList = new ArrayList<>();//课程类型

    private List<LessonTwoInfo> list = new ArrayList<>();//课程列表

    private int type_now;

    @Override
    public View initView() {

        View view = View.inflate(context, R.layout.fragment_lesson,null);

        //选项卡
        tabBtn = (SlidingTabLayout)view.findViewById(R.id.lesson_tab);
        //viewpager
        viewPager = (ViewPager)view.findViewById(R.id.lesson_view_pager);

        // Loaded in initView so that setType can read it both after loading and in
        // onHiddenChanged.
        database = getActivity().getSharedPreferences("USER_INFO",0);

        return view;
    }


    private void initLesson() {

        Utils.showProgressDialog(context);
        // A GET request that sends only the school id, with no type or paging parameters, unlike
        // getLessonList.
        new HttpBuilder("lesson/lesson.html")
                .params("school_id","45")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Utils.closeDialog();
                        Log.e("小明",model);
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);

                        if (lessonInfo.getCode().equals("1")){

                            // Each success replaces list and builds a new pager adapter over
                            // typeList and list.
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            Log.e("=list==",String.valueOf(list.size()));
                            adapterOne = new LessonOneAdapter(getContext(),typeList,true,list);
                            viewPager.setAdapter(adapterOne);

                            // The tab titles come from initType, so there is one title for each
                            // entry in typeList.
                            tabBtn.setViewPager(viewPager,tabHead);


                            // Called after setViewPager, so the tab it selects already exists.
                            setType();

                        }else {
                            Toast.makeText(context,""+lessonInfo.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();

                        // Each error value is logged through toString, one line per value.
                        for (int i = 0;i<values.length;i++){
                            String as = values[i].toString();
                            Log.d("小明",""+as);

                        }
                    }
                }).get();
    }


    @Override
    public void initData() {

        Log.e("==LessonFragment==","initData");

        super.initData();

        Log.e("==LessonFragment==","initData");



        // Starts the load chain; initLesson is reached only through a code "1" type response.
        initType();



    }

    /**
     * Loads course types for school "45". On code "1" it replaces typeList with them, rebuilds
     * tabHead and then loads lessons. Any other code shows the server message, and the pager gets
     * no adapter.
     */
    private void initType() {
        new HttpBuilder("lesson/type.html")
                .params("school_id","45")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Log.e("小明",model);

                        Gson gson = new Gson();
                        LessonTypeInfo lessonTypeInfo = gson.fromJson(model,LessonTypeInfo.class);


                        if (lessonTypeInfo.getCode().equals("1")){
                            typeList.clear();
                            typeList.addAll(lessonTypeInfo.getData());
                            // Sized after addAll, so it covers every type in typeList.
                            tabHead = new String[typeList.size()];

                            for (int i = 0;i<typeList.size();i++){
                                tabHead[i] = typeList.get(i).getName();
                            }

                            initLesson();
                        }else {
                            Toast.makeText(getActivity(),""+lessonTypeInfo.getMsg(),Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();

                        for (int i = 0;i<values.length;i++){
                            String as = values[i].toString();
                            Log.d("小明",""+as);

                        }
                    }
                }).get();
    }



    /**
     * 课程列表
     */
    public List<LessonTwoInfo> getLessonList(String type) {
        // The returned list is the object the success callback adds to. It holds that type's
        // lessons only once a code "1" response has been handled, and any other code leaves it
        // empty.
        final List<LessonTwoInfo> typeLessons = new ArrayList<>();

        Utils.showProgressDialog(context);
        // Asks for the first page of ten lessons of the given type for school "45".
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type",type)
                .params("page","1")
                .params("num","10")
                .params("school_id","45")
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Utils.closeDialog();
                        Log.e("小明",model);

                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);

                        if (lessonInfo.getCode().equals("1")){
                            typeLessons.addAll(lessonInfo.getData());
                        }else {
                            Toast.makeText(context,""+lessonInfo.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();

                        for (int i = 0;i<values.length;i++){
                            String as = values[i].toString();
                            Log.d("小明",""+as);

                        }
                    }
                }).get();

        return typeLessons;
    }



    @Override
    public void onHiddenChanged(boolean hidden) {

        // On being shown again, the tab is reselected from the stored type id, which picks up a
        // selection made while the fragment was hidden.
        if (!hidden){

            setType();

        }

        super.onHiddenChanged(hidden);
    }



    /**
     * 根据Item的选中，设置是哪个类型
     */
    private void setType(){


        // The loop does not stop at the first match, so if several ids match, the last one wins.
        // If none matches, for example with no stored id and the "" default, the current tab
        // stays.
        for (int i = 0;i<typeList.size();i++){
            if (typeList.get(i).getId().equals(database.getString("select_type_id",""))){
                tabBtn.setCurrentTab(i);
            }
        }
    }



}
