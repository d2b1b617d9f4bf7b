/*
 * Robolectric tests of the bank details form, each run after AppRun.loggedInAsDemo. One test
 * reaches the form through the profile screen's bank details button, fills all four fields and
 * waits for the activity to finish. After add, the form finishes only on a code 200 reply, so that
 * test needs a successful response whose msg matches the asserted text. The other test checks that
 * validation marks the fields one at a time and that cancel closes the form.
 */
package com.mb.mbgames;

import static com.mb.mbgames.AppRun.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.mb.mbgames.ui.activities.AddBankDetailsActivity;
import com.mb.mbgames.ui.activities.ProfileDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddBankDetailsActivityTest {

    /**
     * Listed in the same order as validateData checks them; the error test depends on that order.
     */
    private static final int[] FIELDS = {R.id.et_account_no, R.id.et_ifsc_code, R.id.et_bank_name, R.id.et_account_holder_name};

    @Before
    public void loggedIn() throws Exception {
        AppRun.loggedInAsDemo();
    }

    @Test
    public void filledFormIsStoredAndCloses() throws Exception {
        Activity profile = Robolectric.buildActivity(ProfileDetailsActivity.class).setup().get();
        click(profile.findViewById(R.id.btnBankDetails));
        Activity form = AppRun.follow(profile);
        String[] values = {"123456789012", "SBIN0000001", "State Bank", "Demo User"};
        for (int i = 0; i < FIELDS.length; i++)
            ((EditText) form.findViewById(FIELDS[i])).setText(values[i]);
        click(form.findViewById(R.id.btn_add_bank));
        // Waits for the form to finish, which after add happens only on a code 200 reply.
        AppRun.idleUntil(form::isFinishing);
        assertEquals("Bank details added successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachEmptyFieldIsMarkedInTurnAndCancelCloses() throws Exception {
        Activity form = Robolectric.buildActivity(AddBankDetailsActivity.class).setup().get();
        String[] errors = {"Enter the account number", "Enter the IFSC code", "Enter the bank name", "Enter the account holder name"};
        // Each click marks the first empty field, and filling it with x moves the next click on to
        // the following field. No add click follows the last fill, so no request is sent and no
        // toast appears.
        for (int i = 0; i < FIELDS.length; i++) {
            click(form.findViewById(R.id.btn_add_bank));
            EditText field = form.findViewById(FIELDS[i]);
            assertEquals(errors[i], field.getError().toString());
            field.setText("x");
        }
        assertNull(ShadowToast.getLatestToast());
        assertFalse(form.isFinishing());
        click(form.findViewById(R.id.btn_cancel));
        assertTrue(form.isFinishing());
    }
}
