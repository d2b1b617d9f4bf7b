/*
 * Fills and clears the fourteen rate TextView fields of a GameRatesActivity. The two-argument
 * constructor finds each view by id under a root view, casts it to TextView and writes it straight
 * into the activity's package-visible field. unbind() nulls those same fields. The one-argument
 * constructor uses the activity's window decor view as the root.
 */
package com.mb.mbgames.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mb.mbgames.R;

public class GameRatesActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound. unbind() uses null to reject a second call.
     */
    private GameRatesActivity target;

    public GameRatesActivity_ViewBinding(GameRatesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GameRatesActivity_ViewBinding(GameRatesActivity target, View source) {
        this.target = target;

        target.tvSingleDigitPrice = Utils.findRequiredViewAsType(source, R.id.tv_single_digit_price, "field 'tvSingleDigitPrice'", TextView.class);
        target.tvJodiDigitPrice = Utils.findRequiredViewAsType(source, R.id.tv_jodi_digit_price, "field 'tvJodiDigitPrice'", TextView.class);
        target.tvSinglePannaPrice = Utils.findRequiredViewAsType(source, R.id.tv_single_panna_price, "field 'tvSinglePannaPrice'", TextView.class);
        target.tvDoublePannaPrice = Utils.findRequiredViewAsType(source, R.id.tv_double_panna_price, "field 'tvDoublePannaPrice'", TextView.class);
        target.tvTriplePannaPrice = Utils.findRequiredViewAsType(source, R.id.tv_triple_panna_price, "field 'tvTriplePannaPrice'", TextView.class);
        target.tvHalfSangamPrice = Utils.findRequiredViewAsType(source, R.id.tv_half_sangam_price, "field 'tvHalfSangamPrice'", TextView.class);
        target.tvFullSangamPrice = Utils.findRequiredViewAsType(source, R.id.tv_full_sangam_price, "field 'tvFullSangamPrice'", TextView.class);
        target.tvStarlineSingleDigitPrice = Utils.findRequiredViewAsType(source, R.id.tv_starline_single_digit_price, "field 'tvStarlineSingleDigitPrice'", TextView.class);
        target.tvStarlineSinglePannaPrice = Utils.findRequiredViewAsType(source, R.id.tv_starline_single_panna_price, "field 'tvStarlineSinglePannaPrice'", TextView.class);
        target.tvStarlineDoublePannaPrice = Utils.findRequiredViewAsType(source, R.id.tv_starline_double_panna_price, "field 'tvStarlineDoublePannaPrice'", TextView.class);
        target.tvStarlineTriplePannaPrice = Utils.findRequiredViewAsType(source, R.id.tv_starline_triple_panna_price, "field 'tvStarlineTriplePannaPrice'", TextView.class);
        target.tvJackpotOpenPrice = Utils.findRequiredViewAsType(source, R.id.tv_jackpot_open_price, "field 'tvJackpotOpenPrice'", TextView.class);
        target.tvJackpotClosePrice = Utils.findRequiredViewAsType(source, R.id.tv_jackpot_close_price, "field 'tvJackpotClosePrice'", TextView.class);
        target.tvJackpotJodiPrice = Utils.findRequiredViewAsType(source, R.id.tv_jackpot_jodi_price, "field 'tvJackpotJodiPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is cleared, so the lines below can
        // still reach the activity.
        GameRatesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's rate fields are null. A network callback that arrives later
        // throws a NullPointerException inside its try block, and that exception is printed.
        target.tvSingleDigitPrice = null;
        target.tvJodiDigitPrice = null;
        target.tvSinglePannaPrice = null;
        target.tvDoublePannaPrice = null;
        target.tvTriplePannaPrice = null;
        target.tvHalfSangamPrice = null;
        target.tvFullSangamPrice = null;
        target.tvStarlineSingleDigitPrice = null;
        target.tvStarlineSinglePannaPrice = null;
        target.tvStarlineDoublePannaPrice = null;
        target.tvStarlineTriplePannaPrice = null;
        target.tvJackpotOpenPrice = null;
        target.tvJackpotClosePrice = null;
        target.tvJackpotJodiPrice = null;
    }
}
