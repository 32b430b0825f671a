/*
 * Builds the home tab from three parts: a banner carousel with an ad image from
 * "index/slide.html", a paged icon grid filled from a fixed local list through DynamicSoreView,
 * and a hot-lesson grid from "index/lesson.html". initView starts the banner request and sets up
 * the icon grid, and initData starts the lesson request. Lesson results are copied into the list
 * field and then bound on the UI thread by processData. Both requests open the shared progress
 * dialog and close it on either success or error, and both send school_id "54" and num "6".
 */
package com.evrozo.ftjt.huashang.fragment;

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
import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.adapter.SortButtonAdapter;
import com.evrozo.ftjt.huashang.model.BannerInfo;
import com.evrozo.ftjt.huashang.model.BannerTwoInfo;
import com.evrozo.ftjt.huashang.model.ButtonModel;
import com.evrozo.ftjt.huashang.model.LessonInfo;
import com.evrozo.ftjt.huashang.model.LessonTwoInfo;
import com.evrozo.ftjt.huashang.tfadapter.HotAdapter;
import com.evrozo.ftjt.huashang.util.GlideRoundTransform;
import com.evrozo.ftjt.huashang.util.Utils;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFragment extends BaseFragment implements IDynamicSore {
    private static final String TAG = NewHomeFragment.class.getSimpleName();
    private XBanner banner;
    private ImageView home_iv_ad;
    private NestedScrollView sv;
    private SharedPreferences database;
    /**
     * Reused across refreshes: each successful lesson response clears and refills it, and it is
     * then handed to HotAdapter.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    private GridView gv_hot;
    private DynamicSoreView home_DS;
    /**
     * Raw list of ButtonModel entries from setData; DynamicSoreView splits it into pages.
     */
    List buttonList;



    /**
     * gv_hot is looked up after the requests start, but it is only used inside processData, which
     * runs after a lesson response arrives.
     */
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home_new, null);
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        sv = (NestedScrollView) view.findViewById(R.id.sv);
        banner = (XBanner) view.findViewById(R.id.banner);
        banner.setClipChildren(true);
        home_iv_ad = (ImageView) view.findViewById(R.id.home_iv_ad);
        getBanner();

        home_DS = (DynamicSoreView)view.findViewById(R.id.home_DS);
        data();
        gv_hot = (GridView) view.findViewById(R.id.gv_hot);

        return view;
    }

    /**
     * setiDynamicSore must come before init, so the view can call back into setGridView for each
     * page it builds.
     */
    private void data() {
        //获取数据
        buttonList = setData();
        //关键使用DynamicSoreView对象setiDynamicSore(iDynamicSore)
        home_DS.setiDynamicSore(this);
        //动态填充默认先调用setGridView(R.layout.viewpapger_page)后init(buttonList)
        //setGridView(R.layout.viewpapger_page)传入填充的layout
        //init(buttonList)传入填充的数据集合
        home_DS.setGridView(R.layout.viewpapger_page)
                .init(buttonList);
    }

    //填充每一页中的GridView
    @Override
    public void setGridView(final View groupItemView, int type, List data) {
        // Called by DynamicSoreView for each page with that page's slice of buttonList. The type
        // and position values only appear in the toast.
        List<ButtonModel> buttonModels=(List<ButtonModel>)data;
        GridView gridView=(GridView) groupItemView.findViewById(R.id.page_gv);
        // Lets DynamicSoreView set the column count before the adapter fills the grid.
        home_DS.setNumColumns(gridView);
        SortButtonAdapter adapter=new SortButtonAdapter(context,buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Toast.makeText(context, "第" + type + "ye" +i, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Eight fixed entries: the first uses R.drawable.icon and the other seven use icon_1.
     */
    private List<ButtonModel> setData() {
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
        // Catches only exceptions thrown while the request is built and started; failures in the
        // callbacks never reach this catch.
        try {
            //获取热门课程
            getLesson();
        } catch (Exception e) {
            Log.e("eee", e.getMessage());
        }

    }


    /**
     * Splits the returned items by type. Type "0" goes to the carousel and any other type goes to
     * the ad list, of which only the first item is shown. For types [0,1,0] the carousel gets two
     * images and the ad image is the second item.
     */
    public void getBanner() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "54")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        // A non-"1" code shows the server's msg, but only while the fragment is
                        // still attached to an activity.
                        if (bannerInfo.getCode().equals("1")) {
                            //Banner图片 0轮播图1广告图
                            final List<BannerTwoInfo> imageUrl = new ArrayList<>();

                            List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            //设置轮播图
                            banner.setData(imageUrl,null);
                            //适配图片
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {

                                    Glide.with(context).load("http://app.example" + imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(new CenterCrop(context), new GlideRoundTransform(context, 10))
                                            .into((ImageView) view);


                                }
                            });
                            //设置广告图片
                            if (adImageUrl.size() > 0) {
                                Glide.with(context).load("http://app.example" + adImageUrl.get(0).getPic()).into(home_iv_ad);
                            }
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        // Each error value is only logged; no message reaches the user.
                        for (int i = 0; i < values.length; i++) {
                            final String as = values[i].toString();
                            Log.d("李华", "" + as);
                        }
                    }
                })
                .get();

    }

    /**
     * Does nothing once the fragment is detached. Otherwise it binds the list to gv_hot on the UI
     * thread and scrolls the page back to the top.
     */
    private void processData(final List<LessonTwoInfo> list) {

        android.app.Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            // This field initializer runs when the Runnable is constructed, so the adapter is
            // built on the calling thread and only attached inside run.
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                sv.fullScroll(View.FOCUS_UP);//滚动到顶部
            }
        });
    }

    /**
     * Each successful call replaces the contents of the list field. A missing USER_ID is
     * sent as the literal "USER_ID".
     */
    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "54")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            // Clearing first replaces the old lessons instead of adding to them on
                            // a repeat call.
                            list.clear();
                            list.addAll(info.getData());
                            processData(list);
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            final String as = values[i].toString();
                            Log.d("李华", "" + as);
                        }
                    }
                })
                .get();
    }

}
