/*
 * Builds the home screen: a top banner carousel, an ad image, paged shortcut buttons, and a grid
 * of popular courses. initView starts the banner request and builds the button pages from a fixed
 * list, with DynamicSoreView calling setGridView back for each page. initData starts the lesson
 * request, which refills the shared list and hands it to processData to show on the UI thread.
 * Each request shows the progress dialog and closes it in both its success and error callbacks.
 */
package com.evrozo.ftjt.shengsen.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.stx.xhb.xbanner.XBanner;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.adapter.SortButtonAdapter;
import com.evrozo.ftjt.shengsen.model.BannerInfo;
import com.evrozo.ftjt.shengsen.model.BannerTwoInfo;
import com.evrozo.ftjt.shengsen.model.ButtonModel;
import com.evrozo.ftjt.shengsen.model.LessonInfo;
import com.evrozo.ftjt.shengsen.model.LessonTwoInfo;
import com.evrozo.ftjt.shengsen.tfadapter.HotAdapter;
import com.evrozo.ftjt.shengsen.util.GlideRoundTransform;
import com.evrozo.ftjt.shengsen.util.Utils;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFragment extends BaseFragment implements IDynamicSore {
    private static final String TAG = NewHomeFragment.class.getSimpleName();
    /**
     * The raw list of ButtonModel items from setData, passed to DynamicSoreView.init.
     */
    List buttonList;
    private NestedScrollView sv;
    private XBanner banner;
    private GridView gv_hot;
    private DynamicSoreView home_DS;
    private SharedPreferences database;
    private ImageView home_iv_ad; //下面的大图片
    /**
     * The same instance is cleared and refilled on each lesson response and passed to the
     * HotAdapter.
     */
    private List<LessonTwoInfo> list = new ArrayList<LessonTwoInfo>(); //热门类别的课程列表
    @Override
    public View initView() {

        View view = View.inflate(context, R.layout.fragment_home_new, null);
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

        sv = (NestedScrollView) view.findViewById(R.id.sv);

        banner = (XBanner) view.findViewById(R.id.banner);
        banner.setClipChildren(true);
        home_iv_ad = (ImageView) view.findViewById(R.id.home_iv_ad);
        // The banner request starts before the rest of the views are looked up; its callbacks only
        // touch banner and home_iv_ad.
        getBanner();

        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);
        data();


        // processData sets the adapter on this grid, so it must be assigned before a lesson
        // response arrives.
        gv_hot = (GridView) view.findViewById(R.id.gv_hot);

        return view;
    }




    private void data() {
        buttonList = setData();
        //动态排序View接口
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }

    /**
     * 为每一页设置 GridView
     * @param v
     * @param type
     * @param data
     */
    @Override
    public void setGridView(View v, int type, List data) {
        // Treats the page's items as ButtonModel, because setData builds only those.
        final List<ButtonModel> buttonModels = data;
        GridView gridView = (GridView) v.findViewById(R.id.page_gv);
        home_DS.setNumColumns(gridView);

        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Shows the page type and tapped position; for example, type 0 and position 3 give
                // "第0ye3".
                Toast.makeText(context, "第"+type+"ye"+i, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Eight fixed entries: the first uses the icon drawable, and the other seven use icon_1.
     */
    private List<ButtonModel> setData(){
        List<ButtonModel> data = new ArrayList<>();
        ButtonModel buttonModel = new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.icon);
        buttonModel.setName("消防工程师");
        data.add(buttonModel);
        buttonModel = new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.icon_1);
        buttonModel.setName("二级建造");
        data.add(buttonModel);
        buttonModel = new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.icon_1);
        buttonModel.setName("消防工程师");
        data.add(buttonModel);
        buttonModel = new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.icon_1);
        buttonModel.setName("消防工程师");
        data.add(buttonModel);
        buttonModel = new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.icon_1);
        buttonModel.setName("消防工程师");
        data.add(buttonModel);
        buttonModel = new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.icon_1);
        buttonModel.setName("消防工程师");
        data.add(buttonModel);
        buttonModel = new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.icon_1);
        buttonModel.setName("消防工程师");
        data.add(buttonModel);
        buttonModel = new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.icon_1);
        buttonModel.setName("消防工程师");
        data.add(buttonModel);
        return data;
    }

    @Override
    public void initData() {
        super.initData();
        //获得热门课程数据
        try {
            getLesson();
        }catch (Exception e){
            Log.e("eee", e.getMessage());
        }
    }




    // 上面的滚动图
    public void getBanner() {

        Utils.showProgressDialog(getActivity());

        new HttpBuilder("index/slide.html")//请求路径
                .isConnected(getActivity())//请求前判断网络
                .params("num", "6")
                .params("school_id", "57")
                .success(new Success() { //成功回调
                    @Override
                    public void Success(String model) {

                        Utils.closeDialog();
                        Log.e("张三", model);
                        Gson gson = new Gson();
                        final BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);

                        if (bannerInfo.getCode().equals("1")) {
                            final List<BannerTwoInfo> imageUrl = new ArrayList<BannerTwoInfo>();//图片地址集合
                            final List<BannerTwoInfo> adImageUrl = new ArrayList<BannerTwoInfo>(); //图片地址广告
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                // Slides of type "0" go to the carousel, and every other type
                                // counts as an advertisement.
                                if(bannerInfo.getData().get(i).getType().equals("0")){ //普通图片
                                    imageUrl.add(bannerInfo.getData().get(i));
                                }else{ //广告
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            banner.setData(imageUrl, null);//第二个参数为提示文字的资源集合
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // The position indexes imageUrl, the same list given to
                                    // setData, so slide and picture line up. The relative pic path
                                    // is appended to the fixed host.
                                    Glide.with(context).load("http://app.example" + imageUrl.get(position).getPic()).dontAnimate()
                                            .transform(new CenterCrop(context), new GlideRoundTransform(context, 10))
                                            .into((ImageView) view);
                                }
                            });
                            // Only the first advertisement is shown; if there is none, home_iv_ad
                            // keeps whatever it had.
                            if(adImageUrl.size()>0){
                                Glide.with(context).load("http://app.example" + adImageUrl.get(0).getPic()).into(home_iv_ad);
                            }
                        } else {
                            // The fragment may be detached by the time the response arrives, so
                            // the toast is shown only while an activity is attached.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), ""+bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {

                        Utils.closeDialog();
                        // Each error value is logged through toString, so a null entry would throw
                        // here.
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("张三", "" + as);
                        }
                    }
                })
                .get();

    }













    //热门课程处理数据
    private void processData(final List<LessonTwoInfo> list) {
        // A detached fragment has no activity to post to, so the update is dropped.
        if (getActivity() == null) {
            return;
        }
        //进入到主线程更新数据
        getActivity().runOnUiThread(new Runnable() {
            // The adapter is built when the Runnable is created, on the callback's thread; only
            // setAdapter and the scroll run on the UI thread.
            HotAdapter hotAdapter = new HotAdapter(context, list);
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                //跳回顶部焦点
                sv.fullScroll(NestedScrollView.FOCUS_UP);
            }
        });
    }


    // 线上视频课程 （热门类型课程）
    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "57")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("张三", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            // Each successful response replaces the existing list contents
                            // rather than being appended.
                            list.clear();
                            list.addAll(info.getData());
                            processData(list);

                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), ""+info.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {

                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("张三", "" + as);
                        }
                    }
                })
                .get();
    }
}
