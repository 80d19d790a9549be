// Stand-in for SmartCropper's CropImageView (me.pqpo.smartcropperlib), which no registry here serves
// (and whose native edge detection would not load on a JVM): shows a bitmap with four draggable
// corners, checks the quad is convex, crops it to a rectangle with a perspective matrix, and rotates.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float density = getResources().getDisplayMetrics().density;
    private Bitmap bitmap;
    /** Corners in image pixels: top-left, top-right, bottom-right, bottom-left (x, y each). */
    private final float[] points = new float[8];
    private int dragged = -1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        linePaint.setColor(Color.rgb(0, 200, 83));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        pointPaint.setColor(Color.rgb(0, 200, 83));
    }

    public void setImageToCrop(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        // This stub always starts the corners on the whole image; SmartCropper's own
        // setImageToCrop instead places them with its native edge detection when auto-scan is on,
        // which is its default.
        setFullImgCrop();
    }

    public void setFullImgCrop() {
        if (bitmap == null) return;
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] full = {0, 0, w, 0, w, h, 0, h};
        System.arraycopy(full, 0, points, 0, 8);
        invalidate();
    }

    /** True if the four corners make a convex, non-degenerate quad. */
    public boolean canRightCrop() {
        if (bitmap == null) return false;
        int sign = 0;
        for (int i = 0; i < 4; i++) {
            int a = 2 * i, b = 2 * ((i + 1) % 4), c = 2 * ((i + 2) % 4);
            float cross = (points[b] - points[a]) * (points[c + 1] - points[b + 1])
                    - (points[b + 1] - points[a + 1]) * (points[c] - points[b]);
            if (Math.abs(cross) < 1f) return false;
            int s = cross > 0 ? 1 : -1;
            if (sign != 0 && s != sign) return false;
            sign = s;
        }
        return true;
    }

    /** The quad mapped onto a rectangle whose sides are the quad's longer opposite edges. */
    public Bitmap crop() {
        if (bitmap == null) return null;
        int w = Math.max(1, Math.round(Math.max(edge(0, 1), edge(3, 2))));
        int h = Math.max(1, Math.round(Math.max(edge(0, 3), edge(1, 2))));
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(points, 0, new float[]{0, 0, w, 0, w, h, 0, h}, 0, 4);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    public void rotate(int degrees) {
        if (bitmap == null) return;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        setImageToCrop(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    private float edge(int i, int j) {
        return (float) Math.hypot(points[2 * i] - points[2 * j], points[2 * i + 1] - points[2 * j + 1]);
    }

    /** Maps image pixels to view coordinates. */
    private Matrix imageToView() {
        Matrix matrix = new Matrix(getImageMatrix());
        Drawable d = getDrawable();
        matrix.preScale((float) d.getIntrinsicWidth() / bitmap.getWidth(),
                (float) d.getIntrinsicHeight() / bitmap.getHeight());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getDrawable() == null) return;
        float[] v = new float[8];
        imageToView().mapPoints(v, points);
        path.reset();
        path.moveTo(v[0], v[1]);
        for (int i = 2; i < 8; i += 2) path.lineTo(v[i], v[i + 1]);
        path.close();
        canvas.drawPath(path, linePaint);
        for (int i = 0; i < 8; i += 2) canvas.drawCircle(v[i], v[i + 1], 8 * density, pointPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getDrawable() == null) return super.onTouchEvent(event);
        Matrix toView = imageToView();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] v = new float[8];
                toView.mapPoints(v, points);
                float best = 32 * density;
                dragged = -1;
                for (int i = 0; i < 4; i++) {
                    float dist = (float) Math.hypot(event.getX() - v[2 * i], event.getY() - v[2 * i + 1]);
                    if (dist < best) {
                        best = dist;
                        dragged = i;
                    }
                }
                return dragged >= 0 || super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (dragged < 0) break;
                Matrix toImage = new Matrix();
                toView.invert(toImage);
                float[] p = {event.getX(), event.getY()};
                toImage.mapPoints(p);
                points[2 * dragged] = Math.max(0, Math.min(bitmap.getWidth(), p[0]));
                points[2 * dragged + 1] = Math.max(0, Math.min(bitmap.getHeight(), p[1]));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged < 0) break;
                dragged = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
