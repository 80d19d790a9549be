/*
 * Shows the images handed over in a BigBinder as a horizontal pager, lets the user filter, crop,
 * reorder, add or retake pages, and then acts on the result according to the function id from
 * getBid. Bids 3, 7 and 8 go on to a PDF preview, and bids 1 and 10 go to save and share. Bids 2,
 * 9, 11 and 401 first check login and coin balance, deduct coins on the server, and then run text
 * extraction, handwriting reading, translation or flower recognition on the current page. Two
 * index-aligned path lists are the shared state: editedPicList, which every edit writes and the
 * pager shows, and originalPicList, which only the "原图" effect reads. currentPosition, kept in
 * step by page changes and the arrow buttons, picks the page each operation works on. Every RxJava
 * chain is added to compositeDisposable, and initViewsAndEvents needs bigBinder, which
 * getBundleExtras sets.
 */
package com.ixletra.clever.ui.activity.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.model.common.base.activity.BaseActivity;
import com.model.common.utils.GsonUtils;
import com.model.common.utils.ResourceUtils;
import com.model.common.utils.image.GlideUtils;
import com.model.common.utils.weight.dialog.NormalDialog;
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
import com.ixletra.clever.databinding.ActivityEditBinding;
import com.ixletra.clever.network.entity.EffectBean;
import com.ixletra.clever.network.url.MainApiService;
import com.ixletra.clever.ui.activity.MainActivity;
import com.ixletra.clever.ui.activity.TakePicActivity;
import com.ixletra.clever.ui.activity.pdf.PicturePDFActivity;
import com.ixletra.clever.utils.BigBinder;
import com.ixletra.clever.utils.BitmapUtils;
import com.ixletra.clever.utils.FileEditUtils;
import com.ixletra.clever.utils.weight.PagingScrollHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/***
 * Describe: 编辑页面
 */
public class EditActivity extends BaseActivity<ActivityEditBinding> implements PagingScrollHelper.onPageChangeListener {

    /**
     * Carries the function id, the path list, the coin price, the prefix and the translation
     * target. It is updated with setPathList, setPath, setIsAdd and setIsRealTake before it is put
     * into the bundle for the next screen.
     */
    private BigBinder bigBinder;
    //图片显示适配器
    private BaseQuickAdapter<String, BaseViewHolder> ivAdapter;
    //效果功能适配器
    private BaseQuickAdapter<EffectBean, BaseViewHolder> effectAdapter;
    //原图路径(用于还原原图)
    private final List<String> originalPicList = new ArrayList<>();
    //当前编辑的图片路径(后续操作均与该数据源关联)
    private final List<String> editedPicList = new ArrayList<>();
    //图片分页滑动辅助
    private final PagingScrollHelper scrollHelper = new PagingScrollHelper();
    /**
     * Decoration that initAdapter last added to the picture list. The next call removes it before
     * adding a new one, so decorations do not pile up; it is null before the first call.
     */
    private RecyclerView.ItemDecoration lastItemDecoration = null;
    //当前操作位置
    private int currentPosition = 0;
    //效果功能数据源
    private final List<EffectBean> effectBeans = new ArrayList<>();

    /**
     * Index into effectBeans of the effect drawn highlighted. It starts at 1, so the second entry
     * of effect.json is marked before any tap, and effectItemChange changes it only when it has
     * built a subscription.
     */
    private int effectPosition = 1;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The extras must hold a BigBinder under "bigBinder". Every later method dereferences
        // bigBinder with no null check, starting with getBid in initViewsAndEvents.
        bigBinder = extras.getParcelable("bigBinder");
    }

    /**
     * Sets up the title bar with a right-hand "回到首页" button and shapes the screen per bid, then
     * builds the adapters before filling the path lists. Bids that match no case keep the default
     * layout and button text.
     */
    @Override
    protected void initViewsAndEvents() {
        setCustomTitle("编辑");
        binding.layoutBar.titleRight.setVisibility(View.VISIBLE);
        binding.layoutBar.titleRight.setText("回到首页");
        // Bids 1 and 10 start a remote pass on the first page right away. Bids 2, 9 and 11 hide
        // adding, paging, reordering and the effect bar, leaving only the current image to
        // process. Bids 3, 7 and 8, and 401, only relabel the button or hide part of the controls.
        switch (bigBinder.getBid()) {
            case 1:
                //智能增强
                showLoading("智能处理中...");
                // The 500 ms delay means this runs after initAdapter and the addAll calls below,
                // so editedPicList already holds the incoming paths when get(currentPosition) is read.
                new Handler().postDelayed(() -> normalStrongBitmap(editedPicList.get(currentPosition)), 500L);
                break;
            case 2:
            case 9:
                //文字提取
                binding.btnOut.setText("一键提取");
                binding.tvAddPicture.setVisibility(View.GONE);
                binding.layoutPage.setVisibility(View.GONE);
                binding.tvChangePage.setVisibility(View.GONE);
                binding.recyclerEffect.setVisibility(View.GONE);
                break;
            case 3:
            case 7:
            case 8:
                binding.btnOut.setText("预览");
                break;
            case 10:
                //去除手写
                showLoading("手写去除中...");
                // Same as bid 1: the delayed call runs after editedPicList is filled further down, so
                // index 0 exists by then.
                new Handler().postDelayed(() -> removeHandwriting(editedPicList.get(currentPosition)), 500L);
                break;
            case 11:
                //图片翻译
                binding.tvAddPicture.setVisibility(View.GONE);
                binding.layoutPage.setVisibility(View.GONE);
                binding.tvChangePage.setVisibility(View.GONE);
                binding.recyclerEffect.setVisibility(View.GONE);
                binding.btnOut.setText("立即翻译");
                break;
            case 401:
                //识别花
                binding.tvChangePage.setVisibility(View.GONE);
                binding.tvAddPicture.setVisibility(View.GONE);
                binding.btnOut.setText("立即识别");
                break;
        }
        // initAdapter must come before queryJson, because queryJson calls
        // effectAdapter.notifyDataSetChanged and effectAdapter is only created in initAdapter.
        initAdapter();
        // Both lists start identical and index-aligned; originalPicList keeps the unedited file for
        // each page so the "原图" effect can restore it.
        originalPicList.addAll(bigBinder.getPathList());
        editedPicList.addAll(bigBinder.getPathList());
        // Fills the effect bar from assets; until this returns, effectBeans is empty.
        queryJson();
    }

    /**
     * Reads the file as base64 and sends it with the stored token to
     * FileEditUtils.removeHandwriting. It writes the returned base64 to a fresh temp cache file
     * and puts that path into editedPicList. originalPicList is left alone, so "原图" can still undo
     * the change.
     */
    private void removeHandwriting(String originPath) {
        // The token is read from SharedPreferences on every call, so a token stored later is
        // picked up on the next request.
        String baiDuToken = (String) SharedPreferencesUtil.getData(mContext, "baiDuToken", "");
        Disposable subscribe = Observable.just(originPath)
                .flatMap(BitmapUtils::fileToBase64)
                .flatMap(base64 -> FileEditUtils
                        .removeHandwriting(mContext, baiDuToken, base64))
                .flatMap(resultBase64 ->
                        BitmapUtils.base64ToFile(resultBase64, BitmapUtils.generateTempCacheFilePath()))
                .compose(FileEditUtils.applySchedulers())
                .subscribe(path -> {
                    // currentPosition is read when the result arrives, not when the request
                    // started, so the new path lands on whichever page is current at that moment.
                    editedPicList.set(currentPosition, path);
                    ivAdapter.notifyItemChanged(currentPosition);
                    hideLoading();
                }, throwable -> {
                    // Failures show the throwable's message when it has one, otherwise a fixed
                    // hint. Loading is hidden on both paths.
                    if (throwable.getMessage() != null) {
                        showToast(throwable.getMessage());
                    } else {
                        showToast("处理失败,请返回重试~");
                    }
                    hideLoading();
                });
        // Kept in compositeDisposable with the other chains, so it can be disposed together with
        // them.
        compositeDisposable.add(subscribe);
    }


    /**
     * Same pipeline as removeHandwriting, but it calls FileEditUtils.enhancePic and uses its own
     * fallback message. It is reached from bid 1 on open, from effect id 101, and after adding or
     * retaking pages under bid 1.
     */
    private void normalStrongBitmap(String originPath) {
        String baiDuToken = (String) SharedPreferencesUtil.getData(mContext, "baiDuToken", "");
        Disposable subscribe = Observable.just(originPath)
                .flatMap(BitmapUtils::fileToBase64)
                .flatMap(base64 -> FileEditUtils
                        .enhancePic(mContext, baiDuToken, base64))
                .flatMap(resultBase64 ->
                        BitmapUtils.base64ToFile(resultBase64, BitmapUtils.generateTempCacheFilePath()))
                .compose(FileEditUtils.applySchedulers())
                .subscribe(path -> {
                    // The enhanced file replaces only the current page's edited path; the original
                    // stays in originalPicList.
                    editedPicList.set(currentPosition, path);
                    ivAdapter.notifyItemChanged(currentPosition);
                    hideLoading();
                }, throwable -> {
                    if (throwable.getMessage() != null) {
                        showToast(throwable.getMessage());
                    } else {
                        showToast("智能处理失败,请手动处理~");
                    }
                    hideLoading();
                });
        compositeDisposable.add(subscribe);

    }


    /**
     * Reads assets/effect.json as UTF-8 and parses it into a list of EffectBean. Any exception
     * while reading or parsing is only logged, so the effect bar stays empty rather than the
     * screen failing.
     */
    private void queryJson(){
        try {
            String json = ResourceUtils.readAssets2String("effect.json", StandardCharsets.UTF_8.toString());
            // An empty or missing file skips parsing and the adapter refresh entirely.
            if (!TextUtils.isEmpty(json)) {
                List<EffectBean> beans = GsonUtils.fromJson(json, GsonUtils.getListType(EffectBean.class));
                // A parsed but empty list keeps whatever effectBeans held before; the adapter is
                // still refreshed.
                if (!beans.isEmpty()) {
                    effectBeans.clear();
                    effectBeans.addAll(beans);
                }
                effectAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.v(TAG, "出现错误：" +e);
        }
    }


    /**
     * Builds two horizontal lists: the effect bar backed by effectBeans, and the paged picture
     * list backed by editedPicList itself. Writes to editedPicList followed by a notify call are
     * what change the pages on screen.
     */
    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerEffect.setLayoutManager(layoutManager);
        effectAdapter = new BaseQuickAdapter<EffectBean, BaseViewHolder>(R.layout.item_edit_effect, effectBeans) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, EffectBean effect) {
                ConstraintLayout itemLayout = baseViewHolder.getView(R.id.item_layout);
                TextView itemName = baseViewHolder.getView(R.id.item_name);
                // Both branches set the background and text colour because view holders are
                // recycled; a reused row would otherwise keep an old highlight. The position comes
                // from getItemPosition(effect), so it is compared by the bean's place in the list.
                if (effectPosition == getItemPosition(effect)) {
                    itemLayout.setBackgroundResource(R.drawable.bg_select_effect);
                    itemName.setTextColor(getResources().getColor(com.model.common.R.color.color_333333));
                } else {
                    itemLayout.setBackground(null);
                    itemName.setTextColor(getResources().getColor(com.model.common.R.color.colorHint));
                }
                baseViewHolder.setText(R.id.item_name, effect.name);
                // The icon is loaded by the drawable name stored in the bean rather than by a
                // resource id.
                GlideUtils.showDrawableNameImg(baseViewHolder.getView(R.id.item_image), effect.drawableName);
            }
        };
        binding.recyclerEffect.setAdapter(effectAdapter);
        // The tapped adapter position is passed on, and effectItemChange uses it to index
        // effectBeans.
        effectAdapter.setOnItemClickListener((adapter, view, position) -> effectItemChange(position));
        //图片ivAdapter
        scrollHelper.setUpRecycleView(binding.recyclerView);
        scrollHelper.setOnPageChangeListener(this);


        LinearLayoutManager pictureLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, RecyclerView.HORIZONTAL);

        binding.recyclerView.setLayoutManager(pictureLayoutManager);
        // Drops the decoration from any earlier call before adding the new one; on the first call
        // lastItemDecoration is still null.
        binding.recyclerView.removeItemDecoration(lastItemDecoration);
        binding.recyclerView.addItemDecoration(itemDecoration);
        // The helper is refreshed only after the horizontal layout manager is in place, then reset
        // to page 0.
        scrollHelper.updateLayoutManger();
        scrollHelper.scrollToPosition(0);
        lastItemDecoration = itemDecoration;
        ivAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_edit_picture, editedPicList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, String path) {
                GlideUtils.showImg(baseViewHolder.getView(R.id.item_image), path);
            }
        };
        binding.recyclerView.setHorizontalScrollBarEnabled(true);
        // Posted so that getPageCount is read later on the main thread. By then setAdapter below
        // has already run, so with 3 pages the counter shows "1/3".
        binding.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                binding.tvPageTotal.setText("1/" + scrollHelper.getPageCount());
            }
        });
        binding.recyclerView.setAdapter(ivAdapter);
    }

    /**
     * Decodes the current edited file into a Bitmap first, then branches on the id of the tapped
     * effect. Ids 103 to 106 filter that bitmap off the main thread, save it as a temp file and
     * swap the page path through changeBitmap. Id 100 restores the original, and id 101 hands off
     * to normalStrongBitmap.
     */
    private void effectItemChange(int position) {
        showLoading("智能处理中...");
        // The filters below start from the current edited image, so effects stack on each other;
        // only 100 goes back to the unedited file kept in originalPicList.
        Bitmap bitmap = BitmapUtils.filePath2Bitmap(editedPicList.get(currentPosition));
        Disposable subscribe = null;
        switch (effectBeans.get(position).id) {
            case 100:
                //原图
                subscribe = Observable.just(originalPicList.get(currentPosition))
                        .compose(FileEditUtils.applySchedulers())
                        .subscribe(s -> {
                            hideLoading();
                            changeBitmap(originalPicList.get(currentPosition));
                        }, throwable -> {
                            hideLoading();
                            showToast("操作异常,请稍后再试~");
                        });
                break;
            case 101:
                //智能增强
                showLoading("智能处理中...");
                normalStrongBitmap(editedPicList.get(currentPosition));
                break;
            case 103:
                //增亮
                subscribe = Observable.just(bitmap)
                        .flatMap(bitmap1 ->
                                FileEditUtils.increaseBrightness(bitmap1, 1.5f))
                        .compose(FileEditUtils.applySchedulers())
                        .subscribe(bitmap1 -> {
                            hideLoading();
                            changeBitmap(BitmapUtils.saveTempBitmap(bitmap1));
                        }, throwable -> {
                            hideLoading();
                            showToast("操作异常,请稍后再试~");
                        });
                break;
            case 104:
                //黑白
                subscribe = Observable.just(bitmap)
                        .flatMap(FileEditUtils::changeBlack)
                        .compose(FileEditUtils.applySchedulers())
                        .subscribe(bitmap1 -> {
                            hideLoading();
                            changeBitmap(BitmapUtils.saveTempBitmap(bitmap1));
                        }, throwable -> {
                            hideLoading();
                            showToast("操作异常,请稍后再试~");
                        });
                break;
            case 105:
                //锐化
                subscribe = Observable.just(bitmap)
                        .flatMap(bitmap1 ->
                                FileEditUtils.sharpenImageAmeliorate(bitmap1, 3.0f))
                        .compose(FileEditUtils.applySchedulers())
                        .subscribe(bitmap1 -> {
                            hideLoading();
                            changeBitmap(BitmapUtils.saveTempBitmap(bitmap1));
                        }, throwable -> {
                            hideLoading();
                            showToast("操作异常,请稍后再试~");
                        });
                break;
            case 106:
                //线条
                subscribe = Observable.just(bitmap)
                        .flatMap(FileEditUtils::createLineBitmap)
                        .compose(FileEditUtils.applySchedulers())
                        .subscribe(bitmap1 -> {
                            hideLoading();
                            changeBitmap(BitmapUtils.saveTempBitmap(bitmap1));
                        }, throwable -> {
                            hideLoading();
                            showToast("操作异常,请稍后再试~");
                        });
                break;
        }
        // Only cases that built a subscription (100, 103, 104, 105 and 106) move the highlight. Id
        // 101 leaves it where it was, because normalStrongBitmap keeps its own disposable.
        if (subscribe != null) {
            compositeDisposable.add(subscribe);
            this.effectPosition = position;
            effectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Swaps the current page's edited path and refreshes only that item. originalPicList is not
     * touched, so effect 100 can still restore the unedited file.
     */
    private void changeBitmap(String path) {
        editedPicList.set(currentPosition, path);
        ivAdapter.notifyItemChanged(currentPosition);
    }

    @Override
    protected void addListener() {
        // Every control registers the activity itself as its listener, so all taps arrive in
        // onWidgetClick.
        binding.tvEdit.setOnClickListener(this);
        binding.tvChangePage.setOnClickListener(this);
        binding.tvAddPicture.setOnClickListener(this);
        binding.btnOut.setOnClickListener(this);
        binding.checkLeft.setOnClickListener(this);
        binding.checkRight.setOnClickListener(this);
        binding.layoutBar.titleRight.setOnClickListener(this);
        binding.tvRealTake.setOnClickListener(this);
    }

    @Override
    protected void onWidgetClick(View v) {
        // A fresh Bundle is made for each tap and filled only by the branch that matches.
        Bundle bundle = new Bundle();
        // Checked on its own, before the id chain that follows. It sends the flagged bigBinder
        // with request code 64, which onActivityResult handles as a retake of the current page.
        if (v == binding.tvRealTake) {
            bigBinder.setIsRealTake("true");
            bundle.putParcelable("bigBinder", bigBinder);
            goForResult(TakePicActivity.class, bundle, 64);
        }
        if (v.getId() == com.model.common.R.id.title_right) {
            // The right title button asks for confirmation first; confirming goes to MainActivity
            // and finishes this screen, dropping every edit.
            new NormalDialog.Builder()
                    .setDialogType(NormalDialog.TYPE_TWO_BUTTONS)
                    .setTitle("提示")
                    .setTip("返回后将丢失已编辑的图片哦~")
                    .setPositiveName("退出")
                    .setPositiveListener((dialog, view) -> goAndFinish(MainActivity.class))
                    .build(mContext)
                    .show();
        } else if (v.getId() == R.id.check_left) {
            // Keeps currentPosition within 0..size-1. For example, with 3 pages and
            // currentPosition 2, the right arrow does nothing.
            if (currentPosition > 0) {
                currentPosition--;
                scrollHelper.scrollToPosition(currentPosition);
            }
        } else if (v.getId() == R.id.check_right) {
            if (currentPosition < editedPicList.size() - 1) {
                currentPosition++;
                scrollHelper.scrollToPosition(currentPosition);
            }
        } else if (v.getId() == R.id.btn_out) {
            // Bids 3, 7 and 8 preview a PDF and bids 1 and 10 save or share, both with the edited
            // paths. Bids 2, 9, 11 and 401 are paid and need a logged-in user before checkVip. Any
            // other bid makes this button do nothing.
            switch (bigBinder.getBid()) {
                case 3:
                case 7:
                case 8:
                    // The edited paths are put into bigBinder so the next screen receives the
                    // filtered pages rather than the ones first passed in.
                    bigBinder.setPathList(editedPicList);
                    bundle.putParcelable("bigBinder", bigBinder);
                    go(PicturePDFActivity.class, bundle);
                    break;
                case 1:
                case 10:
                    bigBinder.setPathList(editedPicList);
                    bundle.putParcelable("bigBinder", bigBinder);
                    go(SaveShareActivity.class, bundle);
                    break;
                case 2:
                case 9:
                case 11:
                case 401:
                    if (!MyApplication.isLogin()) {
                        // After a successful login the returned user goes straight into the coin
                        // check; cancelling only shows the dialog's message.
                        new LoginDialog(mContext, new LoginDialog.LoginListener() {
                            @Override
                            public void onSuccess(UserModel loginModel) {
                                checkVip(loginModel.user);
                            }

                            @Override
                            public void cancel(String msg) {
                                showToast(msg);
                            }
                        }).show();
                    } else {
                        checkVip(MyApplication.getUser_2().user);
                    }
                    break;
            }
        } else if (v.getId() == R.id.tv_edit) {
            // Only the current page is handed to the crop screen. Its result comes back under code
            // 16 and replaces just that index.
            bigBinder.setPath(editedPicList.get(currentPosition));
            bundle.putParcelable("bigBinder", bigBinder);
            goForResult(CropActivity.class, bundle, 16);
        } else if (v.getId() == R.id.tv_change_page) {
            // A copy is passed, so the reorder screen cannot change editedPicList directly; the new
            // order comes back under code 32.
            bundle.putStringArrayList("picStrings", new ArrayList<>(editedPicList));
            goForResult(ChangePagerActivity.class, bundle, 32);
        } else if (v.getId() == R.id.tv_add_picture) {
            // The add flag is set before the capture screen opens and reset to "false" once
            // pictures come back under code 48.
            bigBinder.setIsAdd("true");
            bundle.putParcelable("bigBinder", bigBinder);
            goForResult(TakePicActivity.class, bundle, 48);
        }
    }

    /**
     * 检测口袋币余额是否足够
     */
    private void checkVip(UserModel.UserDTO userDTO) {
        // The check passes when the balance equals the price. With a price of 5 and a balance of 5
        // it goes on to deduct, while a balance of 4 sends the user to VipActivity with the prefix
        // as the payment source.
        if (bigBinder.getCoins() > userDTO.pocketCounts) {
            showToast("口袋币余额不足,请先充值");
            Bundle bundle = new Bundle();
            bundle.putString(VipActivity.PAY_FROM, bigBinder.getPrefix());
            go(VipActivity.class, bundle);
        } else {
            deductCoins();
        }
    }

    /**
     * 扣币
     */
    private void deductCoins() {
        // The loading text follows the bid: 11 is translation, 401 is recognition, and everything
        // else (2 and 9) is text extraction.
        String showText;
        if (bigBinder.getBid() == 11) {
            showText = "翻译中...";
        } else if (bigBinder.getBid() == 401) {
            showText = "识别中...";
        } else {
            showText = "文字提取中...";
        }
        showLoading(showText);
        // The request carries the price, the cached user's id, the package name, and a function
        // label built as 【app name】 followed by the prefix.
        DeductCoinsBody deductCoinsBody = new DeductCoinsBody();
        deductCoinsBody.coins = bigBinder.getCoins();
        deductCoinsBody.userId = MyApplication.getUser_2().user.id;
        deductCoinsBody.packageName = DevicesUtils.getPackageName(mContext);
        deductCoinsBody.functionName = "【" + DevicesUtils.getAppName(mContext) + "】" + bigBinder.getPrefix();
        RetrofitHelper.create(MainApiService.class).deductCoins(deductCoinsBody).enqueue(this, new NetWorkCallback<UserModel.UserDTO>() {

            @Override
            protected void onSuccess(Call<UserModel.UserDTO> call, UserModel.UserDTO user) {
                // The server's returned user replaces the cached one so the new balance is used,
                // and a refresh event is posted. The deduction is done before the recognition
                // request; the loading shown above stays up until the chosen recognition method
                // hides it.
                MyApplication.getUser_2().user = user;
                EventBus.getDefault().post(new LoginEvent(LoginEvent.LoginRefresh));
                if (bigBinder.getBid() == 2) {
                    getWord();
                } else if (bigBinder.getBid() == 9) {
                    getHandwritingWord();
                } else if (bigBinder.getBid() == 11) {
                    getTranslateWord();
                } else if (bigBinder.getBid() == 401) {
                    scanFlower();
                }
            }

            @Override
            protected void onError(int code, String msg) {
                // Only the exact message "口袋币余额不足" leads to the top-up screen; any other error
                // message is just shown as a toast.
                hideLoading();
                if (msg.equals("口袋币余额不足")) {
                    showToast("口袋币余额不足,请先充值");
                    Bundle bundle = new Bundle();
                    bundle.putString(VipActivity.PAY_FROM, bigBinder.getPrefix());
                    go(VipActivity.class, bundle);
                } else {
                    showToast(msg);
                }
            }
        });
    }


    /**
     * 识别花
     */
    private void scanFlower() {
        // Encodes the current page as base64 and sends it to FileEditUtils.scanFlower. Only the
        // first entry of the returned list is passed to ScanResultActivity, under "flowerBean".
        String baiDuToken = (String) SharedPreferencesUtil.getData(mContext, "baiDuToken", "");
        // Starting from a placeholder item defers reading editedPicList.get(currentPosition) until the
        // chain is subscribed.
        Disposable subscribe = Observable.just("")
                .flatMap(s -> BitmapUtils.fileToBase64(editedPicList.get(currentPosition)))
                .flatMap(base64 ->
                        FileEditUtils.scanFlower(baiDuToken, base64))
                .compose(FileEditUtils.applySchedulers())
                .subscribe(list -> {
                    hideLoading();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("flowerBean", list.get(0));
                    go(ScanResultActivity.class, bundle);
                }, throwable -> {
                    if (throwable.getMessage() != null) {
                        showToast(throwable.getMessage());
                    } else {
                        showToast("图片不符合,请重新拍摄");
                    }
                    hideLoading();
                });
        compositeDisposable.add(subscribe);
    }

    /**
     * 文字翻译
     */
    private void getTranslateWord() {
        // Unlike the other recognition methods, this passes the file path itself along with the
        // target language from bigBinder. The result's toString is sent to GetWordActivity as
        // WORD_CONTENT.
        String baiDuToken = (String) SharedPreferencesUtil.getData(mContext, "baiDuToken", "");
        Disposable subscribe = Observable.just("")
                .flatMap(s ->
                        FileEditUtils.getTranslateWord(mContext, baiDuToken, bigBinder.getTranslateTo(), editedPicList.get(currentPosition)))
                .compose(FileEditUtils.applySchedulers())
                .subscribe(builder -> {
                    hideLoading();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bigBinder", bigBinder);
                    bundle.putString(GetWordActivity.WORD_CONTENT, builder.toString());
                    go(GetWordActivity.class, bundle);
                }, throwable -> {
                    if (throwable.getMessage() != null) {
                        showToast(throwable.getMessage());
                    } else {
                        showToast("图片不符合,请重新拍摄");
                    }
                    hideLoading();
                });
        compositeDisposable.add(subscribe);
    }

    /**
     * 手写获取文字
     */
    private void getHandwritingWord() {
        // Joins the recognised words with a newline after each entry, so two results "a" and "b"
        // become "a\nb\n", which is passed to GetWordActivity with bigBinder.
        String baiDuToken = (String) SharedPreferencesUtil.getData(mContext, "baiDuToken", "");
        Disposable subscribe = Observable.just("")
                .flatMap(s -> BitmapUtils.fileToBase64(editedPicList.get(currentPosition)))
                .flatMap(base64 ->
                        FileEditUtils.getHandwritingWord(mContext, baiDuToken, base64))
                .compose(FileEditUtils.applySchedulers())
                .subscribe(list -> {
                    hideLoading();
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < list.size(); i++) {
                        builder.append(list.get(i).words);
                        builder.append("\n");
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bigBinder", bigBinder);
                    bundle.putString(GetWordActivity.WORD_CONTENT, builder.toString());
                    go(GetWordActivity.class, bundle);
                }, throwable -> {
                    if (throwable.getMessage() != null) {
                        showToast(throwable.getMessage());
                    } else {
                        showToast("图片不符合,请重新拍摄");
                    }
                    hideLoading();
                });
        compositeDisposable.add(subscribe);
    }


    /**
     * Same flow and joining as getHandwritingWord, but the base64 goes to FileEditUtils.getWord
     * instead.
     */
    private void getWord() {
        String baiDuToken = (String) SharedPreferencesUtil.getData(mContext, "baiDuToken", "");
        Disposable subscribe = Observable.just("")
                .flatMap(s -> BitmapUtils.fileToBase64(editedPicList.get(currentPosition)))
                .flatMap(base64 ->
                        FileEditUtils.getWord(mContext, baiDuToken, base64))
                .compose(FileEditUtils.applySchedulers())
                .subscribe(list -> {
                    hideLoading();
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < list.size(); i++) {
                        builder.append(list.get(i).words);
                        builder.append("\n");
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bigBinder", bigBinder);
                    bundle.putString(GetWordActivity.WORD_CONTENT, builder.toString());
                    go(GetWordActivity.class, bundle);
                }, throwable -> {
                    if (throwable.getMessage() != null) {
                        showToast(throwable.getMessage());
                    } else {
                        showToast("图片不符合,请重新拍摄");
                    }
                    hideLoading();
                });
        compositeDisposable.add(subscribe);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Each request code reads its own extra ("croppedPic",
        // "picStrings", "addTake", "realTake"), and any missing bundle or BigBinder leaves the
        // lists unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 16:
                    //编辑裁剪
                    if (data != null) {
                        Bundle returnBundle = data.getBundleExtra("croppedPic");
                        if (returnBundle != null) {
                            BigBinder returnBigBinder = returnBundle.getParcelable("bigBinder");
                            if (returnBigBinder != null) {
                                // The cropped file replaces only the edited path; originalPicList
                                // still holds the file from before the crop.
                                editedPicList.set(currentPosition, returnBigBinder.getPath());
                                ivAdapter.notifyItemChanged(currentPosition);
                            }
                        }
                    }
                    break;
                case 32:
                    //编辑重排页面
                    if (data != null) {
                        ArrayList<String> picStrings = data.getStringArrayListExtra("picStrings");
                        // A null or empty list keeps the previous pages, yet the counter, position
                        // and scroll are still reset below.
                        if (picStrings != null && !picStrings.isEmpty()) {
                            editedPicList.clear();
                            editedPicList.addAll(picStrings);
                        }
                        // After reordering the view returns to the first page, so the counter is
                        // set to "1/size" directly, for example "1/4".
                        binding.tvPageTotal.setText("1/" + editedPicList.size());
                        currentPosition = 0;
                        scrollHelper.scrollToPosition(currentPosition);
                        ivAdapter.notifyDataSetChanged();
                    }
                    break;
                case 48:
                    //编辑添加图片
                    if (data != null) {
                        Bundle returnBundle = data.getBundleExtra("addTake");
                        if (returnBundle != null) {
                            BigBinder returnBigBinder = returnBundle.getParcelable("bigBinder");
                            // New pages are appended, and currentPosition moves to the last one.
                            // With 3 pages and 2 added, the size becomes 5 and currentPosition 4.
                            // Under bid 1 only index 4 is enhanced, while index 3 keeps the
                            // picture as taken.
                            if (returnBigBinder != null && !returnBigBinder.getPathList().isEmpty()) {
                                List<String> pathList = returnBigBinder.getPathList();
                                for (String path : pathList) {
                                    editedPicList.add(path);
                                    // Appending to both lists keeps originalPicList aligned with
                                    // editedPicList by index, so "原图" still finds the right original for
                                    // the new pages.
                                    originalPicList.add(path);
                                }
                                bigBinder.setIsAdd("false");
                                bigBinder.setPathList(editedPicList);
                                binding.tvPageTotal.setText("1/" + editedPicList.size());
                                currentPosition = editedPicList.size() - 1;
                                scrollHelper.scrollToPosition(currentPosition);
                                ivAdapter.notifyDataSetChanged();
                                if (bigBinder.getBid() == 1) {
                                    // The delayed call reads the last index 500 ms later. Calling
                                    // showLoading after scheduling it is fine, because the
                                    // enhancement has not started yet.
                                    new Handler().postDelayed(() -> normalStrongBitmap(editedPicList.get(editedPicList.size() - 1)), 500L);
                                    showLoading("智能处理中...");
                                }
                            }
                        }
                    }
                    break;
                case 64:
                    //编辑实拍图片
                    if (data != null) {
                        Bundle returnBundle = data.getBundleExtra("realTake");
                        if (returnBundle != null) {
                            BigBinder returnBigBinder = returnBundle.getParcelable("bigBinder");
                            if (returnBigBinder != null && !returnBigBinder.getPathList().isEmpty()) {
                                List<String> pathList = returnBigBinder.getPathList();
                                for (String path : pathList) {
                                    // Every returned path is written to the same index, so if
                                    // several come back only the last one stays; originalPicList is
                                    // overwritten too, so the retake becomes that page's new
                                    // original.
                                    editedPicList.set(currentPosition, path);
                                    originalPicList.set(currentPosition, path);
                                }
                                // The retake flag is reset and bigBinder takes the updated list.
                                // The whole adapter is refreshed although only the current index
                                // changed.
                                bigBinder.setIsRealTake("false");
                                bigBinder.setPathList(editedPicList);
                                ivAdapter.notifyDataSetChanged();
                                if (bigBinder.getBid() == 1) {
                                    // Under bid 1 the retaken page is enhanced using
                                    // currentPosition as read 500 ms later.
                                    new Handler().postDelayed(() -> normalStrongBitmap(editedPicList.get(currentPosition)), 500L);
                                    showLoading("智能处理中...");
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }


    @Override
    public void onPageChange(int position) {
        // The counter uses the helper's page count and a 1-based page number, so position 0 of 3
        // pages shows "1/3". Storing the position here makes every later edit target the visible
        // page.
        int pageCount = scrollHelper.getPageCount();
        binding.tvPageTotal.setText((position + 1) + "/" + pageCount);
        currentPosition = position;
    }

}
