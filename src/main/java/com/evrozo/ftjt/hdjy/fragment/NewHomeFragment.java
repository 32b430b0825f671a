/*
 * Builds the home screen from three sources: a banner carousel plus an ad image from the slide
 * endpoint, a paged grid of category buttons built locally, and a grid of hot lessons from the
 * lesson endpoint. initView starts the banner request and sets up DynamicSoreView, which calls
 * back into setGridView for each page it builds. initData starts the lesson request; its reply
 * fills list, and processData puts that list on screen on the UI thread. getLesson reads database,
 * so it depends on initView having run first.
 */
package com.evrozo.ftjt.hdjy.fragment;

import android.app.Activity;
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
import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.adapter.SortButtonAdapter;
import com.evrozo.ftjt.hdjy.model.BannerInfo;
import com.evrozo.ftjt.hdjy.model.BannerTwoInfo;
import com.evrozo.ftjt.hdjy.model.ButtonModel;
import com.evrozo.ftjt.hdjy.model.LessonInfo;
import com.evrozo.ftjt.hdjy.model.LessonTwoInfo;
import com.evrozo.ftjt.hdjy.tfadapter.HotAdapter;
import com.evrozo.ftjt.hdjy.util.GlideRoundTransform;
import com.evrozo.ftjt.hdjy.util.Utils;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFragment extends BaseFragment implements IDynamicSore  {
    private SharedPreferences database;
    /**
     * Shared with the hot-lesson adapter, which is built over this same list reference; getLesson
     * clears and refills it in place.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    private XBanner banner;
    private ImageView home_iv_ad;
    private GridView gv_hot;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home_new, null);
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        // Kept so processData can return the page to the top once the lesson grid is filled.
        sv = (NestedScrollView) view.findViewById(R.id.sv);
        banner = (XBanner) view.findViewById(R.id.banner);
        banner.setClipChildren(true);

        home_iv_ad = (ImageView) view.findViewById(R.id.home_iv_ad);
        // The request is asynchronous, so initView returns before the banner data arrives.
        getBanner();
        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);
        data();

        gv_hot = (GridView) view.findViewById(R.id.gv_hot);
        return view;
    }

    private static final String TAG=NewHomeFragment.class.getSimpleName();
    List buttonList;
    /**
     * The callback is registered before init, so setGridView is already reachable while the
     * control builds its pages.
     */
    private void data(){
        buttonList = setData();
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);

    }

    @Override
    public void setGridView(View v, final int type, List data) {
        List<ButtonModel> buttonModels = data;
        GridView gridView = (GridView) v.findViewById(R.id.page_gv);
        // Lets the control set the column count on this page's grid.
        home_DS.setNumColumns(gridView);
        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Toast.makeText(context,"第"+type+"ye"+position,Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * Returns eight fixed entries: the first uses R.drawable.icon and the other seven use
     * R.drawable.icon_1.
     */
    private List<ButtonModel>  setData(){
        List<ButtonModel> datas = new ArrayList<>();

        ButtonModel item = new ButtonModel();
        item.setDrawableIcon(R.drawable.icon);
        item.setName("消防工程师");
        datas.add(item);

        item = new ButtonModel();
        item.setDrawableIcon(R.drawable.icon_1);
        item.setName("二级建造");
        datas.add(item);

        item = new ButtonModel();
        item.setDrawableIcon(R.drawable.icon_1);
        item.setName("消防工程师");
        datas.add(item);

        item = new ButtonModel();
        item.setDrawableIcon(R.drawable.icon_1);
        item.setName("消防工程师");
        datas.add(item);

        item = new ButtonModel();
        item.setDrawableIcon(R.drawable.icon_1);
        item.setName("消防工程师");
        datas.add(item);

        item = new ButtonModel();
        item.setDrawableIcon(R.drawable.icon_1);
        item.setName("消防工程师");
        datas.add(item);

        item = new ButtonModel();
        item.setDrawableIcon(R.drawable.icon_1);
        item.setName("消防工程师");
        datas.add(item);

        item = new ButtonModel();
        item.setDrawableIcon(R.drawable.icon_1);
        item.setName("消防工程师");
        datas.add(item);

        return datas;
    }

    @Override
    public void initData() {
        super.initData();
        try {
            getLesson();
        } catch (Exception e) {
            Log.e("eee", e.getMessage());
        }
    }

    /**
     * Requests six slides for a fixed school_id and splits the reply by type: entries of type "0"
     * go to the carousel, and all others go to the ad list, of which only the first is shown. A
     * code other than "1" shows the server message, but only while the fragment is still attached.
     */
    public void getBanner() {

        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "46")
                //成功回调
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("张三", model);
                        Gson gson = new Gson();
                        // A malformed reply makes fromJson throw inside the callback, and nothing
                        // here catches it.
                        BannerInfo slideInfo = gson.fromJson(model, BannerInfo.class);
                        if (slideInfo.getCode().equals("1")) {
                            List<BannerTwoInfo> imageUrl = new ArrayList<BannerTwoInfo>();
                            List<BannerTwoInfo> adImageUrl = new ArrayList<BannerTwoInfo>();
                            for(int i=0;i<slideInfo.getData().size();i++){
                                if(slideInfo.getData().get(i).getType().equals("0")){
                                    imageUrl.add(slideInfo.getData().get(i));
                                }else{
                                    adImageUrl.add(slideInfo.getData().get(i));
                                }
                            }
                            // Passing null as the second argument sets no per-slide tip text.
                            banner.setData(imageUrl,null);

                            // Invoked for each carousel page. position indexes imageUrl, whose pic
                            // values are paths joined to a fixed host. Each image is
                            // center-cropped first and then given rounded corners of 10.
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

                            // With no non-"0" entries, home_iv_ad keeps whatever its layout shows.
                            if(adImageUrl.size()>0){
                                Glide.with(context)
                                        .load("http://app.example" + adImageUrl.get(0).getPic())
                                        .into(home_iv_ad);
                            }

                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "" + slideInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                //失败回调
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        // Every error object is logged as its string form; nothing is shown to the
                        // user.
                        for (int i = 0; i < objects.length; i++) {
                            String as = objects[i].toString();
                            Log.d("张三", "" + as);
                        }
                    }
                }).get();
    }

    private NestedScrollView sv;
    private DynamicSoreView home_DS;
    /**
     * Returns silently when the fragment has been detached. The adapter is created on the calling
     * thread when the Runnable is built, and only attaching it to the grid and scrolling run on
     * the UI thread.
     */
    private void processData(List<LessonTwoInfo> list) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                sv.fullScroll(View.FOCUS_UP);
            }
        });
    }

    public void getLesson() {

        Utils.showProgressDialog(getActivity());
        // Sends six as num, the stored user id and a fixed school_id. A missing USER_ID is sent as
        // the literal text "USER_ID".
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "46")
                //成功回调
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("张三", model);
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")) {
                            // Results replace the earlier entries, so a repeated call does not
                            // show them twice.
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            processData(list);
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "" + lessonInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                //失败回调
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        for (int i = 0; i < objects.length; i++) {
                            String as = objects[i].toString();
                            Log.d("张三", "" + as);
                        }
                    }
                }).get();
    }
}
