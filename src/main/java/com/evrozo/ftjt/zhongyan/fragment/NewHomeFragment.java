/*
 * Builds the home screen. initView inflates the layout, starts the banner request and fills the
 * category pager from a fixed local list, and initData then requests the hot lessons. getBanner
 * splits server slides into a carousel and a single ad image. getLesson stores the lesson list in
 * list and hands it to processData, which binds the hot grid on the UI thread and scrolls to the
 * top. The pager calls back into setGridView for its pages because the fragment registers itself
 * as the IDynamicSore listener.
 */
package com.evrozo.ftjt.zhongyan.fragment;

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
import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.adapter.SortButtonAdapter;
import com.evrozo.ftjt.zhongyan.model.BannerInfo;
import com.evrozo.ftjt.zhongyan.model.BannerTwoInfo;
import com.evrozo.ftjt.zhongyan.model.ButtonModel;
import com.evrozo.ftjt.zhongyan.model.LessonInfo;
import com.evrozo.ftjt.zhongyan.model.LessonTwoInfo;
import com.evrozo.ftjt.zhongyan.tfadapter.HotAdapter;
import com.evrozo.ftjt.zhongyan.util.GlideRoundTransform;
import com.evrozo.ftjt.zhongyan.util.Utils;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFragment extends BaseFragment implements IDynamicSore {
    private static final String TAG = NewHomeFragment.class.getSimpleName();

    private SharedPreferences database;//个人信息
    private DynamicSoreView home_DS;
    private GridView gv_hot;
    private XBanner banner;
    private ImageView home_iv_ad;//广告
    private NestedScrollView sv;

    /**
     * Raw list holding the ButtonModel entries from setData, passed as-is to the pager's init.
     */
    List buttonList;

    /**
     * getBanner runs after banner and home_iv_ad are found, since its success callback writes into
     * both.
     */
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home_new, null);
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        sv = (NestedScrollView) view.findViewById(R.id.sv);

        //轮播
        banner = (XBanner) view.findViewById(R.id.banner);
        banner.setClipChildren(true);
        //广告图
        home_iv_ad = (ImageView) view.findViewById(R.id.home_iv_ad);

        //轮播
        getBanner();

        // data must run after home_DS is assigned, as it registers this fragment on it and
        // initializes the pager.
        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);
        data();

        gv_hot = (GridView) view.findViewById(R.id.gv_hot);

        return view;
    }

    private void data(){
        buttonList = setData();
        // The listener is set before init, so the pager already has this fragment as its listener
        // when it receives the list.
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page)
                .init(buttonList);
    }

    /**
     * Called by the pager with an inflated page view, a type value and a list; each call gets its
     * own SortButtonAdapter and takes its column count from home_DS.
     */
    @Override
    public void setGridView(View view, final int type, final List list) {
        GridView gridView = (GridView) view.findViewById(R.id.page_gv);
        home_DS.setNumColumns(gridView);
        SortButtonAdapter sortButtonAdapter = new SortButtonAdapter(context, list);
        gridView.setAdapter(sortButtonAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Item clicks only show a toast built from type and the clicked position, e.g. type 0
            // and position 3 give 第0ye3.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //条目点击事件
                Toast.makeText(context,"第"+type+"ye"+position,Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 增加数据
     */
    private List<ButtonModel> setData() {
        // Eight fixed entries: the first uses R.drawable.icon and the other seven
        // R.drawable.icon_1; nothing here comes from the server.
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

    /**
     * This list is cleared first, so each successful getLesson() replaces what is already there.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();

    @Override
    public void initData() {
        super.initData();

        // Any exception thrown while starting the request is caught and its message logged, so it
        // does not escape initData.
        try {
            getLesson();
        } catch (Exception e) {
            Log.e("eee", e.getMessage());
        }

    }

    /**
     * Shows the progress dialog, requests six slides for school 51, and closes the dialog on
     * success and on error alike.
     */
    public void getBanner() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "51")
                .success(new com.sunshine.retrofit.interfaces.Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();

                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        // A code other than "1" shows the server msg, and only while the fragment
                        // is attached, because getActivity returns null after detaching.
                        if (bannerInfo.getCode().equals("1")) {

                            final List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            final List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {

                                // Slides with type "0" go to the carousel and every other type to
                                // the ad list; a null type would throw here.
                                if (bannerInfo.getData().get(i).getType().equals("0")) {

                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }

                            // The carousel takes the slide objects with no tip texts. loadBanner
                            // builds each address from a fixed host plus getPic of the slide at
                            // that position, center-cropped and rounded with radius 10.
                            banner.setData(imageUrl, null);
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    Glide.with(context)
                                            .load("http://app.example" + imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(new CenterCrop(context), new GlideRoundTransform(context, 10))
                                            .into((ImageView) view);
                                }
                            });
                            // Only the first ad slide is shown; with no ad slides, home_iv_ad
                            // keeps what the layout gave it.
                            if (adImageUrl.size() > 0) {
                                Glide.with(context)
                                        .load("http://app.example" + adImageUrl.get(0).getPic())
                                        .into(home_iv_ad);
                            }

                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {
                Utils.closeDialog();
                // Each error argument is logged in turn; nothing is shown to the user.
                for (int i = 0; i < error.length; i++) {
                    String as = error[i].toString();
                    Log.d("王小明", "" + as);
                }
            }
        }).get();
    }

    /**
     * Skips the update when the fragment has no activity. The adapter is created in the Runnable's
     * initializer, which runs on the calling thread as the Runnable is built. run then sets it on
     * gv_hot and scrolls the page to the top on the UI thread.
     */
    private void processData(final List<LessonTwoInfo> list) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            private HotAdapter hotAdapter;

            {
                hotAdapter = new HotAdapter(context, list);
            }

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                sv.fullScroll(View.FOCUS_UP);
            }
        });
    }

    /**
     * Like getBanner, but it also sends the stored USER_ID, or the literal "USER_ID" when none is
     * stored. On code "1" it refills list and rebinds the hot grid.
     */
    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "51")
                .success(new com.sunshine.retrofit.interfaces.Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")) {

                            list.clear();
                            // processData receives the field itself, not a copy made here.
                            list.addAll(lessonInfo.getData());
                            //请求完数据更新适配器
                            processData(list);

                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "" + lessonInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {
                Utils.closeDialog();
                for (int i = 0; i < error.length; i++) {
                    String as = error[i].toString();
                    Log.d("王小明", "" + as);
                }
            }
        }).get();
    }
}
