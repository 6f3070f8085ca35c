/*
 * Drives the SignUp screen against the stub server. A valid id and OTP saves the employee and
 * colleagues and opens Profile; empty fields put errors on their inputs; each server refusal shows
 * its own message. Server answers arrive through Volley, so checks that depend on them go through
 * await, which idles the main looper until a value appears.
 */
package com.health.prdemknd.www.hamirpur.signup;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TextInputLayout;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.health.prdemknd.www.hamirpur.R;
import com.health.prdemknd.www.hamirpur.StubServerCase;
import com.health.prdemknd.www.hamirpur.profile.Profile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends StubServerCase {

    private static void signUp(SignUp signUp, String id, String otp) {
        ((EditText) signUp.findViewById(R.id.et_dr_id)).setText(id);
        ((EditText) signUp.findViewById(R.id.et_otp)).setText(otp);
        // The submit control is taken as the last child of the layout that holds the designation
        // spinner, so moving it in the layout breaks this helper.
        ViewGroup form = (ViewGroup) signUp.findViewById(R.id.spinner_designation).getParent();
        form.getChildAt(form.getChildCount() - 1).performClick();
    }

    private static CharSequence error(SignUp signUp, int field) {
        // Null means no error is shown on that input.
        return ((TextInputLayout) signUp.findViewById(field)).getError();
    }

    @Test
    public void signUpSavesTheEmployeeAndOpensTheProfile() throws Exception {
        SignUp signUp = Robolectric.setupActivity(SignUp.class);
        ((Spinner) signUp.findViewById(R.id.spinner_designation)).setSelection(1);
        shadowOf(getMainLooper()).idle();
        signUp(signUp, "T101", "4821");

        Intent next = await(() -> shadowOf(signUp).getNextStartedActivity());
        assertEquals(Profile.class.getName(), next.getComponent().getClassName());
        // Sign-up closes itself once it has started Profile.
        assertTrue(signUp.isFinishing());
        SharedPreferences employee = app.getSharedPreferences("emp_dat", 0);
        assertEquals("T101", employee.getString("teacher_id", null));
        assertEquals("09460100101", employee.getString("branch_id", null));
        // list_colleague maps each colleague's name to that colleague's teacher_id; the stub
        // server sends the staff members who share this employee's udios value.
        assertEquals("T102", app.getSharedPreferences("list_colleague", 0).getString("Sita Devi", null));

        // Profile is built from the intent that sign-up started, so it reads the emp_dat values
        // just saved.
        Profile profile = Robolectric.buildActivity(Profile.class, next).setup().get();
        assertEquals("Ram Kumar", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("School: Primary School Maudaha", ((TextView) profile.findViewById(R.id.tv_school)).getText().toString());
    }

    @Test
    public void anEmployeeWithNoSchoolNameIsStillSaved() throws Exception {
        SignUp signUp = Robolectric.setupActivity(SignUp.class);
        // The stub server leaves empty staff fields out of the employee record, so a staff member
        // with no school name arrives without a school_name key.
        signUp(signUp, "T105", "3957");

        await(() -> shadowOf(signUp).getNextStartedActivity());
        assertTrue(app.getSharedPreferences("emp_dat", 0).getBoolean("is_signup", false));
        assertEquals("T103", app.getSharedPreferences("list_colleague", 0).getString("Mohan Lal", null));
    }

    @Test
    public void anEmptyIdOrOtpPutsAnErrorOnThatField() {
        SignUp signUp = Robolectric.setupActivity(SignUp.class);
        signUp(signUp, "", "4821");
        // These errors are set during the click itself, so they are read without await.
        assertEquals("Id is incorrect", error(signUp, R.id.t_dr_id));

        signUp(signUp, "T101", "");
        // Filling the id clears its earlier error, while the empty OTP now gets one.
        assertNull(error(signUp, R.id.t_dr_id));
        assertEquals("Plaese Enter OTP", error(signUp, R.id.t_otp));
    }

    @Test
    public void theServerRefusalsShowAsTheCodeSays() throws Exception {
        SignUp signUp = Robolectric.setupActivity(SignUp.class);
        signUp(signUp, "T999", "4821");
        // The stub server answers "invalid employee id" for an unknown id, which the screen shows
        // as this error.
        assertEquals("_Id is not valid..", await(() -> error(signUp, R.id.t_dr_id)));

        signUp(signUp, "T103", "0000");
        // A known id with the wrong OTP gets "otp not match" from the stub server.
        assertEquals("OTP not matched", await(() -> error(signUp, R.id.t_otp)));

        signUp(signUp, "T103", "1546");
        await(() -> shadowOf(signUp).getNextStartedActivity());
        // A fresh SignUp for an id the stub server has already registered gets "already
        // registered", shown only as a toast.
        SignUp again = Robolectric.setupActivity(SignUp.class);
        signUp(again, "T103", "1546");
        await(() -> "Already Registered".equals(ShadowToast.getTextOfLatestToast()));
    }
}
