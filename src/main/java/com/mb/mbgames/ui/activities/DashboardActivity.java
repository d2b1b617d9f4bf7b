package com.mb.mbgames.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mb.mbgames.App;
import com.mb.mbgames.R;
import com.mb.mbgames.adapters.AdapterMatkaGame;
import com.mb.mbgames.chat.ChatActivity;
import com.mb.mbgames.chat.User;
import com.mb.mbgames.model.MatkaGameInfo;
import com.mb.mbgames.ui.BaseAppCompactActivity;
import com.mb.mbgames.utils.AppConstants;
import com.mb.mbgames.utils.CommonUtils;
import com.mb.mbgames.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends BaseAppCompactActivity implements
        NavigationView.OnNavigationItemSelectedListener, AdapterMatkaGame.ButtonInfoClick,
        AdapterMatkaGame.ButtonPlayClick, SwipeRefreshLayout.OnRefreshListener {

    private String TAG = DashboardActivity.class.getSimpleName();
    private DrawerLayout drawer_layout;
    @BindView(R.id.tv_loren_notice)
    TextView tvLorenNotice;
    @BindView(R.id.tv_user_mobile_no)
    TextView tvUserMobileNo;
    @BindView(R.id.rvMatkaGames)
    RecyclerView rvMatkaGames;
    @BindView(R.id.ll_funds)
    LinearLayout llFunds;
    @BindView(R.id.layout_counter1)
    RelativeLayout layout_counter;
    @BindView(R.id.count)
    TextView fabCounter;

    TextView tvWalletBalance;
    TextView tvUserProfileName;
    AdapterMatkaGame adapterMatkaGame;
    ArrayList<MatkaGameInfo> matkaGameInfoArrayList;
    protected PreferenceUtils mPrefManager;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private String phoneNumberInPrefs = "";
    private static int isFirstTime = 0;


    private AlertDialog callOrWhatsAppDialog;
    private AlertDialog popupDialog;
    private AlertDialog gameInfoDialog;
    private DatabaseReference unreadRef;
    private ChildEventListener unreadListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_drawer);
        mPrefManager = new PreferenceUtils(App.getInstance());
        ButterKnife.bind(this);
        login();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorGray, R.color.colorRed);
        drawer_layout = findViewById(R.id.drawer_layout);
        tvLorenNotice.setSelected(true);
        tvUserMobileNo.setText(mPrefManager.getWhatsAppNumber());
        tvLorenNotice.setText(mPrefManager.getLorenNotice());
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        navigationView.setItemIconSize(72);
        Menu nav_Menu = navigationView.getMenu();
        MenuItem version_no = nav_Menu.findItem(R.id.nav_version_no);
        SpannableString s = new SpannableString(String.format("%s%s", getString(R.string.app_version), "1.0.0"));
        s.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, s.length(), 0);
        s.setSpan(new RelativeSizeSpan(0.7f), 0, s.length(), 0);
        version_no.setTitle(s);
        MenuItem nav_add_fund = nav_Menu.findItem(R.id.nav_funds);
        nav_add_fund.setVisible(false);
        View headerView = navigationView.getHeaderView(0);
        navigationView.setNavigationItemSelectedListener(this);
        RelativeLayout nav_header = headerView.findViewById(R.id.nav_header);
        tvUserProfileName = nav_header.findViewById(R.id.tvUserProfileName);
        setUpDashboardToolbar((menuButton, walletBalance, notificationButton, chatButton, toolbarLayout) -> {
            menuButton.setOnClickListener(v -> drawer_layout.openDrawer(Gravity.LEFT));
            notificationButton.setOnClickListener(v -> startActivityOnTop(NotificationsActivity.class, false));
            chatButton.setOnClickListener(v -> startActivityOnTop(ChatActivity.class, false));
            this.tvWalletBalance = walletBalance;
        });
        matkaGameInfoArrayList = new ArrayList<>();
        adapterMatkaGame = new AdapterMatkaGame(mActivity, matkaGameInfoArrayList, this, this);
        rvMatkaGames.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        rvMatkaGames.setAdapter(adapterMatkaGame);
    }

    private void login() {
        if (mPrefManager.getUserPhoneNo().isEmpty())
            phoneNumberInPrefs = mPrefManager.getUserId();
        else phoneNumberInPrefs = mPrefManager.getUserPhoneNo();
        AppConstants.userref()
                .child(phoneNumberInPrefs)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists() && snapshot.getChildrenCount() > 0) {
                            try {
                                User user = snapshot.getValue(User.class);
                                if (User.validate(user)) {
                                    if (user.getId().equalsIgnoreCase(""))
                                        createUser(new User(phoneNumberInPrefs, System.currentTimeMillis(), "", phoneNumberInPrefs, phoneNumberInPrefs, false, false,
                                                getString(R.string.app_name), false, CommonUtils.DEVICE_TOKEN));
                                } else
                                    createUser(new User(phoneNumberInPrefs, System.currentTimeMillis(), "", phoneNumberInPrefs, phoneNumberInPrefs, false, false,
                                            getString(R.string.app_name), false, CommonUtils.DEVICE_TOKEN));
                            } catch (Exception e) {
                                createUser(new User(phoneNumberInPrefs, System.currentTimeMillis(), "", phoneNumberInPrefs, phoneNumberInPrefs, false, false,
                                        getString(R.string.app_name), false, CommonUtils.DEVICE_TOKEN));
                            }
                        } else
                            createUser(new User(phoneNumberInPrefs, System.currentTimeMillis(), "", phoneNumberInPrefs, phoneNumberInPrefs, false, false,
                                    getString(R.string.app_name), false, CommonUtils.DEVICE_TOKEN));

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }
                });
    }

    private void createUser(User user) {
        AppConstants.userref().child(phoneNumberInPrefs)
                .setValue(user)
                .addOnSuccessListener(aVoid -> countUnreadMessage())
                .addOnFailureListener(e -> Log.e(TAG, e.getMessage()));
    }

    private void countUnreadMessage() {

        final int[] unseenmessage = {0};
        layout_counter.setVisibility(View.GONE);
        if (unreadListener != null)
            unreadRef.removeEventListener(unreadListener);
        unreadRef = FirebaseDatabase.getInstance().getReference()
                .child("Chat")
                .child(mPrefManager.getUserPhoneNo());
        unreadListener = unreadRef
                .addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                        if (snapshot.exists()) {
                            if (snapshot.child("seen").getValue().equals(false) && snapshot.child("senderid").getValue().equals("+910000000000")) {
                                unseenmessage[0]++;
                            }
                            if (unseenmessage[0] > 0) {
                                fabCounter.setText("" + unseenmessage[0]);
                                layout_counter.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

                    }

                    @Override
                    public void onChildRemoved(@NonNull DataSnapshot snapshot) {

                    }

                    @Override
                    public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

    }


    @OnClick(R.id.btn_kuber_starline)
    void onKuberStarlineClick() {
        startActivityOnTop(StarlineDashboardActivity.class, false);
    }

    @OnClick(R.id.tv_user_mobile_no)
    void onUserMobileNoClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_call_or_whatsapp, null);
        builder.setView(dialogView);
        callOrWhatsAppDialog = builder.create();
        callOrWhatsAppDialog.setCancelable(false);
        Objects.requireNonNull(callOrWhatsAppDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        callOrWhatsAppDialog.show();
        ImageView btn_close_call_or_whatsapp = dialogView.findViewById(R.id.btn_close_call_or_whatsapp);
        btn_close_call_or_whatsapp.setOnClickListener(view -> callOrWhatsAppDialog.dismiss());
        RelativeLayout btn_call = dialogView.findViewById(R.id.btn_call);
        btn_call.setOnClickListener(view -> {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + mPrefManager.getCallNumber()));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return;
            }
            startActivity(callIntent);
            callOrWhatsAppDialog.dismiss();

        });
        RelativeLayout btn_whatsapp = dialogView.findViewById(R.id.btn_whatsapp);
        btn_whatsapp.setOnClickListener(view -> {
            openWhatsApp(mPrefManager.getWhatsAppUrl());
            callOrWhatsAppDialog.dismiss();
        });
    }

    private void openWhatsApp(String whatsAppUrl) {
        Intent sendIntent = new Intent("android.intent.action.VIEW");
        sendIntent.setData(Uri.parse(whatsAppUrl));
        startActivity(sendIntent);
    }

    @OnClick(R.id.add_fund)
    void onAddFundClick() {
        startActivityOnTop(AddFundsViaUpiActivity.class, false);
    }

    @OnClick(R.id.withdraw_fund)
    void onWithdrawFundClick() {
        startActivityOnTop(WithdrawFundsActivity.class, false);
    }

    @OnClick(R.id.btn_refer_and_earn)
    void onReferAndEarnClick() {
        startActivityOnTop(ActivityReferAndEarn.class, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        countUnreadMessage();
        if (mPrefManager.isMainNotificationEnabled())
            FirebaseMessaging.getInstance().subscribeToTopic("main_notification");
        if (mPrefManager.isGameNotificationEnabled())
            FirebaseMessaging.getInstance().subscribeToTopic("game_notification");
        if (mPrefManager.isStarlineNotificationEnabled())
            FirebaseMessaging.getInstance().subscribeToTopic("starline_notification");
        if (mPrefManager.isJackpotNotificationEnabled())
            FirebaseMessaging.getInstance().subscribeToTopic("jackpot_notification");
        if (CommonUtils.isConnected())
            getMatkaGameInfo();
        else CommonUtils.showNoInternetDialog(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unreadRef.removeEventListener(unreadListener);
    }

    private void getMatkaGameInfo() {
        matkaGameInfoArrayList.clear();
        adapterMatkaGame.notifyDataSetChanged();
        showProgressDialog();
        RequestQueue queue = App.getRequestQueue();
        String URL = "https://games-api.example/api/".concat("main_games.php?type=parent");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, null,
                response -> {
                    dismissProgressDialog();
                    try {
                        JSONArray jsonArray = response.getJSONArray("records");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            MatkaGameInfo matkaGameInfo = new MatkaGameInfo();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            matkaGameInfo.setId(jsonObject.getString("id"));
                            matkaGameInfo.setName(jsonObject.getString("name"));
                            matkaGameInfo.setOpen_time(jsonObject.getString("open_time"));
                            matkaGameInfo.setClose_time(jsonObject.getString("close_time"));
                            matkaGameInfo.setResult_open_time(jsonObject.getString("result_open_time"));
                            matkaGameInfo.setResult_close_time(jsonObject.getString("result_close_time"));
                            matkaGameInfo.setResult(jsonObject.getString("result"));
                            matkaGameInfo.setMsg(jsonObject.getString("msg"));
                            matkaGameInfo.setDefault_bidding_date(jsonObject.getString("default_bidding_date"));
                            matkaGameInfo.setDefault_bidding_game(jsonObject.getString("default_bidding_game"));
                            matkaGameInfo.setStatus(jsonObject.getString("status"));
                            matkaGameInfoArrayList.add(matkaGameInfo);
                        }
                        adapterMatkaGame.notifyDataSetChanged();
                        if (CommonUtils.isConnected())
                            getUserDetails();
                        else CommonUtils.showNoInternetDialog(this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            dismissProgressDialog();
            Log.i(TAG, error.toString());
        }
        );
        RetryPolicy mRetryPolicy = new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(mRetryPolicy);
        queue.add(jsonObjectRequest);
    }

    private void getUserDetails() {
        RequestQueue queue = App.getRequestQueue();
        showProgressDialog();
        String URL = "https://games-api.example/api/".concat("profile_details.php?userid=" + mPrefManager.getUserId());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, null,
                response -> {
                    dismissProgressDialog();
                    try {
                        tvWalletBalance.setText(response.getString("balance"));
                        tvUserProfileName.setText(response.getString("username"));
                        if (mPrefManager.getPopOnHome() != null && mPrefManager.getPopOnHome().equals("1") && isFirstTime == 0)
                            showPopupDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            dismissProgressDialog();
            Log.e("Error", error.toString());
        });
        RetryPolicy mRetryPolicy = new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(mRetryPolicy);
        queue.add(jsonObjectRequest);
    }

    private void showPopupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_popup, null);
        builder.setView(dialogView);
        popupDialog = builder.create();
        popupDialog.setCancelable(false);
        Objects.requireNonNull(popupDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);
        popupDialog.getWindow().setLayout(width, height);
        popupDialog.show();
        isFirstTime = 1;
        WebView webView = dialogView.findViewById(R.id.web_view);
        ImageView btn_close_popup_dialog = popupDialog.findViewById(R.id.btn_close_popup_dialog);
        btn_close_popup_dialog.setOnClickListener(view -> popupDialog.dismiss());

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        );
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 7.1; One Build/KTU84L.H4)" +
                " AppleWebKit/537.36 (KHTML, like Gecko) " +
                "Chrome/36.0.1985.135 Mobile Safari/537.36");
        webView.getSettings().setDomStorageEnabled(true);
        // Lets the popup page close the dialog
        webView.addJavascriptInterface(new MyJavaScriptInterface(mActivity), "app");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                App.showToast(description, Toast.LENGTH_SHORT);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(request.getUrl());
                startActivity(intent);
                return true;
            }
        });
        webView.loadUrl(mPrefManager.getPopupOnHomeUrl());
    }

    @Override
    public void onButtonPlayClick(MatkaGameInfo clickItem) {
        Intent intent = new Intent(mActivity, GameDashboardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("game_info", clickItem);
        intent.putExtra("bundle", bundle);
        startActivityOnTop(intent, false);
    }

    @Override
    public void onButtonInfoClick(MatkaGameInfo clickItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_game_info, null);
        builder.setView(dialogView);
        gameInfoDialog = builder.create();
        gameInfoDialog.setCancelable(false);
        Objects.requireNonNull(gameInfoDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        gameInfoDialog.show();
        TextView tvGameName = dialogView.findViewById(R.id.tvGameName);
        tvGameName.setText(clickItem.getName());
        ImageView btn_close_game_info_dialog = dialogView.findViewById(R.id.btn_close_game_info_dialog);
        btn_close_game_info_dialog.setOnClickListener(view -> gameInfoDialog.dismiss());
        TextView open_bid_last_time = dialogView.findViewById(R.id.open_bid_last_time);
        open_bid_last_time.setText(clickItem.getOpen_time());
        TextView close_bid_last_time = dialogView.findViewById(R.id.close_bid_last_time);
        close_bid_last_time.setText(clickItem.getClose_time());
        TextView open_result_time = dialogView.findViewById(R.id.open_result_time);
        open_result_time.setText(clickItem.getResult_open_time());
        TextView close_result_time = dialogView.findViewById(R.id.close_result_time);
        close_result_time.setText(clickItem.getResult_close_time());
        Button btn_ok_game_info = dialogView.findViewById(R.id.btn_ok_game_info);
        btn_ok_game_info.setOnClickListener(view -> gameInfoDialog.dismiss());
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_notification:
                drawer_layout.closeDrawer(GravityCompat.START);
                startActivityOnTop(NotificationsActivity.class, false);
                break;
            case R.id.nav_home:
                drawer_layout.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_my_history:
                drawer_layout.closeDrawer(GravityCompat.START);
                startActivityOnTop(HistoryActivity.class, false);
                break;
            case R.id.nav_account_statement:
                drawer_layout.closeDrawer(GravityCompat.START);
                startActivityOnTop(AccountStatementActivity.class, false);
                break;
            case R.id.nav_funds:
                drawer_layout.closeDrawer(GravityCompat.START);
                startActivityOnTop(FundsActivity.class, false);
                break;
            case R.id.nav_refer_and_earn:
                drawer_layout.closeDrawer(GravityCompat.START);
                startActivityOnTop(ActivityReferAndEarn.class, false);
                break;
            case R.id.nav_how_to_play:
                drawer_layout.closeDrawer(GravityCompat.START);
                startActivityOnTop(HowToPlayActivity.class, false);
                break;
            case R.id.nav_settings:
                drawer_layout.closeDrawer(GravityCompat.START);
                startActivityOnTop(SettingsActivity.class, false);
                break;
            case R.id.nav_generate_pin:
                drawer_layout.closeDrawer(GravityCompat.START);
                startActivityOnTop(GeneratePinActivity.class, false);
                break;
            case R.id.nav_top_five_winner:
                drawer_layout.closeDrawer(GravityCompat.START);
                startActivityOnTop(TopWinnersActivity.class, false);
                break;
            case R.id.nav_top_five_starlinw_winner:
                drawer_layout.closeDrawer(GravityCompat.START);
                startActivityOnTop(TopStarlineWinnersActivity.class, false);
                break;
            case R.id.nav_top_five_deposit:
                drawer_layout.closeDrawer(GravityCompat.START);
                startActivityOnTop(TopFiveDepositsActivity.class, false);
                break;
            case R.id.nav_top_five_withdrawal:
                drawer_layout.closeDrawer(GravityCompat.START);
                startActivityOnTop(TopFiveWithdrawalsActivity.class, false);
                break;
            case R.id.nav_game_rates:
                drawer_layout.closeDrawer(GravityCompat.START);
                startActivityOnTop(GameRatesActivity.class, false);
                break;
            case R.id.nav_notice_board_rules:
                drawer_layout.closeDrawer(GravityCompat.START);
                startActivityOnTop(NoticeBoardRulesActivity.class, false);
                break;
            case R.id.nav_chat:
                drawer_layout.closeDrawer(GravityCompat.START);
                startActivityOnTop(ChatActivity.class, false);
                break;
            case R.id.nav_profile:
                drawer_layout.closeDrawer(GravityCompat.START);
                startActivityOnTop(ProfileDetailsActivity.class, false);
                break;
            case R.id.nav_logout:
                drawer_layout.closeDrawer(GravityCompat.START);
                mPrefManager.logoutUser();
                startActivityOnTop(LoginActivity.class, true);
                break;
        }
        return true;
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(() -> {
            if (CommonUtils.isConnected()) {
                getMatkaGameInfo();
            } else {
                CommonUtils.showNoInternetDialog(this);
            }
            swipeRefreshLayout.setRefreshing(false);
        }, 2000);
    }


    public class MyJavaScriptInterface {
        Context mContext;
        MyJavaScriptInterface(Context c) {
            mContext = c;
        }
        @JavascriptInterface
        public void close_popup() {
            popupDialog.dismiss();
        }
    }
}
