/*
 * Builds the home page. initView inflates the layout, sends the banner request, and fills the
 * sort-button pager from eight fixed ButtonModels, while initData later requests the lesson list.
 * Both requests open the progress dialog from Utils and close it in their success and error
 * callbacks. Banner items are split by type between the XBanner carousel and a single ad image.
 * Lesson results refill the list field and go to processData, which sets the hot-lesson grid
 * adapter on the UI thread.
 */
package com.evrozo.ftjt.xinhe.fragment;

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
import com.evrozo.ftjt.xinhe.R;
import com.evrozo.ftjt.xinhe.adapter.SortButtonAdapter;
import com.evrozo.ftjt.xinhe.model.BannerInfo;
import com.evrozo.ftjt.xinhe.model.BannerTwoInfo;
import com.evrozo.ftjt.xinhe.model.ButtonModel;
import com.evrozo.ftjt.xinhe.model.LessonInfo;
import com.evrozo.ftjt.xinhe.model.LessonTwoInfo;
import com.evrozo.ftjt.xinhe.tfadapter.HotAdapter;
import com.evrozo.ftjt.xinhe.util.GlideRoundTransform;
import com.evrozo.ftjt.xinhe.util.Utils;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFragment extends BaseFragment implements IDynamicSore {
    private static final String TAG = NewHomeFragment.class.getSimpleName();
    private XBanner banner;
    private ImageView home_iv_ad;
    private SharedPreferences database;
    private GridView gv_hot;
    private NestedScrollView sv;
    private DynamicSoreView home_DS;
    /**
     * Raw list of ButtonModel entries built by setData and handed to DynamicSoreView's init.
     */
    List buttonList;


    /**
     * Each successful getLesson replaces the contents of this list.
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
        getBanner();
        home_DS = view.findViewById(R.id.home_DS);
        data();

        gv_hot = view.findViewById(R.id.gv_hot);
        return view;
    }

    private void data() {
        buttonList = setData();
        home_DS.setiDynamicSore(this);
        //设置布局并填充数据
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }

    @Override
    public void setGridView(View view, final int type, List data) {
        // The items are treated as ButtonModel, matching what data() hands to init.
        List<ButtonModel> buttonModels = data;
        GridView gridView = view.findViewById(R.id.page_gv);
        home_DS.setNumColumns(gridView);
        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping an item only shows a toast with the type value and the position i.
                Toast.makeText(context, "第" + type + "ye" + i, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 数据模拟
     */
    private List<ButtonModel> setData() {
        //定义一个临时集合
        List<ButtonModel> data = new ArrayList<ButtonModel>();
        // Eight entries in fixed order. Only the first uses R.drawable.icon, and the other seven
        // share icon_1.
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
        // getLesson only builds and sends the request, so this catch covers exceptions thrown
        // while doing that. Problems in the response are handled inside its callbacks.
        try {

            getLesson();
        } catch (Exception e) {
            Log.e("eee", e.getMessage());
        }
    }

    /**
     * 获得banner图片
     **/
    public void getBanner() {
        // Closed in both the success and error callbacks below.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())//此方法可用于验证网络是否有连接
                .params("num", "6")
                .params("school_id", "60")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        // Only code "1" fills the views. Any other code shows msg in a toast, and
                        // only while the fragment still has an activity.
                        if (bannerInfo.getCode().equals("1")) {
                            List<BannerTwoInfo> imageUrl = new ArrayList();
                            List<BannerTwoInfo> adImageUrl = new ArrayList();
                            // Type "0" items go to the carousel and any other type counts as an
                            // ad. For example, types 0, 1, 0 yield two slides and one ad.
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }

                            }
                            // The carousel is given imageUrl, so position in loadBanner indexes
                            // that same list.
                            banner.setData(imageUrl, null);
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // Server pic paths are appended to the fixed host. Each slide
                                    // is center-cropped, then passed through GlideRoundTransform
                                    // with 10.
                                    Glide.with(context).load("http://app.example" + imageUrl.get(position).getPic()).dontAnimate().transform(new CenterCrop(context), new GlideRoundTransform(context, 10)).into((ImageView) view);
                                }
                            });

                            // Only the first ad item is shown and later ones are dropped. With no
                            // ads, the ad image keeps whatever the layout gives it.
                            if (adImageUrl.size() > 0) {
                                Glide.with(context).load("http://app.example" + adImageUrl.get(0).getPic()).into(home_iv_ad);
                            }
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT)
                                        .show();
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

    /**
     * 用于在UI那上面操作填充数据的方法
     */
    private void processData(final List<LessonTwoInfo> list) {
        // Skipped when the fragment has no activity, since runOnUiThread needs the host activity.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            // The adapter is created when the Runnable is constructed, on the caller's thread.
            // Only setAdapter and the scroll run on the UI thread.
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                // Scrolls back to the top after the grid gets its items, so the page opens at its
                // start.
                sv.fullScroll(NestedScrollView.FOCUS_UP);
            }
        });
    }

    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())//此方法可用于验证网络是否有连接
                .params("num", "6")
                .params("user_id", (String) database.getString("USER_ID", "USER_ID"))
                .params("school_id", "60")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            // The list is cleared and refilled in place, so processData and each
                            // new adapter receive the same list object every time.
                            list.clear();
                            list.addAll(info.getData());
                            processData(list);

                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "" + info.getMsg(), Toast.LENGTH_SHORT)
                                        .show();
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
