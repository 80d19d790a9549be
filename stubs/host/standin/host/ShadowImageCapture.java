/*
 * Stands in for the phone camera's still capture: Robolectric's camera delivers no frames, so a
 * capture request never completes. ImageCapture.takePicture(OutputFileOptions, ...) here writes one
 * frame of the fake back camera (FakeBackCamera; it sees a plain light page) as a JPEG to the
 * file asked for and reports it saved on the caller's executor, as CameraX does.
 * Registered with shadows= in robolectric.properties (androidx.camera.core is instrumented there).
 */
package standin.host;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

@Implements(value = ImageCapture.class, isInAndroidSdk = false)
public class ShadowImageCapture {

    @Implementation
    protected void takePicture(ImageCapture.OutputFileOptions options, Executor executor,
                               ImageCapture.OnImageSavedCallback callback) {
        File file = options.getFile();
        Bitmap frame = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(236, 236, 230));
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            executor.execute(() -> callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(file))));
        } catch (IOException e) {
            executor.execute(() -> callback.onError(new ImageCaptureException(ImageCapture.ERROR_FILE_IO, e.getMessage(), e)));
        }
    }
}
