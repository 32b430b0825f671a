/*
 * Subclasses build their view in initView, which onCreateView returns, and may load data in
 * initData once the host activity exists. The context field is set in onCreate, so it is ready by
 * the time initView runs.
 */
package com.evrozo.ftjt.test.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the tab fragments: initView builds the view, initData loads its data once the activity exists.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so subclasses can use context inside initView.
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater and container are not passed on, so initView builds its view without
        // knowing its parent.
        return initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists, so initData may use what initView made.
        initData();
    }

    public abstract View initView();

    /**
     * Empty by default; overriding it is optional.
     */
    public void initData() {
    }
}
