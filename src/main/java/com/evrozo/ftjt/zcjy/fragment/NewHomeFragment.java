/*
 * Builds the home tab. initView wires a banner, an advert image, a paged grid of category buttons
 * and a hot-lessons grid, and starts the banner request at once; initData starts the lesson
 * request. Both requests are HttpBuilder GETs with school_id 36 and num 6, and each shows a
 * progress dialog first and closes it in either callback. The banner response is split by item
 * type into the rotating banner and a single advert. The lesson response refills the list field
 * and hands it to a new HotAdapter on the UI thread. The category buttons come from a fixed local
 * list given to DynamicSoreView, which calls setGridView back with a page view and its data.
 */
package com.evrozo.ftjt.zcjy.fragment;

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
import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.adapter.SortButtonAdapter;
import com.evrozo.ftjt.zcjy.model.BannerInfo;
import com.evrozo.ftjt.zcjy.model.BannerTwoInfo;
import com.evrozo.ftjt.zcjy.model.ButtonModel;
import com.evrozo.ftjt.zcjy.model.LessonInfo;
import com.evrozo.ftjt.zcjy.model.LessonTwoInfo;
import com.evrozo.ftjt.zcjy.tfadapter.HotAdapter;
import com.evrozo.ftjt.zcjy.util.GlideRoundTransform;
import com.evrozo.ftjt.zcjy.util.Utils;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFragment extends BaseFragment implements IDynamicSore {
    private final static String TAG = NewHomeFragment.class.getSimpleName();
    private GridView gv_hot;
    private XBanner banner;
    private ImageView home_iv_ad;
    private NestedScrollView sv;
    /**
     * Holds the lessons from the last successful response. The same instance is passed to
     * HotAdapter.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    private DynamicSoreView home_DS;
    private SharedPreferences database;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home_new, null);
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        sv = (NestedScrollView) view.findViewById(R.id.sv);
        banner = (XBanner) view.findViewById(R.id.banner);
        banner.setClipChildren(true);
        home_iv_ad = (ImageView) view.findViewById(R.id.home_iv_ad);
        // Fires the banner request while the view is still being built. The callback uses only
        // banner and home_iv_ad, both assigned above this call.
        getBanner();

        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);
        data();
        gv_hot = (GridView) view.findViewById(R.id.gv_hot);
        return view;
    }

    /**
     * Raw list of ButtonModel that is handed to DynamicSoreView.init.
     */
    List buttonList;

    /**
     * 构造数据
     */
    private void data() {
        // This fragment is registered as the callback and the page layout viewpapger_page is set
        // before init receives the fixed button list.
        buttonList = setData();
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }

    @Override
    public void setGridView(View v, final int type, List data) {
        List<ButtonModel> buttonModels = data;
        GridView gridView = (GridView) v.findViewById(R.id.page_gv);
        //下面一行代码需要放在GridView 的setAdapter之前 进行限制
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
     * Returns eight hard-coded buttons. The first uses R.drawable.icon and the rest use icon_1;
     * only the second has a different name.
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
        // Exceptions thrown while building the request are logged. The response callbacks run
        // later, so errors inside them are not caught here.
        try {
            getLesson();
        } catch (Exception e) {
            Log.e("eee", e.getMessage());
        }
    }

    public void getBanner() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")//路劲
                .isConnected(getActivity())//验证网络是否连接
                .params("num", "6")
                .params("school_id", "36")
                .success(new Success() {
                    @Override
                    public void Success(String model) {//请求成功回调
                        Utils.closeDialog();
                        Log.e("李雷",model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        // A code other than "1" shows the server's message. The toast is guarded
                        // because the fragment may be detached by the time the response arrives.
                        if (bannerInfo.getCode().equals("1")) {

                            List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                String type=bannerInfo.getData().get(i).getType();
                                // Items of type "0" go to the rotating banner, and every other
                                // type counts as an advert. For example, types 0, 1, 0 give two
                                // banner images and one advert.
                                if(type.equals("0")){
                                    imageUrl.add(bannerInfo.getData().get(i));
                                }else{
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            // Passing null for tips shows images only. loadBanner reads imageUrl
                            // by position, and that is the same list handed to setData, so each
                            // position matches its item.
                            banner.setData(imageUrl, null);//第二个参数为提示文字资源集合
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // The relative pic path is prefixed with the server host,
                                    // centre-cropped, then rounded with radius 10. dontAnimate
                                    // skips Glide's fade-in.
                                    Glide.with(context)
                                            .load("http://app.example" + imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(new CenterCrop(context), new GlideRoundTransform(context, 10))
                                            .into((ImageView) view);
                                }
                            });
                            // Only the first advert is shown. With none, home_iv_ad keeps whatever
                            // the layout gave it.
                            if(adImageUrl.size()>0){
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
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {//请求失败回调
                        Utils.closeDialog();
                        // Each error argument is logged through toString.
                        for (int i = 0; i < objects.length; i++) {
                            String as = objects[i].toString();
                            Log.d("李雷", as + "");
                        }
                    }
                })
                .get();
    }

    /**
     * Skips the update when the fragment is detached. The adapter is created when the Runnable is
     * constructed on the calling thread; run then attaches it on the UI thread and scrolls the
     * NestedScrollView back to the top.
     */
    private void processData(final List<LessonTwoInfo> list) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                sv.fullScroll(View.FOCUS_UP);

            }
        });

    }

    /**
     * Follows the same request pattern as getBanner and adds the stored USER_ID as user_id. If
     * none is stored, the literal USER_ID is sent.
     */
    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")//路劲
                .isConnected(getActivity())//验证网络是否连接
                .params("num", "6")
                .params("user_id",database.getString("USER_ID", "USER_ID"))
                .params("school_id", "36")
                .success(new Success() {
                    @Override
                    public void Success(String model) {//请求成功回调
                        Utils.closeDialog();
                        Log.e("李雷", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            // list is a field that is cleared here. Each successful response
                            // replaces what earlier calls loaded, and the whole list goes to a
                            // new adapter.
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
                    public void Error(Object... objects) {//请求失败回调
                        Utils.closeDialog();
                        for (int i = 0; i < objects.length; i++) {
                            String as = objects[i].toString();
                            Log.d("李雷", as + "");
                        }
                    }
                })
                .get();
    }
}
