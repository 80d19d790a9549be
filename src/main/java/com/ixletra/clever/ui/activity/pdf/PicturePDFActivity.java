/*
 * Builds a PDF from a list of image paths, then either shares it or has it converted to Word or
 * Excel and shares the result. A click on the output button runs one chain: login if needed, the
 * coin balance check, decoding the images to bitmaps in the background, the server coin deduction,
 * writing the PDF, and then sharing or converting. The loading dialog opens before decoding and
 * each end of the chain closes it. Rx work goes into compositeDisposable, which is disposed in
 * onDestroy.
 */
package com.ixletra.clever.ui.activity.pdf;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.model.advert.ATBannerAdManager;
import com.model.common.base.activity.BaseActivity;
import com.model.common.base.basic.CommonApplication;
import com.model.common.utils.FileUtils;
import com.model.common.utils.common.StringUtils;
import com.model.common.utils.image.GlideUtils;
import com.model.login.dialog.LoginDialog;
import com.model.login.network.entity.DeductCoinsBody;
import com.model.login.network.entity.LoginEvent;
import com.model.network.call.internal.NetWorkCallback;
import com.model.network.http.RetrofitHelper;
import com.model.network.model.UserModel;
import com.model.network.utils.DevicesUtils;
import com.model.network.utils.SharedPreferencesUtil;
import com.model.vip.activity.VipActivity;
import com.ixletra.clever.R;
import com.ixletra.clever.basic.MyApplication;
import com.ixletra.clever.databinding.ActivityPdfMergeBinding;
import com.ixletra.clever.network.url.MainApiService;
import com.ixletra.clever.utils.BigBinder;
import com.ixletra.clever.utils.BitmapUtils;
import com.ixletra.clever.utils.FileEditUtils;
import com.ixletra.clever.utils.FileToWordOrExcel;
import com.ixletra.clever.utils.pdf.PDFUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 图片生成PDF，并导出或转换为Word/Excel
 */
public class PicturePDFActivity extends BaseActivity<ActivityPdfMergeBinding> {
    /**
     * Launch parameters read from the extras under "bigBinder": title prefix, bid, image path list
     * and coin price. Every later step reads from it, so it must be present when the activity
     * starts.
     */
    private BigBinder bigBinder;

    @Override
    protected void getBundleExtras(Bundle extras) {
        bigBinder = extras.getParcelable("bigBinder");
    }

    @Override
    protected void initViewsAndEvents() {
        setCustomTitle(bigBinder.getPrefix());
        initViewUI();
        initAdapter();

        // The banner shows only when the stored "isEnable" value is exactly "YES"; a missing value
        // falls back to "NO".
        String isBanner = (String) SharedPreferencesUtil.getData(CommonApplication.context, "isEnable", "NO");
        if (isBanner.equals("YES")) {
            ATBannerAdManager.showBannerAd(this, "b69300096977e1");
        }
    }

    private void initViewUI() {
        // bid picks both this button label and the branch taken in savePDF: 7 converts the PDF to
        // Word and 8 to Excel, 3 and any other bid export and share it. Any other bid keeps the
        // layout's default label.
        if (bigBinder.getBid() == 3) {
            binding.tvOut.setText("导出");
        } else if (bigBinder.getBid() == 7) {
            binding.tvOut.setText("转Word");
        } else if (bigBinder.getBid() == 8) {
            binding.tvOut.setText("转Excel");
        }
    }

    private void initAdapter() {
        // One row per image path, and each row shows its 1-based position over the total; with
        // three paths the second row reads "2/3".
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pdf_merge, bigBinder.getPathList()) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                int position = getItemPosition(item);
                ImageView iv = helper.getView(R.id.pdf_merge_iv);
                GlideUtils.showImg(iv, item);
                helper.setText(R.id.pdf_merge_num, (position + 1) + "/" + bigBinder.getPathList().size());
            }
        };
        binding.mergeRv.setAdapter(adapter);
        // Shown when the path list is empty, which is also the case where changePDF returns
        // without doing anything.
        adapter.setEmptyView(getLayoutInflater().inflate(com.model.common.R.layout.root_nodata_empty, null));
    }

    @Override
    protected void addListener() {
        // Not-logged-in users go through the login dialog first, and the user returned from it is
        // checked. Logged-in users are checked straight from the cached user.
        binding.tvOut.setOnClickListener(v -> {
            if (!MyApplication.isLogin()) {
                new LoginDialog(mContext, new LoginDialog.LoginListener() {
                    @Override
                    public void onSuccess(UserModel userModel) {
                        checkVip(userModel.user);
                    }

                    @Override
                    public void cancel(String msg) {
                        showToast(msg);
                    }
                }).show();
            } else {
                checkVip(MyApplication.getUser_2().user);
            }
        });
    }

    /**
     * 检测会员
     */
    private void checkVip(UserModel.UserDTO userDTO) {
        // This is only a local check against the cached balance; the server can still refuse in
        // deductCoins. With a price of 5 and a balance of 3, it shows a toast and opens the VIP
        // screen; an equal balance passes.
        if (bigBinder.getCoins() > userDTO.pocketCounts) {
            showToast("口袋币余额不足,请先充值");
            go(VipActivity.class);
        } else {
            changePDF();
        }
    }

    //逻辑处理
    private void changePDF() {
        if (bigBinder.getPathList().isEmpty()) return;
        showLoading("文件生成中...");
        // Decodes every path to a bitmap on a background scheduler, then charges coins on the
        // result thread. Coins are therefore charged only after decoding succeeds, and a decoding
        // error charges nothing.
        Disposable subscribe = Observable.just(bigBinder.getPathList())
                .flatMap(BitmapUtils::files2Bitmaps)
                .compose(FileEditUtils.applySchedulers())
                .subscribe(bitmapList -> {
                    deductCoins(bitmapList);
                }, throwable -> {
                    hideLoading();
                    showToast("文件生成失败,请稍后再试~");
                });
        compositeDisposable.add(subscribe);
    }

    /**
     * 生成PDF文件
     */
    private void savePDF(List<Bitmap> bitmapList) {
        // The PDF goes into the app cache directory, named from the title prefix. The disposable
        // reported in onStart is tracked so onDestroy can cancel the write.
        PDFUtils.saveBitmapForPdf(bitmapList, FileUtils.getCacheFile(mContext).getAbsolutePath(), bigBinder.getPrefix(), new PDFUtils.BitmapToPdfListener() {
            @Override
            public void onStart(Disposable disposable) {
                compositeDisposable.add(disposable);
            }

            @Override
            public void onSuccess(String pdfPath) {
                // Asks the media scanner to index the new file so other apps can see it; the
                // completion callback does nothing.
                MediaScannerConnection.scanFile(mContext, new String[]{pdfPath}, null, (path, uri) -> {

                });
                // Every bid but 7 and 8 ends here by sharing the PDF. 7 and 8 keep the loading
                // dialog open through the conversion upload.
                if (bigBinder.getBid() != 7 && bigBinder.getBid() != 8) {
                    hideLoading();
                    shareVoid(pdfPath);
                } else {
                    changePdf2Base64(pdfPath);
                }
            }

            @Override
            public void onFail(Throwable e) {
                showToast("文件生成失败,请稍后再试~");
                hideLoading();
            }
        });
    }

    private void changePdf2Base64(String pdfPath) {
        // Reads the PDF as Base64 in the background. On success the page count is added, as a
        // string, for the conversion request.
        Disposable subscribe = Observable.just(pdfPath)
                .flatMap(path -> FileEditUtils.fileToBase64(pdfPath))
                .compose(FileEditUtils.applySchedulers())
                .subscribe(base64 -> {
                    // The count stays an empty string when the path is empty; otherwise it is the
                    // PDF's page count, for example "4".
                    String count = "";
                    if (!StringUtils.isEmpty(pdfPath)) {
                        count = String.valueOf(PDFUtils.getPageCount(pdfPath));
                    }
                    changeFile(base64, count);
                }, throwable -> {
                    // The error's own message is shown when there is one; otherwise a generic
                    // message is shown.
                    if (throwable.getMessage() != null) {
                        showToast(throwable.getMessage());
                    } else {
                        showToast("转换内容不符合要求，请输入正确的文件源");
                    }
                    hideLoading();
                });
        compositeDisposable.add(subscribe);
    }

    private void changeFile(String base64, String count) {
        Log.w(TAG, "changeFile: " + count);
        // Maps bid 7 to "doc" and bid 8 to "xls". Any other bid leaves the type empty and ends the
        // flow with an error toast.
        String toDocType = "";
        if (bigBinder.getBid() == 7) toDocType = "doc";
        else if (bigBinder.getBid() == 8) toDocType = "xls";
        if (StringUtils.isEmpty(toDocType)) {
            showToast("转换内容不符合要求，请输入正确的文件源");
            hideLoading();
            return;
        }
        FileToWordOrExcel convert = new FileToWordOrExcel(bigBinder.getPrefix(), base64, count, toDocType);
        // The success callback switches to the UI thread before touching views, then indexes and
        // shares the converted file.
        convert.uploadDocConvert(new FileToWordOrExcel.OnFileSaveListener() {
            @Override
            public void onFileSaveSuccess(String fileName) {
                runOnUiThread(() -> {
                    MediaScannerConnection.scanFile(mContext, new String[]{new File(fileName).getAbsolutePath()}, null, (path, uri) -> {
                    });
                    hideLoading();
                    shareVoid(fileName);
                });
            }

            @Override
            public void onFileSaveFailure(int code, String msg, String taskId) {
                // The toast is posted to the main looper 100 ms later, so it still runs after
                // finish() has been called just below.
                new Handler(Looper.getMainLooper()).postDelayed(() -> showToast(msg), 100);
                // 记录任务id
                if (code == 101) {
                    // Only failure code 101 stores the returned task id, under "officeTaskId" in
                    // shared preferences.
                    SharedPreferencesUtil.saveData(mContext, "officeTaskId", taskId);
                }
                finish();
                hideLoading();
            }
        });
    }

    /**
     * 扣除口袋币
     */
    private void deductCoins(List<Bitmap> bitmapList) {
        // The request charges the coin price from bigBinder for the logged-in user id. The
        // function name is the app name in brackets followed by the title prefix.
        DeductCoinsBody body = new DeductCoinsBody();
        body.coins = bigBinder.getCoins();
        body.userId = MyApplication.getUser_2().user.id;
        body.packageName = DevicesUtils.getPackageName(mContext);
        body.functionName = "【" + DevicesUtils.getAppName(mContext) + "】" + bigBinder.getPrefix();

        RetrofitHelper.create(MainApiService.class)
                .deductCoins(body)
                .enqueue(this, new NetWorkCallback<UserModel.UserDTO>() {
                    @Override
                    protected void onSuccess(Call<UserModel.UserDTO> call, UserModel.UserDTO model) {
                        // A non-null reply replaces the cached user, and a refresh event is posted
                        // so other screens update the balance. The PDF is written either way.
                        if (model != null) {
                            MyApplication.getUser_2().user = model;
                            EventBus.getDefault().post(new LoginEvent(LoginEvent.LoginRefresh));
                        }
                        savePDF(bitmapList);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        hideLoading();
                        // A server reply of insufficient balance is matched by its exact message
                        // text and sends the user to the VIP screen, like the local check does.
                        if (msg.equals("口袋币余额不足")) {
                            showToast("口袋币余额不足,请先充值");
                            go(VipActivity.class);
                        } else {
                            showToast(msg);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels the tracked Rx work, so pending decode, write or Base64 steps do not
        // call back into this destroyed activity.
        if (compositeDisposable != null && !compositeDisposable.isDisposed())
            compositeDisposable.dispose();
        super.onDestroy();
    }
}
