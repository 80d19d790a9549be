/*
 * Static helpers that drive a CameraX camera from touch and button input: tap-to-focus and stepped
 * zoom. Both take the Camera and its CameraControl from the caller and do nothing if either is
 * null. focus maps a preview coordinate to a metering point, starts autofocus there and logs the
 * outcome on the main thread. zoom reads the current zoom state and moves the ratio one fixed step
 * toward its maximum or minimum.
 */
package com.ixletra.clever.utils.weight.camera;

import android.util.Log;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.DisplayOrientedMeteringPointFactory;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.ZoomState;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import com.google.common.util.concurrent.ListenableFuture;
import com.model.common.base.basic.CommonApplication;

import java.util.concurrent.TimeUnit;

public class CameraUtils {

    private static final String TAG = "ActivityName:CameraUtils";

    /**
     * Both x and y are in PreviewView pixel coordinates, and any earlier focus request is
     * cancelled first. With isForcedUseDisplay the point is built from the display rotation and
     * view size, otherwise from the PreviewView's own factory.
     */
    public static void focus(Camera camera, CameraControl cameraControl, PreviewView viewFinder, float x, float y, boolean isForcedUseDisplay) {
        if (camera != null && cameraControl != null && viewFinder != null) {
            //清除原有的对焦框
            cameraControl.cancelFocusAndMetering();

/**点击位置转点**/
            MeteringPoint point = null;
            // The display-oriented factory uses the view's full width and height as the coordinate
            // space, so x and y must be in that same range.
            if (isForcedUseDisplay) {
                //用Display生成MeteringPoint
                DisplayOrientedMeteringPointFactory pointFactory = new DisplayOrientedMeteringPointFactory(
                        viewFinder.getDisplay(),
                        camera.getCameraInfo(),
                        viewFinder.getWidth(),
                        viewFinder.getHeight()
                );

                //生成点
                point = pointFactory.createPoint(x, y);
            } else {
                // The PreviewView factory also accounts for the preview's scale type and cropping
                // when mapping the tap.
                MeteringPointFactory factory = viewFinder.getMeteringPointFactory();
                point = factory.createPoint(x, y);
            }
/**点击位置转点**/

            //聚焦模式
            int focusMode = FocusMeteringAction.FLAG_AF;

            //到达新点时，启动聚焦+测光
            final FocusMeteringAction action = new FocusMeteringAction
                    .Builder(point, focusMode)
                    .setAutoCancelDuration(3, TimeUnit.SECONDS)
                    .build();

            /**启动聚焦+测光**/
            final ListenableFuture future = cameraControl.startFocusAndMetering(action);

            //处理结果
            future.addListener(() -> {
                try {
                    // The listener only runs once the future has completed, so get() returns at
                    // once instead of blocking. A cast is needed because the future is declared
                    // without a type argument.
                    FocusMeteringResult result = (FocusMeteringResult) future.get();

                    if (result.isFocusSuccessful()) {
                        Log.w(TAG, "聚焦成功");
                    } else {
                        Log.e(TAG, "聚焦失败");
                    }
                } catch (Exception e) {
                    // A cancelled request, for example one replaced by a newer tap, lands here
                    // rather than in the failure branch.
                    Log.e(TAG, "异常" + e.getMessage());
                }
            }, ContextCompat.getMainExecutor(CommonApplication.context));
        }
    }

    /**
     * Each call changes the ratio by 0.1, clamped to the camera's range. For example, with a ratio
     * of 1.95 and a maximum of 2.0, zooming in sets min(2.05, 2.0) = 2.0, and a further zoom in
     * does nothing.
     */
    public static void zoom(Camera camera, CameraControl cameraControl, boolean isZoomIn) {
        if (camera != null && cameraControl != null) {
            // The limits come from the LiveData's latest value, so they match whatever CameraX
            // last published.
            LiveData<ZoomState> zoomState = camera.getCameraInfo().getZoomState();
            float scaleBase = zoomState.getValue().getZoomRatio();
            float scaleMax = zoomState.getValue().getMaxZoomRatio();
            float scaleMin = zoomState.getValue().getMinZoomRatio();
            if (isZoomIn) {    //放大间隔
                if (scaleBase < scaleMax) {
                    scaleBase = Math.min(scaleBase + 0.1f, scaleMax);
                    cameraControl.setZoomRatio(scaleBase);
                }
            } else {
                if (scaleBase > scaleMin) {     //缩小间隔
                    scaleBase = Math.max(scaleBase - 0.1f, scaleMin);
                    cameraControl.setZoomRatio(scaleBase);
                }
            }
            zoomState.getValue().getZoomRatio();

        }
    }
}
