/*
 * Builds the home screen. initView inflates the layout, starts the banner request and fills a
 * paged icon grid from a fixed list of eight ButtonModel entries through DynamicSoreView.
 * DynamicSoreView calls back setGridView to fill each page's grid. initData then loads the lesson
 * list into the hot grid. Both network calls open the shared progress dialog from Utils and close
 * it on success or error. Banner results are split by type into the carousel and a single ad
 * image. Lesson results replace list and are bound to gv_hot on the UI thread.
 */
package com.evrozo.ftjt.qhwh.fragment;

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
import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.adapter.SortButtonAdapter;
import com.evrozo.ftjt.qhwh.model.BannerInfo;
import com.evrozo.ftjt.qhwh.model.BannerTwoInfo;
import com.evrozo.ftjt.qhwh.model.ButtonModel;
import com.evrozo.ftjt.qhwh.model.LessonInfo;
import com.evrozo.ftjt.qhwh.model.LessonTwoInfo;
import com.evrozo.ftjt.qhwh.tfadapter.HotAdapter;
import com.evrozo.ftjt.qhwh.util.GlideRoundTransform;
import com.evrozo.ftjt.qhwh.util.Utils;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页页面
 */
public class NewHomeFragment extends BaseFragment implements IDynamicSore {
    /**
     * Raw-typed holder for the ButtonModel list handed to home_DS.init.
     */
    List buttonList;

    private SharedPreferences database;
    private static final String TAG = NewHomeFragment.class.getSimpleName();
    private XBanner banner;
    private ImageView home_iv_ad;
    private GridView gv_hot;
    private DynamicSoreView home_DS;
    private NestedScrollView sv;
    /**
     * Lesson rows are kept here. getLesson clears it before addAll, so a repeated call replaces
     * the rows.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home_new, null);
        database = getActivity().getSharedPreferences("USER_INFO", 0);

        sv = (NestedScrollView) view.findViewById(R.id.sv);

        banner = (XBanner) view.findViewById(R.id.banner);
        banner.setClipChildren(true);
        home_iv_ad = (ImageView) view.findViewById(R.id.home_iv_ad);
        // The banner callback uses only banner and home_iv_ad, and both are already assigned at
        // this point.
        getBanner();

        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);
        data();
        // gv_hot is filled later by processData, after getLesson succeeds.
        gv_hot = (GridView) view.findViewById(R.id.gv_hot);
        return view;
    }

    private void data() {
        buttonList = setData();
        // Registers this fragment as the IDynamicSore before init(buttonList). setGridView below
        // is the callback method this class implements to fill a page's grid.
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }

    @Override
    public void setGridView(View v, final int type, List data) {

        List<ButtonModel> buttonModels = data;
        GridView gridView = v.findViewById(R.id.page_gv);
        home_DS.setNumColumns(gridView);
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
     * Returns eight entries in a fixed order. The first uses R.drawable.icon and the other seven
     * use R.drawable.icon_1. Several names repeat, so a position cannot be identified by its name.
     */
    private List<ButtonModel> setData() {
        List<ButtonModel> data = new ArrayList<>();
        ButtonModel b = new ButtonModel();
        b.setDrawableIcon(R.drawable.icon);
        b.setName("消防工程师");
        data.add(b);
        b = new ButtonModel();
        b.setDrawableIcon(R.drawable.icon_1);
        b.setName("二级建造");
        data.add(b);
        b = new ButtonModel();
        b.setDrawableIcon(R.drawable.icon_1);
        b.setName("消防工程师");
        data.add(b);
        b = new ButtonModel();
        b.setDrawableIcon(R.drawable.icon_1);
        b.setName("消防工程师");
        data.add(b);
        b = new ButtonModel();
        b.setDrawableIcon(R.drawable.icon_1);
        b.setName("消防工程师");
        data.add(b);
        b = new ButtonModel();
        b.setDrawableIcon(R.drawable.icon_1);
        b.setName("消防工程师");
        data.add(b);
        b = new ButtonModel();
        b.setDrawableIcon(R.drawable.icon_1);
        b.setName("消防工程师");
        data.add(b);
        b = new ButtonModel();
        b.setDrawableIcon(R.drawable.icon_1);
        b.setName("消防工程师");
        data.add(b);
        return data;
    }


    @Override
    public void initData() {
        super.initData();
        try {

            // The catch only logs an exception thrown while the call runs.
            getLesson();

        } catch (Exception e) {
            Log.e("eee", e.getMessage());
        }

    }

    public void getBanner() {
        Utils.showProgressDialog(getActivity());
        // GET index/slide.html with num "6" and school_id "47".
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "47")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        // The dialog is closed before the detach check, so it is dismissed even
                        // when the fragment has left its activity.
                        if (getActivity() == null) return;
                        Log.e("HomeLog", model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        if (bannerInfo.getCode().equals("1")) {
                            List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                // Type "0" goes to the carousel and any other type to the ad list.
                                // For example, types "0", "1", "0" give two carousel pages and one
                                // ad candidate.
                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }

                            // The same list is passed as data and read by loadBanner below, so
                            // position indexes it directly.
                            banner.setData(imageUrl, null);
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // Each pic is a path appended to the host prefix. The image is
                                    // center-cropped first and then given corners of radius 10.
                                    Glide.with(context).load("http://app.example" + imageUrl.get(position).getPic()).dontAnimate()
                                            .transform(new CenterCrop(context), new GlideRoundTransform(context, 10))
                                            .into((ImageView) view);
                                }
                            });
                            // Only the first ad is shown. With no ads, home_iv_ad keeps whatever
                            // the layout gives it.
                            if (adImageUrl.size() > 0) {
                                Glide.with(context).load("http://app.example" + adImageUrl.get(0).getPic()).into(home_iv_ad);
                            }
                        } else {
                            if (getActivity() != null) {
                                // Concatenating with "" turns a null msg into the text "null"
                                // instead of failing.
                                Toast.makeText(getActivity(), "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                for (int i = 0; i < values.length; i++) {
                    // Each error value is converted with toString and logged on its own line.
                    String as = values[i].toString();
                    Log.d("HomeLog", "" + as);
                }
            }
        }).get();
    }

    private void processData(final List<LessonTwoInfo> list) {
        // A detached fragment has no activity to run on, so the result is dropped.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            // This field initializer runs when the Runnable is constructed, on the calling thread,
            // not inside run(). The adapter keeps the list reference it is given.
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                // Scrolls the outer NestedScrollView back to the top after the grid is filled.
                sv.fullScroll(NestedScrollView.FOCUS_UP);
            }
        });
    }

    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "47")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        if (getActivity() == null) return;
                        Log.e("HomeLog", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            list.clear();
                            list.addAll(info.getData());
                            // The field list itself is passed, so the adapter and this fragment
                            // share one list.
                            processData(list);
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.d("HomeLog", "" + as);
                }
            }
        }).get();
    }
}
