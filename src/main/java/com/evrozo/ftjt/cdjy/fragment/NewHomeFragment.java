/*
 * Shows the home screen: a banner carousel and one ad image, a paged grid of category buttons, and
 * a grid of popular lessons. initView finds the views and starts the banner request, then builds
 * the button pages, whose grids the DynamicSoreView hands back through setGridView. initData
 * requests the lessons, which fill the shared list field and then the hot-lesson grid on the UI
 * thread. Both requests show a progress dialog and close it in the success and error callbacks.
 */
package com.evrozo.ftjt.cdjy.fragment;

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
import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.adapter.SortButtonAdapter;
import com.evrozo.ftjt.cdjy.model.BannerInfo;
import com.evrozo.ftjt.cdjy.model.BannerTwoInfo;
import com.evrozo.ftjt.cdjy.model.ButtonModel;
import com.evrozo.ftjt.cdjy.model.LessonInfo;
import com.evrozo.ftjt.cdjy.model.LessonTwoInfo;
import com.evrozo.ftjt.cdjy.tfadapter.HotAdapter;
import com.evrozo.ftjt.cdjy.util.GlideRoundTransform;
import com.evrozo.ftjt.cdjy.util.Utils;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFragment extends BaseFragment implements IDynamicSore {

    private static final String TAG = NewHomeFragment.class.getSimpleName();
    private XBanner banner;

    private SharedPreferences database;

    private GridView gv_hot;
    private ImageView home_iv_ad;
    /**
     * getLesson replaces the contents of this list on each successful call.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();

    private NestedScrollView sv;
    private DynamicSoreView home_DS;

    /**
     * Holds the eight button models from setData that were passed to home_DS.init.
     */
    List buttonList;

    /**
     * banner and home_iv_ad are assigned before getBanner runs, because its success callback
     * writes into both.
     */
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home_new, null);
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

        sv = (NestedScrollView) view.findViewById(R.id.sv);
        banner = (XBanner) view.findViewById(R.id.banner);
        banner.setClipChildren(true);
        home_iv_ad = (ImageView) view.findViewById(R.id.home_iv_ad);
        getBanner();

        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);
        data();

        gv_hot = (GridView) view.findViewById(R.id.gv_hot);

        return view;
    }

    //排序
    private void data() {
        buttonList = setData();
        // The callback is registered before init, so the pages that init builds can be handed to
        // this fragment's setGridView.
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }

    //指定每页模块(可设置gridview的属性，及点击事件)
    @Override
    public void setGridView(View v, int type, List data) {
        // Called for each page view that home_DS builds: the page's GridView gets the column count
        // from home_DS and an adapter over that page's button models.
        List<ButtonModel> buttonModels = data;
        GridView gridView = (GridView) v.findViewById(R.id.page_gv);
        home_DS.setNumColumns(gridView);
        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The toast text joins the page's type value and the tapped position i; for type 1
                // and position 3 it reads "第1ye3".
                Toast.makeText(context, "第" + type + "ye" + i, Toast.LENGTH_LONG).show();
            }
        });
    }

    //数据初始化
    private List<ButtonModel> setData() {
        // Returns eight models in a fixed order; only the first uses R.drawable.icon, and the
        // other seven share icon_1.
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

    /**
     * Any exception thrown while starting the lesson request is only logged, so the hot grid
     * simply stays empty.
     */
    @Override
    public void initData() {
        super.initData();
        try {
            getLesson();
        }catch (Exception e){
            Log.e("eee",e.getMessage());
        }

    }

    //网络请求获取Banner和广告
    public void getBanner() {
        // Asks for six slides for school 4. The success callback first closes the dialog, then
        // gives up if the fragment is detached, and otherwise splits the items into banner and ad
        // lists.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "4")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        // getActivity() is null once the fragment is detached; returning here
                        // keeps the callback from touching views that are gone.
                        if (getActivity() == null) return;
                        Log.e("张三", model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        // Any code other than "1" shows the server's msg as a toast.
                        if (bannerInfo.getCode().equals("1")) {
                            List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            //区分BANNER与广告图像
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                // Items of type "0" go to the carousel and all others count as
                                // ads; for types 0, 1, 0 the carousel gets two images and the ad
                                // list gets the middle item.
                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            //设置无文本信息
                            banner.setData(imageUrl, null);
                            //添加加载图片的回调
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                // Looks up the URL by position in imageUrl, the same list given to
                                // setData, and prefixes a fixed host to the relative pic path.
                                // Each image is centre-cropped and given rounded corners of radius
                                // 10.
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    //在此使用图片加载框架加载图片
                                    Glide.with(context)
                                            .load("http://app.example" + imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context, 10)})
                                            .into((ImageView) view);
                                }
                            });
                            //设置广告图像
                            if (adImageUrl.size() > 0) {
                                // Only the first ad item is shown; later ads are ignored, and with
                                // no ads the image view is left as it is.
                                Glide.with(context).load("http://app.example" + adImageUrl.get(0).getPic()).into(home_iv_ad);
                            }
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                // Calls toString on every error value in turn, so each one must be non-null.
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.d("张三", "" + as);
                }
            }
        }).get();
    }

    //网络请求获取Lesson
    public void getLesson() {
        // Requests six lessons for school 4 and the stored USER_ID, which falls back to the
        // literal text "USER_ID" when the key is absent.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "4")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        if (getActivity() == null) return;
                        Log.e("张三", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);

                        if (info.getCode().equals("1")) {
                            // Clearing before adding means each successful response replaces the
                            // previous lessons instead of appending to them.
                            list.clear();
                            list.addAll(info.getData());
                            // The field list itself, not a copy, is handed on, so the adapter
                            // built from it sees the same object.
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
                    Log.d("张三", "" + as);
                }
            }
        }).get();
    }

    //热门课程展示
    private void processData(final List<LessonTwoInfo> list) {
        // Does nothing once the fragment is detached; otherwise it posts the adapter swap to the
        // UI thread.
        android.app.Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            // This field initializer runs when the Runnable is created, on the calling thread;
            // only run() executes on the UI thread.
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                // Replaces the grid's adapter each time, then scrolls the NestedScrollView back to
                // its top.
                gv_hot.setAdapter(hotAdapter);
                //将滑动视图设为顶部
                sv.fullScroll(View.FOCUS_UP);
            }
        });
    }
}
