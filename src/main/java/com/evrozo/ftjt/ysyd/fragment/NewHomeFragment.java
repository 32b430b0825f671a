/*
 * Builds the home screen, made of three parts. A banner carousel and an ad image come from
 * index/slide.html, a paged grid of category buttons is handed to DynamicSoreView, and a
 * hot-lesson grid comes from index/lesson.html. initView starts the banner request and sets up the
 * buttons, and initData starts the lesson request. Lesson results are copied into the list field
 * and passed to processData, which binds the grid on the UI thread. Each request shows a progress
 * dialog that both its success and error callbacks close.
 */
package com.evrozo.ftjt.ysyd.fragment;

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
import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.adapter.SortButtonAdapter;
import com.evrozo.ftjt.ysyd.model.BannerInfo;
import com.evrozo.ftjt.ysyd.model.BannerTwoInfo;
import com.evrozo.ftjt.ysyd.model.ButtonModel;
import com.evrozo.ftjt.ysyd.model.LessonInfo;
import com.evrozo.ftjt.ysyd.model.LessonTwoInfo;
import com.evrozo.ftjt.ysyd.tfadapter.HotAdapter;
import com.evrozo.ftjt.ysyd.util.GlideRoundTransform;
import com.evrozo.ftjt.ysyd.util.Utils;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFragment extends BaseFragment implements IDynamicSore {
    /**
     * Raw list of ButtonModel entries built by setData and passed to home_DS.init.
     */
    List buttonList;
    private DynamicSoreView home_DS;
    private static final String TAG = NewHomeFragment.class.getSimpleName();
    private XBanner banner;
    private SharedPreferences database;

    private NestedScrollView sv;
    private GridView gv_hot;
    /**
     * Hot lessons from the latest successful getLesson reply; the same list instance is handed to
     * HotAdapter.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();

    private ImageView home_iv_ad;
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home_new, null);
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        sv = (NestedScrollView) view.findViewById(R.id.sv);

        // 首页banner配置
        banner = (XBanner) view.findViewById(R.id.banner);
        banner.setClipChildren(true);
        home_iv_ad = (ImageView) view.findViewById(R.id.home_iv_ad);
        // 加载网络图片
        getBanner();


        // home_DS is looked up before data() runs, because data() configures it at once.
        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);
        data();
        // gv_hot gets no adapter here; processData fills it after the lesson request that initData
        // starts has returned.
        gv_hot = (GridView) view.findViewById(R.id.gv_hot);

        return view;
    }
    /**
     * Registers this fragment as the page callback before init, so home_DS can call setGridView
     * for the pages it builds from buttonList.
     */
    private void data (){
        buttonList = setData();
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page)
                .init(buttonList);
    }

    @Override
    public void setGridView(View v, int type, List data) {
        // Unchecked assignment: the raw list is taken to hold ButtonModel entries, as setData
        // supplies.
        List<ButtonModel> buttonModels = data;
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

    /**
     * Returns eight fixed buttons, the first using R.drawable.icon and the rest icon_1. A new
     * ButtonModel is created before each add because the list keeps references; reusing one object
     * would make every entry show the last name and icon.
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
        // Any exception thrown while building the lesson request is caught and logged here;
        // failures reported by the network layer arrive in the error callback instead.
        try {
            getLesson();
        }catch (Exception e){
            Log.e("eee",e.getMessage());
        }
    }
    // 获取图片资源
    public void getBanner() {
        // Shown before the request and closed at the top of both callbacks, so the dialog is
        // dismissed on success and on error.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())                               //检测网络连接
                .params("num", "6")
                .params("school_id", "52")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("赵一帆", model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        if (bannerInfo.getCode().equals("1")) {
                            //设置图片集合
                            List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            // Items of type "0" go to the carousel and all other types to the ad
                            // list. For example, types 0, 1, 0 give a two-image carousel and make
                            // the middle item the ad candidate.
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                if(  bannerInfo.getData().get(i).getType().equals("0")){
                                    imageUrl.add(bannerInfo.getData().get(i));
                                }else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            // The data is set before loadImage is called. The loader reads
                            // imageUrl by position, not from its model argument, so the two must
                            // stay in the same order.
                            banner.setData(imageUrl, null);
                            //设置xbanner加载图片方法,在这里用Glide加载
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // Each picture path is appended to the media host,
                                    // center-cropped, then passed through GlideRoundTransform with
                                    // 10; dontAnimate turns off Glide's default crossfade.
                                    Glide.with(context)
                                            .load("http://media.example" + imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(new BitmapTransformation[]{new CenterCrop(context),
                                                    new GlideRoundTransform(context, 10)})
                                            .into((ImageView) view);
                                }
                            });
                            // Only the first ad item is shown; with no ad items, home_iv_ad keeps
                            // whatever the layout gives it.
                            if(adImageUrl.size()>0){
                                Glide.with(context)
                                        .load("http://media.example" +  adImageUrl.get(0).getPic())
                                        .into(home_iv_ad);
                            }
                        } else {
                            // The reply may arrive after the fragment has left its activity, so
                            // the toast is skipped when getActivity returns null.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... errorObject) {
                        Utils.closeDialog();
                        // Each error object is only logged through its toString; the user sees no
                        // message.
                        for (int i = 0; i < errorObject.length; i++) {
                            String as = errorObject[i].toString();
                            Log.d("赵一帆", "" + as);
                        }
                    }
                })
                .get();
    }
    // 网络请求成功后，设置开课计划课程显示
    private void  processData(List<LessonTwoInfo> list){

        // Returns early when the fragment is detached, since runOnUiThread needs the activity.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            // The adapter is created when this Runnable is constructed, on the calling thread, and
            // is only attached to gv_hot inside run on the UI thread.
            HotAdapter hotAdapter = new HotAdapter(context ,list);
            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                // Once the grid is filled, the scroll view is returned to its top.
                sv.fullScroll(View.FOCUS_UP);
            }
        });
    }
    // 热销课程接口
    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        // Sends num 6, the stored user id and school_id 52; a missing USER_ID falls back to the
        // literal text USER_ID.
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())                               //检测网络连接
                .params("num", "6")
                .params("user_id",database.getString("USER_ID","USER_ID"))
                .params("school_id", "52")
                .success(new Success(){
                    @Override
                    public void Success(String model){
                        Utils.closeDialog();
                        Log.e("赵一帆", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if(info.getCode().equals("1")){
                         // list is cleared first, so a second call does not show both sets of
                         // lessons.
                         list.clear();
                         list.addAll(info.getData());
                            // processData receives the field itself, so HotAdapter shows the same
                            // list instance that later replies clear and refill.
                            processData(list);
                        }else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error(){
                    @Override
                    public void Error(Object...errorObject){
                        Utils.closeDialog();
                        for (int i = 0; i < errorObject.length; i++) {
                            String as = errorObject[i].toString();
                            Log.d("赵一帆", "" + as);
                        }
                    }
                })
                .get();
    }
}
