/*
 * Wires StarlineDashboardActivity's two bound fields and its history click handler to views found
 * under a root view, and undoes the wiring on unbind. The one-argument constructor uses the
 * window's decor view as that root.
 */
package com.mb.mbgames.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mb.mbgames.R;

public class StarlineDashboardActivity_ViewBinding implements Unbinder {
    private StarlineDashboardActivity target;

    /**
     * Kept only so unbind can detach the click listener it set.
     */
    private View tvStarlineViewHistoryView;

    public StarlineDashboardActivity_ViewBinding(StarlineDashboardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StarlineDashboardActivity_ViewBinding(final StarlineDashboardActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent or the view is not of the given type; the quoted text names
        // the field in the error message.
        target.rvStarlineGames = Utils.findRequiredViewAsType(source, R.id.rv_starline_games, "field 'rvStarlineGames'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_starline_view_history, "method 'tvStarlineViewHistory'");
        tvStarlineViewHistoryView = view;
        // The debouncing listener drops further clicks until its posted re-enable runs, so a fast
        // double tap opens the history screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tvStarlineViewHistory();
            }
        });
    }

    @Override
    public void unbind() {
        StarlineDashboardActivity target = this.target;
        // Clearing target first makes a second unbind call throw instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvStarlineGames = null;
        target.swipeRefreshLayout = null;

        tvStarlineViewHistoryView.setOnClickListener(null);
        tvStarlineViewHistoryView = null;
    }
}
