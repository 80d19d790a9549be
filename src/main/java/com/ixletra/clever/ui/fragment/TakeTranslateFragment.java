/*
 * Camera preview page with a target-language label and a bean carried the same way: newInstance
 * puts it in the arguments and onCreate restores it. changeLanguage may run before the view
 * exists; in that case the text is held in pendingLanguageText and applied at the end of
 * initViewsAndEvents. Tapping the language area asks the host TakePicActivity to open its language
 * chooser.
 */
package com.ixletra.clever.ui.fragment;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.model.common.base.fragment.BaseFragment;
import com.ixletra.clever.databinding.FragmentTakeTranslateBinding;
import com.ixletra.clever.network.entity.TakePicBean;
import com.ixletra.clever.ui.activity.TakePicActivity;

public class TakeTranslateFragment extends BaseFragment<FragmentTakeTranslateBinding> {

    private static final String ARG_TAKE_PIC_BEAN = "take_pic_bean";

    private TakePicBean takePicBean;

    private TakePicActivity takePicActivity;

    /**
     * Holds only the latest text; null means there is nothing waiting to be shown.
     */
    private String pendingLanguageText; // ✅ 缓冲文本

    public TakeTranslateFragment() {
    }

    /**
     * Sets only the field and no arguments, so onCreate cannot restore the bean after recreation.
     */
    public TakeTranslateFragment(TakePicBean takePicBean) {
        this.takePicBean = takePicBean;
    }

    public static TakeTranslateFragment newInstance(TakePicBean takePicBean) {
        TakeTranslateFragment fragment = new TakeTranslateFragment();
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
            if (bean instanceof TakePicBean) {
                takePicBean = (TakePicBean) bean;
            }
        }
    }

    /**
     * For example, if the host calls changeLanguage("English") before the view is created, the
     * binding is null, so the text is stored and set later; a later call before that overwrites
     * it.
     */
    public void changeLanguage(String languageName) {
        if (binding != null) {
            binding.translateLanguage.setText(languageName);
            Log.i(TAG, "changeLanguage: " + languageName);
        } else {
            // 缓存起来，等 view 初始化完成后再设置
            pendingLanguageText = languageName;
            Log.w(TAG, "View not ready, cache language text: " + languageName);
        }
    }

    @Override
    protected void initViewsAndEvents() {
        // The cast requires the host to be a TakePicActivity.
        takePicActivity = (TakePicActivity) getActivity();
        if (binding != null && takePicActivity != null) {
            binding.cameraFocus.setOnCameraPreViewListener(takePicActivity);

            binding.layoutLanguage.setOnClickListener(view -> takePicActivity.choiceLanguage());
        }

        // ✅ 如果有缓冲的文字，初始化完成后立即更新
        if (pendingLanguageText != null && binding != null) {
            // Cleared after use so that a later run of this method does not apply stale text
            // again.
            binding.translateLanguage.setText(pendingLanguageText);
            pendingLanguageText = null;
        }
    }
}
