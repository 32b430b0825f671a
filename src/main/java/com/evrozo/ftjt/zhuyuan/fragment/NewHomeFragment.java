/*
 * Builds the home page from three parts: a banner carousel and one ad image from the slide
 * endpoint, a paged grid of category buttons from a fixed local list, and a grid of hot lessons
 * from the lesson endpoint. initView starts the banner request and sets up the button pager.
 * setGridView is the IDynamicSore callback that receives a page view with its items. initData then
 * requests the lessons. Both requests open the shared progress dialog and close it in either
 * callback. The lesson results go into the list field and reach processData, which binds a new
 * HotAdapter on the UI thread.
 */
package com.evrozo.ftjt.zhuyuan.fragment;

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
import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.adapter.SortButtonAdapter;
import com.evrozo.ftjt.zhuyuan.model.BannerInfo;
import com.evrozo.ftjt.zhuyuan.model.BannerTwoInfo;
import com.evrozo.ftjt.zhuyuan.model.ButtonModel;
import com.evrozo.ftjt.zhuyuan.model.LessonInfo;
import com.evrozo.ftjt.zhuyuan.model.LessonTwoInfo;
import com.evrozo.ftjt.zhuyuan.tfadapter.HotAdapter;
import com.evrozo.ftjt.zhuyuan.util.GlideRoundTransform;
import com.evrozo.ftjt.zhuyuan.util.Utils;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFragment extends BaseFragment implements IDynamicSore {
    private XBanner banner;
    private ImageView home_iv_ad;
    private List<LessonTwoInfo> list=new ArrayList<>() ;
    private SharedPreferences database;
    private GridView gv_hot;
    private NestedScrollView sv;
    List buttonList;
    private DynamicSoreView home_DS;
    private static final String TAG=NewHomeFragment.class.getSimpleName();
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home_new, null);
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        sv=(NestedScrollView)view.findViewById(R.id.sv);
        banner = (XBanner) view.findViewById(R.id.banner);

        banner.setClipChildren(true);
        home_iv_ad=(ImageView)view.findViewById(R.id.home_iv_ad);

        // Starts before the views below are looked up; the callback only touches banner and
        // home_iv_ad, which are already assigned.
        getBanner();

        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);
        data();

        gv_hot=(GridView)view.findViewById(R.id.gv_hot);
        return view;
    }

    /**
     * Fills buttonList from setData and hands it to home_DS with the viewpapger_page layout.
     * setGridView below registers as the callback for the page views built from it.
     */
    private void data() {
        buttonList=setData();

        //在方法里添加监听接口
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page)
                .init(buttonList);
    }
    @Override
    public void setGridView(View v, int type, List data) {
        List<ButtonModel> buttonModels = data;
        GridView gridView = (GridView) v.findViewById(R.id.page_gv);
        home_DS.setNumColumns(gridView);
        SortButtonAdapter sortButtonAdapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(sortButtonAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(context, "第" + type + "ye" + position, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Eight fixed entries: only the first uses the icon drawable, the other seven use icon_1. bm
     * is reassigned to a new object before each add, so every entry is a distinct instance.
     */
    private List<ButtonModel> setData() {
        List<ButtonModel> data = new ArrayList<>();
        ButtonModel bm = new ButtonModel();
        bm.setDrawableIcon(R.drawable.icon);
        bm.setName("消防工程师");
        data.add(bm);

        bm = new ButtonModel();
        bm.setDrawableIcon(R.drawable.icon_1);
        bm.setName("二级建造");
        data.add(bm);

        bm = new ButtonModel();
        bm.setDrawableIcon(R.drawable.icon_1);
        bm.setName("消防工程师");
        data.add(bm);

        bm = new ButtonModel();
        bm.setDrawableIcon(R.drawable.icon_1);
        bm.setName("消防工程师");
        data.add(bm);

        bm = new ButtonModel();
        bm.setDrawableIcon(R.drawable.icon_1);
        bm.setName("消防工程师");
        data.add(bm);

        bm = new ButtonModel();
        bm.setDrawableIcon(R.drawable.icon_1);
        bm.setName("消防工程师");
        data.add(bm);
        bm = new ButtonModel();
        bm.setDrawableIcon(R.drawable.icon_1);
        bm.setName("消防工程师");
        data.add(bm);
        bm = new ButtonModel();
        bm.setDrawableIcon(R.drawable.icon_1);
        bm.setName("消防工程师");
        data.add(bm);
        return data;
    }

    @Override
    public void initData() {
        super.initData();
        // Exceptions thrown while setting up the request are logged, not passed on; failures of
        // the request itself go to its error callback instead.
        try {
            getLesson();
        }catch (Exception e){
            Log.e("eee",e.getMessage());
        }
    }

    /**
     * 获取首页的轮播图
     */
    public void getBanner(){
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num","6")
                .params("school_id","58")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明",model);
                        Gson gson=new Gson();
                        final BannerInfo bannerInfo=gson.fromJson(model,BannerInfo.class);
                        if (bannerInfo.getCode().equals("1")){
                            final List<BannerTwoInfo> imageUrl=new ArrayList<>();
                            List<BannerTwoInfo> adImageUrl=new ArrayList<>();
                            // Items with type "0" go to the carousel and every other type to the
                            // ad list. For example, types 0, 1, 0 give two banner images and one
                            // ad.
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                if(bannerInfo.getData().get(i).getType().equals("0")){
                                    imageUrl.add(bannerInfo.getData().get(i));
                                }else{
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }

                            // imageUrl is passed as the banner data and is also captured by
                            // loadBanner, which indexes it by position, so both refer to the same
                            // list.
                            banner.setData(imageUrl, null);

                            //加载广告页数据
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // Each pic path is appended to a fixed host, then the image is
                                    // center-cropped and passed through GlideRoundTransform with
                                    // 10.
                                    Glide.with(context).load("http://app.example"+imageUrl.get(position).getPic()).dontAnimate().transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context, 10)}).into((ImageView) view);
                                }
                            });
                            // Only the first ad item is shown; with no ads, the ImageView keeps
                            // whatever the layout gave it.
                            if(adImageUrl.size()>0){
                                Glide.with(context).load("http://app.example"+adImageUrl.get(0).getPic()).into(home_iv_ad);
                            }
                        }else{
                            // The callback can arrive after the fragment is detached, so the toast
                            // is skipped when there is no activity.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(),""+bannerInfo.getMsg(),Toast.LENGTH_SHORT).show();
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
                            Log.d("王小明",""+as);
                        }
                    }
                })
                .get();
    }

    private void processData(final List<LessonTwoInfo> list){
        // Returns quietly when the fragment is detached, since runOnUiThread needs the activity.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable(){
            // The adapter is created when the Runnable is constructed, on the calling thread; only
            // setAdapter and the scroll run on the UI thread.
            HotAdapter hotAdapter=new HotAdapter(context,list);
            @Override
            public void run(){
                gv_hot.setAdapter(hotAdapter);
                // Scrolls the page back to the top once the grid is filled.
                sv.fullScroll(View.FOCUS_UP);
            }
        });
    }

    /**
     * 获取首页的课程
     */
    public void getLesson(){
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("num","6")
                .params("user_id",database.getString("USER_ID","USER_ID"))
                .params("school_id","58")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明",model);
                        Gson gson=new Gson();
                        final LessonInfo lessonInfo=gson.fromJson(model,LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")){
                            // Replaces the lessons already held.
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            // Passes the field itself, not a copy, so the next successful load
                            // clears and refills the same list.
                            processData(list);
                        }else{
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(),""+lessonInfo.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        // On failure only the dialog closes and the values are logged; the grid
                        // keeps its previous content.
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("王小明",""+as);
                        }
                    }
                })
                .get();
    }
}
