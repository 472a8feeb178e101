/*
 * Base for the app's dialog fragments. The subclass names its layout, which is inflated without
 * attaching it to the container. Once the view exists it is bound through ButterKnife, and only
 * then does initView run, so initView can use the bound views. mContext keeps the context given at
 * attach time.
 */
package com.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

public abstract class BaseDialogFragment extends DialogFragment {
    public Context mContext;

    protected abstract int getLayoutResId();

    protected abstract void initView();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView();
    }
}
