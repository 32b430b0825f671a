/*
 * Builds the home screen. initView inflates the layout, starts the banner request and fills the
 * draggable button grid. To fill the grid, it registers this fragment as home_DS's IDynamicSore
 * with eight fixed ButtonModel entries, and setGridView then wires each page's GridView. initData
 * starts the hot-lesson request. Both requests parse the reply with Gson and act only when code is
 * "1". Banner entries of type "0" feed the carousel, and the first other entry fills the ad image.
 * Lessons replace the contents of the shared list, which processData hands to a HotAdapter on the
 * UI thread. That step uses gv_hot and sv, so initView must have run first.
 */
package com.evrozo.ftjt.shishuo.fragment;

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
import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.adapter.SortButtonAdapter;
import com.evrozo.ftjt.shishuo.model.BannerInfo;
import com.evrozo.ftjt.shishuo.model.BannerTwoInfo;
import com.evrozo.ftjt.shishuo.model.ButtonModel;
import com.evrozo.ftjt.shishuo.model.LessonInfo;
import com.evrozo.ftjt.shishuo.model.LessonTwoInfo;
import com.evrozo.ftjt.shishuo.tfadapter.HotAdapter;
import com.evrozo.ftjt.shishuo.util.GlideRoundTransform;
import com.evrozo.ftjt.shishuo.util.Utils;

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
    private SharedPreferences database;
    /**
     * One instance for the fragment's lifetime; getLesson empties and refills it, and the same
     * object is passed on to HotAdapter.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    private GridView gv_hot;
    private ImageView home_iv_ad;
    List buttonList;
    private DynamicSoreView home_DS;
    private NestedScrollView sv;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home_new, null);
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        sv = (NestedScrollView) view.findViewById(R.id.sv);
        banner = (XBanner) view.findViewById(R.id.banner);
        banner.setClipChildren(true);
        home_iv_ad = (ImageView) view.findViewById(R.id.home_iv_ad);
        // The banner request starts while the view is built, before gv_hot is looked up; the
        // lesson request starts later, from initData.
        getBanner();

        home_DS=(DynamicSoreView) view.findViewById(R.id.home_DS);
        data();
       gv_hot = (GridView) view.findViewById(R.id.gv_hot);
        return view;
    }

    /**
     * 可拖动
     */
    private void data() {
        // This fragment is set as home_DS's IDynamicSore before init is called with the eight
        // buttons from setData, and each page is inflated from R.layout.viewpapger_page.
        buttonList = setData();
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }

    @Override
    public void setGridView(View v, final int type, List data) {
        // Callback from home_DS: v is a page view, and data is cast unchecked to ButtonModel
        // items. home_DS sets the column count of the page's page_gv grid before the adapter is
        // attached. Tapping an item only shows a toast with type and the item position i.
        List<ButtonModel> buttonModels = data;
        //GridView 上的每个item的点击事件可以直接在此处监听操作 或者 使用下面代码赋值后在adapter里面处理逻辑
        GridView gridView = (GridView) v.findViewById(R.id.page_gv);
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

    private List<ButtonModel> setData() {
        // Produces eight fixed buttons: the first uses R.drawable.icon and the other seven
        // R.drawable.icon_1. A new ButtonModel is created before each add, so no two entries share
        // one object.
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
        // Any exception thrown while the request is being built is only logged.
        try {
            //获取接口数据：课程
            getLesson();
        } catch (Exception e) {
            Log.e("eee",e.getMessage());
        }
    }

    /*
轮播
* */
    public void getBanner() {
        // The progress dialog opened here is closed in both the success and the error callback.
        // The request sends num 6 and school_id 55.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "55")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李雷", model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        // Only code "1" counts as success; any other code shows msg in a toast.
                        if (bannerInfo.getCode().equals("1")) {
                            //轮播图
                            final List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            //广告图
                            final List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            // Splits on type, for example types "0","1","0" put entries 0 and 2 in
                            // imageUrl and entry 1 in adImageUrl.
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            //轮播图
                            banner.setData(imageUrl, null);
                            // position indexes imageUrl, the same list given to setData. Each pic
                            // path is appended to the fixed host prefix, center-cropped, and then
                            // its corners are rounded with radius 10.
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
                            //广告图
                            if(adImageUrl.size()>0 ){
                                Glide.with(context)
                                        .load("http://app.example" + adImageUrl.get(0).getPic())
                                        .into(home_iv_ad);
                            }

                        } else {
                            // The reply can arrive after the fragment has been detached, when
                            // getActivity() returns null, so no toast is shown then.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                // Each error value is logged through toString(); nothing is shown to the user.
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.d("李雷", "" + as);
                }
            }
        }).get();

    }

    //给列表赋值
    private void processData(final List<LessonTwoInfo> list) {
        // Returns when the fragment is detached, since the UI-thread hop needs the activity.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            // The adapter is built when the Runnable is created, on the calling thread, and is
            // attached to gv_hot only inside run() on the UI thread. fullScroll(FOCUS_UP) then
            // moves the scroll view back to the top after the grid changes.
            HotAdapter hotAdapter = new HotAdapter(context,list);
            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                sv.fullScroll(View.FOCUS_UP);
            }

        });
    }

    /*
   获取热门课程数据
   * */
    public void getLesson() {
        // Sends num 6, school_id 55 and the stored USER_ID. When no id is stored, the literal
        // "USER_ID" is sent in its place.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "55")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李雷", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            // list is cleared here, so each successful call replaces the
                            // earlier results.
                            list.clear();
                            list.addAll(info.getData());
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
                    Log.d("李雷", "" + as);
                }
            }
        }).get();
    }
}
