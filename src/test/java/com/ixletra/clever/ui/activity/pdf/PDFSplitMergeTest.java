/*
 * Robolectric tests of the PDF split and merge flows. pdf() writes A4 PDFs to external storage
 * with pages filled in solid colours, and sets each file's modification time to fix the list
 * order. choose() opens the picker with a BigBinder, where bid 5 is split and bid 6 is merge. The
 * recorded intent of the next screen is then started explicitly to drive it. The shared result is
 * fetched through PicturePDFActivityTest's chooser helpers and rendered back with PDFBox. Each
 * page's centre pixel is snapped to the nearest palette colour, so page order and selection can be
 * asserted as a list of colours.
 */
package com.ixletra.clever.ui.activity.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletra.clever.AppHarness;
import com.ixletra.clever.R;
import com.ixletra.clever.utils.BigBinder;
import com.model.network.utils.SharedPreferencesUtil;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 16 (PDF split), 17 (PDF merge) and 22 (banner): PDFs on the device → ChoosePDFActivity → split / merge → share. */
@RunWith(RobolectricTestRunner.class)
public class PDFSplitMergeTest {

    /**
     * The palette holds 24-bit RGB values without alpha, compared against pixels masked with
     * 0xffffff.
     */
    private static final int RED = 0xff0000, GREEN = 0x00ff00, BLUE = 0x0000ff, YELLOW = 0xffff00, MAGENTA = 0xff00ff;
    /**
     * One hour in milliseconds, used to spread modification times far enough apart to give a fixed
     * order.
     */
    private static final long HOUR = 3_600_000L;

    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
    }

    @Test
    public void splitWritesTheChosenPages() throws Exception {
        // old.pdf is two hours old and report.pdf one hour; notes.txt is newest but is not a PDF.
        // The expected list (report, old) shows the picker drops non-PDFs and lists newest first.
        long now = System.currentTimeMillis();
        pdf("Download/old.pdf", now - 2 * HOUR, GREEN);
        pdf("Documents/report.pdf", now - HOUR, RED, GREEN, BLUE);
        pdf("Download/notes.txt", now, RED);
        ChoosePDFActivity choose = choose(5);
        assertEquals("开始拆分", text(choose, R.id.tv_operation));
        assertEquals(Arrays.asList("report.pdf", "old.pdf"), names(choose));
        choose.findViewById(R.id.tv_operation).performClick();
        // Tapping the action with nothing selected only shows a toast; no screen is started.
        assertEquals("请先选择文件", ShadowToast.getTextOfLatestToast());
        assertNull(AppHarness.nextStarted());

        // Row 0 is report.pdf, whose three pages are red, green and blue.
        AppHarness.row(choose.findViewById(R.id.recycler_pdf), 0).performClick();
        choose.findViewById(R.id.tv_operation).performClick();
        Intent next = AppHarness.nextStarted();
        assertEquals(PDFSplitActivity.class.getName(), next.getComponent().getClassName());
        PDFSplitActivity split = AppHarness.start(PDFSplitActivity.class, next);
        // Pages load asynchronously, so the total is polled for up to 20 s before anything is
        // read.
        assertTrue(AppHarness.runUntil(() -> "共3页".equals(text(split, R.id.total_page)), 20_000));
        // One page starts out selected once the document loads.
        assertEquals("已选1页", text(split, R.id.select_tv));

        // The title button toggles between select all and cancel, moving the count from 1 to 3 and
        // then to 0.
        AppHarness.tap(split.findViewById(R.id.title_right));
        assertEquals("取消", text(split, R.id.title_right));
        assertEquals("已选3页", text(split, R.id.select_tv));
        AppHarness.tap(split.findViewById(R.id.title_right));
        assertEquals("全选", text(split, R.id.title_right));
        assertEquals("已选0页", text(split, R.id.select_tv));
        // With zero pages selected, export is refused with a toast and nothing is shared.
        AppHarness.tap(split.findViewById(R.id.layout_out));
        assertEquals("请选择需要拆分的页面", ShadowToast.getTextOfLatestToast());
        assertNull(AppHarness.nextStarted());

        RecyclerView pages = split.findViewById(R.id.split_rv);
        // Rows 0 and 2 are the red and blue pages, so the split PDF must skip green.
        AppHarness.row(pages, 0).performClick();
        AppHarness.row(pages, 2).performClick();
        assertEquals("已选2页", text(split, R.id.select_tv));
        AppHarness.tap(split.findViewById(R.id.layout_out));
        assertEquals(Arrays.asList(RED, BLUE), pageColours(sharedPdf()));
    }

    @Test
    public void mergeNeedsTwoPdfsAndWritesAllPagesInOrder() throws Exception {
        SharedPreferencesUtil.saveData(AppHarness.context(), "isEnable", "YES");
        long now = System.currentTimeMillis();
        // a.pdf is newer than b.pdf, so it is row 0. Merging in list order gives a's two pages,
        // then b's three.
        pdf("Download/a.pdf", now - HOUR, RED, GREEN);
        pdf("Download/b.pdf", now - 2 * HOUR, BLUE, YELLOW, MAGENTA);
        ChoosePDFActivity choose = choose(6);
        assertEquals("开始合并", text(choose, R.id.tv_operation));
        RecyclerView list = choose.findViewById(R.id.recycler_pdf);
        AppHarness.row(list, 0).performClick();
        choose.findViewById(R.id.tv_operation).performClick();
        // A single file is refused; merge needs at least two.
        assertEquals("请至少选择两份文件哦~", ShadowToast.getTextOfLatestToast());
        assertNull(AppHarness.nextStarted());

        AppHarness.row(list, 1).performClick();
        choose.findViewById(R.id.tv_operation).performClick();
        Intent next = AppHarness.nextStarted();
        assertEquals(PDFMergeActivity.class.getName(), next.getComponent().getClassName());
        PDFMergeActivity merge = AppHarness.start(PDFMergeActivity.class, next);
        RecyclerView pages = merge.findViewById(R.id.merge_rv);
        // 2 + 3 = 5 pages once both documents have loaded.
        assertTrue(AppHarness.runUntil(() -> pages.getAdapter().getItemCount() == 5, 20_000));
        // A further 200 ms lets the rows bind before the page label is read.
        AppHarness.run(200);
        // The label is position over total, so the first row shows 1/5.
        assertEquals("1/5", ((TextView) AppHarness.row(pages, 0).findViewById(R.id.pdf_merge_num)).getText().toString());

        merge.findViewById(R.id.tvOut).performClick();
        assertEquals(Arrays.asList(RED, GREEN, BLUE, YELLOW, MAGENTA), pageColours(sharedPdf()));
        // the banner stand-in answered "no fill" on both screens: only the placeholder is there
        for (Activity screen : new Activity[]{choose, merge}) {
            // Each layoutBanner holds only its one placeholder child, and neither screen has
            // closed.
            assertEquals(1, screen.<ViewGroup>findViewById(R.id.layoutBanner).getChildCount());
            assertFalse(screen.isFinishing());
        }
    }

    /**
     * bid 5 gets the split prefix and any other value the merge prefix. The binder goes under the
     * "bigBinder" key the screen reads. The 300 ms run lets the file list fill.
     */
    private static ChoosePDFActivity choose(int bid) throws Exception {
        BigBinder binder = new BigBinder();
        binder.setBid(bid);
        binder.setPrefix(bid == 5 ? "PDF拆分" : "PDF合并");
        binder.setCoins(100);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bigBinder", binder);
        ChoosePDFActivity activity = AppHarness.start(ChoosePDFActivity.class, new Intent().putExtras(bundle));
        AppHarness.run(300);
        return activity;
    }

    /** A PDF on external storage whose pages are filled with the given colours. */
    private static void pdf(String path, long modified, int... colours) throws Exception {
        // Paths are relative to external storage, and mkdirs creates the Download and Documents
        // folders as needed.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (PDDocument document = new PDDocument()) {
            for (int rgb : colours) {
                PDPage page = new PDPage(PDRectangle.A4);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    // Unpacks the 24-bit value into 0..1 components; YELLOW 0xffff00, for example,
                    // becomes 1, 1, 0.
                    content.setNonStrokingColor(((rgb >> 16) & 255) / 255f, ((rgb >> 8) & 255) / 255f, (rgb & 255) / 255f);
                    // The fill covers the whole media box, so any sampled pixel carries the page
                    // colour.
                    content.addRect(0, 0, page.getMediaBox().getWidth(), page.getMediaBox().getHeight());
                    content.fill();
                }
            }
            document.save(file);
        }
        // The picker's order rests on these times, so a failed setLastModified must fail the test
        // here.
        assertTrue(file.setLastModified(modified));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> names(ChoosePDFActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_pdf);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) AppHarness.row(list, i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static Uri sharedPdf() throws Exception {
        // Reuses the package-private chooser wait from PicturePDFActivityTest, which polls for up
        // to 60 s.
        Intent share = PicturePDFActivityTest.sharedIntent();
        assertEquals("application/pdf", share.getType());
        return share.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /** The colour of each page of the shared PDF (the nearest of the colours used), read back with PDFBox. */
    private static List<Integer> pageColours(Uri uri) throws Exception {
        List<Integer> colours = new ArrayList<>();
        try (PDDocument document = Loader.loadPDF(PicturePDFActivityTest.read(uri))) {
            PDFRenderer renderer = new PDFRenderer(document);
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                // At 12 DPI an A4 page (595 × 842 pt) renders to about 99 × 140 px, which is
                // enough for uniformly filled pages.
                BufferedImage image = renderer.renderImageWithDPI(i, 12);
                // The mask drops the alpha byte so the value compares directly with the palette.
                colours.add(nearest(image.getRGB(image.getWidth() / 2, image.getHeight() / 2) & 0xffffff));
            }
        }
        return colours;
    }

    /**
     * Picks the palette colour at the least squared RGB distance; ties keep the earlier entry,
     * since the comparison is strict. For 0xfe0102, RED is at distance 1 + 1 + 4 = 6, far below
     * MAGENTA's 64009 or any other entry.
     */
    private static int nearest(int rgb) {
        int best = 0;
        long bestDistance = Long.MAX_VALUE;
        for (int c : new int[]{RED, GREEN, BLUE, YELLOW, MAGENTA}) {
            long d = 0;
            for (int shift = 0; shift <= 16; shift += 8) {
                long diff = ((rgb >> shift) & 255) - ((c >> shift) & 255);
                d += diff * diff;
            }
            if (d < bestDistance) {
                bestDistance = d;
                best = c;
            }
        }
        return best;
    }
}
