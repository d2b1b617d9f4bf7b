package com.mb.mbgames.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mb.mbgames.R;

/**
 * Links the dashboard's fifteen game buttons to their handler methods on the activity, and undoes
 * those links in unbind(). One instance serves one activity and may be unbound only once.
 */
public class GameDashboardActivity_ViewBinding implements Unbinder {
    private GameDashboardActivity target;

    /**
     * Each field holds one bound button so unbind() can detach its listener later. The field names
     * follow the resource id values and carry no further meaning.
     */
    private View view7f0a00c2;
    private View view7f0a00a9;
    private View view7f0a00c3;
    private View view7f0a0095;
    private View view7f0a00cc;
    private View view7f0a00a0;
    private View view7f0a0099;
    private View view7f0a00b7;
    private View view7f0a0097;
    private View view7f0a00c4;
    private View view7f0a009f;
    private View view7f0a00ce;
    private View view7f0a00b2;
    private View view7f0a00c5;
    private View view7f0a0096;

    /**
     * Binds against the whole window's decor view, so every button id must be present somewhere in
     * the activity's content.
     */
    public GameDashboardActivity_ViewBinding(GameDashboardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because every listener below captures it. After unbind() the field is
     * cleared, but those captures still point at the activity until the listeners are removed.
     */
    public GameDashboardActivity_ViewBinding(final GameDashboardActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source. A layout without any one of
        // these buttons fails here, at bind time, rather than on a later click.
        view = Utils.findRequiredView(source, R.id.btn_single_ank, "method 'onSingleAnkClick'");
        view7f0a00c2 = view;
        // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
        // handled, so a fast double tap opens a single game screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSingleAnkClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_jodi, "method 'onJodiClick'");
        view7f0a00a9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onJodiClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_single_patti, "method 'onSinglePattiClick'");
        view7f0a00c3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSinglePattiClick();
            }
        });
        // The button id and the handler name differ here, as they do for triple patti. The
        // description string only labels the error message, so a rename must keep the method call
        // and this string in step.
        view = Utils.findRequiredView(source, R.id.btn_double_patti, "method 'onSingleDoublePatti'");
        view7f0a0095 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSingleDoublePatti();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_triple_patti, "method 'onSingleTriplePatti'");
        view7f0a00cc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSingleTriplePatti();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_half_sangam, "method 'onHalfSangamClick'");
        view7f0a00a0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHalfSangamClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_full_sangam, "method 'onFullSangamClick'");
        view7f0a0099 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFullSangamClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_red_bracket, "method 'onRedBracketClick'");
        view7f0a00b7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRedBracketClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_even_odd, "method 'onEvenOddClick'");
        view7f0a0097 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEvenOddClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sp_dp_tp, "method 'onSPDPTPClick'");
        view7f0a00c4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSPDPTPClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_group_jodi, "method 'onGroupJodiClick'");
        view7f0a009f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGroupJodiClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_two_digit_panel, "method 'onTwoDigitPanelClick'");
        view7f0a00ce = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTwoDigitPanelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_panel_group, "method 'onPanelGroupClick'");
        view7f0a00b2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPanelGroupClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sp_motor, "method 'onSPMotorClick'");
        view7f0a00c5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSPMotorClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_dp_motor, "method 'onDPMotorClick'");
        view7f0a0096 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDPMotorClick();
            }
        });
    }

    /**
     * Order matters. target is checked and cleared first, so a second call throws
     * IllegalStateException before it reaches the view fields, which are already null by then.
     */
    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Removing each listener drops the anonymous class and, through it, the captured activity
        // from the view. Nulling the field then releases the view itself.
        view7f0a00c2.setOnClickListener(null);
        view7f0a00c2 = null;
        view7f0a00a9.setOnClickListener(null);
        view7f0a00a9 = null;
        view7f0a00c3.setOnClickListener(null);
        view7f0a00c3 = null;
        view7f0a0095.setOnClickListener(null);
        view7f0a0095 = null;
        view7f0a00cc.setOnClickListener(null);
        view7f0a00cc = null;
        view7f0a00a0.setOnClickListener(null);
        view7f0a00a0 = null;
        view7f0a0099.setOnClickListener(null);
        view7f0a0099 = null;
        view7f0a00b7.setOnClickListener(null);
        view7f0a00b7 = null;
        view7f0a0097.setOnClickListener(null);
        view7f0a0097 = null;
        view7f0a00c4.setOnClickListener(null);
        view7f0a00c4 = null;
        view7f0a009f.setOnClickListener(null);
        view7f0a009f = null;
        view7f0a00ce.setOnClickListener(null);
        view7f0a00ce = null;
        view7f0a00b2.setOnClickListener(null);
        view7f0a00b2 = null;
        view7f0a00c5.setOnClickListener(null);
        view7f0a00c5 = null;
        view7f0a0096.setOnClickListener(null);
        view7f0a0096 = null;
    }
}
