package com.model.common.base.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.view.WindowCompat;
import androidx.viewbinding.ViewBinding;

import com.model.common.R;
import com.model.common.ui.RouteHelper;
import com.model.common.utils.FileUtils;
import com.model.common.utils.common.StringUtils;
import com.model.network.utils.ToastUtils;
import com.model.network.utils.loading.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Activity基类，与 BaseFragment 对应：ViewBinding 反射绑定、加载框、Activity 跳转、点击防抖动、EventBus 注册、分享文件。
 * onCreate runs: binding inflated and set as content, getBundleExtras (only when the intent has
 * extras), initViewsAndEvents, addListener.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity implements View.OnClickListener {

    /**
     * Prefixed with the runtime subclass name, as in BaseFragment. It also hides Activity's private
     * static TAG from subclasses.
     */
    protected final String TAG = "ActivityName:" + this.getClass().getSimpleName();

    private long lastClickTime = 0;

    protected VB binding;

    protected Context mContext;

    /**
     * Subscriptions that end with the activity; disposed in onDestroy.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Request codes above this value start the activity for a result.
     */
    private static final int NON_CODE = -1;

    // 静态缓存，避免重复反射
    private static final Map<Class<?>, Method> sBindingInflateCache = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        binding = inflateBindingSafely(getLayoutInflater());
        if (binding != null) {
            setContentView(binding.getRoot());
        }
        // Registered for the whole life of the activity, so events posted while another screen
        // is in front still arrive. A subclass returning true must declare a @Subscribe method.
        if (isBindEventBusHere() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        initViewsAndEvents(); // 初始化视图和事件
        addListener(); // 添加点击监听器
    }

    protected abstract void initViewsAndEvents();

    /**
     * 接收 Intent 携带的参数，在 initViewsAndEvents 之前调用。
     */
    protected void getBundleExtras(Bundle extras) {
    }

    /**
     * 添加视图点击监听器，默认不做任何处理，子类可按需重写。
     */
    protected void addListener() {
    }

    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // dispose is idempotent, so a subclass that disposed already does no harm.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Walks up the hierarchy to the first parameterized superclass whose first type argument is a
     * class, and inflates it. Null when none is found or inflating fails.
     */
    private VB inflateBindingSafely(LayoutInflater inflater) {
        try {
            Class<?> clazz = this.getClass();
            while (clazz != null) {
                Type superClass = clazz.getGenericSuperclass();
                if (superClass instanceof ParameterizedType) {
                    Type viewBindingType = ((ParameterizedType) superClass).getActualTypeArguments()[0];
                    if (viewBindingType instanceof Class<?>) {
                        return inflateByClass((Class<?>) viewBindingType, inflater);
                    }
                }
                clazz = clazz.getSuperclass();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private VB inflateByClass(Class<?> bindingClazz, LayoutInflater inflater) throws Exception {
        Method inflateMethod = sBindingInflateCache.get(bindingClazz);
        if (inflateMethod == null) {
            inflateMethod = bindingClazz.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            sBindingInflateCache.put(bindingClazz, inflateMethod);
        }
        return (VB) inflateMethod.invoke(null, inflater, null, false);
    }

    /**
     * 视图点击事件处理。
     */
    @Override
    public void onClick(View v) {
        // Clicks dropped by the debounce never reach onWidgetClick.
        if (isFastClick()) return;

        onWidgetClick(v);
    }

    protected void onWidgetClick(View v) {
    }

    /**
     * 点击防抖动逻辑：one 500 ms window shared by every view of this activity, as in BaseFragment.
     */
    protected boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return true;
        } else {
            lastClickTime = now;
            return false;
        }
    }

    protected void showLoading(String text) {
        LoadingDialog.showLoading(text);
    }

    protected void hideLoading() {
        LoadingDialog.dismiss();
    }

    protected void showToast(String message) {
        ToastUtils.showMessage(this, message);
    }

    /**
     * Sets the text of the title bar (layout app_title_bar) and makes its back arrow close the
     * screen. A screen without the bar is left as it is. A listener the subclass sets on the arrow
     * afterwards replaces the default.
     */
    protected void setCustomTitle(String title) {
        TextView titleText = findViewById(R.id.title_text);
        if (titleText != null) {
            titleText.setText(title);
        }
        View back = findViewById(R.id.actionbar_back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    /**
     * true: dark status bar icons and text, for light backgrounds; false: light ones.
     */
    protected void setStatusBarTextColorBlack(boolean dark) {
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(dark);
    }

    /**
     * Shares a file, its type taken from the extension (pdf, Word, Excel, image, else any).
     */
    protected void shareVoid(String filePath) {
        String mimeType = FileUtils.isPdfFile(filePath) ? "application/pdf" :
                FileUtils.isWordFile(filePath) ? "application/msword" :
                        FileUtils.isExcelFile(filePath) ? "application/vnd.ms-excel" :
                                FileUtils.isImageFile(filePath) ? "image/*" : "*/*";
        shareVoid(filePath, mimeType);
    }

    /**
     * Offers the file to other apps through a chooser, as a content Uri of the provider
     * "<package>.FileProvider" with read permission granted. An empty type means any. A file
     * outside the provider's paths, or no app to share with, only shows a message.
     */
    protected void shareVoid(String filePath, String mimeType) {
        try {
            File file = new File(filePath);
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(StringUtils.isEmpty(mimeType) ? "*/*" : mimeType);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, file.getName()));
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            showToast("分享失败");
        }
    }

    /**
     * ARouter path, e.g. "/app/MainActivity".
     */
    protected void go(String path) {
        RouteHelper.go(path);
    }

    protected void go(Class<? extends Activity> target) {
        _goActivity(target, null, NON_CODE, false);
    }

    protected void go(Class<? extends Activity> target, Bundle bundle) {
        _goActivity(target, bundle, NON_CODE, false);
    }

    protected void goAndFinish(Class<? extends Activity> target) {
        _goActivity(target, null, NON_CODE, true);
    }

    protected void goAndFinish(Class<? extends Activity> target, Bundle bundle) {
        _goActivity(target, bundle, NON_CODE, true);
    }

    protected void goForResult(Class<? extends Activity> target, Bundle bundle, int requestCode) {
        _goActivity(target, bundle, requestCode, false);
    }

    private void _goActivity(Class<? extends Activity> target, Bundle bundle, int requestCode, boolean isFinish) {
        if (target == null) {
            throw new IllegalArgumentException("Target Activity is null");
        }

        Intent intent = new Intent(this, target);
        // SINGLE_TOP reuses the target if it is already on top, as in BaseFragment.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        if (requestCode > NON_CODE) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }

        if (isFinish) {
            finish();
        }
    }
}
