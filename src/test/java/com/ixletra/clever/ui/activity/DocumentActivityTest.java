/*
 * Checks the document list from start to finish. A logged-in user opens it from MineFragment,
 * after files with set modification times have been written under external storage. The test then
 * reads the rows, shares one selected file through a chooser, and deletes it after a confirm
 * dialog. The four files cover both folders the list reads, pocketScan and DCIM/pocketScan, plus a
 * .txt file that must not appear. Rows are read through AppHarness.row, which lays the list out so
 * each view holder exists.
 */
package com.ixletra.clever.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletra.clever.AppHarness;
import com.ixletra.clever.R;
import com.model.user.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 18: Mine → "我的文档" (/app/DocumentActivity) lists the pocketScan files newest first; select, share, delete. */
@RunWith(RobolectricTestRunner.class)
public class DocumentActivityTest {

    /**
     * One hour in milliseconds; the files are spaced an hour apart, so their order by time is
     * clear.
     */
    private static final long HOUR = 3_600_000L;

    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
    }

    @Test
    public void documentsListedNewestFirstSharedAndDeletedAfterAsking() throws Exception {
        long now = System.currentTimeMillis();
        File pdf = file("pocketScan/scan.pdf", now - 3 * HOUR);
        File docx = file("DCIM/pocketScan/text.docx", now - 2 * HOUR);
        File xls = file("pocketScan/table.xls", now - HOUR);
        // This file is the newest of all yet is missing from the expected list, so the list must
        // leave it out by file type, not by age.
        file("pocketScan/notes.txt", now);

        DocumentActivity documents = AppHarness.start(DocumentActivity.class, fromMine());
        assertEquals("手机存储/pocketScan", ((TextView) documents.findViewById(R.id.file_path)).getText().toString());
        RecyclerView list = documents.findViewById(R.id.recycler_file);
        // The expected order is by modification time, newest first: xls (now-1h), docx (now-2h),
        // pdf (now-3h).
        assertEquals(Arrays.asList("table.xls", "text.docx", "scan.pdf"), names(list));

        // Sharing with nothing selected must only show a toast and start no activity.
        AppHarness.tap(documents.findViewById(R.id.tv_share));
        assertEquals("请选择文件~", ShadowToast.getTextOfLatestToast());
        assertNull(AppHarness.nextStarted());

        // Row 1 is text.docx in the order above, and clicking it selects it.
        AppHarness.row(list, 1).performClick();
        AppHarness.tap(documents.findViewById(R.id.tv_share));
        Intent chooser = AppHarness.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent. That intent's type must be the Word MIME type for
        // .docx, and its stream URI must end with the file name.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/msword", share.getType());
        assertEquals("text.docx", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        AppHarness.tap(documents.findViewById(R.id.tv_delete));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("确定删除", ((TextView) ask.findViewById(com.model.common.R.id.tv_title)).getText().toString());
        // Delete only asks first, so the file must still exist while the dialog is showing.
        assertTrue(docx.exists());
        // Confirming removes the file from disk and from the list, and leaves the other two files
        // in place.
        ask.findViewById(com.model.common.R.id.tv_sure).performClick();
        AppHarness.run(200);
        assertFalse(docx.exists());
        assertEquals("已删除~", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("table.xls", "scan.pdf"), names(list));
        assertTrue(pdf.exists() && xls.exists());
    }

    /** Taps "我的文档" on the Mine tab as a logged-in user with storage access; returns what it opened. */
    private static Intent fromMine() throws Exception {
        AppHarness.login("documents", 0);
        // The permission is granted on the application shadow before the fragment is created, so
        // the tap below opens the list.
        shadowOf((android.app.Application) AppHarness.context()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches MineFragment at once, so its views can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        View tvDocument = host.findViewById(com.model.user.R.id.tvDocument);
        assertEquals(View.VISIBLE, tvDocument.getVisibility());
        tvDocument.performClick();
        AppHarness.run(200);
        Intent next = AppHarness.nextStarted();
        assertEquals(DocumentActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Writes the path itself as content so each file is not empty, then sets its time. The
     * assertion fails if setLastModified did not apply the time, since the order checks depend on
     * it.
     */
    private static File file(String path, long modified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(path.getBytes());
        }
        assertTrue(file.setLastModified(modified));
        return file;
    }

    /**
     * Collects each row's shown name in adapter order; each row comes from AppHarness.row, which
     * lays the list out before the holder is fetched.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) AppHarness.row(list, i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }
}
