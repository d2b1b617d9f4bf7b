/*
 * Shows the splash screen, waits 2.5 seconds, then asks a server for app settings and decides
 * where the user goes next. checkAppUpdate reads the JSON reply and then opens another activity,
 * asks for storage permission, shows a blocking maintenance dialog, or shows a forced-update
 * dialog. The permission result calls checkAppUpdate again, with storageRefused set on denial. The
 * update dialog's install button runs DownloadFileFromURL, which saves the package, reports
 * percent progress into the dialog's views, and then opens the system installer.
 */
package com.mb.mbgames.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mb.mbgames.App;
import com.mb.mbgames.R;
import com.mb.mbgames.ui.BaseAppCompactActivity;
import com.mb.mbgames.utils.CommonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;

import org.json.JSONException;

public class SplashActivity extends BaseAppCompactActivity {

    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;
    @BindView(R.id.tvUpdateMessage)
    TextView tvUpdateMessage;
    /**
     * Found inside the update dialog by showForceUpdateDialog and null until that dialog is shown;
     * onProgressUpdate writes to it.
     */
    ProgressBar progressDownloading;
    TextView tvDownloadingProgressPercent;
    private AlertDialog maintenanceModeDialog;
    static AlertDialog updateAppDialog;
    /**
     * Read in checkAppUpdate, where it makes the next pass skip the storage permission branch.
     */
    private boolean storageRefused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // The token arrives asynchronously and is saved only on success; a failure leaves the
        // stored token unchanged.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                mPrefManager.setFirebaseToken(task.getResult());
            }
        });
        setTypeface();
        // The label shows the same version literal that checkAppUpdate compares with the server's
        // version field.
        tvAppVersion.setText(String.format("%s%s", getString(R.string.app_version), "1.0.0"));
        // The check runs 2.5 seconds after creation; with no connection only the no-internet
        // dialog appears and no request is made.
        new Handler().postDelayed(() -> {
            if (CommonUtils.isConnected()) {
                checkAppUpdate();
            } else
                CommonUtils.showNoInternetDialog(SplashActivity.this);
        }, 2500);
    }

    private void checkAppUpdate() {
        tvUpdateMessage.setVisibility(View.VISIBLE);
        RequestQueue queue = App.getRequestQueue();
        // Every field is read with getString, which throws JSONException when a key is missing, so
        // a reply lacking any needed key ends in the no-internet dialog.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://games-api.example/api/".concat("app-version-playstore.php"), null, response -> {
            try {
                // Home popup settings are saved before any branching, so they are stored whatever
                // screen follows.
                mPrefManager.putInitialDetails(response.getString("popup_on_home"), response.getString("popup_on_home_url"));
                // Play store mode drops the four notification topics and opens the reduced
                // dashboard; otherwise the same four topics are subscribed and the login checks
                // follow.
                if (response.getString("play_store_mode").equals("1")) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("main_notification");
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("game_notification");
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("starline_notification");
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("jackpot_notification");
                    startActivityOnTop(PlayStoreDashboardActivity.class, true);
                } else {
                    FirebaseMessaging.getInstance().subscribeToTopic("main_notification");
                    FirebaseMessaging.getInstance().subscribeToTopic("game_notification");
                    FirebaseMessaging.getInstance().subscribeToTopic("starline_notification");
                    FirebaseMessaging.getInstance().subscribeToTopic("jackpot_notification");
                    // Checks run in order: a first login goes to the permissions screen, then a
                    // missing storage permission is requested with code 100, and only after that
                    // is the server version compared.
                    if (mPermissionPrefManager.isFirstTimeLogin())
                        startActivityOnTop(PermissionsActivity.class, true);
                    else if (!CommonUtils.isStoragePermissionAllowed() && !storageRefused)
                        ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    else if (response.getString("version").equals("1.0.0")) {
                        // On a version match, maintenance mode blocks entry; otherwise a logged-in
                        // user with role "user" goes to the MPin or login screen depending on the
                        // MPin setting, any other role to the admin dashboard, and a logged-out
                        // user to login. A mismatch shows the update dialog with the server's apk
                        // address.
                        if (response.getString("maintenance_mode").equals("1"))
                            showMaintenanceModeDialog(response.getString("maintenance_mode_title"), response.getString("maintenance_mode_description"));
                        else if (mPrefManager.checklogin())
                            if (mPrefManager.getRole().equals("user")) {
                                if (mPrefManager.isMPinLoginEnabled())
                                    startActivityOnTop(MPinActivity.class, true);
                                else
                                    startActivityOnTop(LoginActivity.class, true);
                            } else
                                startActivityOnTop(AdminDashboardActivity.class, true);
                        else
                            startActivityOnTop(LoginActivity.class, true);
                    } else
                        showForceUpdateDialog(response.getString("apk"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed reply is handled the same way as a failed connection.
                CommonUtils.showNoInternetDialog(SplashActivity.this);
            }
        }, error -> {
            Log.e("Error ", error.toString());
            CommonUtils.showNoInternetDialog(SplashActivity.this);
        });
        // 15-second timeout with one retry; Volley adds the timeout times the multiplier of 1
        // before retrying, so the retry waits up to 30 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1));
        queue.add(request);
    }

    /**
     * The dialog cannot be cancelled, and its only button dismisses it and finishes the activity,
     * so maintenance mode leaves no way forward.
     */
    private void showMaintenanceModeDialog(String title, String description) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.dialog_maintenance_mode, null);
        builder.setView(layout);
        maintenanceModeDialog = builder.create();
        maintenanceModeDialog.setCancelable(false);
        // The transparent window background lets the layout's own shape show; requireNonNull
        // throws if the dialog has no window.
        Objects.requireNonNull(maintenanceModeDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        maintenanceModeDialog.show();
        ((TextView) layout.findViewById(R.id.tv_maintenance_title)).setText(title);
        ((TextView) layout.findViewById(R.id.tv_maintenance_description)).setText(description);
        layout.findViewById(R.id.btn_try_after_some_time).setOnClickListener(v -> {
            maintenanceModeDialog.dismiss();
            finish();
        });
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, but its close button dismisses it,
     * leaving the splash screen open with nothing further started.
     */
    private void showForceUpdateDialog(String apk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.dialog_new_version_available, null);
        builder.setView(layout);
        updateAppDialog = builder.create();
        updateAppDialog.setCancelable(false);
        Objects.requireNonNull(updateAppDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        updateAppDialog.show();
        // These must be found before any download starts, since onProgressUpdate writes to them
        // directly.
        tvDownloadingProgressPercent = layout.findViewById(R.id.tv_downloading_progress_percent);
        progressDownloading = layout.findViewById(R.id.app_downloading_progress);
        layout.findViewById(R.id.btn_close_downloading).setOnClickListener(v -> updateAppDialog.dismiss());
        Button installNewVersion = layout.findViewById(R.id.btn_install_new_version_app);
        installNewVersion.setOnClickListener(v -> {
            installNewVersion.setText(getString(R.string.please_wait));
            new DownloadFileFromURL().execute(apk);
        });
    }

    private void setTypeface() {
        Typeface typefaceItalic = ResourcesCompat.getFont(mActivity, R.font.poppins_italic);
        tvAppVersion.setTypeface(typefaceItalic);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array counts as a refusal; both branches run the check again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            checkAppUpdate();
        else {
            // refused: go on without it, not asking again
            storageRefused = true;
            checkAppUpdate();
        }
    }

    /**
     * Type arguments are the file URL, progress as percent strings, and a result that is null on
     * success or the exception text on failure.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                String path = Environment.getExternalStorageDirectory().toString();
                OutputStream fos;
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // The length comes from this first connection; the bytes are read through a second
                // stream opened on the same URL.
                int lenghtOfFile = conection.getContentLength();
                InputStream inputStream = new BufferedInputStream(url.openStream(),
                        8192);
                // Saves to Download/mb_games.apk under the external storage root, overwriting any
                // earlier file of that name.
                fos = new FileOutputStream(path + "/Download/" + "mb_games.apk");
                byte[] data = new byte[1024];
                long total = 0;
                while ((count = inputStream.read(data)) != -1) {
                    total += count;
                    fos.write(data, 0, count);
                    // The percent is computed in long arithmetic before the cast, e.g. 512000 of
                    // 1024000 bytes gives 51200000 / 1024000 = 50, sent as "50".
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                }
                fos.flush();
                fos.close();
                inputStream.close();
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // Any network or file failure becomes the result string instead of being thrown.
                return e.toString();
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            // Runs on the main thread with the value from publishProgress; "50" sets the bar to 50
            // and the label to "50 %".
            progressDownloading.setProgress(Integer.parseInt(progress[0]));
            tvDownloadingProgressPercent.setText(String.format("%s %%", progress[0]));
        }

        @Override
        protected void onPostExecute(String s) {
            SplashActivity.this.dismissProgressDialog();
            if (s != null) { // the download failed
                // On failure the error text is shown and the installer is not opened.
                App.showToast(s, Toast.LENGTH_LONG);
                return;
            }
            // Up to Android M the installer gets a plain file Uri; later versions refuse file Uris
            // handed to other apps, so a FileProvider content Uri with a read grant is used there.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                Intent promptInstall = new Intent(android.content.Intent.ACTION_INSTALL_PACKAGE);
                promptInstall.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/Download/mb_games.apk")),
                        "application/vnd.android.package-archive");
                promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(promptInstall); // install a new app
            } else {
                File file = new File(Environment.getExternalStorageDirectory() + "/Download/mb_games.apk");
                Intent promptInstall = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                // getUriForFile throws unless the authority matches a declared provider and the
                // file lies under one of its configured paths.
                promptInstall.setDataAndType(FileProvider.getUriForFile(mActivity, "com.mb.mbgames.fileprovider", file), "application/*");
                promptInstall.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(promptInstall);
            }
        }
    }
}
