/*
 * Builds the home tab from two server calls and a fixed button grid. initView inflates the layout,
 * starts the banner request, and fills the paged button view, which calls back into setGridView
 * once for each page it creates. initData requests the lesson list, which processData then binds
 * to the hot-lessons grid on the UI thread. getBanner splits slides by type: type "0" goes to the
 * carousel and the first slide of any other type fills the single ad image.
 */
package com.evrozo.ftjt.qcjy.fragment;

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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.stx.xhb.xbanner.XBanner;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.adapter.SortButtonAdapter;
import com.evrozo.ftjt.qcjy.model.BannerInfo;
import com.evrozo.ftjt.qcjy.model.BannerTwoInfo;
import com.evrozo.ftjt.qcjy.model.ButtonModel;
import com.evrozo.ftjt.qcjy.model.LessonInfo;
import com.evrozo.ftjt.qcjy.model.LessonTwoInfo;
import com.evrozo.ftjt.qcjy.tfadapter.HotAdapter;
import com.evrozo.ftjt.qcjy.util.GlideRoundTransform;
import com.evrozo.ftjt.qcjy.util.Utils;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFragment extends BaseFragment implements IDynamicSore {
    private static final String TAG = NewHomeFragment.class.getSimpleName();
    private XBanner banner;
    private GridView gv_hot;
    private ImageView home_iv_ad;
    private DynamicSoreView home_DS;
    private NestedScrollView sv;
    /**
     * The lesson list is held here and refilled in place by getLesson, so processData receives the
     * same list object on every call.
     */
    private List<LessonTwoInfo> list = new ArrayList<LessonTwoInfo>();
    List buttonList;

    @Override
    public View initView() {
        // getLesson, started from initData, reads database and later binds to gv_hot; both are
        // assigned in this method.
        View view = View.inflate(context, R.layout.fragment_home_new, null);
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        sv = view.findViewById(R.id.sv);
        banner = view.findViewById(R.id.banner);
        banner.setClipChildren(true);
        home_iv_ad = view.findViewById(R.id.home_iv_ad);
        // The request is sent before the remaining views are looked up, but its callback arrives
        // later, after this method has assigned banner and home_iv_ad.
        getBanner();
        home_DS = view.findViewById(R.id.home_DS);
        data();
        gv_hot = view.findViewById(R.id.gv_hot);
        return view;
    }

    /**
     * home_DS must be found before this runs, and the callback must be registered before init so
     * that each page it builds reaches setGridView.
     */
    private void data() {
        buttonList = setData();
        home_DS.setiDynamicSore(this);
        // 初始化
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }

    @Override
    public void setGridView(View v, final int type, List data) {
        List<ButtonModel> buttonModels = data;
        GridView gridView = (GridView) v.findViewById(R.id.page_gv);
        home_DS.setNumColumns(gridView);
        //创建适配器
        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The toast shows the type value the library passed for this page and the clicked
                // position i within that page's grid.
                Toast.makeText(context, "第" + type + "ye" + i, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns eight fixed entries: the first uses R.drawable.icon and the other seven use icon_1.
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

    private SharedPreferences database;

    @Override
    public void initData() {
        super.initData();
        try {
            // Any exception thrown while the request is being built, for instance if the activity
            // is gone, is only logged.
            getLesson();
        } catch (Exception e) {
            Log.e("eee", e.getMessage());
        }
    }

    public void getBanner() {
        // The progress dialog closes in both the success and the error callback.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())   // 判断是否联网,默认没联网不执行回调
                .params("num", "6")
                .params("school_id", "34")
                .success(new Success() {
                    @Override
                    public void Success(final String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        if (bannerInfo.getCode().equals("1")) {
                            final List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            final List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            // Slides with type "0" go to the carousel and all other types go to
                            // the ad list; for slide types 0, 1, 0 the carousel gets two slides
                            // and the ad list one.
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }

                            }
                            banner.setData(imageUrl, null); //第二个参数为提示文字资源集合
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // position indexes imageUrl, which is the same list given to
                                    // setData, so the carousel pages and the image URLs line up.
                                    Glide.with(context).load("http://app.example" + imageUrl.get(position).getPic())
                                            .dontAnimate().transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context, 10)})
                                            .into((ImageView) view);
                                }
                            });
                            // Only the first ad slide is shown; when there is none, home_iv_ad
                            // keeps its layout image.
                            if (adImageUrl.size() > 0) {
                                Glide.with(context).load("http://app.example" + adImageUrl.get(0).getPic())
                                        .into(home_iv_ad);
                            }
                        } else {
                            // The toast is skipped when the fragment is no longer attached,
                            // because getActivity then returns null.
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
                        // Each error value is only logged; the user sees no message.
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("王小明", "" + as);
                        }
                    }
                })
                .get();
    }


    private void processData(final List<LessonTwoInfo> list) {
        // A detached fragment has no activity to post to, so the update is dropped.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            // This field initializer runs when the Runnable is built on the calling thread; only
            // setAdapter and the scroll run on the UI thread.
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                // Attaching a new adapter can leave the NestedScrollView scrolled part way, so it
                // is sent back to the top.
                sv.fullScroll(View.FOCUS_UP);
            }
        });
    }

    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())   // 判断是否联网,默认没联网不执行回调
                .params("num", "6")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "34")
                .success(new Success() {
                    @Override
                    public void Success(final String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {

                            // list is cleared first, so each successful call replaces the
                            // lessons already shown.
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
                            String as = values[i].toString();
                            Log.d("王小明", "" + as);
                        }
                    }
                })
                .get();


    }
}
