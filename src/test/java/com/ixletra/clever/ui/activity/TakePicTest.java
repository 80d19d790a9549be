/*
 * Drives TakePicActivity under Robolectric, opening it with the BigBinder extra the home screen
 * passes and checking which tool page it lands on, how the tab list and the pager stay in step,
 * and where a shot or a gallery pick leads. Each test calls open, which stores the Parcelable
 * under the key "bigBinder", starts the screen through AppHarness and lets 300 ms run. Camera
 * tests wait for the PreviewView to report an output transform before pressing the shutter,
 * because a press before the camera is bound does nothing. Results are read from the next started
 * intent, whose BigBinder carries the picture paths on to EditActivity.
 */
package com.ixletra.clever.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixletra.clever.AppHarness;
import com.ixletra.clever.R;
import com.ixletra.clever.ui.activity.edit.EditActivity;
import com.ixletra.clever.ui.fragment.TakePicFragment;
import com.ixletra.clever.ui.fragment.TakeTranslateFragment;
import com.ixletra.clever.utils.BigBinder;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Random;

/** Job 6: the capture screen as the home screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class TakePicTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
        // Granting the camera permission on the application shadow before every test lets each
        // screen's camera check find it already granted.
        shadowOf((Application) AppHarness.context()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Opens the screen with the extras HomeFragment passes. */
    private static TakePicActivity open(String name, int bid, int coins) throws InterruptedException {
        // The tool name, bid and coin price all go into one BigBinder; the bid is what picks the
        // starting page, so bid 9 opens on page 5 and bid 11 on page 7.
        BigBinder bigBinder = new BigBinder();
        bigBinder.setPrefix(name);
        bigBinder.setBid(bid);
        bigBinder.setCoins(coins);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bigBinder", bigBinder);
        TakePicActivity take = AppHarness.start(TakePicActivity.class,
                new Intent(AppHarness.context(), TakePicActivity.class).putExtras(bundle));
        // 300 ms of run time lets the screen lay out its pager and tab list before callers look
        // them up.
        AppHarness.run(300);
        return take;
    }

    @Test
    public void opensOnTheChosenToolWithOneTabAndPagePerEntryOverTheCameraPreview() throws Exception {
        TakePicActivity take = open("手写识别", 9, 150);
        take.findViewById(R.id.take_picture).performClick(); // before the camera is bound: nothing happens
        AppHarness.run(100);
        assertFalse(take.isFinishing());
        ViewPager pager = take.findViewById(R.id.view_pager);
        RecyclerView tabs = take.findViewById(R.id.bottomTab);
        // Nine pages and nine tabs: the pager and the bottom tab list each hold one item per tool
        // entry, so their counts must match.
        assertEquals(9, pager.getAdapter().getCount());
        assertEquals(9, tabs.getAdapter().getItemCount());
        assertEquals(5, pager.getCurrentItem()); // takeBean.json: 手写识别 (id 9) is the sixth entry
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        // Different tools get different fragment types, a TakePicFragment at position 5 and the
        // translation page at position 7.
        assertTrue(pages.getItem(5) instanceof TakePicFragment);
        assertTrue(pages.getItem(7) instanceof TakeTranslateFragment); // id 11

        PreviewView preview = take.findViewById(R.id.preview_view);
        // getOutputTransform stays null until the preview is bound to a camera, so this waits up
        // to 5 seconds for the binding.
        assertTrue("camera preview bound", AppHarness.runUntil(() -> preview.getOutputTransform() != null, 5_000));

        // The title check makes sure the tap lands on the expected entry; tapping tab 6 must then
        // move the pager to page 6.
        RecyclerView.ViewHolder next = tabs.findViewHolderForAdapterPosition(6);
        assertEquals("去除手写", ((TextView) next.itemView.findViewById(R.id.title_tv)).getText().toString());
        next.itemView.performClick();
        AppHarness.run(300);
        assertEquals(6, pager.getCurrentItem());
    }

    @Test
    public void translationLanguageIsChosenFromTheList() throws Exception {
        // Bid 11 is the translation entry, which opens on page 7.
        TakePicActivity take = open("拍照翻译", 11, 150);
        ViewPager pager = take.findViewById(R.id.view_pager);
        assertEquals(7, pager.getCurrentItem());
        TakeTranslateFragment page = (TakeTranslateFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(7);
        page.getView().findViewById(R.id.layoutLanguage).performClick();
        AppHarness.run(300);
        // The language chooser shows as a PopupWindow, found as the latest popup the application
        // shadow recorded.
        PopupWindow popup = shadowOf((Application) AppHarness.context()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView languages = popup.getContentView().findViewById(R.id.recycler_language);
        // Eight languages are listed; entry 2 is the one picked below.
        assertEquals(8, languages.getAdapter().getItemCount()); // picTranslate.json
        RecyclerView.ViewHolder japanese = languages.findViewHolderForAdapterPosition(2);
        assertEquals("日语", ((TextView) japanese.itemView.findViewById(R.id.item_language)).getText().toString());
        // Picking an entry must close the popup and copy its label into the page's
        // translate_language view.
        japanese.itemView.performClick();
        AppHarness.run(100);
        assertFalse(popup.isShowing());
        assertEquals("日语", ((TextView) page.getView().findViewById(R.id.translate_language)).getText().toString());

        PreviewView preview = take.findViewById(R.id.preview_view);
        assertTrue("camera preview bound", AppHarness.runUntil(() -> preview.getOutputTransform() != null, 5_000));
        take.findViewById(R.id.take_picture).performClick();
        Intent[] edit = new Intent[1];
        // The capture completes over run time, so nextStarted is polled for up to 10 seconds.
        assertTrue("shot goes to EditActivity", AppHarness.runUntil(() -> (edit[0] = AppHarness.nextStarted()) != null, 10_000));
        assertEquals(EditActivity.class.getName(), edit[0].getComponent().getClassName());
        BigBinder shot = edit[0].getExtras().getParcelable("bigBinder");
        // The chosen language goes on as a code, not a label: the entry picked at position 2
        // arrives as "jp" in translateTo.
        assertEquals("jp", shot.getTranslateTo());
        assertEquals(1, shot.getPathList().size());
        // Exactly one path to a non-empty file shows the shot was written before EditActivity was
        // started.
        assertTrue(new java.io.File(shot.getPathList().get(0)).length() > 0);
    }

    @Test
    public void aPictureChosenFromTheGalleryGoesToEditActivity() throws Exception {
        // Robolectric keeps getExternalStoragePublicDirectory apart from external storage, which the
        // MediaStore stand-in lists, so the picture goes where a phone's Pictures folder is.
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        // The Pictures folder may not exist yet in a fresh Robolectric file system, so it is made
        // first.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "page.png"))) {
            // Noise keeps the PNG above Luban's 100 KB floor, so Luban runs. The selector keeps a
            // compress path only under Android/data/, which Robolectric's cache dir is not, so the
            // picture's own path comes back, as TakePicActivity allows.
            int[] noise = new int[400 * 600];
            // A fixed seed gives the same noise on every run, so the file size does not vary
            // between runs.
            Random random = new Random(6);
            // Each pixel is opaque (alpha 0xff) with random RGB, so PNG compression cannot shrink
            // 400 x 600 pixels below the size Luban needs.
            for (int i = 0; i < noise.length; i++) noise[i] = 0xff000000 | random.nextInt(0x1000000);
            Bitmap page = Bitmap.createBitmap(noise, 400, 600, Bitmap.Config.ARGB_8888);
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The media read permissions let the selector list the picture folder.
        shadowOf((Application) AppHarness.context()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        TakePicActivity take = open("提取文字", 2, 150);
        // PictureSelector drops a second open within 600 ms of elapsedRealtime; its static stamp
        // outlives the test whose clock it came from, and a fresh clock starts at 100 ms.
        Field stamp = DoubleUtils.class.getDeclaredField("lastClickTime");
        stamp.setAccessible(true);
        stamp.setLong(null, 0);
        // With the stamp at 0, 600 ms of run time puts elapsedRealtime past the selector's window,
        // so the next open is not dropped.
        AppHarness.run(600);
        take.findViewById(R.id.choose_pic).performClick();
        AppHarness.run(100);
        // The selector intent is read from the capture screen's own shadow, since that screen is
        // what started it.
        Intent selector = shadowOf(take).getNextStartedActivity();
        assertEquals(PictureSelectorSupporterActivity.class.getName(), selector.getComponent().getClassName());

        // Robolectric does not launch started activities by itself, so the selector is built and
        // set up by hand from the captured intent.
        Activity gallery = Robolectric.buildActivity(PictureSelectorSupporterActivity.class, selector).setup().get();
        RecyclerView grid = gallery.findViewById(com.luck.picture.lib.R.id.recycler);
        // Position 0 is the selector's camera tile; the picture follows it.
        assertTrue("gallery lists the picture", AppHarness.runUntil(() -> grid.getAdapter() != null
                && grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(1) != null, 5_000));
        // Ticking the picture and pressing complete hands the choice back; the capture screen then
        // starts EditActivity with its path.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(com.luck.picture.lib.R.id.btnCheck).performClick();
        AppHarness.run(100);
        gallery.findViewById(com.luck.picture.lib.R.id.ps_complete_select).performClick();

        Intent[] edit = new Intent[1];
        assertTrue("pick goes to EditActivity", AppHarness.runUntil(
                () -> (edit[0] = shadowOf(take).getNextStartedActivity()) != null, 10_000));
        assertEquals(EditActivity.class.getName(), edit[0].getComponent().getClassName());
        BigBinder picked = edit[0].getExtras().getParcelable("bigBinder");
        assertEquals(1, picked.getPathList().size());
        assertTrue(new File(picked.getPathList().get(0)).length() > 0);
    }
}
