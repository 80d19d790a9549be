package com.ixletra.clever.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the capture screen as the home screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class TakePicTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
        shadowOf((Application) AppHarness.context()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Opens the screen with the extras HomeFragment passes. */
    private static TakePicActivity open(String name, int bid, int coins) throws InterruptedException {
        BigBinder bigBinder = new BigBinder();
        bigBinder.setPrefix(name);
        bigBinder.setBid(bid);
        bigBinder.setCoins(coins);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bigBinder", bigBinder);
        TakePicActivity take = AppHarness.start(TakePicActivity.class,
                new Intent(AppHarness.context(), TakePicActivity.class).putExtras(bundle));
        AppHarness.run(300);
        return take;
    }

    @Test
    public void opensOnTheChosenToolWithOneTabAndPagePerEntryOverTheCameraPreview() throws Exception {
        TakePicActivity take = open("手写识别", 9, 150);
        ViewPager pager = take.findViewById(R.id.view_pager);
        RecyclerView tabs = take.findViewById(R.id.bottomTab);
        assertEquals(9, pager.getAdapter().getCount());
        assertEquals(9, tabs.getAdapter().getItemCount());
        assertEquals(5, pager.getCurrentItem()); // takeBean.json: 手写识别 (id 9) is the sixth entry
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        assertTrue(pages.getItem(5) instanceof TakePicFragment);
        assertTrue(pages.getItem(7) instanceof TakeTranslateFragment); // id 11

        PreviewView preview = take.findViewById(R.id.preview_view);
        assertTrue("camera preview bound", AppHarness.runUntil(() -> preview.getOutputTransform() != null, 5_000));

        RecyclerView.ViewHolder next = tabs.findViewHolderForAdapterPosition(6);
        assertEquals("去除手写", ((TextView) next.itemView.findViewById(R.id.title_tv)).getText().toString());
        next.itemView.performClick();
        AppHarness.run(300);
        assertEquals(6, pager.getCurrentItem());
    }

    @Test
    public void translationLanguageIsChosenFromTheList() throws Exception {
        TakePicActivity take = open("拍照翻译", 11, 150);
        ViewPager pager = take.findViewById(R.id.view_pager);
        assertEquals(7, pager.getCurrentItem());
        TakeTranslateFragment page = (TakeTranslateFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(7);
        page.getView().findViewById(R.id.layoutLanguage).performClick();
        AppHarness.run(300);
        PopupWindow popup = shadowOf((Application) AppHarness.context()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView languages = popup.getContentView().findViewById(R.id.recycler_language);
        assertEquals(8, languages.getAdapter().getItemCount()); // picTranslate.json
        RecyclerView.ViewHolder japanese = languages.findViewHolderForAdapterPosition(2);
        assertEquals("日语", ((TextView) japanese.itemView.findViewById(R.id.item_language)).getText().toString());
        japanese.itemView.performClick();
        AppHarness.run(100);
        assertFalse(popup.isShowing());
        assertEquals("日语", ((TextView) page.getView().findViewById(R.id.translate_language)).getText().toString());

        PreviewView preview = take.findViewById(R.id.preview_view);
        assertTrue("camera preview bound", AppHarness.runUntil(() -> preview.getOutputTransform() != null, 5_000));
        take.findViewById(R.id.take_picture).performClick();
        Intent[] edit = new Intent[1];
        assertTrue("shot goes to EditActivity", AppHarness.runUntil(() -> (edit[0] = AppHarness.nextStarted()) != null, 10_000));
        assertEquals(EditActivity.class.getName(), edit[0].getComponent().getClassName());
        BigBinder shot = edit[0].getExtras().getParcelable("bigBinder");
        assertEquals("jp", shot.getTranslateTo());
        assertEquals(1, shot.getPathList().size());
        assertTrue(new java.io.File(shot.getPathList().get(0)).length() > 0);
    }
}
