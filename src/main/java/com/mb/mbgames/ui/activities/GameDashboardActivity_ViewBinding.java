/*
 * Wires fifteen dashboard buttons of a GameDashboardActivity to its click handler methods and
 * later detaches them. The two-argument constructor looks up each button by id under a root view,
 * keeps it in a field and gives it a debouncing listener that calls one no-argument method on the
 * target. The one-argument constructor uses the activity's window decor view as that root.
 * unbind() may run at most once after construction: it clears the target, then removes every
 * listener and drops every stored button so the binding no longer holds the views.
 */
package com.mb.mbgames.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mb.mbgames.R;

public class GameDashboardActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose methods the listeners call. It is set in the constructor and nulled by
     * unbind(), which treats null as a sign that it has already run.
     */
    private GameDashboardActivity target;

    /**
     * Each field holds one bound button so unbind() can detach its listener later. The field names
     * follow the button ids.
     */
    private View btnSingleAnkView;
    private View btnJodiView;
    private View btnSinglePattiView;
    private View btnDoublePattiView;
    private View btnTriplePattiView;
    private View btnHalfSangamView;
    private View btnFullSangamView;
    private View btnRedBracketView;
    private View btnEvenOddView;
    private View btnSpDpTpView;
    private View btnGroupJodiView;
    private View btnTwoDigitPanelView;
    private View btnPanelGroupView;
    private View btnSpMotorView;
    private View btnDpMotorView;

    /**
     * Binds against the whole window, so every button must already be in the content view. If the
     * activity's layout is not yet set, the first lookup throws.
     */
    public GameDashboardActivity_ViewBinding(GameDashboardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The lookups run in a fixed order and stop at the first missing id, because findRequiredView
     * throws an IllegalStateException naming the id and the quoted method. Buttons bound before
     * that point keep their listeners. target is final so the anonymous listeners can capture it.
     */
    public GameDashboardActivity_ViewBinding(final GameDashboardActivity target, View source) {
        this.target = target;

        // One local is reused for every lookup. The field assignment after each lookup is what
        // lets unbind() reach that view again.
        View view;
        view = Utils.findRequiredView(source, R.id.btn_single_ank, "method 'onSingleAnkClick'");
        btnSingleAnkView = view;
        // DebouncingOnClickListener calls doClick only when no other debounced click is already
        // being handled, so a fast double tap runs the handler once. The clicked view p0 is
        // ignored because each listener is tied to a single method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSingleAnkClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_jodi, "method 'onJodiClick'");
        btnJodiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onJodiClick();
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
        // The double and triple patti buttons call onSingleDoublePatti and onSingleTriplePatti.
        // The quoted string passed to findRequiredView only labels the error message; it is not
        // what gets called.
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
        view = Utils.findRequiredView(source, R.id.btn_half_sangam, "method 'onHalfSangamClick'");
        btnHalfSangamView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHalfSangamClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_full_sangam, "method 'onFullSangamClick'");
        btnFullSangamView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFullSangamClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_red_bracket, "method 'onRedBracketClick'");
        btnRedBracketView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRedBracketClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_even_odd, "method 'onEvenOddClick'");
        btnEvenOddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEvenOddClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sp_dp_tp, "method 'onSPDPTPClick'");
        btnSpDpTpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSPDPTPClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_group_jodi, "method 'onGroupJodiClick'");
        btnGroupJodiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGroupJodiClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_two_digit_panel, "method 'onTwoDigitPanelClick'");
        btnTwoDigitPanelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTwoDigitPanelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_panel_group, "method 'onPanelGroupClick'");
        btnPanelGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPanelGroupClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sp_motor, "method 'onSPMotorClick'");
        btnSpMotorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSPMotorClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_dp_motor, "method 'onDPMotorClick'");
        btnDpMotorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDPMotorClick();
            }
        });
    }

    /**
     * Throws if called a second time. target is cleared before anything else, so a repeat call
     * fails at the check. Each listener is replaced with null before its field is dropped, so
     * later clicks on views that are still on screen call nothing.
     */
    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Each pair touches only its own view, so the order among buttons does not matter. Adding
        // a button in the constructor needs a matching pair here, or its listener keeps the
        // activity reachable.
        btnSingleAnkView.setOnClickListener(null);
        btnSingleAnkView = null;
        btnJodiView.setOnClickListener(null);
        btnJodiView = null;
        btnSinglePattiView.setOnClickListener(null);
        btnSinglePattiView = null;
        btnDoublePattiView.setOnClickListener(null);
        btnDoublePattiView = null;
        btnTriplePattiView.setOnClickListener(null);
        btnTriplePattiView = null;
        btnHalfSangamView.setOnClickListener(null);
        btnHalfSangamView = null;
        btnFullSangamView.setOnClickListener(null);
        btnFullSangamView = null;
        btnRedBracketView.setOnClickListener(null);
        btnRedBracketView = null;
        btnEvenOddView.setOnClickListener(null);
        btnEvenOddView = null;
        btnSpDpTpView.setOnClickListener(null);
        btnSpDpTpView = null;
        btnGroupJodiView.setOnClickListener(null);
        btnGroupJodiView = null;
        btnTwoDigitPanelView.setOnClickListener(null);
        btnTwoDigitPanelView = null;
        btnPanelGroupView.setOnClickListener(null);
        btnPanelGroupView = null;
        btnSpMotorView.setOnClickListener(null);
        btnSpMotorView = null;
        btnDpMotorView.setOnClickListener(null);
        btnDpMotorView = null;
    }
}
