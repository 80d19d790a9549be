/*
 * Robolectric tests of PicturePDFActivity. open() builds a BigBinder with a tool bid, title
 * prefix, price and image paths, and images() writes the PNG pages it uses. A tap on tvOut checks
 * login and coins, deducts on the backend, writes the output and shares it through a chooser.
 * sharedIntent() waits for that chooser, and balance() asks the backend for the coins left. Images
 * to PDF must give one page per image. PDF to Word and to Excel must write the recognised text
 * into the root save folder. Refused attempts must start no share, leave no PDF in the cache and
 * keep the balance.
 */
package com.ixletra.clever.ui.activity.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.ixletra.clever.AppHarness;
import com.ixletra.clever.R;
import com.ixletra.clever.basic.MyApplication;
import com.ixletra.clever.utils.BigBinder;
import com.ixletra.clever.utils.FileEditUtils;
import com.model.common.utils.FileUtils;
import com.model.login.dialog.LoginDialog;
import com.model.login.network.LoginApiService;
import com.model.network.http.RetrofitHelper;
import com.model.network.utils.SharedPreferencesUtil;
import com.model.vip.activity.VipActivity;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Jobs 14 (images to PDF), 15 (PDF to Word / Excel) and 22 (banner) on PicturePDFActivity as EditActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class PicturePDFActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
    }

    @Test
    public void imagesToPdfChargesCoinsAndSharesOnePagePerImage() throws Exception {
        // 500 coins cover the two 100-coin exports in this test, leaving 400 and then 300.
        SharedPreferencesUtil.saveData(AppHarness.context(), "isEnable", "YES");
        AppHarness.login("pic-pdf", 500);
        PicturePDFActivity activity = open(3, "图片转PDF", 100, images("HELLO", "WORLD", "AGAIN"));
        assertEquals("导出", activity.<TextView>findViewById(R.id.tvOut).getText().toString());

        activity.findViewById(R.id.tvOut).performClick();
        Intent share = sharedIntent();
        assertEquals("application/pdf", share.getType());
        try (PDDocument pdf = Loader.loadPDF(read(share.getParcelableExtra(Intent.EXTRA_STREAM)))) {
            assertEquals(3, pdf.getNumberOfPages());
        }
        assertEquals(400, balance("pic-pdf"));
        // Both the backend and the cached user must show the deduction.
        assertEquals(400, MyApplication.getUser_2().user.pocketCounts);
        // the banner stand-in answered "no fill": no banner, the screen goes on
        ViewGroup banner = activity.findViewById(R.id.layoutBanner);
        // The banner container keeps only its single placeholder child, and the rest of the screen
        // stays visible and open.
        assertEquals(1, banner.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvName).getVisibility());
        assertFalse(activity.isFinishing());

        // a tool without its own label exports the PDF the same way
        PicturePDFActivity other = open(1, "文件扫描", 100, images("HELLO"));
        // Tool bid 1 shows a different button label, but the tap still shares a PDF.
        assertEquals("合并导出", other.<TextView>findViewById(R.id.tvOut).getText().toString());
        other.findViewById(R.id.tvOut).performClick();
        assertEquals("application/pdf", sharedIntent().getType());
        assertEquals(300, balance("pic-pdf"));
    }

    @Test
    public void pdfToWordAndExcelDownloadsTheRecognisedTextIntoPocketScan() throws Exception {
        AppHarness.login("pdf-office", 600);
        List<String> pages = images("HELLO WORLD");

        // without a Baidu token the conversion fails and the screen closes; the token saved next
        // is used at once
        String token = (String) SharedPreferencesUtil.getData(AppHarness.context(), "baiDuToken", "");
        SharedPreferencesUtil.saveData(AppHarness.context(), "baiDuToken", "");
        PicturePDFActivity failed = open(7, "PDF转Word", 200, pages);
        failed.findViewById(R.id.tvOut).performClick();
        // The failed conversion closes the screen; the poll waits up to 20 s for that.
        assertTrue(AppHarness.runUntil(failed::isFinishing, 20_000));
        assertEquals("获取Access_Token失败", ShadowToast.getTextOfLatestToast());
        SharedPreferencesUtil.saveData(AppHarness.context(), "baiDuToken", token);

        PicturePDFActivity word = open(7, "PDF转Word", 200, pages);
        assertEquals("转Word", word.<TextView>findViewById(R.id.tvOut).getText().toString());
        word.findViewById(R.id.tvOut).performClick();
        // The Word output is shared as application/msword and must be the .docx saved in the root
        // save folder.
        File docx = sharedFile(sharedIntent(), "application/msword");
        assertTrue(docx.getName(), docx.getName().endsWith(".docx"));
        try (XWPFWordExtractor text = new XWPFWordExtractor(new XWPFDocument(new FileInputStream(docx)))) {
            // The recognised text is compared in upper case, so case differences from recognition
            // do not matter.
            assertTrue(text.getText(), text.getText().toUpperCase(Locale.ROOT).contains("HELLO WORLD"));
        }

        PicturePDFActivity excel = open(8, "PDF转Excel", 200, pages);
        excel.findViewById(R.id.tvOut).performClick();
        File xls = sharedFile(sharedIntent(), "application/vnd.ms-excel");
        assertTrue(xls.getName(), xls.getName().endsWith(".xls"));
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(xls))) {
            // The Excel output carries the text in the first cell of the first sheet.
            String cell = book.getSheetAt(0).getRow(0).getCell(0).getStringCellValue();
            assertTrue(cell, cell.toUpperCase(Locale.ROOT).contains("HELLO WORLD"));
        }
        assertEquals(0, balance("pdf-office"));
    }

    @Test
    public void loginAndCoinsCheckedBeforeAnythingIsWritten() throws Exception {
        PicturePDFActivity activity = open(3, "图片转PDF", 100, images("HELLO"));
        activity.findViewById(R.id.tvOut).performClick();
        // Not logged in yet, so the dialog is already shown once the click returns, and nothing is
        // started.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertNull(AppHarness.nextStarted());

        // the cached balance is short: refused before anything is done
        AppHarness.login("pdf-poor", 50);
        activity.findViewById(R.id.tvOut).performClick();
        assertEquals("口袋币余额不足,请先充值", ShadowToast.getTextOfLatestToast());
        assertEquals(VipActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());

        // the cached balance is stale: the backend refuses the deduction, and still no PDF
        MyApplication.getUser_2().user.pocketCounts = 500;
        // Clearing the last toast lets the poll below detect the new refusal rather than the
        // earlier one.
        ShadowToast.reset();
        activity.findViewById(R.id.tvOut).performClick();
        assertTrue(AppHarness.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10_000));
        assertEquals("口袋币余额不足,请先充值", ShadowToast.getTextOfLatestToast());
        assertEquals(VipActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
        // After a further second nothing more may be started (no chooser), and the cache must hold
        // no .pdf file.
        AppHarness.run(1000);
        assertNull(AppHarness.nextStarted());
        assertEquals(0, FileUtils.getCacheFile(activity).list((d, n) -> n.endsWith(".pdf")).length);
        assertEquals(50, balance("pdf-poor"));
    }

    /**
     * The paths are copied into a new ArrayList before being set on the binder; the binder goes
     * under the "bigBinder" key.
     */
    private static PicturePDFActivity open(int bid, String name, int coins, List<String> paths) {
        BigBinder binder = new BigBinder();
        binder.setBid(bid);
        binder.setPrefix(name);
        binder.setCoins(coins);
        binder.setPathList(new ArrayList<>(paths));
        Bundle bundle = new Bundle();
        bundle.putParcelable("bigBinder", binder);
        return AppHarness.start(PicturePDFActivity.class, new Intent().putExtras(bundle));
    }

    /** One picture per word, large black capitals on white, as a scanned page would be. */
    private static List<String> images(String... words) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        for (String word : words) {
            // A 1200 × 800 white page with bold black text of size 110, baseline at (60, 400),
            // large enough for text recognition.
            Bitmap bitmap = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(110);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText(word, 60, 400, paint);
            // Spaces become underscores, and the running index avoids name clashes: "HELLO WORLD"
            // as the first word gives HELLO_WORLD0.png.
            File file = new File(dir, word.replace(' ', '_') + paths.size() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /** The intent the share chooser offers, once the app has started it. */
    static Intent sharedIntent() throws Exception {
        // A one-element array lets the polling lambda hand the chooser out.
        Intent[] chooser = new Intent[1];
        // Polls up to 60 s. Intents that are not choosers are taken and skipped, and the failure
        // message carries the latest toast to show why nothing was shared.
        assertTrue("no share: " + ShadowToast.getTextOfLatestToast(), AppHarness.runUntil(() -> {
            Intent next = AppHarness.nextStarted();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) {
                chooser[0] = next;
            }
            return chooser[0] != null;
        }, 60_000));
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share);
        return share;
    }

    /** The shared file, which must be the one written into the pocketScan folder. */
    private static File sharedFile(Intent share, String type) {
        assertEquals(type, share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is matched by the URI's last path segment, and exactly one must be in the root
        // save folder; on failure the folder listing is reported.
        File[] inFolder = FileEditUtils.getRootSaveFile().listFiles((d, n) -> n.equals(uri.getLastPathSegment()));
        assertEquals(Arrays.toString(FileEditUtils.getRootSaveFile().list()), 1, inFolder.length);
        return inFolder[0];
    }

    /**
     * Package-private so PDFSplitMergeTest can reuse it; unlike SaveShareTest's read, it does not
     * check the URI authority.
     */
    static byte[] read(Uri uri) throws Exception {
        try (InputStream in = AppHarness.context().getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    /**
     * Blocking backend call through execute(), using the account name and the app's package name;
     * it returns the coins the server holds, not the cached value.
     */
    private static int balance(String account) throws Exception {
        return RetrofitHelper.create(LoginApiService.class)
                .userInfo(account, AppHarness.context().getPackageName()).execute().body().user.pocketCounts;
    }
}
