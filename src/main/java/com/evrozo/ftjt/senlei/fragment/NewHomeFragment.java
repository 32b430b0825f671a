/*
 * Builds the home screen: a banner carousel with one ad image, a paged grid of eight fixed
 * category buttons, and a grid of hot lessons. The banner request starts while the view is built.
 * The lesson request starts in initData, and its result is copied into the shared list and bound
 * to gv_hot on the UI thread. Each request shows a progress dialog, which its success or error
 * callback closes. Banner items with type "0" feed the carousel; the first item of any other type
 * becomes the ad image.
 */
package com.evrozo.ftjt.senlei.fragment;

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
import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.adapter.SortButtonAdapter;
import com.evrozo.ftjt.senlei.model.BannerInfo;
import com.evrozo.ftjt.senlei.model.BannerTwoInfo;
import com.evrozo.ftjt.senlei.model.ButtonModel;
import com.evrozo.ftjt.senlei.model.LessonInfo;
import com.evrozo.ftjt.senlei.model.LessonTwoInfo;
import com.evrozo.ftjt.senlei.tfadapter.HotAdapter;
import com.evrozo.ftjt.senlei.util.GlideRoundTransform;
import com.evrozo.ftjt.senlei.util.Utils;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFragment extends BaseFragment implements IDynamicSore {
    /**
     * Raw list of ButtonModel built by setData and handed to home_DS.
     */
    List buttonList;
    private XBanner banner;
    private GridView gv_hot;
    private NestedScrollView sv;
    /**
     * Backing list for the hot-lessons adapter. getLesson refills it in place, and processData
     * binds a new adapter over it.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    private SharedPreferences database;
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home_new, null);
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        sv = (NestedScrollView) view.findViewById(R.id.sv);
        banner = (XBanner) view.findViewById(R.id.banner);
        banner.setClipChildren(true);
        home_iv_ad = (ImageView) view.findViewById(R.id.home_iv_ad);
        // The banner request starts during view creation. Its callbacks use only banner and
        // home_iv_ad, both already assigned above.
        getBanner();
        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);
        // data() needs home_DS, so it must follow that lookup.
        data();
        // processData writes to gv_hot and sv, so both must be set before a lesson response
        // arrives.
        gv_hot = (GridView) view.findViewById(R.id.gv_hot);
        return view;
    }

    private static final String TAG = NewHomeFragment.class.getSimpleName();
    private DynamicSoreView home_DS;
    private ImageView home_iv_ad;

    /**
     * Registers this fragment as the IDynamicSore callback before init, so the setGridView
     * override is in place when home_DS builds pages from buttonList with the viewpapger_page
     * layout.
     */
    private void data() {
        buttonList = setData();
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }

    @Override
    public void setGridView(View v, final int type, List data) {
        List<ButtonModel> buttonModels = (List<ButtonModel>) data;
        GridView gridView = (GridView) v.findViewById(R.id.page_gv);
        home_DS.setNumColumns(gridView);
        //获得数据设置适配器，监听事件
        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Toast.makeText(context, "第" + type + "ye" + i, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 假设8个按钮
     *
     * @return
     */
    private List<ButtonModel> setData() {
        // Eight fixed entries: the first uses R.drawable.icon and the other seven use icon_1. The
        // order they are added is the order handed to home_DS.
        List<ButtonModel> data = new ArrayList<ButtonModel>();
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
        // Only exceptions thrown while building or sending the request are caught here; server and
        // network failures arrive in getLesson's error callback instead.
        try {
            getLesson();
        } catch (Exception e) {
            Log.e("eee", e.getMessage());
        }
    }

    /**
     * 加载头部数据
     */
    public void getBanner() {
        // Asks for six slides for school 50. The dialog shown here stays until either callback
        // closes it.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "50")

                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("DemoUser", model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        if (bannerInfo.getCode().equals("1")) {
                            final List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            final List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            // Example: types 0, 1, 0 put the first and third items in the carousel
                            // and the second in the ad list.
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            // imageUrl is both the carousel data and the list loadBanner indexes
                            // by position, so the positions stay aligned.
                            banner.setData(imageUrl, null);
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // pic is a path appended to the fixed host. It is
                                    // centre-cropped first, then given rounded corners of radius
                                    // 10.
                                    Glide.with(context).load("http://app.example"
                                            + imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context, 10)})
                                            .into((ImageView) view);
                                }
                            });
                            // Only the first non-zero-type item is shown. With none, home_iv_ad
                            // keeps whatever the layout gives it.
                            if (adImageUrl.size() > 0) {
                                Glide.with(context).load("http://app.example"
                                        + adImageUrl.get(0).getPic())
                                        .into(home_iv_ad);
                            }

                        } else {
                            // The server's msg is toasted only while the fragment is still
                            // attached.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        // The dialog is closed on failure too; each error value is logged through
                        // toString.
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("DemoUser", "" + as);
                        }
                    }
                })
                .get();

    }

    private void processData(final List<LessonTwoInfo> list) {
        // Returns without doing anything once the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            // The adapter is created when the Runnable is built, on the calling thread; run then
            // attaches it on the UI thread and scrolls sv to its top.
            HotAdapter hotAdapter = new HotAdapter(context,list);

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                sv.fullScroll(View.FOCUS_UP);
            }
        });
    }

    public void getLesson() {
        // Fetches six lessons for school 50 and the stored USER_ID, or the literal "USER_ID" when
        // none is stored.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "50")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("DemoUser", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            // list is cleared first, so each successful call replaces what
                            // earlier calls loaded.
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
                            Log.d("DemoUser", "" + as);
                        }
                    }
                })
                .get();
    }

}
