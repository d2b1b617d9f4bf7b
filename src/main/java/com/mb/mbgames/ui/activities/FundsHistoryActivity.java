/*
 * Shows the user's fund transactions as a vertical list that loads one server page at a time.
 * onCreate sets up the toolbar, then the list and an adapter over fundsHistoryArrayList, then asks
 * for page 1 if a connection is available. A scroll listener requests the next page when the last
 * item is fully visible. Each response appends its records to the shared list, stores the page
 * count, refreshes the adapter and switches between the list and the empty-state message.
 */
package com.mb.mbgames.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mb.mbgames.App;
import com.mb.mbgames.R;
import com.mb.mbgames.adapters.AdapterFundsHistory;
import com.mb.mbgames.model.FundsHistory;
import com.mb.mbgames.ui.BaseAppCompactActivity;
import com.mb.mbgames.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundsHistoryActivity extends BaseAppCompactActivity {

    @BindView(R.id.rv_funds_history)
    RecyclerView rvFundsHistory;

    AdapterFundsHistory adapterFundsHistory;

    @BindView(R.id.tv_no_fund_history_found)
    TextView tvNoFundHistoryFound;

    /**
     * The list handed to the adapter in onCreate; getFundsHistory appends to it, and the adapter
     * is told after each page.
     */
    ArrayList<FundsHistory> fundsHistoryArrayList;
    private String TAG = FundsHistoryActivity.class.getSimpleName();
    /**
     * Page count from the latest response; it stays 0 until one arrives, so scrolling requests
     * nothing before then.
     */
    private int totalPages;
    /**
     * One-based number of the page last requested; the scroll listener raises it before each
     * further request.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds_history);
        ButterKnife.bind(this);

        setUpToolbar((backButton, toolbarTitle, llRight, tvWalletBalance) -> {
            backButton.setOnClickListener(view -> onBackPressed());
            toolbarTitle.setText(getString(R.string.funds_history));
            // The right-hand toolbar area, including the wallet balance, is hidden on this screen.
            llRight.setVisibility(View.GONE);
        });

        fundsHistoryArrayList = new ArrayList<>();
        adapterFundsHistory = new AdapterFundsHistory(getApplicationContext(), fundsHistoryArrayList);

        rvFundsHistory.setHasFixedSize(true);
        rvFundsHistory.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        rvFundsHistory.setAdapter(adapterFundsHistory);

        // With no connection no request is sent, so setNoTransactionAvailable never runs and
        // neither the list nor the empty message changes visibility.
        if (CommonUtils.isConnected()){
            getFundsHistory();
        }else{
            CommonUtils.showNoInternetDialog(FundsHistoryActivity.this);
        }

        // Loads the next page once the list is scrolled to its last item
        rvFundsHistory.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isLastItemDisplaying(recyclerView)) {
                    // totalPages is 0 until the first response arrives; once it is set, a request
                    // goes out while currentPage < totalPages. With totalPages = 3, requests are
                    // sent for pages 2 and 3.
                    if (currentPage < totalPages){
                        currentPage += 1;
                        getFundsHistory();
                    }
                }
            }
        });
    }

    /**
     * True only when the adapter has items and the last completely visible position is the final
     * index. With 10 items, a last fully visible position of 9 gives true and 8 gives false.
     * NO_POSITION, returned when no row is fully visible, gives false. The cast relies on the
     * LinearLayoutManager set in onCreate.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }

    /**
     * Sends a POST with no body, asking for one page of fund records for the current user. The
     * user id, the type "fund" and currentPage go in the query string.
     */
    private void getFundsHistory(){
        // The app-wide queue, shared by every call.
        RequestQueue requestQueue = App.getRequestQueue();
        // Shown before queueing; both the success and error callbacks dismiss it.
        showProgressDialog();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://games-api.example/api/".concat("report.php"+"?usr_id="+mPrefManager.getUserId()+"&type="+"fund"+"&page="+currentPage), null,
                response -> {
                    dismissProgressDialog();
                    try {
                        JSONArray arr = response.getJSONArray("records");
                        // Read after records, so a response without records throws first and
                        // leaves totalPages unchanged.
                        totalPages = response.getInt("totoalPages");
                        // A record missing any of these keys throws JSONException and ends the
                        // loop. Records added before it stay in the list, but the adapter is not
                        // notified for this page.
                        for (int i=0; i < arr.length();i++){
                            FundsHistory fundsHistory = new FundsHistory();
                            JSONObject obj = arr.getJSONObject(i);
                            fundsHistory.setId(obj.getString("id"));
                            fundsHistory.setTrans_type(obj.getString("trans_type"));
                            fundsHistory.setAmount(obj.getString("amount"));
                            fundsHistory.setType(obj.getString("type"));
                            fundsHistory.setStatus(obj.getString("status"));
                            fundsHistory.setRemark(obj.getString("remark"));
                            fundsHistory.setDate(obj.getString("date"));
                            fundsHistory.setTime(obj.getString("time"));
                            fundsHistoryArrayList.add(fundsHistory);
                        }
                        // Called once after the whole page is appended, then the empty-state check
                        // runs on the updated list.
                        adapterFundsHistory.notifyDataSetChanged();
                        setNoTransactionAvailable();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    }, error -> {
                    dismissProgressDialog();
                    // Errors are only logged: the list keeps what it had, and currentPage keeps
                    // any increment made by the scroll listener.
                    Log.e(TAG, error.toString());
        });

        // 15 second timeout and one retry, set before the request is queued.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000 , 1 , 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Shows the "no history" text in place of the list when no records have been loaded. It runs
     * only after a successful response is parsed.
     */
    private void setNoTransactionAvailable(){
        if (fundsHistoryArrayList.size() == 0){
            rvFundsHistory.setVisibility(View.GONE);
            tvNoFundHistoryFound.setVisibility(View.VISIBLE);
        }else {
            rvFundsHistory.setVisibility(View.VISIBLE);
            tvNoFundHistoryFound.setVisibility(View.GONE);
        }
    }
}
