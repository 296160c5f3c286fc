/*
 * Base activity for the list screens that records the display size in Utils on creation and runs
 * the runtime-permission flow. askCompactPermissions keeps the caller's callback and either
 * answers at once or asks the system for the permissions not yet held. onRequestPermissionsResult
 * later maps the system's answer onto one of the three PermissionResult calls. Only one request is
 * tracked: a new ask replaces the stored callback.
 */
package com.lanleria.hdvideoplayer.permissionhelper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanleria.hdvideoplayer.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list screens: asks for runtime permissions and reports the answer through a
 * PermissionResult.
 */
public class ActivityManagePermission extends AppCompatActivity {
    private static final int PERMISSION_REQUEST_CODE = 1;
    private PermissionResult permissionResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list rows size their icons from the display, so it is known before any row is made.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Utils.screenWidth = metrics.widthPixels;
        Utils.screenHeight = metrics.heightPixels;
    }

    /**
     * Answers permissionGranted at once when every permission is held; otherwise asks the system
     * and answers once the user has.
     */
    public void askCompactPermissions(String[] permissions, PermissionResult result) {
        permissionResult = result;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array leaves missing empty too, so it counts as all granted.
        if (missing.isEmpty()) {
            result.permissionGranted();
        } else {
            // Only the unheld ones are requested: with READ held and WRITE not, the dialog and the
            // later result arrays cover WRITE alone.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers under another request code, or before any ask has stored a callback, are left
        // alone.
        if (requestCode != PERMISSION_REQUEST_CODE || permissionResult == null) {
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // The first refused permission decides the outcome and ends the loop: a rationale
                // still to show means the user can be asked again, none means the refusal is
                // treated as final.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    permissionResult.permissionDenied();
                } else {
                    permissionResult.permissionForeverDenied();
                }
                return;
            }
        }
        permissionResult.permissionGranted();
    }

    /**
     * Opens this app's page in the system settings, where a permission refused for good can still
     * be granted.
     */
    public void openSettingsApp(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }
}
