/*
 * Attaches StarlineGameDashboardActivity's four click handlers to their buttons under a root view
 * and detaches them on unbind. The one-argument constructor uses the window's decor view as root.
 * No fields of the activity are set, because it has no @BindView fields. Each button gets a
 * debouncing listener, so repeated taps are dropped until the listener re-enables clicks.
 */
package com.mb.mbgames.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mb.mbgames.R;

public class StarlineGameDashboardActivity_ViewBinding implements Unbinder {
    private StarlineGameDashboardActivity target;

    /**
     * Each button reference is kept only so unbind can remove its listener.
     */
    private View btnSingleAnkView;
    private View btnSinglePattiView;
    private View btnDoublePattiView;
    private View btnTriplePattiView;

    public StarlineGameDashboardActivity_ViewBinding(StarlineGameDashboardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StarlineGameDashboardActivity_ViewBinding(final StarlineGameDashboardActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this id; the quoted text names the handler in the error
        // message.
        view = Utils.findRequiredView(source, R.id.btn_single_ank, "method 'onSingleAnkClick'");
        btnSingleAnkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSingleAnkClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_single_patti, "method 'onSinglePattiClick'");
        btnSinglePattiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSinglePattiClick();
            }
        });
        // The handler's name differs from the button id, so the error text quotes
        // onSingleDoublePatti, the method it calls.
        view = Utils.findRequiredView(source, R.id.btn_double_patti, "method 'onSingleDoublePatti'");
        btnDoublePattiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSingleDoublePatti();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_triple_patti, "method 'onSingleTriplePatti'");
        btnTriplePattiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSingleTriplePatti();
            }
        });
    }

    @Override
    public void unbind() {
        StarlineGameDashboardActivity target = this.target;
        // A second unbind throws, because target was nulled by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the listeners drops the anonymous classes' hold on the activity through the
        // captured target.
        btnSingleAnkView.setOnClickListener(null);
        btnSingleAnkView = null;
        btnSinglePattiView.setOnClickListener(null);
        btnSinglePattiView = null;
        btnDoublePattiView.setOnClickListener(null);
        btnDoublePattiView = null;
        btnTriplePattiView.setOnClickListener(null);
        btnTriplePattiView = null;
    }
}
