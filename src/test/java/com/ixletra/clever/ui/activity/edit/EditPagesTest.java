/*
 * Drives EditActivity for bid 3 and the screens it starts for results: CropActivity,
 * ChangePagerActivity and TakePicActivity. Pages are real PNGs written to the app's cache by png,
 * each with a left and a right colour, so effects and crops can be checked pixel by pixel. open
 * passes their paths in a BigBinder, and pages reads the current list back from the picture
 * RecyclerView's adapter. For each child screen a test takes the intent the editor asked for,
 * checks its request code, runs the child, and feeds its result back with receiveResult, since
 * Robolectric does not deliver results on its own.
 */
package com.ixletra.clever.ui.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixletra.clever.AppHarness;
import com.ixletra.clever.R;
import com.ixletra.clever.network.entity.EffectBean;
import com.ixletra.clever.ui.activity.MainActivity;
import com.ixletra.clever.ui.activity.TakePicActivity;
import com.ixletra.clever.ui.adapter.DragAdapter;
import com.ixletra.clever.utils.BigBinder;
import com.model.common.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 7: the edit screen as the capture screen opens it (images to PDF, id 3). */
@RunWith(RobolectricTestRunner.class)
public class EditPagesTest {
    /**
     * Size of every test page in pixels; drag also uses it to scale image points onto the
     * drawable.
     */
    private static final int W = 200, H = 300;

    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
    }

    /** A W x H PNG in the app's cache: left half {@code left}, right half {@code right}. */
    private static String png(String name, int left, int right) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        // The whole bitmap is first filled with the right colour; the clip then limits the second
        // fill to x from 0 to W/2, that is 0 to 100 for W = 200.
        bitmap.eraseColor(right);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, W / 2, H);
        canvas.drawColor(left);
        File file = new File(FileUtils.getCacheFile(AppHarness.context()), name + ".png"); // where the app keeps its shots
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static EditActivity open(String... paths) throws InterruptedException {
        BigBinder bigBinder = new BigBinder();
        bigBinder.setPrefix("图片转PDF");
        bigBinder.setBid(3);
        bigBinder.setCoins(100);
        // The varargs array is copied into an ArrayList before it goes into the BigBinder.
        bigBinder.setPathList(new ArrayList<>(Arrays.asList(paths)));
        Bundle bundle = new Bundle();
        bundle.putParcelable("bigBinder", bigBinder);
        EditActivity edit = AppHarness.start(EditActivity.class, new Intent(AppHarness.context(), EditActivity.class).putExtras(bundle));
        AppHarness.run(300);
        return edit;
    }

    @SuppressWarnings("unchecked")
    private static List<String> pages(EditActivity edit) {
        RecyclerView pictures = edit.findViewById(R.id.recycler_view);
        // A copy is returned, so a test keeps a snapshot that later effects or results cannot
        // change under it.
        return new ArrayList<>(((BaseQuickAdapter<String, ?>) pictures.getAdapter()).getData());
    }

    private static String pageTotal(EditActivity edit) {
        // The counter reads current over total, e.g. "2/3" after one step right from the first of
        // three pages.
        return ((TextView) edit.findViewById(R.id.tv_page_total)).getText().toString();
    }

    /** What the screen asked for with goForResult, checked against the screen and request code it should be. */
    private static Intent askedFor(Activity from, Class<?> screen, int requestCode) {
        // Robolectric records each startActivityForResult; this takes the next recorded one and
        // checks both its target class and its request code.
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        assertEquals(requestCode, asked.requestCode);
        return asked.intent;
    }

    private static void tapEffect(EditActivity edit, String name) throws InterruptedException {
        // Finds the effect by name in the adapter's data and scrolls it into view so its view
        // holder exists before the tap; an unknown name fails with that name.
        RecyclerView effects = edit.findViewById(R.id.recycler_effect);
        List<EffectBean> beans = ((BaseQuickAdapter<EffectBean, ?>) effects.getAdapter()).getData();
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).name.equals(name)) {
                effects.scrollToPosition(i);
                AppHarness.run(100);
                effects.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void pagesTurnEffectsApplyToTheShownPageAndLeavingAsksFirst() throws Exception {
        // Page a is all red, b red on the left and blue on the right, c all blue, so each page can
        // be told apart by its pixels.
        String a = png("a", Color.RED, Color.RED), b = png("b", Color.RED, Color.BLUE), c = png("c", Color.BLUE, Color.BLUE);
        EditActivity edit = open(a, b, c);
        assertEquals("1/3", pageTotal(edit));
        RecyclerView effects = edit.findViewById(R.id.recycler_effect);
        List<String> names = new ArrayList<>();
        for (EffectBean bean : ((BaseQuickAdapter<EffectBean, ?>) effects.getAdapter()).getData()) names.add(bean.name);
        // The effect list must hold these six entries in this order.
        assertEquals(Arrays.asList("原图", "智能增强", "增亮", "黑白", "锐化", "线稿"), names);

        edit.findViewById(R.id.check_right).performClick();
        assertEquals("2/3", pageTotal(edit));
        tapEffect(edit, "黑白");
        // The effect writes a new file, so the second page's path changing shows it has finished.
        assertTrue(AppHarness.runUntil(() -> !pages(edit).get(1).equals(b), 5_000));
        Bitmap grey = BitmapFactory.decodeFile(pages(edit).get(1));
        // x = 10 lies in the red half and x = W - 10 = 190 in the blue half, both at mid height.
        int red = grey.getPixel(10, H / 2), blue = grey.getPixel(W - 10, H / 2);
        for (int p : new int[]{red, blue}) { // grey up to the RGB_565 steps the effect writes in
            assertTrue(Math.abs(Color.red(p) - Color.green(p)) <= 8 && Math.abs(Color.green(p) - Color.blue(p)) <= 8);
        }
        assertTrue(Color.green(red) > Color.green(blue)); // red is the lighter grey (luma 76 against 29)
        // Only the shown page, the second, changes; the pages on either side keep their paths.
        assertEquals(a, pages(edit).get(0));
        assertEquals(c, pages(edit).get(2));
        tapEffect(edit, "原图");
        // Picking the first entry restores the page's original path.
        assertTrue(AppHarness.runUntil(() -> pages(edit).get(1).equals(b), 5_000));

        Thread.sleep(510); // the screen drops a second tap within 500 ms
        edit.findViewById(com.model.common.R.id.title_right).performClick();
        // Leaving after edits raises a confirm dialog; until it is confirmed nothing starts and
        // the editor stays open.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("返回后将丢失已编辑的图片哦~", ((TextView) ask.findViewById(com.model.common.R.id.tv_content)).getText().toString());
        assertTrue(AppHarness.nextStarted() == null && !edit.isFinishing());
        ask.findViewById(com.model.common.R.id.tv_sure).performClick();
        // Confirming goes back to MainActivity and closes the editor.
        assertEquals(MainActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
        assertTrue(edit.isFinishing());
    }

    /** Drags the crop corner at image point (fx, fy) to (tx, ty). */
    private static void drag(ImageView view, float fx, float fy, float tx, float ty) {
        // A copy of the image matrix, so the view's own matrix is left as it is.
        Matrix toView = new Matrix(view.getImageMatrix());
        Drawable d = view.getDrawable();
        toView.preScale((float) d.getIntrinsicWidth() / W, (float) d.getIntrinsicHeight() / H);
        toView.postTranslate(view.getPaddingLeft(), view.getPaddingTop());
        float[] p = {fx, fy, tx, ty};
        toView.mapPoints(p);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, p[2], p[3], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, p[2], p[3], 0));
    }

    @Test
    public void cropRefusesANonConvexQuadAndReturnsTheCroppedPage() throws Exception {
        String page = png("crop", Color.RED, Color.BLUE);
        EditActivity edit = open(page);
        edit.findViewById(R.id.tv_edit).performClick();
        // Request code 16 marks the crop request, and its BigBinder carries the shown page's path.
        Intent toCrop = askedFor(edit, CropActivity.class, 16);
        assertEquals(page, ((BigBinder) toCrop.getParcelableExtra("bigBinder")).getPath());

        CropActivity crop = AppHarness.start(CropActivity.class, toCrop);
        AppHarness.run(100);
        ImageView corners = crop.findViewById(R.id.iv_crop);
        drag(corners, 0, 0, 0.8f * W, 0.8f * H); // top-left corner pulled inside: the quad folds in
        crop.findViewById(R.id.btn_sure).performClick();
        // A folded quad is refused with a toast, and the crop screen stays open.
        assertEquals("无法正确裁剪", ShadowToast.getTextOfLatestToast());
        assertFalse(crop.isFinishing());

        // Moving the top-left corner to (W/2, 0) and the bottom-left to (W/2, H) leaves a
        // rectangle of 100 x 300 for W = 200 and H = 300.
        drag(corners, 0.8f * W, 0.8f * H, W / 2f, 0); // now the right half
        drag(corners, 0, H, W / 2f, H);
        Thread.sleep(510);
        crop.findViewById(R.id.btn_sure).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop result is handed to the editor with the same intent it asked with.
        shadowOf(edit).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        String cropped = pages(edit).get(0);
        assertNotEquals(page, cropped);
        Bitmap half = BitmapFactory.decodeFile(cropped);
        // A tolerance of 1 pixel allows for rounding of the corner positions.
        assertEquals(W / 2f, half.getWidth(), 1);
        assertEquals(H, half.getHeight(), 1);
        // Pixels 2 in from each edge are blue, so no red from the left half is left.
        assertEquals(Color.BLUE, half.getPixel(2, H / 2));
        assertEquals(Color.BLUE, half.getPixel(half.getWidth() - 3, H / 2));
    }

    @Test
    public void reorderedPagesComeBackInTheNewOrder() throws Exception {
        String a = png("a", Color.RED, Color.RED), b = png("b", Color.GREEN, Color.GREEN), c = png("c", Color.BLUE, Color.BLUE);
        EditActivity edit = open(a, b, c);
        edit.findViewById(R.id.tv_change_page).performClick();
        // Request code 32 marks the reorder request.
        Intent toReorder = askedFor(edit, ChangePagerActivity.class, 32);
        ChangePagerActivity reorder = AppHarness.start(ChangePagerActivity.class, toReorder);
        assertEquals("共3页", ((TextView) reorder.findViewById(R.id.tv_page_size)).getText().toString());
        RecyclerView grid = reorder.findViewById(R.id.recycler_view);
        ((DragAdapter) grid.getAdapter()).onItemMove(0, 2); // what the drag helper reports for page 1 dropped last
        reorder.findViewById(R.id.btn_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(reorder).getResultCode());
        shadowOf(edit).receiveResult(toReorder, Activity.RESULT_OK, shadowOf(reorder).getResultIntent());
        // Moving item 0 to position 2 turns a, b, c into b, c, a, and the counter is back on the
        // first page.
        assertEquals(Arrays.asList(b, c, a), pages(edit));
        assertEquals("1/3", pageTotal(edit));
    }

    /** Takes a picture for real in the TakePicActivity the edit screen asked for; what it sends back. */
    private static Intent shoot(Intent asked) throws InterruptedException {
        shadowOf((Application) AppHarness.context()).grantPermissions(Manifest.permission.CAMERA);
        TakePicActivity take = AppHarness.start(TakePicActivity.class, asked);
        PreviewView preview = take.findViewById(R.id.preview_view);
        assertTrue(AppHarness.runUntil(() -> preview.getOutputTransform() != null, 10_000));
        take.findViewById(R.id.take_picture).performClick();
        assertTrue(AppHarness.runUntil(take::isFinishing, 10_000));
        return shadowOf(take).getResultIntent();
    }

    @Test
    public void addedAndRetakenPicturesComeIntoThePages() throws Exception {
        String a = png("a", Color.RED, Color.RED), b = png("b", Color.GREEN, Color.GREEN);
        EditActivity edit = open(a, b);
        edit.findViewById(R.id.tv_add_picture).performClick();
        // Request code 48 marks adding a page; isAdd is the string "true", not a boolean.
        Intent toAdd = askedFor(edit, TakePicActivity.class, 48);
        assertEquals("true", ((BigBinder) toAdd.getParcelableExtra("bigBinder")).getIsAdd());
        // The shot is appended as a third page after a and b.
        shadowOf(edit).receiveResult(toAdd, Activity.RESULT_OK, shoot(toAdd));
        List<String> added = pages(edit);
        assertEquals(Arrays.asList(a, b), added.subList(0, 2));
        assertEquals(3, added.size());
        assertTrue("a shot for an added page keeps the other pages", new File(a).exists() && new File(b).exists());

        Thread.sleep(510);
        edit.findViewById(R.id.tvRealTake).performClick();
        // Retaking asks with request code 64 and isRealTake "true".
        Intent toRetake = askedFor(edit, TakePicActivity.class, 64);
        assertEquals("true", ((BigBinder) toRetake.getParcelableExtra("bigBinder")).getIsRealTake());
        shadowOf(edit).receiveResult(toRetake, Activity.RESULT_OK, shoot(toRetake));
        List<String> retaken = pages(edit);
        assertEquals(Arrays.asList(a, b), retaken.subList(0, 2)); // the shown page, the added one, is replaced
        // The third path is new, and both a and the new shot are still on disk.
        assertNotEquals(added.get(2), retaken.get(2));
        assertTrue(new File(a).exists() && new File(retaken.get(2)).exists());
    }
}
