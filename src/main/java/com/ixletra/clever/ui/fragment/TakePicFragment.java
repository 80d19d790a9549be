/*
 * Camera preview page that carries a TakePicBean. newInstance stores the bean both in the field
 * and in the arguments, and onCreate reads it back from the arguments, so the bean survives the
 * fragment being recreated. Once the view exists, the preview's callbacks go to the host
 * TakePicActivity.
 */
package com.ixletra.clever.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.model.common.base.fragment.BaseFragment;
import com.ixletra.clever.databinding.FragmentTakePicBinding;
import com.ixletra.clever.network.entity.TakePicBean;
import com.ixletra.clever.ui.activity.TakePicActivity;

public class TakePicFragment extends BaseFragment<FragmentTakePicBinding> {

    private static final String ARG_TAKE_PIC_BEAN = "take_pic_bean";

    private TakePicBean takePicBean;

    private TakePicActivity takePicActivity;

    public TakePicFragment() {
    }

    /**
     * Sets only the field and no arguments, so onCreate has nothing to restore the bean from after
     * recreation; newInstance keeps it in both places.
     */
    public TakePicFragment(TakePicBean takePicBean) {
        this.takePicBean = takePicBean;
    }

    /**
     * 使用工厂方法创建 Fragment 实例
     * @param takePicBean Activity传递的数据
     * @return Fragment 实例
     */
    public static TakePicFragment newInstance(TakePicBean takePicBean) {
        TakePicFragment fragment = new TakePicFragment();

        // For a null bean no arguments are set, and getTakePicBean returns null.
        if (takePicBean != null) {
            Bundle args = new Bundle();
            fragment.takePicBean = takePicBean;
            args.putSerializable(ARG_TAKE_PIC_BEAN, takePicBean);
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey(ARG_TAKE_PIC_BEAN)) {
            Object bean = getArguments().get(ARG_TAKE_PIC_BEAN);
            // A value of any other type under this key is ignored, and the field keeps what it
            // had.
            if (bean instanceof TakePicBean) {
                takePicBean = (TakePicBean) bean;
            }
        }
    }

    @Override
    protected void initViewsAndEvents() {
        // The cast requires the host to be a TakePicActivity; the null check only covers the case
        // where there is no activity.
        takePicActivity = (TakePicActivity) getActivity();
        if (binding != null && takePicActivity != null) {
            binding.cameraFocus.setOnCameraPreViewListener(takePicActivity);
        }
    }

    /**
     * May return null when no bean was supplied.
     */
    public TakePicBean getTakePicBean() {
        return takePicBean;
    }
}
