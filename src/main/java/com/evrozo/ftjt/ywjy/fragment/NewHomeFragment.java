/*
 * Builds the home tab from three parts. A carousel plus one advert image come from
 * index/slide.html, a paged grid shows eight fixed category buttons, and a grid of hot lessons
 * comes from index/lesson.html. initView assigns the views, starts the banner request and sets up
 * the button pager, which calls back into setGridView because the fragment registers itself as
 * IDynamicSore. initData starts the lesson request. Its success callback refills the shared list
 * field and hands it to processData, which binds HotAdapter on the UI thread.
 */
package com.evrozo.ftjt.ywjy.fragment;

import android.app.Activity;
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
import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.adapter.SortButtonAdapter;
import com.evrozo.ftjt.ywjy.model.BannerInfo;
import com.evrozo.ftjt.ywjy.model.BannerTwoInfo;
import com.evrozo.ftjt.ywjy.model.ButtonModel;
import com.evrozo.ftjt.ywjy.model.LessonInfo;
import com.evrozo.ftjt.ywjy.model.LessonTwoInfo;
import com.evrozo.ftjt.ywjy.tfadapter.HotAdapter;
import com.evrozo.ftjt.ywjy.util.GlideRoundTransform;
import com.evrozo.ftjt.ywjy.util.Utils;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFragment extends BaseFragment implements IDynamicSore {
    private NestedScrollView sv;
    private XBanner banner;
    private SharedPreferences database;
    private ImageView home_iv_ad;
    /**
     * Raw list of the ButtonModel entries from setData, handed to the pager.
     */
    List buttonList;
    private DynamicSoreView home_DS;
    private GridView gv_hot;
    /**
     * Lesson list shared with HotAdapter; getLesson refills this same instance instead of
     * replacing it.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home_new, null);
        database = getActivity().getSharedPreferences("USER_INFO",
                Activity.MODE_PRIVATE);
        sv = view.findViewById(R.id.sv);
        banner = view.findViewById(R.id.banner);
        banner.setClipChildren(true);
        home_iv_ad = view.findViewById(R.id.home_iv_ad);
        // The banner request is sent before home_DS and gv_hot are assigned. That is fine because
        // its callbacks touch only banner and home_iv_ad, which are already set.
        getBanner();
        home_DS = view.findViewById(R.id.home_DS);
        data();
        gv_hot = view.findViewById(R.id.gv_hot);
        return view;
    }


    /**
     * Registers this fragment as the pager callback before init, so the pager can call setGridView
     * while it builds its pages from buttonList.
     */
    private void data() {
       buttonList=setData();
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page)
                .init(buttonList);

    }

    /**
     * Receives a page view v and the buttons for that page in data. home_DS sets the column count
     * before the adapter is attached. type and the tapped position i are only shown in a toast.
     */
    @Override
    public void setGridView(View v, int type, List data) {
        final List<ButtonModel> buttonList=data;
        GridView gridView = (GridView) v.findViewById(R.id.page_gv);
        home_DS.setNumColumns(gridView);
        final SortButtonAdapter gridAdapter = new SortButtonAdapter(
                context, buttonList);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Toast.makeText(context, "第" + type + "ye" + i, Toast.LENGTH_LONG).show();
            }
        });
    }
   /**
    * Returns eight fixed entries, and only the first uses R.drawable.icon. A new ButtonModel is
    * made for each entry; reusing one instance would put the same object in the list eight times,
    * and every button would show the last name and icon.
    */
   private  List<ButtonModel> setData(){
        List<ButtonModel> data= new ArrayList<>();
        ButtonModel buttonModel=new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.icon);
        buttonModel.setName("消防工程师");
       data.add(buttonModel);
    //2
       buttonModel=new ButtonModel();
       buttonModel.setDrawableIcon(R.drawable.icon_1);
        buttonModel.setName("二级建造");
        data.add(buttonModel);
    //3
       buttonModel=new ButtonModel();
       buttonModel.setDrawableIcon(R.drawable.icon_1);
       buttonModel.setName("消防工程师");
       data.add(buttonModel);
    //4
       buttonModel=new ButtonModel();
       buttonModel.setDrawableIcon(R.drawable.icon_1);
       buttonModel.setName("消防工程师");
       data.add(buttonModel);
    //5
       buttonModel=new ButtonModel();
       buttonModel.setDrawableIcon(R.drawable.icon_1);
       buttonModel.setName("消防工程师");
       data.add(buttonModel);
    //6
       buttonModel=new ButtonModel();
       buttonModel.setDrawableIcon(R.drawable.icon_1);
       buttonModel.setName("消防工程师");
       data.add(buttonModel);
    //7
       buttonModel=new ButtonModel();
       buttonModel.setDrawableIcon(R.drawable.icon_1);
       buttonModel.setName("消防工程师");
       data.add(buttonModel);
    //8
       buttonModel=new ButtonModel();
       buttonModel.setDrawableIcon(R.drawable.icon_1);
       buttonModel.setName("消防工程师");
       data.add(buttonModel);
       return data;
    }

    @Override
    public void initData() {
        super.initData();
        // Any exception thrown while building or sending the lesson request is logged instead of
        // crashing the page.
        try {
            getLesson();
        } catch (Exception e) {
            Log.e("eee", e.getMessage());
        }
    }

    private static final String TAG = NewHomeFragment.class.getSimpleName();
    //初始化轮播
    public void getBanner() {
        // Shows a progress dialog that both callbacks close. It sends num 6 and school_id 39 as
        // GET parameters.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html").isConnected(getActivity())
                .params("num", "6").params("school_id", "39")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        // Only code "1" counts as success. Any other code shows msg, but only
                        // while the fragment is still attached.
                        if (bannerInfo.getCode().equals("1")) {
                            List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            // Items of type "0" feed the carousel and every other type counts as
                            // an advert. For example, types 0, 1, 0 give two carousel images and
                            // one advert.
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            // No tip texts are passed. loadBanner looks up the picture in imageUrl
                            // by position, and this matches because the same list is given to
                            // setData.
                            banner.setData(imageUrl, null);
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // Each relative pic path gets the image host prefixed, then
                                    // the image is center-cropped and passed through
                                    // GlideRoundTransform with 10.
                                    Glide.with(context).load("http://app.example" + imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(new CenterCrop(context),
                                                    new GlideRoundTransform(context, 10))
                                            .into((ImageView) view);
                                }
                            });

                            // Only the first advert is shown. With no adverts, home_iv_ad keeps
                            // its layout content.
                            if (adImageUrl.size() > 0) {
                                Glide.with(context).load("http://app.example" + adImageUrl.get(0).getPic()).into(home_iv_ad);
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
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        // Each error argument is only logged, and the carousel keeps whatever it
                        // showed before.
                        for (int i = 0; i < error.length; i++) {
                            String as = error[i].toString();
                            Log.d("王小明", "" + as);
                        }
                    }
                }).get();
    }

    private void processData(final List<LessonTwoInfo> list) {
        // Returns when the fragment is detached, because runOnUiThread needs the activity. The
        // adapter is built when the Runnable is created, on the calling thread, and it wraps the
        // shared list itself. run then binds the adapter and scrolls sv back to the top.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                sv.fullScroll(NestedScrollView.FOCUS_UP);
            }
        });
    }

    //初始化课程列表
    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        // user_id comes from USER_INFO; without a stored id, the literal text USER_ID is sent.
        new HttpBuilder("index/lesson.html").isConnected(getActivity())
                .params("num", "6")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "39")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")) {
                            // The field list is cleared first, so each successful call replaces
                            // what is already there.
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            processData(list);
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "" + lessonInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {
                // Closes the dialog and logs each error; the list and the grid keep their previous
                // content.
                Utils.closeDialog();
                for (int i = 0; i < error.length; i++) {
                    String as = error[i].toString();
                    Log.d("王小明", "" + as);
                }
            }
        }).get();
    }
}
