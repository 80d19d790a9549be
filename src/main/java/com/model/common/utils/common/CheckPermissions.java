/*
 * Gate features behind runtime permissions for storage, media pictures and the camera. Each public
 * check first asks XXPermissions whether the permissions are held and returns true if so.
 * Otherwise it shows an explanation dialog built from one shared layout, and only the confirm
 * button starts the system request. The request callback shows a toast on partial grant or denial
 * and opens the settings screen on permanent denial. On a full grant it calls performClick on the
 * passed view, so the caller's click handler runs again and now finds the permission held.
 */
package com.model.common.utils.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.model.common.R;
import com.model.network.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CheckPermissions {


    /**
     * Used only by checkCamera's request; its pre-check passes the same permission as a plain
     * string.
     */
    private static final String[] GROUP_CAMERA  = {"android.permission.CAMERA"}; //相机权限组

    private static final String[] GROUP_STORAGE = {"android.permission.MANAGE_EXTERNAL_STORAGE"}; //存储权限组

    /**
     * 检查文件管理（存储）权限
     *
     * @param context 上下文对象，用于权限请求和提示框显示
     * @param view 触发权限检查的视图对象，用于权限检查通过后进行自动点击操作
     * @return 如果存储权限已授予，则返回true；否则返回false（申请结果在回调中处理）
     */
    public static boolean checkStorage(Context context, View view) {
        // 定义一个临时数组方便在权限回调里面使用
        final boolean[] isAll = {false};

        // 判断是否已经有存储访问权限
        if (isGranted(context, GROUP_STORAGE)) {
            // 设置权限已授予标志为true
            isAll[0] = true;
        } else {
            // From here the method returns false at once, because the button callbacks run after
            // it has returned; writes to isAll from those callbacks never reach the caller.
            final Dialog dialog = new Dialog(context, R.style.customDialog);
            dialog.setContentView(R.layout.dialog_check_permissions);
            // Both flags make the dialog closable only through its two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();

            ((ImageView) dialog.findViewById(R.id.permission_image)).setImageResource(R.drawable.dialog_permission_file);
            ((TextView) dialog.findViewById(R.id.tv_title)).setText("文件管理");
            ((TextView) dialog.findViewById(R.id.tv_content)).setText("管理扫描文件,防止数据丢失");

            // Cancelling just closes the dialog and requests nothing; the caller has already
            // received false.
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                dialog.dismiss();
            });

            dialog.findViewById(R.id.tv_sure).setOnClickListener(v -> {
                dialog.dismiss();
                // The group arrays are flattened into one list, so GROUP_STORAGE becomes a
                // single-entry request.
                permission(context, new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The all flag is false when only part of the request was granted; the
                        // view is then not clicked again.
                        if (!all) {
                            // 设置权限未授予标志为false
                            isAll[0] = false;
                            // 显示提示信息
                            ToastUtils.showMessage(context, "请授予存储权限");
                            return;
                        }

                        // 设置权限已授予标志为true
                        isAll[0] = true;
                        // 让触发权限检查的视图自动执行点击操作
                        view.performClick();
                    }

                    // A never flag of true means the user chose not to be asked again, so the
                    // system dialog cannot appear and only the settings screen can grant it.
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // 设置权限未授予标志为false
                        isAll[0] = false;
                        // 如果用户之前选择了“不再询问”选项
                        if (never) {
                            // 显示提示信息
                            ToastUtils.showMessage(context, "被永久拒绝,请手动授予存储权限");
                            // 跳转到应用权限设置页面
                            XXPermissions.startPermissionActivity(context, permissions);
                            return;
                        }

                        // 显示权限获取失败信息
                        ToastUtils.showMessage(context, "获取存储权限失败");
                    }
                }, GROUP_STORAGE);
            });
        }

        // 返回权限检查结果
        return isAll[0];
    }



    // 检查多媒体访问权限的方法
    public static boolean checkPicture(Context context, View view) {
        // 定义一个临时数组方便在权限回调里面使用
        final boolean[] isAll = {false};

        // 根据操作系统版本选择要请求的权限
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ?
                new String[] { "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED" } :
                new String[] { "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO" };

        // 检查是否已经拥有所需权限
        // 如果已经拥有所需权限，则直接返回true
        if (isGranted(context, permissions)) {
            // This path is the only one where checkPicture returns true.
            isAll[0] = true;
        }else {

            final Dialog dialog = new Dialog(context, R.style.customDialog);
            dialog.setContentView(R.layout.dialog_check_permissions);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();

            ((ImageView) dialog.findViewById(R.id.permission_image)).setImageResource(R.drawable.dialog_permission_picture);
            ((TextView) dialog.findViewById(R.id.tv_title)).setText("选取照片");
            ((TextView) dialog.findViewById(R.id.tv_content)).setText("选取操作照片,扫描领先一步");

            dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
            dialog.findViewById(R.id.tv_sure).setOnClickListener(v -> {
                // 弹出权限请求对话框
                dialog.dismiss();
                // On Android 14 and later the request also includes partial media selection, so
                // granting only selected photos still counts toward a full grant here. The request
                // is made directly rather than through the permission helper, because the list is
                // built at runtime and is not a group constant.
                XXPermissions.with(context)
                        .permission(permissions)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // 如果不是全部权限都已获得，则在UI上显示提示信息
                                if (!all) {
                                    isAll[0] = false;
                                    ToastUtils.showMessage(context, "请授予存储权限");
                                    return;
                                }

                                // 如果已获得所有权限，则自动点击触发权限检查的视图
                                isAll[0] = true;
                                // The click is replayed so the caller's handler re-enters
                                // checkPicture, and the pre-check now returns true.
                                view.performClick();
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                isAll[0] = false;
                                // 如果用户拒绝授予权限，并选择了“不再询问”，则在UI上显示提示信息
                                if (never) {
                                    ToastUtils.showMessage(context, "被永久拒绝,请手动授予存储权限");
                                    // 打开设置页面，供用户手动开启权限
                                    XXPermissions.startPermissionActivity(context, permissions);
                                    return;
                                }

                                // 否则，在UI上显示提示信息
                                ToastUtils.showMessage(context, "获取存储权限失败");
                            }
                        });
            });

        }

        // This reflects only the synchronous pre-check; results from the dialog are delivered by
        // the replayed click instead.
        return isAll[0];
    }


    /**
     * 检查相机权限
     *
     * 此方法用于检查并请求相机权限（如果尚未授予）。它在UI上显示对话框来解释为什么需要权限，
     * 并处理用户的响应，包括授予权限、拒绝权限或永久拒绝权限的情况。
     *
     * @param context 上下文对象，用于权限请求和UI操作。
     * @param view 当用户授予权限后需要自动点击的视图。
     * @return 如果相机权限已授予，则返回true，否则返回false。
     */
    public static boolean checkCamera(Context context, View view) {
        // 用于在权限回调中更新权限状态
        final boolean[] isAll = {false};

        // 检查相机权限是否已经被授予
        if (isGranted(context, "android.permission.CAMERA")) {
            isAll[0] = true;
        } else {
            // The dialog setup matches the other checks except for the image and texts.
            final Dialog dialog = new Dialog(context, R.style.customDialog);
            dialog.setContentView(R.layout.dialog_check_permissions);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();

            // 设置对话框内容
            ((ImageView) dialog.findViewById(R.id.permission_image)).setImageResource(R.drawable.dialog_permission_camera);
            ((TextView) dialog.findViewById(R.id.tv_title)).setText("相机权限");
            ((TextView) dialog.findViewById(R.id.tv_content)).setText("用于更好的提供扫描识别相关服务");

            // 设置取消和确认按钮的点击事件
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
            dialog.findViewById(R.id.tv_sure).setOnClickListener(v -> {
                dialog.dismiss();
                // 请求相机权限
                permission(context, new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all) {
                            isAll[0] = false;
                            ToastUtils.showMessage(context, "请授予相机权限");
                            return;
                        }

                        isAll[0] = true;
                        // On a full grant the view is clicked again, so the caller's handler
                        // re-enters checkCamera and proceeds.
                        view.performClick(); // 自动点击指定视图
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        isAll[0] = false;
                        if (never) {
                            ToastUtils.showMessage(context, "被永久拒绝,请手动授予相机权限");
                            // The denied permission list is passed on, so the settings screen
                            // targets exactly what was refused.
                            XXPermissions.startPermissionActivity(context, permissions);
                            return;
                        }

                        ToastUtils.showMessage(context, "获取相机权限失败");
                    }
                }, GROUP_CAMERA);
            });

        }

        // This is true only when the camera permission was already held on entry.
        return isAll[0];
    }




    // ---------------------------------------------------------------------------------------------

    /**
     * 是否有某个权限
     */
    private static boolean isGranted(Context context, String... permissions) {
        // Wraps the varargs into a list for the XXPermissions query; an empty call yields an empty
        // list.
        return isGranted(context, asArrayList(permissions));
    }

    /**
     * 是否有多个权限
     */
    private  static boolean isGranted(Context context, List<String> permissions) {
        return XXPermissions.isGranted(context, permissions);
    }

    /**
     * 申请多个权限组的回调
     */
    private static void permission(Context context,OnPermissionCallback callback, String[]... permissions) {
        // Merges any number of group arrays in order, so passing GROUP_CAMERA and GROUP_STORAGE
        // would request both permissions in a single call.
        permission(context, asArrayLists(permissions), callback);
    }

    private static void permission(Context context, List<String> permission, OnPermissionCallback callback) {
        // The callback fires once the system dialog or dialogs are answered, after the calling
        // check method has already returned.
        XXPermissions.with(context)
                .permission(permission)
                .request(callback);
    }


    // 定义一个泛型方法，接受一个可变长度参数，并返回一个包含这些参数的ArrayList
    @SafeVarargs // 注解确保对于不安全类型的可变长度数组参数，编译器不会抛出警告
    private static <T> ArrayList<T> asArrayList(T... ts) {
        // 初始化一个ArrayList实例
        ArrayList<T> list = new ArrayList<>();
        // 如果传入的数组为null或者长度为0，则直接返回空的ArrayList
        if (ts == null || ts.length == 0) return list;
        // 将数组元素添加到ArrayList中
        Collections.addAll(list, ts);
        // 返回填充好元素的ArrayList
        return list;
    }

    @SafeVarargs // 注解确保对于不安全类型的可变长度参数，编译器不会抛出警告
    private static <T> ArrayList<T> asArrayLists(T[]... ts) {
        // 创建ArrayList用于存储合并后的数组元素
        ArrayList<T> list = new ArrayList<>();
        // 如果输入为null，则直接返回空的ArrayList
        if (ts == null) {
            // A null outer array yields an empty list, but each inner array must be non-null for
            // Arrays.asList.
            return list;
        }
        // 遍历所有传入的数组
        for (T[] t : ts) {
            // 将当前数组的所有元素添加到ArrayList中
            list.addAll(Arrays.asList(t));
        }
        // 返回填充好所有元素的ArrayList
        return list;
    }

}
