/*
 * Builds the home screen: a banner carousel with one ad image, a paged grid of category buttons,
 * and a grid of recommended lessons. initView fetches slides from "index/slide.html" and fills the
 * button pager from a fixed local list, with this fragment as the IDynamicSore callback that sets
 * up each page's GridView. initData then loads lessons from "index/lesson.html", replaces the
 * shared list and passes it to processData, which sets a new HotAdapter on the main thread and
 * scrolls to the top. Both requests show the progress dialog and close it in either callback.
 */
package com.evrozo.ftjt.kaoshitong.fragment;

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
import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.adapter.SortButtonAdapter;
import com.evrozo.ftjt.kaoshitong.model.BannerInfo;
import com.evrozo.ftjt.kaoshitong.model.BannerTwoInfo;
import com.evrozo.ftjt.kaoshitong.model.ButtonModel;
import com.evrozo.ftjt.kaoshitong.model.LessonInfo;
import com.evrozo.ftjt.kaoshitong.model.LessonTwoInfo;
import com.evrozo.ftjt.kaoshitong.tfadapter.HotAdapter;
import com.evrozo.ftjt.kaoshitong.util.GlideRoundTransform;
import com.evrozo.ftjt.kaoshitong.util.Utils;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFragment extends BaseFragment implements IDynamicSore {
    private static final String TAG = NewHomeFragment.class.getSimpleName();
    private DynamicSoreView home_DS;
    /**
     * Raw list handed to the button pager; setData fills it with ButtonModel items.
     */
    List buttonList;
    private ImageView home_iv_ad;
    private XBanner banner;
    //热门推荐
    private GridView gv_hot;
    private NestedScrollView sv;
    private SharedPreferences database;
    //课程信息容器
    private List<LessonTwoInfo> list = new ArrayList<>();

    @Override
    public View initView() {

        View view = View.inflate(context, R.layout.fragment_home_new, null);
        database = getActivity().getSharedPreferences("USER_INFO", 0);
        //scrollview
        sv = (NestedScrollView) view.findViewById(R.id.sv);
        //banner
        banner = (XBanner) view.findViewById(R.id.banner);
        banner.setClipChildren(true);
        //广告图
        home_iv_ad = (ImageView) view.findViewById(R.id.home_iv_ad);
        //获取图片
        getBanner();
        //图标
        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);
        // data() needs home_DS to be assigned just above, because it registers this fragment on
        // it.
        data();
        //热门推荐 从服务器获取数据
        gv_hot = (GridView) view.findViewById(R.id.gv_hot);

        return view;
    }

    private void data() {

        buttonList = setData();

        home_DS.setiDynamicSore(this);
        // init receives buttonList, and setGridView below is the callback this registration
        // supplies for each page built from viewpapger_page.
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);

    }

    @Override
    public void setGridView(View v, int type, List data) {
        // data holds the items of one page and is treated as ButtonModel entries, matching what
        // setData builds.
        List<ButtonModel> buttonModels = data;
        GridView gridView = (GridView) v.findViewById(R.id.page_gv);
        home_DS.setNumColumns(gridView);
        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // A tap only shows a toast with the page type and position i; no screen opens.
                Toast.makeText(context, "第" + type + "ye" + i, Toast.LENGTH_LONG).show();
            }
        });
    }

    private List<ButtonModel> setData() {
        // Eight fixed entries: the first uses R.drawable.icon and the other seven use
        // R.drawable.icon_1, and only the second has a different label. A new ButtonModel is
        // created for each add, so no two entries share an object.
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
        // Only exceptions raised while building or sending the request are caught here; the
        // callbacks run later, outside this try.
        try {
            getLesson();
        } catch (Exception e) {
            Log.e("eee", e.getMessage());
        }

    }

    //轮播图 与 广告图 获取
    public void getBanner() {
        Utils.showProgressDialog(getActivity());
        // "num" asks for six items, and the slides and the ad both come from this single response.
        HttpBuilder httpBuilder = new HttpBuilder("index/slide.html");
        httpBuilder.isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "59")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("张三", model);
                        //用 Gson 直接解析为实体类
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        if (bannerInfo.getCode().equals("1")) {
                            //type 为 "0" 的是轮播图，其余为广告图
                            List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            // Order is kept within each group; for example types "0", "1", "0"
                            // give two slides and one ad.
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            banner.setData(imageUrl, null);
                            // The loader closes over imageUrl, so position indexes the same list
                            // given to setData. Each relative pic path gets the host prefix, then
                            // is center-cropped and passed through GlideRoundTransform with 10.
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    Glide.with(context)
                                            .load("http://app.example" + imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context, 10)})
                                            .into((ImageView) view);
                                }
                            });
                            // Only the first ad entry is shown; with no ad entries, home_iv_ad
                            // keeps whatever it already showed.
                            if (adImageUrl.size() > 0) {
                                Glide.with(context).load("http://app.example" + adImageUrl.get(0).getPic()).into(home_iv_ad);
                            }
                        } else {
                            //提示框
                            if (getActivity() != null) {
                                // The activity check avoids a toast after the fragment has been
                                // detached while the request was in flight.
                                Toast.makeText(getActivity(), "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... obj) {
                        Utils.closeDialog();
                        for (int i = 0; i < obj.length; i++) {
                            String as = obj[i].toString();
                            Log.d("张三", "" + as);
                        }
                    }
                })
                .get();
    }

    //首页课程 获取
    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        HttpBuilder httpBuilder = new HttpBuilder("index/lesson.html");
        // user_id falls back to the text "USER_ID" when none is stored.
        httpBuilder.isConnected(getActivity())
                .params("num", "6")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "59")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("张三", model);
                        //用 Gson 直接解析为实体类
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            // Clears before adding, so each successful load replaces the items
                            // already held.
                            list.clear();
                            list.addAll(info.getData());
                            // processData gets the field itself, so the adapter shares the list
                            // that the next successful load clears and refills.
                            processData(list);
                        } else {
                            //提示框
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... obj) {
                        Utils.closeDialog();
                        for (int i = 0; i < obj.length; i++) {
                            String as = obj[i].toString();
                            Log.d("张三", "" + as);
                        }
                    }
                })
                .get();
    }

    //main 线程 UI 刷新
    private void processData(final List<LessonTwoInfo> list) {
        android.app.Activity activity = getActivity();
        // A null activity means the fragment is detached, and the update is dropped.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            // The adapter is built when the Runnable is created, on the calling thread; only
            // setAdapter and the scroll run on the UI thread.
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                // Each load sets a new adapter instead of notifying the old one.
                gv_hot.setAdapter(hotAdapter);
                //上移 ScrollView
                sv.fullScroll(View.FOCUS_UP);
            }
        });
    }
}
