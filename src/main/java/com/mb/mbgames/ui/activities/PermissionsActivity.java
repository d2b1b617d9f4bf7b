/*
 * Walks the user through two runtime permission requests in a fixed order, storage and then audio
 * recording, and then moves on to the splash screen. Each button requests one permission. The
 * shared result callback decides whether to show the next step or to ask again. Opening the screen
 * also clears the first-time-login flag stored in preferences.
 */
package com.mb.mbgames.ui.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mb.mbgames.R;
import com.mb.mbgames.ui.BaseAppCompactActivity;

public class PermissionsActivity extends BaseAppCompactActivity {

    /**
     * Request codes sent with each permission request and matched in onRequestPermissionsResult to
     * tell the two results apart.
     */
    public static final int REQUEST_RECORD_AUDIO = 102;
    public static final int REQUEST_PHONE_STORAGE = 103;

    @BindView(R.id.rl_record_permission)
    RelativeLayout rlRecordPermission;

    @BindView(R.id.rl_storage_permission)
    RelativeLayout rlStoragePermission;

    @BindView(R.id.btn_storage_permission)
    Button btnStoragePermission;
    @BindView(R.id.btn_record_permission)
    Button btnRecordPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        ButterKnife.bind(this);
        // Cleared as soon as the screen is created, whether or not either permission is later
        // granted.
        mPermissionPrefManager.putFirstTimeLogin(false);
    }

    @OnClick(R.id.btn_storage_permission)
    public void onStoragePermissionClick() {
        requestStoragePermission();
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PHONE_STORAGE);
    }

    @OnClick(R.id.btn_record_permission)
    public void onRecordPermissionClick() {
        requestAudioPermission();
    }

    private void requestAudioPermission() {
        ActivityCompat.requestPermissions(mActivity, new String[]{  Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Because && binds tighter than ||, the flow moves on if the permission was granted,
            // or if no rationale is due. A first plain denial makes
            // shouldShowRequestPermissionRationale true, so storage is requested again straight
            // away. A denial with "don't ask again" makes it false, so the screen moves on without
            // the permission.
            case REQUEST_PHONE_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                // asked again only while the system still shows its dialog
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Swapping the panels is what moves the user from the storage step to the
                    // recording step.
                    rlStoragePermission.setVisibility(View.GONE);
                    rlRecordPermission.setVisibility(View.VISIBLE);
                } else {
                    requestStoragePermission();
                }
                break;
            }
            // Follows the same rule as the storage case: the user goes to the splash screen on a
            // grant or a permanent denial, and is asked again after a plain denial.
            case REQUEST_RECORD_AUDIO:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    startActivityOnTop(SplashActivity.class, true);
                } else {
                    requestAudioPermission();
                }
                break;

        }
    }
}
