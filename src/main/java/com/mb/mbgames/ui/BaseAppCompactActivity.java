/*
 * In onCreate it stores itself and builds the two preference helpers, then registers a local
 * receiver so that a single broadcast can close every open screen built on this class. onDestroy
 * removes that receiver and dismisses any progress dialog before teardown. Subclasses must call
 * super.onCreate before using mPrefManager or mPermissionPrefManager, and must set a layout
 * containing the toolbar views before calling setUpToolbar or setUpDashboardToolbar.
 */
package com.mb.mbgames.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mb.mbgames.R;
import com.mb.mbgames.receiver.SmsBroadcastReceiver;
import com.mb.mbgames.utils.CommonUtils;
import com.mb.mbgames.utils.PermissionPrefUtils;
import com.mb.mbgames.utils.PreferenceUtils;

/**
 * Base of every screen but ChatActivity: preferences, progress dialog, screen switching, the
 * shared toolbars, and closing on the "com.action.close" local broadcast.
 */
public class BaseAppCompactActivity extends AppCompatActivity {

    private static final String ACTION_CLOSE = "com.action.close";

    /**
     * Set to this in onCreate, so lambdas and inner classes in subclasses can refer to the
     * activity without a qualified this.
     */
    protected BaseAppCompactActivity mActivity;
    protected PreferenceUtils mPrefManager;
    protected PermissionPrefUtils mPermissionPrefManager;
    /**
     * Not assigned in this class; it stays null unless a subclass sets it.
     */
    protected SmsBroadcastReceiver smsBroadcastReceiver;
    /**
     * Created lazily by the first showProgressDialog and reused afterwards, so repeated calls show
     * the same dialog instead of stacking new ones.
     */
    private Dialog progressDialog;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    public interface ToolbarCallback {
        void onToolbarReady(ImageView ivBack, TextView tvTitle, View llRight, TextView tvWalletBalance);
    }

    public interface DashboardToolbarCallback {
        void onToolbarReady(ImageView ivMenu, TextView tvWalletBalance, ImageView ivNotification, ImageView ivChat, RelativeLayout rlToolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mPrefManager = new PreferenceUtils(this);
        mPermissionPrefManager = new PermissionPrefUtils(this);
        // A LocalBroadcastManager receiver hears only broadcasts sent inside this app's process;
        // it must be paired with the unregister in onDestroy, or the manager keeps a reference to
        // the finished activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, new IntentFilter(ACTION_CLOSE));
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy means a close broadcast arriving during teardown
        // cannot call finish again; dismissing the dialog here keeps it from leaking its window
        // after the activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
        dismissProgressDialog();
        super.onDestroy();
    }

    public void showProgressDialog() {
        if (progressDialog == null)
            progressDialog = CommonUtils.getProgressDialog(this, false);
        // Calling show on a dialog that is already showing keeps that one dialog on screen.
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when the dialog was never created.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    public void startActivityOnTop(Class<?> cls, boolean finishThis) {
        startActivityOnTop(new Intent(this, cls), finishThis);
    }

    /**
     * The new activity is started before finish, so the task always has a screen; with finishThis
     * false the caller stays beneath the new screen on the back stack.
     */
    public void startActivityOnTop(Intent intent, boolean finishThis) {
        startActivity(intent);
        if (finishThis)
            finish();
    }

    /**
     * Hands the views of the included @layout/toolbar to the callback.
     */
    public void setUpToolbar(ToolbarCallback callback) {
        // findViewById returns null when the current layout lacks one of these ids, and the
        // callback would then receive that null, so setContentView must come first.
        callback.onToolbarReady(findViewById(R.id.iv_back), findViewById(R.id.tv_toolbar_title),
                findViewById(R.id.ll_toolbar_wallet), findViewById(R.id.tv_toolbar_wallet_balance));
    }

    /**
     * The plainest screen: @layout/activity_plain with the shared toolbar, its title and back.
     */
    protected void setUpPlainScreen(String title) {
        // Replaces any content already set; the wallet area is hidden because a plain screen shows
        // only a title and back arrow.
        setContentView(R.layout.activity_plain);
        setUpToolbar((ivBack, tvTitle, llRight, tvBalance) -> {
            ivBack.setOnClickListener(view -> onBackPressed());
            tvTitle.setText(title);
            llRight.setVisibility(View.GONE);
        });
    }

    /**
     * Hands the views of the included @layout/toolbar_dashboard to the callback.
     */
    public void setUpDashboardToolbar(DashboardToolbarCallback callback) {
        // As with setUpToolbar, these lookups return null unless a layout that includes the
        // dashboard toolbar was set first.
        callback.onToolbarReady(findViewById(R.id.iv_dashboard_menu), findViewById(R.id.tv_dashboard_wallet_balance),
                findViewById(R.id.iv_dashboard_notification), findViewById(R.id.iv_dashboard_chat),
                findViewById(R.id.rl_dashboard_toolbar));
    }
}
