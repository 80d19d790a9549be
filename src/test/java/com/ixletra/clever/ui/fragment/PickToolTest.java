/*
 * Drives MainActivity's home grid, home quick entries and tool tab under Robolectric and checks
 * where each tap leads: a coin-cost dialog, a started screen carrying a "bigBinder" BigBinder
 * extra, a permission explanation, a system permission request or a settings page. setUp runs
 * before every test: it resets the harness, sets the all-files app op to default and starts
 * MainActivity. The helpers find a fragment's view, tap grid cells by their label, read the dialog
 * that is still showing and replay the system's answer to a permission request. Taps on the same
 * fragment are spaced by 510 ms sleeps so that the 500 ms tap guard does not swallow them.
 */
package com.ixletra.clever.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletra.clever.AppHarness;
import com.ixletra.clever.R;
import com.ixletra.clever.ui.activity.MainActivity;
import com.ixletra.clever.ui.activity.TakePicActivity;
import com.ixletra.clever.ui.activity.pdf.ChoosePDFActivity;
import com.ixletra.clever.utils.BigBinder;
import com.model.vip.activity.VipActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 (pick a tool) and 23 (permissions) from the home grid, home quick entries and tool tab. */
@RunWith(RobolectricTestRunner.class)
public class PickToolTest {
    /**
     * Kept so tests can grant permissions on its shadow and read the package name; nobody is
     * logged in unless a test calls AppHarness.login.
     */
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
        app = (Application) AppHarness.context();
        // All-files access answers from app ops; "default" hands the answer to the permission grant.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        // Started only after the app op is set, so MainActivity's first look at all-files access
        // already sees MODE_DEFAULT.
        main = AppHarness.start(MainActivity.class, new Intent());
        // Lets the first fragments attach and lay out before fragmentView searches for them.
        AppHarness.run(300);
    }

    /**
     * Only the activity's own support fragment manager is searched, not child managers, and the
     * first fragment of the given type wins. A missing fragment fails here with its class name
     * rather than as a null view later.
     */
    private View fragmentView(Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Taps the grid cell whose name is {@code name}. */
    private static boolean tapTool(View view, String name) {
        // A match needs all three: a TextView, the itemName id and exactly the given text. The
        // climb stops at the view whose parent is the RecyclerView, which is the row itself, so
        // the click goes to the row rather than to the label.
        if (view instanceof TextView && view.getId() == R.id.itemName && name.contentEquals(((TextView) view).getText())) {
            View cell = view;
            while (!(cell.getParent() instanceof RecyclerView)) cell = (View) cell.getParent();
            return cell.performClick();
        }
        // Depth-first, in child order, and stops at the first match whose click reached a
        // listener. It returns false when no label matches or when the matching row has no click
        // listener.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapTool(((ViewGroup) view).getChildAt(i), name)) return true;
            }
        }
        return false;
    }

    private static Dialog shownDialog() {
        // A dialog that was shown earlier but has been dismissed reads as null. This lets
        // assertNull(shownDialog()) prove that a tap opened no dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private static String text(Dialog d, int id) {
        // Throws if the dialog has no view with this id, so a wrong layout fails here.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static BigBinder started(Intent intent, Class<?> screen) {
        // Fails unless the intent targets the screen's class. It then returns the "bigBinder"
        // extra, which carries the bid, coins and prefix that the tests read.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra("bigBinder");
    }

    /** The system's answer to the last permission request, delivered as the system delivers it. */
    private void answer(int result) throws InterruptedException {
        // Throws if nothing has asked for permissions yet. Every permission in the last request
        // gets the same result, and it is dispatched with that request's code under the key
        // Activity uses for its own permission requests, so the activity's permission callback
        // receives it.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        Intent data = new Intent("android.content.pm.action.REQUEST_PERMISSIONS")
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(main).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
        AppHarness.run(100);
    }

    @Test
    public void homeGridWithoutEnoughCoinsOffersTrialOrPurchase() {
        // Camera is granted so the tap gets past the permission step to the coin check, and with
        // nobody logged in the balance cannot cover 150.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(tapTool(fragmentView(HomeFragment.class), "手写识别"));
        Dialog cost = shownDialog();
        assertEquals("手写识别需要消耗口袋币150", text(cost, com.model.common.R.id.tv_content));
        assertEquals("继续试用", text(cost, com.model.common.R.id.tv_cancel));
        // The cancel button is the trial option here. It starts TakePicActivity with bid 9, the
        // cost of 150 and the tool name as prefix.
        cost.findViewById(com.model.common.R.id.tv_cancel).performClick();
        BigBinder trial = started(AppHarness.nextStarted(), TakePicActivity.class);
        assertEquals(9, trial.getBid());
        assertEquals(150, trial.getCoins());
        assertEquals("手写识别", trial.getPrefix());

        assertTrue(tapTool(fragmentView(HomeFragment.class), "手写识别"));
        // The confirm button on the same dialog starts VipActivity with the tool name as PAY_FROM.
        shownDialog().findViewById(com.model.common.R.id.tv_sure).performClick();
        Intent buy = AppHarness.nextStarted();
        assertEquals(VipActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("手写识别", buy.getStringExtra(VipActivity.PAY_FROM));
    }

    @Test
    public void quickEntriesCheckTheBalanceAgainstTheCost() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // With 100 coins, the scan entry costing 100 passes the balance check (100 ≥ 100) and
        // starts directly with bid 1, while the text entry costing 150 stops at its cost dialog.
        AppHarness.login("pick-quick", 100);
        View home = fragmentView(HomeFragment.class);
        home.findViewById(R.id.layout_scan_file).performClick();
        assertNull(shownDialog());
        assertEquals(1, started(AppHarness.nextStarted(), TakePicActivity.class).getBid());

        Thread.sleep(510); // the fragment drops a second tap within 500 ms
        home.findViewById(R.id.layout_get_word).performClick();
        assertEquals("提取文字需要消耗口袋币150", text(shownDialog(), com.model.common.R.id.tv_content));
        // No intent was started, which shows the cost dialog replaced the start.
        assertNull(AppHarness.nextStarted());
    }

    @Test
    public void toolTabOpensPdfPickerWithoutCoinsAndOtherToolsAfterTheCheck() throws Exception {
        // Both permissions are granted, so neither tool stops at a permission explanation.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ((View) main.findViewById(R.id.tvHome).getParent()).findViewById(R.id.tvTool).performClick();
        AppHarness.run(300);
        View tools = fragmentView(ToolFragment.class);
        // The PDF merge tool starts ChoosePDFActivity with bid 6 while logged out and with no
        // dialog, so it has no coin check.
        assertTrue(tapTool(tools, "PDF合并"));
        assertNull(shownDialog());
        assertEquals(6, started(AppHarness.nextStarted(), ChoosePDFActivity.class).getBid());

        // Once logged in with 120 coins, the plant tool starts TakePicActivity with bid 401 and
        // shows no cost dialog.
        AppHarness.login("pick-tool", 120);
        assertTrue(tapTool(tools, "植物识别"));
        assertNull(shownDialog());
        assertEquals(401, started(AppHarness.nextStarted(), TakePicActivity.class).getBid());
    }

    @Test
    public void cameraPermissionIsExplainedRequestedAndTheTapRunsAgain() throws Exception {
        // Camera is not granted in this test, so the tap shows the explanation dialog first, and
        // its confirm button leads to the system request.
        View scan = fragmentView(HomeFragment.class).findViewById(R.id.layout_scan_file);
        scan.performClick();
        Dialog explain = shownDialog();
        assertEquals("相机权限", text(explain, com.model.common.R.id.tv_title));
        explain.findViewById(com.model.common.R.id.tv_sure).performClick();
        AppHarness.run(100);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        Thread.sleep(510); // a person answers the prompt later than the fragment's 500 ms tap guard
        // Granted before the answer is delivered, because the tap that runs again checks the
        // permission state once more.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        answer(PackageManager.PERMISSION_GRANTED);
        AppHarness.run(100);
        // The scan entry ran again: nobody is logged in, so its cost dialog is up.
        assertEquals("文件扫描需要消耗口袋币100", text(shownDialog(), com.model.common.R.id.tv_content));
    }

    @Test
    public void deniedPermissionsAreReportedAndPermanentDenialOpensSettings() throws Exception {
        View home = fragmentView(HomeFragment.class);
        // Cancelling the explanation closes it, and no system request is ever made.
        home.findViewById(R.id.layout_get_word).performClick();
        shownDialog().findViewById(com.model.common.R.id.tv_cancel).performClick();
        assertNull(shownDialog());
        assertNull(shadowOf(main).getLastRequestedPermission());

        // Two rounds of the same request. Each sets the rationale flag after the request and
        // before the denial, because the denial handler reads it then. True gives the failure
        // toast; false gives the permanent-denial toast and opens the app details settings.
        for (boolean rationale : new boolean[]{true, false}) {
            Thread.sleep(510);
            home.findViewById(R.id.layout_get_word).performClick();
            shownDialog().findViewById(com.model.common.R.id.tv_sure).performClick();
            AppHarness.run(100);
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, rationale);
            answer(PackageManager.PERMISSION_DENIED);
            AppHarness.run(100);
        }
        // First denial (the system would ask again) only tells; the second (never again) opens the app's settings.
        assertEquals("被永久拒绝,请手动授予相机权限", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast("获取相机权限失败"));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, AppHarness.nextStarted().getAction());

        // All-files access has no system prompt: asking leads straight to its settings page.
        assertTrue(tapTool(home, "PDF拆分"));
        assertEquals("文件管理", text(shownDialog(), com.model.common.R.id.tv_title));
        shownDialog().findViewById(com.model.common.R.id.tv_sure).performClick();
        AppHarness.run(100);
        assertEquals("被永久拒绝,请手动授予存储权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, AppHarness.nextStarted().getAction());
        // Opening the settings page leaves MainActivity running.
        assertFalse(main.isFinishing());
    }
}
