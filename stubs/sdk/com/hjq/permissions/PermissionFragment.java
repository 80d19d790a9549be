// Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves:
// the headless fragment that asks the system for runtime permissions and hands back the results.
package com.hjq.permissions;

import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;

public final class PermissionFragment extends Fragment {
    private final ActivityResultLauncher<String[]> launcher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResults);
    private String[] permissions;
    private ActivityResultCallback<Map<String, Boolean>> callback;

    static void request(FragmentActivity activity, String[] permissions,
                        ActivityResultCallback<Map<String, Boolean>> callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system without a request (after process death): nothing to ask.
        if (permissions == null) {
            remove();
        } else {
            launcher.launch(permissions);
        }
    }

    private void onResults(Map<String, Boolean> results) {
        remove();
        if (callback != null) callback.onActivityResult(results);
    }

    private void remove() {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
