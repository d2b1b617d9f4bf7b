/*
 * Binds TopFiveWithdrawalsActivity's RecyclerView field from a root view, which by default is the
 * window's decor view, and clears it on unbind.
 */
package com.mb.mbgames.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mb.mbgames.R;

public class TopFiveWithdrawalsActivity_ViewBinding implements Unbinder {
    private TopFiveWithdrawalsActivity target;

    public TopFiveWithdrawalsActivity_ViewBinding(TopFiveWithdrawalsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TopFiveWithdrawalsActivity_ViewBinding(TopFiveWithdrawalsActivity target, View source) {
        this.target = target;

        // Throws if the layout lacks this id or the view is not a RecyclerView.
        target.rvTopFiveWithdrawals = Utils.findRequiredViewAsType(source, R.id.rv_top_five_withdrawals, "field 'rvTopFiveWithdrawals'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TopFiveWithdrawalsActivity target = this.target;
        // A second unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvTopFiveWithdrawals = null;
    }
}
