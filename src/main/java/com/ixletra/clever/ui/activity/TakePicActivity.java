/*
 * A camera screen that shows a back-camera preview and lets the user pick a scan mode from a
 * horizontal tab strip paired with a pager of mode fragments. It then captures a photo, or takes
 * one picked from the gallery, and passes the image path on inside bigBinder. Both the mode list
 * and the language list come from asset JSON files read in initViewsAndEvents, and the mode list
 * must be read before the pager is built from it. The tab strip and pager move each other by
 * position, and each page selection goes through showLayout, which copies the chosen mode's bid,
 * name and coins into bigBinder. goEditPicture ends each flow: it returns the paths to the caller
 * when adding or retaking a page, and opens EditActivity otherwise.
 */
package com.ixletra.clever.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.common.util.concurrent.ListenableFuture;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.model.common.base.activity.BaseActivity;
import com.model.common.base.fragment.BaseFragment;
import com.model.common.utils.FileUtils;
import com.model.common.utils.GsonUtils;
import com.model.common.utils.ResourceUtils;
import com.model.common.utils.common.CheckPermissions;
import com.model.common.utils.common.StringUtils;
import com.model.common.utils.image.PictureUtils;
import com.ixletra.clever.R;
import com.ixletra.clever.databinding.ActivityTakeBinding;
import com.ixletra.clever.network.entity.TakePicBean;
import com.ixletra.clever.network.entity.TakePicBottomBean;
import com.ixletra.clever.network.entity.TranslateLanguageBean;
import com.ixletra.clever.ui.activity.edit.EditActivity;
import com.ixletra.clever.ui.dialog.TranslateWordDialog;
import com.ixletra.clever.ui.fragment.TakePicFragment;
import com.ixletra.clever.ui.fragment.TakeTranslateFragment;
import com.ixletra.clever.utils.BigBinder;
import com.ixletra.clever.utils.FileEditUtils;
import com.ixletra.clever.utils.weight.camera.CameraFocusView;
import com.ixletra.clever.utils.weight.camera.CameraUtils;
import com.ixletra.clever.utils.weight.fling.GalleryLayoutManager;

import io.reactivex.Observable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Implements the focus-view listener so that taps and zoom gestures on the preview overlay reach
 * the camera through previewFocus and zoom.
 */
public class TakePicActivity extends BaseActivity<ActivityTakeBinding> implements CameraFocusView.OnCameraPreViewListener {

    private TakePicFragment takePicFragment;
    private TakeTranslateFragment translateFragment;
    /**
     * Set when the gallery picker is opened, so that onResume on coming back skips restarting the
     * camera; goEditPicture clears it.
     */
    private boolean isSelectPicBack = false;
    /**
     * True while a capture is in flight; it blocks further shutter taps until the save and
     * compress steps end in success or error.
     */
    private boolean takePictureAfoot = false;

    /**
     * Carries the request into and out of this screen: read from the extras, then updated with
     * mode, prefix, coins, paths and target language before being passed on.
     */
    private BigBinder bigBinder;
    private TakePicBean takePicBean;
    /**
     * Modes parsed from takeBean.json; index i here matches tab position i and pager page i.
     */
    private final List<TakePicBean> bottomList = new ArrayList<>();
    /**
     * One entry per mode holding its fragment; the pager adapter is given this same list.
     */
    private final List<TakePicBottomBean> fragments = new ArrayList<>();
    /**
     * Languages from picTranslate.json, shown by the language dialog and indexed by
     * choicePosition.
     */
    private final List<TranslateLanguageBean> translates = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Every later step reads bigBinder, so the extras must carry it under this key.
        bigBinder = extras.getParcelable("bigBinder");
    }

    @Override
    protected void initViewsAndEvents() {
        setStatusBarTextColorBlack(true);
        startCamera();
        // initBottomRv must run before initViewPager, because the pager is built from the
        // bottomList that initBottomRv fills.
        initBottomRv();
        initViewPager();
        queryTranslate();


    }

    private void initViewPager() {
        if (bottomList != null && !bottomList.isEmpty()) {
            fragments.clear();
            int pageSize = bottomList.size();

            FragmentManager fragmentManager = getSupportFragmentManager();
            for (TakePicBean bean : bottomList) {
                int bid = bean.getBid();
                // Mode 11 gets the translate page; every other mode gets the plain capture page.
                BaseFragment fragment = bid == 11 ? new TakeTranslateFragment(bean) : new TakePicFragment(bean);
                fragments.add(new TakePicBottomBean(bid, 0, bean, fragment));
            }
            MagicPagerAdapter fragmentPagerAdapter = new MagicPagerAdapter(fragmentManager, fragments);
            binding.viewPager.setAdapter(fragmentPagerAdapter);
            // Keeps between one and three pages alive beside the current one: five modes give 3,
            // two modes give 2.
            binding.viewPager.setOffscreenPageLimit(Math.max(1, Math.min(pageSize, 3)));
            // Clearing first keeps a second call from stacking listeners.
            binding.viewPager.clearOnPageChangeListeners();
            binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (position >= 0 && position < fragments.size()) {
                        TakePicBottomBean mediaBottom = fragments.get(position);
                        int bid = mediaBottom.getBid();
                        // Keeps bigBinder and the tab strip in line with the page the user swiped
                        // to.
                        showLayout(bid);
                    }
                }
            });
        }
    }

    private void initBottomRv() {
        String tempString = ResourceUtils.readAssets2String("takeBean.json", StandardCharsets.UTF_8.toString());
        List<TakePicBean> data = GsonUtils.fromJson(tempString, GsonUtils.getListType(TakePicBean.class));
        bottomList.addAll(data);

        int tempPosition = 0;

        // Finds the tab for the mode the caller asked for. The loop has no break, so the last
        // match wins, and if no bid matches the strip starts at 0. For bids 3, 11, 7 and a
        // requested 11, tempPosition is 1.
        for (int i = 0; i < bottomList.size(); i++) {
            if (bottomList.get(i).getBid() == bigBinder.getBid()) {
                tempPosition = i;
            }
        }
        // Snapping the strip to an item moves the pager to the same index, which relies on
        // bottomList and fragments sharing one order.
        layoutManager.setOnItemSelectedListener((recyclerView, item, position) -> {
            if (fragments == null) {
                return;
            }
            binding.viewPager.setCurrentItem(position);
        });
        // Starts the strip at the requested mode.
        layoutManager.attach(binding.bottomTab, tempPosition);

        BaseQuickAdapter<TakePicBean, BaseViewHolder> picBottomAdapter = new BaseQuickAdapter<TakePicBean, BaseViewHolder>(R.layout.item_take_bottom, bottomList) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, TakePicBean picBean) {
                holder.setText(R.id.title_tv, picBean.getName());
            }
        };
        binding.bottomTab.setAdapter(picBottomAdapter);
        // A tap on a tab jumps straight to that page, the same as selecting it by scrolling.
        picBottomAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (fragments == null) {
                return;
            }
            binding.viewPager.setCurrentItem(position);
        });
    }

    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    private CameraControl cameraControl;
    private Camera mCamera;
    private ImageCapture imageCapture;
    private ProcessCameraProvider cameraProvider;

    private void startCamera() {
        // The provider arrives asynchronously; the listener runs on the main thread, where the
        // camera is bound to this activity's lifecycle.
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
                bindPreview();
            } catch (ExecutionException | InterruptedException e) {
                Log.e(TAG, "run: " + e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    private void bindPreview() {
        if (cameraProvider != null) {
            // Unbinding first lets this run again from onResume without use cases piling up on the
            // camera.
            cameraProvider.unbindAll();
            Preview preview = new Preview.Builder().build();
            // Select back camera
            CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build();
            preview.setSurfaceProvider(binding.previewView.getSurfaceProvider());
            // 创建取像模式
            imageCapture = new ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY).build();
            //绑定数据到生命周期
            mCamera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);
            // Kept so that focus taps and zoom can reach the camera after binding.
            cameraControl = mCamera.getCameraControl();
            // Runs an initial focus call with the preview's size once the camera is bound.
            CameraUtils.focus(mCamera, cameraControl, binding.previewView, binding.previewView.getWidth(), binding.previewView.getHeight(), true);
        }
    }

    // 拍摄图片，录制照片
    private void takePicture() {
        File cacheFile = FileUtils.getCacheFile(mContext);
        String path = cacheFile.getAbsolutePath();
        // A new scan empties the cache directory first; adding or retaking a page keeps it, as the
        // edit screen's other pages live there.
        if (!"true".equals(bigBinder.getIsAdd()) && !"true".equals(bigBinder.getIsRealTake())) {
            FileUtils.deleteAllInDir(path);
        }
        // 实例化文件
        File filePath = FileUtils.createFileName(path, "pic", "png");
        // 创建元信息
        ImageCapture.Metadata metadata = new ImageCapture.Metadata();
        //构建输出操作
        ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(filePath).setMetadata(metadata).build();
        // The capture writes straight to filePath, and its callbacks run on the main executor.
        imageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(this), new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                Log.w(TAG, "onImageSaved: 已完成拍摄，照片保存路径为" + filePath);
                // The saved file is compressed before editing, and the path that comes out is what
                // the edit flow receives, as a one-item list.
                compositeDisposable.add(FileEditUtils.compressImage(mContext, filePath.getAbsolutePath())
                        .flatMap(Observable::just)
                        .compose(FileEditUtils.applySchedulers()).subscribe(data -> {
                            // Resetting the flag here and in both failure paths re-enables the
                            // shutter.
                            takePictureAfoot = false;
                            List<String> lists = new ArrayList<>();
                            lists.add(data);
                            goEditPicture(lists);
                        }, throwable -> {
                            takePictureAfoot = false;
                            Log.d(TAG, "TakePicActivity.accept: 拍摄失败>>>" + throwable);
                        }));
            }

            @Override
            public void onError(@NonNull ImageCaptureException e) {
                // Resetting here lets the user try again after a failed capture.
                takePictureAfoot = false;
            }
        });
    }


    @Override
    public void previewFocus(float x, float y) {
        //聚焦处理
        if (mCamera != null && cameraControl != null) {
            // Ignored until bindPreview has set the camera and its control.
            CameraUtils.focus(mCamera, cameraControl, binding.previewView, x, y, false);
        }
    }

    @Override
    public void zoom(boolean isZoomIn) {
        //调焦处理
        if (mCamera != null && cameraControl != null) {
            CameraUtils.zoom(mCamera, cameraControl, isZoomIn);
        }
    }

    @Override
    protected void addListener() {
        // All three buttons share this activity as their listener and are told apart in
        // onWidgetClick.
        binding.imageBack.setOnClickListener(this);
        binding.choosePic.setOnClickListener(this);
        binding.takePicture.setOnClickListener(this);
        binding.cameraFocus.setOnCameraPreViewListener(this);
    }

    @Override
    protected void onWidgetClick(View view) {
        if (view == binding.imageBack) {
            finish();
        }
        if (view == binding.choosePic) {
            //相册选择图片进去
            if (!CheckPermissions.checkPicture(mContext, binding.choosePic)) {
                return;
            }
            // Marks the trip to the picker so that onResume on return does not rebind the camera.
            isSelectPicBack = true;
            PictureUtils.chooseSingleCropPic(mContext, 1, 1, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    if (!result.isEmpty()) {
                        List<String> tempList = new ArrayList<>();
                        for (LocalMedia media : result) {
                            String path;
                            // A compressed copy is preferred over the real path, and entries whose
                            // path is empty are dropped.
                            if (media.isCompressed()) {
                                path = media.getCompressPath();
                            } else {
                                path = media.getRealPath();
                            }
                            if (!StringUtils.isEmpty(path)) {
                                tempList.add(path);
                            }
                        }
                        goEditPicture(tempList);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        if (view == binding.takePicture) {
            //拍照
            // Until the camera is bound there is nothing to capture with, so the tap does nothing.
            if (!takePictureAfoot && imageCapture != null) {
                // Set before capturing so that a quick second tap cannot start a second capture.
                takePictureAfoot = true;
                takePicture();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rebinds the camera, except right after the gallery picker, whose result
        // leads on to goEditPicture.
        if (!isSelectPicBack) {
            startCamera();
        }
    }

    private int choicePosition = 0;
    /**
     * Target language sent with mode 11 requests until the user picks another.
     */
    private String translateTo = "en";

    public void choiceLanguage() {
        // The dialog opens with the last chosen entry selected.
        new TranslateWordDialog(this, R.id.layout_take, translates, choicePosition).showDialog(position -> {
            choicePosition = position;
            // Stores the chosen language code and, if the visible page is the translate page,
            // passes the language name to it.
            translateTo = translates.get(choicePosition).translateTo;
            int currentItem = binding.viewPager.getCurrentItem();
            Fragment fragment = fragments.get(currentItem).getFragment();
            if (fragment instanceof TakeTranslateFragment) {
                ((TakeTranslateFragment) fragment).changeLanguage(translates.get(choicePosition).name);
            }
        });
    }

    //跳转图片编辑页面
    private void goEditPicture(List<String> pathList) {
        // Clearing the flag lets the camera rebind on the next resume.
        isSelectPicBack = false;
        Bundle bundle = new Bundle();
        bigBinder.setPathList(pathList);
        bundle.putParcelable("bigBinder", bigBinder);
        // Only the translate mode carries a target language.
        if (bigBinder.getBid() == 11) {
            bigBinder.setTranslateTo(translateTo);
        }
        // The add flag is checked before the retake flag, so with both set the result goes back
        // under addTake.
        if (bigBinder.getIsAdd() != null && bigBinder.getIsAdd().equals("true")) {
            Intent intent = new Intent();
            intent.putExtra("addTake", bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else if (bigBinder.getIsRealTake() != null && bigBinder.getIsRealTake().equals("true")) {
            Intent intent = new Intent();
            intent.putExtra("realTake", bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // A new scan opens the editor instead of returning a result.
            go(EditActivity.class, bundle);
        }
    }

    private View child;

    private void showLayout(int bid) {
        // Drops any view placed in fContainer earlier.
        if (child != null) {
            binding.fContainer.removeView(child);
            child = null;
        }

        int tempPosition = 0;

        // Maps the bid back to its index; the last match wins, and 0 is used if none matches.
        for (int i = 0; i < bottomList.size(); i++) {
            if (bottomList.get(i).getBid() == bid) {
                tempPosition = i;
            }
        }

        // When called from onPageSelected the pager is already on this page; the tab strip is
        // scrolled to match it.
        binding.viewPager.setCurrentItem(tempPosition);
        binding.bottomTab.smoothScrollToPosition(tempPosition);

        takePicBean = bottomList.get(tempPosition);
        // Copies the chosen mode into bigBinder so that both the editor and the returned result
        // see it.
        bigBinder.setBid(takePicBean.getBid());
        bigBinder.setPrefix(takePicBean.getName());
        bigBinder.setCoins(takePicBean.getCoins());

    }


    /**
     * Serves the ready-made fragments from the list it was given, so its count follows the
     * activity's fragments list.
     */
    static class MagicPagerAdapter extends FragmentStatePagerAdapter {
        private final List<TakePicBottomBean> dataList;

        public MagicPagerAdapter(FragmentManager fm, List<TakePicBottomBean> dataList) {
            super(fm);
            this.dataList = dataList;
        }

        @Override
        public Fragment getItem(int position) {
            return dataList.get(position).getFragment();
        }

        @Override
        public int getCount() {
            return dataList.size();
        }
    }


    /**
     * Created with the activity, so it exists before initBottomRv attaches it to the tab strip.
     */
    GalleryLayoutManager layoutManager = new GalleryLayoutManager(LinearLayoutManager.HORIZONTAL);


    private void queryTranslate() {
        try {
            String tempString = ResourceUtils.readAssets2String("picTranslate.json", StandardCharsets.UTF_8.toString());
            // An empty read, or an exception caught below, leaves the current languages in place;
            // only a non-empty parse replaces them.
            if (!TextUtils.isEmpty(tempString)) {
                List<TranslateLanguageBean> data = GsonUtils.fromJson(tempString, GsonUtils.getListType(TranslateLanguageBean.class));
                if (data != null && !data.isEmpty()) {
                    translates.clear();
                    translates.addAll(data);
                }
            }
        } catch (Exception e) {
            Log.v(TAG, "出现错误：" + e);
        }
    }
}
