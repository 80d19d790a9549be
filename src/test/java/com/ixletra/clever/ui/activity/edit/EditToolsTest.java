/*
 * Runs the remote page tools from EditActivity against the servers the harness provides, together
 * with the login and coin checks that guard them. toolIntent builds the BigBinder the capture
 * screen hands over, page draws a test image, and AppHarness.login creates an account with a given
 * coin balance. Bids 1 and 10 rewrite the page as soon as the editor opens; the other tools run
 * when btn_out is pressed. After a tool runs, awaitStarted waits for the next screen and balance
 * asks the backend what the account holds.
 */
package com.ixletra.clever.ui.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixletra.clever.AppHarness;
import com.ixletra.clever.R;
import com.ixletra.clever.utils.BigBinder;
import com.model.login.dialog.LoginDialog;
import com.model.login.network.LoginApiService;
import com.model.login.network.entity.DeductCoinsBody;
import com.model.network.http.RetrofitHelper;
import com.model.network.model.UserModel;
import com.model.network.utils.SharedPreferencesUtil;
import com.model.vip.activity.VipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Jobs 8, 10–13: the Baidu tools started from EditActivity, and the login / coin rules before them. */
@RunWith(RobolectricTestRunner.class)
public class EditToolsTest {

    /**
     * Package name sent with balance lookups and deductions.
     */
    private static final String PKG = "com.ixletra.clever";

    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
    }

    /** A white page with large black text, optionally a red scribble or a green fill, saved as PNG. */
    static String page(String text, int fill) throws Exception {
        // 900 x 300 leaves room for 90 px bold text at baseline 180; with empty text the page is
        // just the fill, which the recognisers report as nothing found.
        Bitmap bitmap = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(fill);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(90);
        paint.setColor(Color.BLACK);
        canvas.drawText(text, 40, 180, paint);
        // createTempFile gives each call its own name, so two pages in one test do not overwrite
        // each other.
        File file = File.createTempFile("page", ".png", AppHarness.context().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The extras TakePicActivity.goEditPicture passes, for the tool of takeBean.json with this bid. */
    static Intent toolIntent(Class<?> screen, int bid, int coins, String prefix, String... paths) {
        BigBinder binder = new BigBinder();
        binder.setBid(bid);
        binder.setCoins(coins);
        binder.setPrefix(prefix);
        binder.setPathList(new ArrayList<>(List.of(paths)));
        // Only the translation tool, bid 11, gets a target language, here "en".
        if (bid == 11) {
            binder.setTranslateTo("en");
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("bigBinder", binder);
        return new Intent(AppHarness.context(), screen).putExtras(bundle);
    }

    /** A fresh account name, so that no other test's coins reach it (the servers live as long as the JVM). */
    static String account(String name) {
        // A random UUID in the name gives every call a new account, so coins spent in one test
        // never show in another.
        return "edit-" + name + "-" + java.util.UUID.randomUUID();
    }

    static int balance(UserModel user) throws Exception {
        // execute makes the call synchronously, so the test sees the backend's figure, not the
        // app's cached one.
        return RetrofitHelper.create(LoginApiService.class)
                .userInfo(user.user.account, PKG).execute().body().user.pocketCounts;
    }

    /** The next started intent for this screen (any intent when null), skipping others. */
    static Intent awaitStarted(Class<?> screen) throws Exception {
        Intent[] next = new Intent[1];
        // Polls for up to 20 s; each poll takes one started intent and drops it if it is for
        // another screen, so the intents before the wanted one are used up. A null screen accepts
        // the first intent; on failure the message shows the latest toast.
        assertTrue("nothing started: " + ShadowToast.getTextOfLatestToast(), AppHarness.runUntil(() -> {
            Intent i = AppHarness.nextStarted();
            // An intent without a component can never match a given screen.
            if (i != null && (screen == null
                    || i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()))) {
                next[0] = i;
            }
            return next[0] != null;
        }, 20_000));
        return next[0];
    }

    @SuppressWarnings("unchecked")
    private static List<String> pages(EditActivity edit) {
        RecyclerView pager = edit.findViewById(R.id.recycler_view);
        return ((BaseQuickAdapter<String, ?>) pager.getAdapter()).getData();
    }

    /** Runs a text tool with enough coins and returns the text GetWordActivity is given. */
    private String extract(int bid, String prefix, int coins) throws Exception {
        // The account starts with coins while the tool is priced at 150 in every case, so 150 must
        // be gone afterwards: 200 leaves 50, and 150 leaves 0.
        UserModel user = AppHarness.login(account("text-" + bid), coins);
        EditActivity edit = AppHarness.start(EditActivity.class,
                toolIntent(EditActivity.class, bid, 150, prefix, page("HELLO WORLD", Color.WHITE)));
        edit.findViewById(R.id.btn_out).performClick();
        Intent word = awaitStarted(GetWordActivity.class);
        assertEquals(coins - 150, balance(user));
        // The recognised text reaches GetWordActivity in the WORD_CONTENT extra.
        return word.getStringExtra(GetWordActivity.WORD_CONTENT);
    }

    /**
     * Bid 10 runs as soon as the editor opens, and a new path on the first page shows it finished.
     * The red box covers x from 600 to 850, so its centre at x 725 must come back light, while
     * more than 40 dark pixels on row 150 left of x 600 show the print was kept. Exporting then
     * hands exactly the new page to SaveShareActivity.
     */
    @Test
    public void enhanceAndRemoveHandwritingReplaceThePageThenExport() throws Exception {
        // bid 10: the red scribble is whitened by the stand-in, the black print stays.
        String inked = page("HELLO", Color.WHITE);
        // Decoded bitmaps are immutable, so a mutable ARGB copy is drawn on and written back over
        // the same file.
        Bitmap scribbled = BitmapFactory.decodeFile(inked).copy(Bitmap.Config.ARGB_8888, true);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(scribbled).drawRect(600, 50, 850, 250, red);
        try (FileOutputStream out = new FileOutputStream(inked)) {
            scribbled.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditActivity edit = AppHarness.start(EditActivity.class, toolIntent(EditActivity.class, 10, 150, "去除手写", inked));
        assertTrue(AppHarness.runUntil(() -> !pages(edit).get(0).equals(inked), 20_000));
        Bitmap cleaned = BitmapFactory.decodeFile(pages(edit).get(0));
        // Pure red has green 0, so green above 200 at the box centre means the box was lightened.
        assertTrue(Color.green(cleaned.getPixel(725, 150)) > 200);
        int dark = 0;
        for (int x = 0; x < 600; x++) {
            dark += Color.red(cleaned.getPixel(x, 150)) < 80 ? 1 : 0;
        }
        assertTrue("print kept", dark > 40);
        edit.findViewById(R.id.btn_out).performClick();
        BigBinder out = awaitStarted(SaveShareActivity.class).getParcelableExtra("bigBinder");
        assertEquals(List.of(pages(edit).get(0)), out.getPathList());

        // bid 1: the enhanced page replaces the original on entry.
        String plain = page("HELLO", Color.rgb(180, 180, 180));
        // A grey page with channels at 180 must come back near white, red above 230 at a corner,
        // once bid 1 has enhanced it.
        EditActivity enhance = AppHarness.start(EditActivity.class, toolIntent(EditActivity.class, 1, 100, "文件扫描", plain));
        assertTrue(AppHarness.runUntil(() -> !pages(enhance).get(0).equals(plain), 20_000));
        assertTrue(Color.red(BitmapFactory.decodeFile(pages(enhance).get(0)).getPixel(5, 5)) > 230);
    }

    @Test
    public void textExtractionChargesThePriceShowsCopiesAndShares() throws Exception {
        // Starting at 200 coins, 50 must remain after the 150 charge.
        String text = extract(2, "提取文字", 200);
        assertTrue(text, text.contains("HELLO WORLD"));

        Bundle bundle = new Bundle();
        // The screen is opened with the extras the editor sends: the tool's BigBinder and the
        // recognised text.
        bundle.putParcelable("bigBinder", toolIntent(GetWordActivity.class, 2, 150, "提取文字").getParcelableExtra("bigBinder"));
        bundle.putString(GetWordActivity.WORD_CONTENT, text);
        GetWordActivity word = AppHarness.start(GetWordActivity.class, new Intent().putExtras(bundle));
        assertEquals(text, ((TextView) word.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("提取文字", ((TextView) word.findViewById(com.model.common.R.id.title_text)).getText().toString());
        word.findViewById(R.id.tvCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) word.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the text in the first item of the primary clip and confirms with a toast.
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        Thread.sleep(550);
        word.findViewById(R.id.tvShare).performClick();
        // Sharing hands on one image file, which must decode as a bitmap.
        BigBinder share = awaitStarted(SaveShareActivity.class).getParcelableExtra("bigBinder");
        assertEquals(1, share.getPathList().size());
        assertNotNull(BitmapFactory.decodeFile(share.getPathList().get(0)));

        TextView back = word.findViewById(com.model.common.R.id.actionbar_back);
        assertEquals("返回", back.getText().toString());
        // The back control finishes the screen.
        back.performClick();
        assertTrue(word.isFinishing());
    }

    @Test
    public void handwritingOcrReadsThePage() throws Exception {
        // A balance equal to the price is enough, and ends at 0.
        String text = extract(9, "手写识别", 150);
        assertTrue(text, text.contains("HELLO WORLD"));
    }

    @Test
    public void photoTranslationShowsTheTranslatedLines() throws Exception {
        // 200 coins here as well, leaving 50; this bid also carries the "en" target from
        // toolIntent.
        String text = extract(11, "拍照翻译", 200);
        assertTrue(text, text.contains("HELLO WORLD"));
    }

    @Test
    public void plantRecognitionShowsNamePictureDescriptionAndLink() throws Exception {
        // 200 coins less the plant tool's price of 120 leaves the 80 asserted below.
        UserModel user = AppHarness.login(account("plant"), 200);
        EditActivity edit = AppHarness.start(EditActivity.class,
                toolIntent(EditActivity.class, 401, 120, "植物识别", page("", Color.rgb(40, 160, 40))));
        edit.findViewById(R.id.btn_out).performClick();
        Intent result = awaitStarted(ScanResultActivity.class);
        assertEquals(80, balance(user));

        // ScanResultActivity is started from the captured intent and shows the name, a
        // description, the link control and, once loaded, a picture.
        ScanResultActivity scan = AppHarness.start(ScanResultActivity.class, result);
        assertEquals("绿色植物", ((TextView) scan.findViewById(R.id.backName)).getText().toString());
        assertTrue(((TextView) scan.findViewById(R.id.backDesc)).getText().length() > 0);
        assertEquals(View.VISIBLE, scan.findViewById(R.id.backSee).getVisibility());
        assertTrue(AppHarness.runUntil(() -> ((ImageView) scan.findViewById(R.id.backImage)).getDrawable() != null, 10_000));
        scan.findViewById(R.id.backSee).performClick();
        // The link needs confirming in a dialog before an ACTION_VIEW intent for the name's web
        // page goes out.
        ShadowDialog.getLatestDialog().findViewById(com.model.common.R.id.tv_sure).performClick();
        Intent view = AppHarness.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://baike.baidu.com/item/%E7%BB%BF%E8%89%B2%E6%A4%8D%E7%89%A9"), view.getData());
    }

    @Test
    public void withoutABaiduTokenThePageToolsFailOnce() throws Exception {
        // An empty stored token makes the tools that run on entry fail before they reach the page.
        SharedPreferencesUtil.saveData(AppHarness.context(), "baiDuToken", "");
        List<Throwable> undeliverable = new ArrayList<>(); // on a phone these crash the app
        // Errors RxJava cannot deliver are collected in the list instead of going to the default
        // handler; the finally block resets it.
        RxJavaPlugins.setErrorHandler(undeliverable::add);
        try {
            String inked = page("HELLO", Color.WHITE);
            EditActivity edit = AppHarness.start(EditActivity.class, toolIntent(EditActivity.class, 10, 150, "去除手写", inked));
            EditActivity enhance = AppHarness.start(EditActivity.class, toolIntent(EditActivity.class, 1, 100, "文件扫描", inked));
            // Both editors run their tool on entry, so two toasts are expected, one from each.
            assertTrue(AppHarness.runUntil(() -> ShadowToast.shownToastCount() == 2, 10_000));
            assertEquals("获取资源文件失败", ShadowToast.getTextOfLatestToast());
            // Two more seconds give any late error time to arrive before the list must be empty,
            // and both editors still show the original file.
            AppHarness.run(2000);
            assertEquals(List.of(), undeliverable);
            assertEquals(List.of(inked), pages(edit));
            assertEquals(List.of(inked), pages(enhance));
        } finally {
            // Resetting keeps this handler from reaching other tests in the same JVM.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void nothingRecognisedStaysOnTheEditorOrShowsNoLink() throws Exception {
        // A blank page yields no text: the text tool shows a toast and starts nothing. The plant
        // tool still opens its result screen for a blank page, with the not-a-plant name and the
        // link control hidden.
        AppHarness.login(account("blank"), 300);
        EditActivity edit = AppHarness.start(EditActivity.class,
                toolIntent(EditActivity.class, 2, 150, "提取文字", page("", Color.WHITE)));
        edit.findViewById(R.id.btn_out).performClick();
        assertTrue(AppHarness.runUntil(() -> "识别结果为空".equals(ShadowToast.getTextOfLatestToast()), 20_000));
        assertNull(AppHarness.nextStarted());

        EditActivity plant = AppHarness.start(EditActivity.class,
                toolIntent(EditActivity.class, 401, 120, "植物识别", page("", Color.WHITE)));
        plant.findViewById(R.id.btn_out).performClick();
        ScanResultActivity scan = AppHarness.start(ScanResultActivity.class, awaitStarted(ScanResultActivity.class));
        assertEquals("非植物", ((TextView) scan.findViewById(R.id.backName)).getText().toString());
        assertEquals(View.GONE, scan.findViewById(R.id.backSee).getVisibility());
    }

    @Test
    public void notLoggedInAsksForLoginThenTooFewCoinsOpensVip() throws Exception {
        // Without a login, btn_out shows LoginDialog instead of running the tool.
        EditActivity edit = AppHarness.start(EditActivity.class,
                toolIntent(EditActivity.class, 2, 150, "提取文字", page("HELLO", Color.WHITE)));
        edit.findViewById(R.id.btn_out).performClick();
        LoginDialog login = (LoginDialog) ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        login.findViewById(com.model.login.R.id.imageCheck).performClick();
        login.findViewById(com.model.login.R.id.layoutLogin).performClick();
        // A new account has 0 coins: refused before any deduction, recharge screen with the tool's name.
        Intent vip = awaitStarted(VipActivity.class);
        // PAY_FROM carries the name of the tool that sent the user to recharge.
        assertEquals("提取文字", vip.getStringExtra(VipActivity.PAY_FROM));
        assertEquals("口袋币余额不足,请先充值", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backendRefusalBeyondBalanceOpensVipAndChargesNothing() throws Exception {
        // The app's cached balance says 200, but the backend holds only 50 (spent elsewhere).
        UserModel user = AppHarness.login(account("stale"), 200);
        // Spending 150 directly on the backend leaves it 50, while the app still holds 200 from
        // login.
        DeductCoinsBody spend = new DeductCoinsBody();
        spend.coins = 150;
        spend.userId = user.user.id;
        spend.packageName = PKG;
        spend.functionName = "elsewhere";
        RetrofitHelper.create(LoginApiService.class).deductCoins(spend).execute();
        EditActivity edit = AppHarness.start(EditActivity.class,
                toolIntent(EditActivity.class, 2, 150, "提取文字", page("HELLO", Color.WHITE)));
        edit.findViewById(R.id.btn_out).performClick();
        Intent vip = awaitStarted(VipActivity.class);
        assertEquals("提取文字", vip.getStringExtra(VipActivity.PAY_FROM));
        assertEquals("口袋币余额不足,请先充值", ShadowToast.getTextOfLatestToast());
        // The refused charge took nothing, so the backend still holds 50.
        assertEquals(50, balance(user));
    }
}
