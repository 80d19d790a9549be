/*
 * Stands in for the phone's back camera: Robolectric's CameraManager has no camera devices.
 * install() registers camera "0" with ShadowCameraManager: lens facing back, hardware level FULL,
 * sensor orientation 90, the BACKWARD_COMPATIBLE capability, a stream configuration map with
 * the internal format codes 0x21 (BLOB, JPEG), 0x22 (IMPLEMENTATION_DEFINED) and 0x23 (YUV_420_888)
 * in sizes from 1920x1080 down to 176x144 (CameraX keeps preview sizes within the display), a 4:3
 * active array and 4x digital zoom.
 * With it CameraX's ProcessCameraProvider.getInstance completes once the main looper is advanced
 * with idleFor in small steps (idle() alone does not complete it), and bindToLifecycle with a
 * Preview and an ImageCapture binds. Robolectric's camera delivers no frames: ShadowImageCapture
 * stands in for the still capture.
 * Install per test (after the Robolectric application exists): FakeBackCamera.install().
 */
package standin.host;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

public class FakeBackCamera {

    public static final String CAMERA_ID = "0";

    private static final int FORMAT_BLOB = 0x21;
    private static final int FORMAT_IMPLEMENTATION_DEFINED = 0x22;
    private static final int FORMAT_YUV_420_888 = 0x23;
    private static final Size[] SIZES = {new Size(1920, 1080), new Size(1440, 1080), new Size(1280, 720), new Size(640, 480), new Size(320, 240), new Size(176, 144)};

    public static void install() {
        StreamConfigurationMapBuilder streams = StreamConfigurationMapBuilder.newBuilder();
        for (int format : new int[]{FORMAT_BLOB, FORMAT_IMPLEMENTATION_DEFINED, FORMAT_YUV_420_888}) {
            for (Size size : SIZES) {
                streams.addOutputSize(format, size);
            }
        }
        StreamConfigurationMap map = streams.build();

        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[]{CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map);
        // a 4:3 sensor and 4x digital zoom, so the preview can zoom (CameraUtils.zoom)
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 1920, 1440));
        shadow.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);

        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CAMERA_SERVICE);
        ShadowCameraManager shadowManager = Shadow.extract(manager);
        shadowManager.addCamera(CAMERA_ID, characteristics);
    }
}
