/*
 * Builds the home tab from three sources: a carousel and an ad image from index/slide.html, a
 * paged grid of category buttons built from a fixed local list through DynamicSoreView, and a
 * hot-lessons grid from index/lesson.html. initView finds the views and starts the banner request,
 * and initData starts the lesson request. Both requests show the shared progress dialog and close
 * it on success or error. Lesson results land in the list field, and processData sets a new
 * adapter on gv_hot on the UI thread, so gv_hot and sv must already be set by initView.
 */
package com.evrozo.ftjt.jfjy.fragment;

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
import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.adapter.SortButtonAdapter;
import com.evrozo.ftjt.jfjy.model.BannerInfo;
import com.evrozo.ftjt.jfjy.model.BannerTwoInfo;
import com.evrozo.ftjt.jfjy.model.ButtonModel;
import com.evrozo.ftjt.jfjy.model.LessonInfo;
import com.evrozo.ftjt.jfjy.model.LessonTwoInfo;
import com.evrozo.ftjt.jfjy.tfadapter.HotAdapter;
import com.evrozo.ftjt.jfjy.util.GlideRoundTransform;
import com.evrozo.ftjt.jfjy.util.Utils;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class NewHomeFragment extends BaseFragment implements IDynamicSore {
    private static final String TAG = NewHomeFragment.class.getSimpleName();
    private XBanner banner;
    /**
     * Holds the buttons from setData, which DynamicSoreView spreads across its pages.
     */
    List buttonList;
    private ImageView home_iv_ad;
    private DynamicSoreView home_DS;
    private NestedScrollView sv;
    private GridView gv_hot;
    private SharedPreferences database;
    /**
     * Each successful getLesson replaces the lessons the grid shows.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home_new, null);
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        sv = view.findViewById(R.id.sv);
        banner = (XBanner) view.findViewById(R.id.banner);
        banner.setClipChildren(true);
        home_iv_ad = view.findViewById(R.id.home_iv_ad);
        // The banner request starts before gv_hot is found; its callbacks touch only banner and
        // home_iv_ad, not gv_hot.
        getBanner();
        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);
        data();
        gv_hot = view.findViewById(R.id.gv_hot);
        return view;
    }


    private void data() {
        buttonList = setData();
        // Registers this fragment as the IDynamicSore callback before init, so setGridView can
        // fill each page inflated from viewpapger_page with its share of buttonList.
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }

    @Override
    public void setGridView(View view, final int type, List data) {
        List<ButtonModel> buttonModels = data;
        GridView gridView = view.findViewById(R.id.page_gv);
        home_DS.setNumColumns(gridView);
        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(context, "第" + type + "ye" + position, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns eight fixed buttons; the first uses R.drawable.icon and the other seven use icon_1.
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
        // Any exception thrown while starting the lesson request is caught and logged here, so
        // initData itself does not throw.
        try {
            getLesson();
        }catch (Exception e) {
            Log.e("eee",e.getMessage());
        }

    }

    /**
     * xbanner 轮播
     */
    public void getBanner() {
        // Shows the progress dialog; both the success and error callbacks close it.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())//判断网络是否连接
                .params("num", "6")
                .params("school_id", "44")
                .success(new Success() {
                    @Override
                    public void Success(final String model) {
                        Utils.closeDialog();
                        Log.e("王小明",model);
                        Gson gson = new Gson();
                        final BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        // Only code "1" is treated as success. Items with type "0" go to the
                        // carousel and every other type goes to the ad list, e.g. types 0, 1, 0
                        // give two slides and one ad.
                        if (bannerInfo.getCode().equals("1")){
                            final List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            final List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            for (int i = 0; i < bannerInfo.getData().size(); i++){
                                if (bannerInfo.getData().get(i).getType().equals("0")){
                                    imageUrl.add(bannerInfo.getData().get(i));
                                }else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            // The carousel gets no titles. loadBanner indexes imageUrl by
                            // position, and imageUrl is the same list passed here, so the
                            // positions stay in range.
                            banner.setData(imageUrl,null);
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // getPic is a relative path joined to the fixed host; each
                                    // image is center-cropped and then passed through
                                    // GlideRoundTransform with 10.
                                    Glide.with(context)
                                            .load("http://app.example" + imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(new CenterCrop(context), new GlideRoundTransform(context, 10))
                                            .into((ImageView) view);
                                }
                            });
                            // Only the first ad item is shown; with no ads, home_iv_ad is left
                            // unchanged.
                            if (adImageUrl.size() > 0){
                                Glide.with(context)
                                        .load("http://app.example" + adImageUrl.get(0).getPic())
                                        .into(home_iv_ad);
                            }

                        }else {
                            // The toast is skipped once the fragment is detached, since
                            // getActivity then returns null.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(),""+bannerInfo.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... ts) {
                        Utils.closeDialog();
                        // Each error argument is only logged; the user sees no message.
                        for (int i = 0; i < ts.length; i++) {
                            String s = ts[i].toString();
                            Log.d("王小明", "" + s);
                        }

                    }
                })
                .get();

    }

    /**
     * Returns early when the fragment has detached, because there is no activity whose UI thread
     * could run the update.
     */
    private void processData(final List<LessonTwoInfo> list){
        android.app.Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            HotAdapter hotAdapter;
            {
                hotAdapter = new HotAdapter(context, list);
            }
            @Override
            public void run() {
                // Each call installs a fresh adapter over the same list object.
                gv_hot.setAdapter(hotAdapter);
                // Scrolls the outer NestedScrollView back to the top after the grid content
                // changes.
                sv.fullScroll(View.FOCUS_UP);
            }
        });

    }

    /**
     * Requests six lessons for the stored USER_ID, which falls back to the literal "USER_ID" when
     * none is stored.
     */
    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())//判断网络是否连接
                .params("num","6")
                .params("user_id",database.getString("USER_ID","USER_ID"))
                .params("school_id","44")
                .success(new Success() {
                    @Override
                    public void Success(final String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson=new Gson();
                        LessonInfo info=gson.fromJson(model,LessonInfo.class);
                        if (info.getCode().equals("1")){
                            // clear followed by addAll keeps the same list object, which
                            // processData then hands to the new adapter.
                            list.clear();
                            list.addAll(info.getData());
                            processData(list);

                        }else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(),""+info.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... ts) {
                        Utils.closeDialog();
                        for (int i = 0; i < ts.length; i++) {
                            String s = ts[i].toString();
                            Log.d("王小明", "" + s);
                        }
                    }
                })
                .get();

    }
}
