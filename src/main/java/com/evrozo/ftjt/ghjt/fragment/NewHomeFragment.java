/*
 * Builds the home screen: an image carousel and one ad image fed by a banner request, a paged grid
 * of category buttons built from a fixed local list, and a grid of lessons fed by a second
 * request. initView starts the banner request and sets up the button pager; initData starts the
 * lesson request. Both requests show the shared progress dialog and close it in either callback.
 * Banner items are split by type, "0" into the carousel and any other into the ad slot, and lesson
 * results are copied into the list field, then posted to the UI thread, where the hot grid gets a
 * new adapter and the scroll view returns to the top.
 */
package com.evrozo.ftjt.ghjt.fragment;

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
import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.adapter.SortButtonAdapter;
import com.evrozo.ftjt.ghjt.model.BannerInfo;
import com.evrozo.ftjt.ghjt.model.BannerTwoInfo;
import com.evrozo.ftjt.ghjt.model.ButtonModel;
import com.evrozo.ftjt.ghjt.model.LessonInfo;
import com.evrozo.ftjt.ghjt.model.LessonTwoInfo;
import com.evrozo.ftjt.ghjt.tfadapter.HotAdapter;
import com.evrozo.ftjt.ghjt.util.GlideRoundTransform;
import com.evrozo.ftjt.ghjt.util.Utils;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFragment extends BaseFragment implements IDynamicSore {

    private DynamicSoreView home_DS;
    private static final String TAG = NewHomeFragment.class.getSimpleName();
    private GridView gv_hot;
    /**
     * Raw list holding the ButtonModel entries from setData, passed to the pager's init.
     */
    List buttonList;
    /**
     * Backing list for the hot grid; getLesson replaces its contents, and each adapter is built
     * over this same object.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    private SharedPreferences database;

    private XBanner banner;
    private ImageView home_iv_ad;
    private NestedScrollView sv;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home_new, null);
        database = getActivity().getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        sv = view.findViewById(R.id.sv);

        banner = view.findViewById(R.id.banner);
        banner.setClipChildren(true);

        home_iv_ad = view.findViewById(R.id.home_iv_ad);
        getBanner();

        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);
        // Must run after home_DS is found, since data() calls it.
        data();

        // gv_hot is only touched in processData, after the lesson response arrives.
        gv_hot = (GridView) view.findViewById(R.id.gv_hot);

        return view;
    }

    private void data(){
        buttonList = setData();
        // Registers this fragment as the IDynamicSore callback, whose setGridView fills each page
        // view inflated from viewpapger_page.
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }

    @Override
    public void setGridView(View v, final int type, List data) {
        // Unchecked cast from the raw List; it holds because setData builds only ButtonModel
        // objects.
        List<ButtonModel> buttonModels = data;
        GridView gridView = (GridView) v.findViewById(R.id.page_gv);
        home_DS.setNumColumns(gridView);
        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap only shows a toast with type and the tapped position i.
                Toast.makeText(context, "第" + type + "ye" + i, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Eight fixed entries; the first uses R.drawable.icon and the other seven share icon_1. Each
     * is a new ButtonModel, so reassigning the variable does not overwrite earlier entries.
     */
    private List<ButtonModel> setData() {
        List<ButtonModel> data = new ArrayList<>();
        ButtonModel buttonModel= new ButtonModel();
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
        // Only exceptions thrown while building or starting the request are caught here; failures
        // inside the callbacks are not.
        try {
            getLesson();
        }catch (Exception e){
            Log.e("eee",e.getMessage());
        }

    }

    /**
     * Sends fixed values num 6 and school_id 32 and shows the progress dialog until either
     * callback closes it.
     */
    public void getBanner() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "32")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // Closing the dialog before parsing keeps it from staying open when Gson
                        // throws on a bad body.
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        final BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        if (bannerInfo.getCode().equals("1")) {
                            final List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            final List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            // Keeps server order within each group; e.g. types "0", "1", "0" give
                            // two carousel slides and one ad.
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            // No tip texts are passed; the loader below reads each picture from
                            // imageUrl by position.
                            banner.setData(imageUrl, null);
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // Each slide's relative pic path is prefixed with a fixed
                                    // host, then CenterCrop and a rounded-corner transform with
                                    // radius 10 are applied.
                                    Glide.with(context)
                                            .load("http://app.example" + imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(
                                                    new CenterCrop(context),
                                                    new GlideRoundTransform(context, 10))
                                            .into((ImageView) view);
                                }
                            });

                            // Only the first non-"0" item is shown; with none, home_iv_ad keeps
                            // its layout content.
                            if (adImageUrl.size() > 0) {
                                Glide.with(context)
                                        .load("http://app.example" + adImageUrl.get(0).getPic())
                                        .into(home_iv_ad);
                            }

                        } else {
                            // The callback can arrive after the fragment is detached, when
                            // getActivity() is null, so the toast is skipped then.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        // Each error value is logged on its own line; nothing is shown to the
                        // user.
                        for (int i=0; i<values.length; i++){
                            String as = values[i].toString();
                            Log.d("李华",""+as);
                        }
                    }
                })
                .get();
    }

    /**
     * @param rlist 处理数据
     */
    private void processData(final List<LessonTwoInfo> rlist) {
        // Returns without touching the views when the fragment is no longer attached.
        if (getActivity() == null) {
            return;
        }
        // runOnUiThread makes the adapter swap run on the main thread whichever thread delivered
        // the response.
        getActivity().runOnUiThread(new Runnable() {
            // The adapter is built when the Runnable is created, on the calling thread, over the
            // same rlist object.
            HotAdapter hotAdapter = new HotAdapter(context,rlist);
            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                // Jumps the NestedScrollView back to the top after the grid content changes.
                sv.fullScroll(View.FOCUS_UP);
            }
        });
    }


    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "32")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        final LessonInfo userInfo = gson.fromJson(model, LessonInfo.class);
                        if (userInfo.getCode().equals("1")) {
                            // Replaces the contents of the field list, so a repeated call does not
                            // show its items twice.
                            list.clear();
                            list.addAll(userInfo.getData());
                            // Passes the field itself, so the new adapter shares the list that
                            // later calls clear and refill.
                            processData(list);
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "" + userInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i=0; i<values.length; i++){
                            String as = values[i].toString();
                            Log.d("李华",""+as);
                        }
                    }
                })
                .get();
    }

}
