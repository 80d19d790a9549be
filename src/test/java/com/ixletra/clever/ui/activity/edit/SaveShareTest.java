/*
 * Robolectric tests of the export screen. Each test starts a fresh SaveShareActivity holding two
 * white pages, taps an export button and waits for the share chooser. It then unwraps the inner
 * send intent and reads the shared stream back through the content resolver, checking the file
 * format, the image sizes and the coins left on the backend. The first test runs three paid
 * exports in a row. The second checks that a missing login, or a balance one coin short, shares
 * nothing and leaves the balance untouched.
 */
package com.ixletra.clever.ui.activity.edit;

import static com.ixletra.clever.ui.activity.edit.EditToolsTest.account;
import static com.ixletra.clever.ui.activity.edit.EditToolsTest.awaitStarted;
import static com.ixletra.clever.ui.activity.edit.EditToolsTest.balance;
import static com.ixletra.clever.ui.activity.edit.EditToolsTest.page;
import static com.ixletra.clever.ui.activity.edit.EditToolsTest.toolIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.ixletra.clever.AppHarness;
import com.ixletra.clever.R;
import com.model.login.dialog.LoginDialog;
import com.model.network.model.UserModel;
import com.model.vip.activity.VipActivity;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;

/** Job 9: exporting the pages as separate images, one long image or a PDF, paid for, then shared. */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
    }

    /**
     * Each call starts a new screen instance, so every export in a test begins from the same
     * two-page state. The balance checks below fall by 100 per export.
     */
    private static SaveShareActivity screen() throws Exception {
        return AppHarness.start(SaveShareActivity.class, toolIntent(SaveShareActivity.class, 1, 100, "文件扫描",
                page("PAGE ONE", Color.WHITE), page("PAGE TWO", Color.WHITE)));
    }

    /** Taps the export button and returns the intent shared through the chooser. */
    private static Intent export(int button) throws Exception {
        screen().findViewById(button).performClick();
        // The chooser wrapper is checked before unwrapping, so another started activity fails here
        // rather than as a null further on.
        Intent chooser = awaitStarted(null);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static byte[] read(Uri uri) throws Exception {
        // The share must go through the app's FileProvider authority, not a raw file URI.
        assertEquals("com.ixletra.clever.FileProvider", uri.getAuthority());
        try (InputStream in = AppHarness.context().getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    private static Bitmap image(Uri uri) throws Exception {
        byte[] bytes = read(uri);
        // decodeByteArray returns null for bytes that are not an image, so a bad export fails at
        // the next size check.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void eachExportChargesThePriceAndSharesTheFile() throws Exception {
        UserModel user = AppHarness.login(account("export"), 300);

        Intent pdf = export(R.id.outPDF);
        assertEquals(Intent.ACTION_SEND, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        try (PDDocument doc = Loader.loadPDF(read(pdf.getParcelableExtra(Intent.EXTRA_STREAM)))) {
            assertEquals(2, doc.getNumberOfPages());
        }
        assertEquals(200, balance(user));

        Intent longPic = export(R.id.outLongPicture);
        assertEquals("image/*", longPic.getType());
        Bitmap tall = image(longPic.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(900, tall.getWidth());
        assertEquals(600, tall.getHeight());
        assertEquals(100, balance(user));

        Intent pictures = export(R.id.outPicture);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, pictures.getAction());
        ArrayList<Uri> uris = pictures.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals(300, image(uris.get(1)).getHeight());
        assertEquals(0, balance(user));
    }

    @Test
    public void notLoggedInAsksForLoginAndTooFewCoinsSharesNothing() throws Exception {
        // No login has been made in this test, so the tap must raise the login dialog; the poll
        // gives up after 10_000 ms.
        screen().findViewById(R.id.outPDF).performClick();
        assertTrue(AppHarness.runUntil(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog, 10_000));
        // The close button id comes from the login module's own R class.
        ShadowDialog.getLatestDialog().findViewById(com.model.login.R.id.imageClose).performClick();
        assertEquals("已取消登录", ShadowToast.getTextOfLatestToast());
        assertNull(AppHarness.nextStarted());

        // 99 is one coin below the 100 charged per export, so the tap is refused before anything
        // is written.
        UserModel user = AppHarness.login(account("poor"), 99);
        screen().findViewById(R.id.outLongPicture).performClick();
        // Refusal opens the recharge screen, and after it nothing else, such as a chooser, may be
        // started.
        awaitStarted(VipActivity.class);
        assertEquals("口袋币余额不足,请先充值", ShadowToast.getTextOfLatestToast());
        assertNull(AppHarness.nextStarted());
        assertEquals(99, balance(user));
    }
}
