/*
 * Abstract fragment base that inflates its view binding by reflection, using the first concrete
 * type argument found on the subclass's generic superclass chain. Once the view exists it runs
 * initViewsAndEvents and then addListener. A subclass that opts in is registered with EventBus
 * between onStart and onStop. Clicks routed through onClick pass a 500 ms debounce before reaching
 * onWidgetClick. Navigation helpers build a single-top Intent and pick a plain start or a start
 * for result from the request code.
 */
package com.model.common.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.model.network.utils.ToastUtils;
import com.model.network.utils.loading.LoadingDialog;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment基类，包含了一些通用的 UI 操作和工具方法，如显示加载框、Activity 跳转、点击防抖动等。
 * 该类使用了 ViewBinding 来简化视图绑定的过程，并提供了一些公共方法以帮助更高效地处理 Fragment 中的操作。
 */
public abstract  class BaseFragment<VB extends ViewBinding>  extends Fragment implements View.OnClickListener {

    protected final String TAG = "ActivityName:" +this.getClass().getSimpleName();

    /**
     * Holds the time of the last accepted click; starting at 0 lets the first click pass.
     */
    private long lastClickTime = 0;

    protected VB binding;

    protected Context mContext;

    /**
     * Sentinel for "no result wanted"; _goActivity treats any code above it as a start for result.
     */
    private static final int NON_CODE = -1;

    // 静态缓存，避免重复反射
    private static final Map<Class<?>, Method> sBindingInflateCache = new HashMap<>();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }


    /**
     * 创建视图，使用 ViewBinding 初始化视图。
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If inflation fails this returns a null view, and the framework then skips onViewCreated.
        binding = inflateBindingSafely(inflater, container);
        return binding != null ? binding.getRoot() : null;
    }


    /**
     * 视图创建完成后调用，初始化视图和事件，并设置点击监听器。
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndEvents(); // 初始化视图和事件
        addListener(); // 添加点击监听器
    }

    protected abstract void initViewsAndEvents();


    /**
     * 添加视图点击监听器，默认不做任何处理，子类可按需重写。
     */
    protected void addListener(){
    }



    /**
     * EventBus注册与注销。
     */
    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check keeps EventBus from throwing on a second register of the same
        // subscriber.
        if (isBindEventBusHere() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onStop() {
        if (isBindEventBusHere() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }



    /*** 销毁视图时释放资源。*/
    @Override
    public void onDestroyView() {
        // Releases the view hierarchy while the fragment instance may live on, for example on the
        // back stack, so subclasses must not touch binding after this.
        binding = null;
        super.onDestroyView();
    }


    /**
     * 安全地绑定视图，避免重复反射。
     */
    private VB inflateBindingSafely(LayoutInflater inflater, ViewGroup container){

        try {
            Class<?> clazz = this.getClass();
            // For HomeFragment extends BaseFragment<FragmentHomeBinding>, the first generic
            // superclass yields FragmentHomeBinding. A type-variable argument makes the loop move
            // up a level, and running out of superclasses returns null.
            while (clazz != null) {
                Type superClass = clazz.getGenericSuperclass();
                if (superClass instanceof ParameterizedType) {
                    Type[] types = ((ParameterizedType) superClass).getActualTypeArguments();
                    Type viewBindingType = types[0];
                    if (viewBindingType instanceof  Class<?>){
                        return inflateByClass((Class<?>)viewBindingType, inflater, container);
                    }
                }
                clazz = clazz.getSuperclass();
            }
        }catch (Exception e){
            // Reflection failures, such as a class without a static inflate(LayoutInflater,
            // ViewGroup, boolean), are logged and produce a null binding.
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 通过反射获取并调用 ViewBinding 的 inflate 方法。
     */
    private VB inflateByClass(Class<?> bindingClazz, LayoutInflater inflater, ViewGroup container) throws Exception{
        // The static map is shared by every fragment type, so getMethod runs once per binding
        // class per process.
        Method inflateMethod = sBindingInflateCache.get(bindingClazz);
        if (inflateMethod == null) {
            inflateMethod = bindingClazz.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            sBindingInflateCache.put(bindingClazz, inflateMethod);
        }
        // The receiver is null because inflate is static; attachToParent is false so the fragment
        // manager adds the root itself.
        return (VB) inflateMethod.invoke(null, inflater, container, false);
    }


    /**
     * 视图点击事件处理。
     */
    @Override
    public void onClick(View v){
        if (isFastClick()) return;

        onWidgetClick(v);
    }

    protected void onWidgetClick(View v){}




    /**
     * 点击防抖动逻辑，避免快速点击。
     */
    protected boolean isFastClick(){
        long now = System.currentTimeMillis();
        // Rejected clicks leave lastClickTime unchanged. After a click accepted at 1000 ms, one at
        // 1300 ms is dropped (300 < 500) and one at 1600 ms passes.
        if (now - lastClickTime < 500){
            return true;
        } else {
            lastClickTime = now;
            return false;
        }
    }


    protected void showLoading(String text){
        LoadingDialog.showLoading(text);
    }

    protected void hideLoading(){
        LoadingDialog.dismiss();
    }

    protected void showToast(String message){
        ToastUtils.showMessage(requireContext(),message);
    }

    protected void go(Class<? extends Activity> target){
        _goActivity(target,null,NON_CODE,false);
    }

    protected void go(Class<? extends Activity> target,Bundle bundle){
        _goActivity(target,bundle,NON_CODE,false);
    }


    protected void goForResult(Class<? extends Activity> target,int requestCode){
        _goActivity(target,null,requestCode,false);
    }

    protected void goForResult(Class<? extends Activity> target,Bundle bundle,int requestCode){
        _goActivity(target,bundle,requestCode,false);
    }

    private void _goActivity(Class<? extends Activity> target, Bundle bundle, int requestCode,boolean isFinish) {

        // A null target throws, while a detached fragment with no activity silently skips
        // navigation.
        if (target == null){
            throw new IllegalArgumentException("Target Activity is null");
        }

        Activity activity = getActivity();
        if (activity == null) return;

        Intent intent = new Intent(activity,target);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (bundle != null){
            intent.putExtras(bundle);
        }

        // A code of 0 or above uses startActivityForResult, so goForResult(target, 0) returns its
        // result to this fragment.
        if (requestCode > NON_CODE){
            startActivityForResult(intent,requestCode);
        }else {
            startActivity(intent);
        }

        if (isFinish){
            activity.finish();
        }
    }



}
