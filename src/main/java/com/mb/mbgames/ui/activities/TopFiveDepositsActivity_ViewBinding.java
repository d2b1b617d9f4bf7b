/*
 * Binds TopFiveDepositsActivity's RecyclerView field from a root view, which by default is the
 * window's decor view, and nulls it again on unbind.
 */
package com.mb.mbgames.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mb.mbgames.R;

public class TopFiveDepositsActivity_ViewBinding implements Unbinder {
    private TopFiveDepositsActivity target;

    public TopFiveDepositsActivity_ViewBinding(TopFiveDepositsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TopFiveDepositsActivity_ViewBinding(TopFiveDepositsActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or is not a RecyclerView.
        target.rvTopFiveDeposits = Utils.findRequiredViewAsType(source, R.id.rv_top_five_deposits, "field 'rvTopFiveDeposits'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TopFiveDepositsActivity target = this.target;
        // A repeated unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvTopFiveDeposits = null;
    }
}
