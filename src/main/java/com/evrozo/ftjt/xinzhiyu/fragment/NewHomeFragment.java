/*
 * Builds the home page from three sources. A slide request supplies a banner carousel and one ad
 * image, and a lesson request supplies a grid of popular lessons. A paged grid of category buttons
 * is built from a fixed local list. initView starts the banner request and sets up the button
 * pager. initData fetches lessons and reads USER_ID from the preferences that initView opens, so
 * initView must run before it. Both network callbacks parse JSON with Gson and act only on code
 * "1"; otherwise they show the server's message. Lesson results reach the grid on the UI thread,
 * and the page is then scrolled back to the top.
 */
package com.evrozo.ftjt.xinzhiyu.fragment;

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
import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.adapter.SortButtonAdapter;
import com.evrozo.ftjt.xinzhiyu.model.BannerInfo;
import com.evrozo.ftjt.xinzhiyu.model.BannerTwoInfo;
import com.evrozo.ftjt.xinzhiyu.model.ButtonModel;
import com.evrozo.ftjt.xinzhiyu.model.LessonInfo;
import com.evrozo.ftjt.xinzhiyu.model.LessonTwoInfo;
import com.evrozo.ftjt.xinzhiyu.tfadapter.HotAdapter;
import com.evrozo.ftjt.xinzhiyu.util.GlideRoundTransform;
import com.evrozo.ftjt.xinzhiyu.util.Utils;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFragment extends BaseFragment implements IDynamicSore {
    private static final String TAG = NewHomeFragment.class.getSimpleName();
    private GridView gv_hot;
    private XBanner banner;
    private DynamicSoreView home_DS;
    /**
     * Raw list of ButtonModel items given to the DynamicSoreView pager.
     */
    List buttonList;
    private SharedPreferences database;
    private ImageView home_iv_ad;
    /**
     * Holds the latest lessons; each adapter created in processData receives this same list
     * object.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    private NestedScrollView sv;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home_new, null);
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        sv = view.findViewById(R.id.sv);
        banner = (XBanner) view.findViewById(R.id.banner);
        banner.setClipChildren(true);
        home_iv_ad = view.findViewById(R.id.home_iv_ad);
        getBanner();
        //服务区域
        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);
        data();
        //热门课程
        gv_hot = view.findViewById(R.id.gv_hot);
        return view;
    }


    private void data() {
        buttonList = setData();
        //设置监听
        home_DS.setiDynamicSore(this);
        // setGridView looks up page_gv in each page view it is given, so this page layout must
        // contain that grid.
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }

    @Override
    public void setGridView(final View v, final int type, List data) {
        List<ButtonModel> buttonModels = data;
        GridView gridView = (GridView) v.findViewById(R.id.page_gv);

        // Lets the pager set the column count for this page's grid.
        home_DS.setNumColumns(gridView);

        SortButtonAdapter adapter = new SortButtonAdapter(context,buttonModels);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(context, "第" + type + "ye" + position, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Eight fixed entries, listed in on-screen order. Only the first uses R.drawable.icon; the
     * rest use icon_1.
     */
    private List<ButtonModel> setData() {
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
        // An exception thrown while starting the request is logged and swallowed, so the page
        // still opens. Exceptions raised later inside the callbacks are not caught here.
        try {
            getLesson();
        } catch (Exception e) {
            Log.e("eee", e.getMessage());
        }
    }


    public void getBanner() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity()).params("num","6").params("school_id", "56").success(new Success() {
            @Override
            public void Success(String model) {
                Utils.closeDialog();
                Log.e("张三", model);
                Gson gson = new Gson();
                BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                if (bannerInfo.getCode().equals("1")) {
                    List<BannerTwoInfo> imageUrl = new ArrayList<>();
                    List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                    // 轮播图数据
                    for (int i = 0; i < bannerInfo.getData().size(); i++) {
                        // Items of type "0" go to the carousel; every other type counts as an ad,
                        // and only the first ad is shown.
                        if(bannerInfo.getData().get(i).getType().equals("0")){
                            imageUrl.add(bannerInfo.getData().get(i));
                        }else {
                            adImageUrl.add(bannerInfo.getData().get(i));
                        }
                    }
                    banner.setData(imageUrl, null);
                    // position indexes imageUrl, the same list passed to setData, so carousel
                    // positions and image paths line up. Each relative pic path gets a fixed host
                    // prefix.
                    banner.loadImage(new XBanner.XBannerAdapter() {
                        @Override
                        public void loadBanner(XBanner banner, Object model, View view, int position) {
                            Glide.with(context)
                                    .load("http://app.example" + imageUrl.get(position).getPic())
                                    .dontAnimate()//设置无效果
                                    .transform(new BitmapTransformation[]{
                                            new CenterCrop(context),
                                            new GlideRoundTransform(context, 10)
                                    }).into((ImageView) view);
                        }
                    });
                    if (adImageUrl.size() > 0) {
                        Glide.with(context).load("http://app.example" + adImageUrl.get(0).getPic()).into(home_iv_ad);
                    }
                } else {
                    // The activity can be gone if the response arrives after the fragment
                    // detaches, so the toast is skipped in that case.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... e) {
                Utils.closeDialog();
                for (int i = 0; i < e.length; i++) {
                    String msg = e[i].toString();
                    Log.d("张三", "" + msg);
                }

            }
        }).get();
    }


    /*
    主线给得到数据后处理
     */
    private void processData(List<LessonTwoInfo> list) {
        // Returns without touching views when the fragment is no longer attached, since the
        // network callback can fire after that.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            // The adapter is created when the Runnable is built, on the calling thread. It is
            // attached to the grid only inside run, on the UI thread.
            HotAdapter hotAdapter = new HotAdapter(context,list);
            @Override
            public void run() {
            gv_hot.setAdapter(hotAdapter);
            // After the grid is filled, the page jumps back to the top.
            sv.fullScroll(View.FOCUS_UP);
            }
        });
    }
    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("num","6")
                .params("user_id",database.getString("USER_ID","USER_ID"))
                .params("school_id", "56").success(new Success() {
            @Override
            public void Success(String model) {
                Utils.closeDialog();
                Log.e("张三", model);
                Gson gson = new Gson();
                LessonInfo info = gson.fromJson(model, LessonInfo.class);
                if (info.getCode().equals("1")) {
                    // Results replace the list, so entries from earlier successful calls are not
                    // shown twice.
                    list.clear();
                    list.addAll(info.getData());
                    // The whole list field is passed on, and each call builds a new adapter over
                    // it.
                    processData(list);
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... e) {
                Utils.closeDialog();
                for (int i = 0; i < e.length; i++) {
                    String msg = e[i].toString();
                    Log.d("张三", "" + msg);
                }

            }
        }).get();
    }

}
