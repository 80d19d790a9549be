/*
 * Exports the images listed in the incoming BigBinder as separate pictures, one long picture or a
 * PDF, then charges the user coins and opens the system share sheet. Each export runs an RxJava
 * chain that loads the files as bitmaps and writes the output, with schedulers supplied by
 * FileEditUtils. On success, checkLogin shows a login dialog when needed, checkVip compares the
 * balance with the cost, and deductCoins calls the server. Only after the server succeeds does
 * shareVoid build the share intent. The type number chosen by the clicked button is carried
 * unchanged through every step and decides the intent form.
 */
package com.ixletra.clever.ui.activity.edit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.FileProvider;

import com.model.common.base.activity.BaseActivity;
import com.model.common.utils.FileUtils;
import com.model.common.utils.image.GlideUtils;
import com.model.login.LoginApplication;
import com.model.login.dialog.LoginDialog;
import com.model.login.network.LoginApiService;
import com.model.login.network.entity.DeductCoinsBody;
import com.model.login.network.entity.LoginEvent;
import com.model.network.call.internal.NetWorkCallback;
import com.model.network.http.RetrofitHelper;
import com.model.network.model.UserModel;
import com.model.network.utils.DevicesUtils;
import com.model.vip.activity.VipActivity;
import com.ixletra.clever.databinding.ActivitySaveShareBinding;
import com.ixletra.clever.utils.BigBinder;
import com.ixletra.clever.utils.BitmapUtils;
import com.ixletra.clever.utils.FileEditUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class SaveShareActivity extends BaseActivity<ActivitySaveShareBinding> {

    private BigBinder bigBinder;

    @Override
    protected void getBundleExtras(Bundle extras) {
        bigBinder = extras.getParcelable("bigBinder");
    }

    @Override
    protected void initViewsAndEvents() {

        // Only the first path is previewed, even when several images will be exported.
        if (bigBinder.getPathList() != null) {
            GlideUtils.showImg(binding.imageShow, bigBinder.getPathList().get(0));
        }
    }


    @Override
    protected void addListener() {

        binding.outPDF.setOnClickListener(this);
        binding.outLongPicture.setOnClickListener(this);
        binding.outPicture.setOnClickListener(this);
    }

    @Override
    protected void onWidgetClick(View view) {

        if (view == binding.outPDF) {
            // These numbers are the type codes that outFile and shareVoid interpret: 2 is PDF, 1
            // is long picture and 0 is separate pictures.
            outFile(2);
        }
        if (view == binding.outLongPicture) {
            outFile(1);
        }
        if (view == binding.outPicture) {
            outFile(0);
        }

    }

    // type: 0 图片, 1 长图, 2 PDF
    private void outFile(final int type) {

        // Every success and error branch below hides this indicator before continuing, so it does
        // not stay over the login dialog or toast that may follow.
        showLoading("文件生成中...");
        Disposable disposable = null;
        switch (type) {
            case 0:
                disposable = Observable.just(bigBinder.getPathList())
                        .flatMap(BitmapUtils::files2Bitmaps)
                        .flatMap(bitmaps -> FileEditUtils.bitmaps2Pics(mContext, bitmaps))
                        .compose(FileEditUtils.applySchedulers())
                        .subscribe(picStrings -> {
                            hideLoading();
                            checkLogin(type, picStrings, bigBinder.getPrefix());
                        }, throwable -> {
                            hideLoading();
                            if (throwable.getMessage() != null) {
                                showToast(throwable.getMessage());
                            }
                        });
                break;
            case 1:
                disposable = Observable.just(bigBinder.getPathList())
                        .flatMap(BitmapUtils::files2Bitmaps)
                        .flatMap(bitmaps -> FileEditUtils.moreBitmap2LongPic(mContext, bitmaps, bigBinder.getPrefix()))
                        .compose(FileEditUtils.applySchedulers())
                        .subscribe(longPic -> {
                            hideLoading();
                            checkLogin(type, null, longPic);
                        }, throwable -> {
                            hideLoading();
                            if (throwable.getMessage() != null) {
                                showToast(throwable.getMessage());
                            }
                        });

                break;
            case 2:
                // The PDF target path is built up front on the calling thread from the cache
                // directory and the binder's prefix, then captured by the conversion step.
                String pdfPath = FileUtils.createFileName(FileUtils.getCacheFile(mContext).getAbsolutePath(), bigBinder.getPrefix(), "pdf").getAbsolutePath();
                disposable = Observable.just(bigBinder.getPathList())
                        .flatMap(BitmapUtils::files2Bitmaps)
                        .flatMap(bitmaps -> FileEditUtils.bitmapList2PDF(pdfPath, bitmaps))
                        .compose(FileEditUtils.applySchedulers())
                        .subscribe(pdf -> {
                            hideLoading();
                            checkLogin(type, null, pdf);
                        }, throwable -> {
                            if (throwable.getMessage() != null) {
                                showToast(throwable.getMessage());
                            }
                            hideLoading();
                        });
                break;
        }
        // The subscription is added to the shared composite so it can be disposed together with
        // the others held there.
        if (disposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    /**
     * A user who is not logged in must log in first. Only a successful login continues to the coin
     * check, while cancelling shows the message and ends the export there.
     */
    private void checkLogin(int currentPosition, ArrayList<Uri> fileList, String filePath) {
        if (!LoginApplication.isLogin()) {
            new LoginDialog(mContext, new LoginDialog.LoginListener() {
                @Override
                public void onSuccess(UserModel model) {
                    checkVip(model.user, currentPosition, fileList, filePath);
                }

                @Override
                public void cancel(String msg) {
                    showToast(msg);
                }
            }).show();
        } else {
            checkVip(LoginApplication.getUser_2().user, currentPosition, fileList, filePath);
        }
    }

    private void checkVip(UserModel.UserDTO model, int currentPosition, ArrayList<Uri> fileList, String filePath) {
        // The export is refused only when its cost exceeds the balance. For example, with a cost
        // of 5 coins, a balance of 3 redirects to VipActivity while a balance of exactly 5
        // continues.
        if (bigBinder.getCoins() > model.pocketCounts) {
            showToast("口袋币余额不足,请先充值");
            go(VipActivity.class);
        } else {
            deductCoins(currentPosition, fileList, filePath);
        }
    }

    private void deductCoins(int currentPosition, ArrayList<Uri> fileList, String filePath) {
        DeductCoinsBody deductCoinsBody = new DeductCoinsBody();
        deductCoinsBody.coins = bigBinder.getCoins();
        deductCoinsBody.userId = LoginApplication.getUser_2().user.id;
        deductCoinsBody.packageName = DevicesUtils.getPackageName(mContext);
        deductCoinsBody.functionName = "【" + DevicesUtils.getAppName(mContext) + "】" +
                bigBinder.getPrefix();
        // The share sheet opens only after the server accepts the deduction. When a user comes
        // back, it replaces the cached one and a refresh event is posted so other screens can show
        // the new balance.
        RetrofitHelper.create(LoginApiService.class).deductCoins(deductCoinsBody).enqueue(this, new NetWorkCallback<UserModel.UserDTO>() {
            @Override
            protected void onSuccess(Call<UserModel.UserDTO> call, UserModel.UserDTO model) {
                if (model != null) {
                    LoginApplication.getUser_2().user = model;
                    EventBus.getDefault().post(new LoginEvent(LoginEvent.LoginRefresh));
                }
                shareVoid(currentPosition, fileList, filePath);
            }

            @Override
            protected void onError(int code, String error) {
                hideLoading();
                // The server's insufficient-balance message gets the same top-up redirect as the
                // local check, and any other error is only shown as a toast.
                if (error.equals("口袋币余额不足")) {
                    showToast("口袋币余额不足,请先充值");
                    go(VipActivity.class);
                } else {
                    showToast(error);
                }
            }
        });
    }

    private void shareVoid(int type, ArrayList<Uri> fileList, String filePath) {
        Intent shareIntent = new Intent();
        String packageName = mContext.getApplicationContext().getPackageName();

        // Type 0 sends all image Uris at once with ACTION_SEND_MULTIPLE. The other types send one
        // file through a FileProvider Uri whose authority is the package name plus
        // ".FileProvider", which has to match the provider declared for the app.
        if (type == 0) {
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("image/*");//设置分享内容的类型
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileList);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(shareIntent, filePath));
        } else {
            shareIntent.setAction(Intent.ACTION_SEND);
            if (type == 1) {
                shareIntent.setType("image/*");
            } else {
                shareIntent.setType("application/pdf");
            }
            File file = new File(filePath);
            Uri fileUri;
            fileUri = FileProvider.getUriForFile(this, packageName + ".FileProvider", file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);//传输图片或者文件 采用流的方式

            // The read-permission flag lets the receiving app open the content Uri without needing
            // storage access of its own.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, new File(filePath).getName()));
        }
    }
}
