/*
 * Covers the two routes to setting a password after an SMS code. In the first, the fleet card is
 * activated and its code verified, and a password that differs from its confirmation is refused.
 * The password is then generated, and a first PIN is set, also checked for a mismatch, which the
 * server stores. Logging in with the new password must then reach the commercial fleet screen. In
 * the second, the forgot-password link refuses a wrong CNIC and accepts the right one. Resend
 * sends a new code, and the new password replaces the old one at login.
 */
package com.eldatec.consumerapp.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A password generated after the SMS code (first activation or forgotten password), then used to log in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Set in each setUp; read for sent codes, the SMS log and stored user records.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        // the SMS retriever hashes the app's signature, which a device always has
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.signatures = new Signature[]{new Signature("3082010a")};
    }

    @Test
    public void cardWithoutPinGeneratesPasswordThenFirstPinThenLogsIn() throws Exception {
        Activity activation = Robolectric.buildActivity(ActivationActivity1.class).setup().get();
        TestApp.type(activation, R.id.instrument_no, "7002000712345672");
        TestApp.type(activation, R.id.cnic_no, "61101-1234567-5");
        TestApp.type(activation, R.id.mobile_no, "3031234567");
        activation.findViewById(R.id.activate_btn).performClick();
        TestApp.waitFor(() -> shadowOf(activation).peekNextStartedActivity() != null);
        // verify consumes the code screen and returns the password screen; the mobile is the typed
        // one with 92 in front, the key the server logs codes under.
        Activity password = verify(TestApp.startNext(activation), "923031234567");

        TestApp.type(password, R.id.password, "fleet789");
        TestApp.type(password, R.id.confirm_password, "fleet788");
        password.findViewById(R.id.btn_submit).performClick();
        // Read without idling the looper, so this mismatch check must happen on the click itself.
        assertEquals("New password and confirm password mismatch", ShadowToast.getTextOfLatestToast());

        TestApp.type(password, R.id.confirm_password, "fleet789");
        password.findViewById(R.id.btn_submit).performClick();
        TestApp.waitFor(() -> shadowOf(password).peekNextStartedActivity() != null);
        // The success toast is checked only after the next activity is recorded, once the server's
        // response has been handled.
        assertEquals("Password Successfully Generated", ShadowToast.getTextOfLatestToast());
        Activity pin = TestApp.startNext(password);
        assertEquals(InstrumentPinAfterPasswordActivity.class, pin.getClass());

        TestApp.type(pin, R.id.new_pin, "2468");
        TestApp.type(pin, R.id.confirm_new_pin, "2486");
        pin.findViewById(R.id.pin_change_btn).performClick();
        // As with the password, the PIN mismatch is read right after the click without idling.
        assertEquals("Pin mismatch", ShadowToast.getTextOfLatestToast());
        TestApp.type(pin, R.id.confirm_new_pin, "2468");
        pin.findViewById(R.id.pin_change_btn).performClick();
        TestApp.waitFor(() -> shadowOf(pin).peekNextStartedActivity() != null);
        assertEquals("Pin Successfully Generated", ShadowToast.getTextOfLatestToast());
        // Confirms that the server stored the new PIN on the card's user record, read as a string.
        assertEquals("2468", server.userByCard("7002000712345672").get("Pin").getAsString());

        Activity login = TestApp.startNext(pin);
        assertEquals(LoginActivity.class, login.getClass());
        // Only the password is typed, so the login screen must already hold the activated user's
        // details.
        assertEquals(MainActivityCommercialFleet.class, logIn(login, "fleet789").getClass());
    }

    @Test
    public void forgottenPasswordIsReplacedAfterTheSmsCode() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_password).performClick();
        Activity forgot = TestApp.startNext(login);
        assertEquals(ForgotPasswordActivity.class, forgot.getClass());
        // it asked for the phone permission (for the IMEI) on opening; the device ID stands in
        while (shadowOf(forgot).getNextStartedActivity() != null) ;
        TestApp.type(forgot, R.id.instrument_no, "7002000112345678");
        // Typed without dashes and differing from the seeded CNIC in the last digit, so the card
        // and mobile match but the CNIC does not.
        TestApp.type(forgot, R.id.cnic_no, "4210112345679");
        TestApp.type(forgot, R.id.mobile_no, "3001234567");
        forgot.findViewById(R.id.activate_btn).performClick();
        TestApp.waitFor(() -> "Invalid CNIC No.".equals(ShadowToast.getTextOfLatestToast()));
        // The refused request starts nothing.
        assertNull(shadowOf(forgot).getNextStartedActivity());

        TestApp.type(forgot, R.id.cnic_no, "4210112345671");
        forgot.findViewById(R.id.activate_btn).performClick();
        TestApp.waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        // Resend sends a new SMS code for the same card; the code screen then takes the new one
        Activity code = TestApp.startNext(forgot);
        // The count is taken before the resend, so the wait checks for exactly one more message.
        int sent = server.smsLog.size();
        code.findViewById(R.id.resend_request).performClick();
        TestApp.waitFor(() -> server.smsLog.size() == sent + 1);
        // lastCode gives the latest message for the mobile, here the resent one.
        Activity password = verify(code, "923001234567");
        TestApp.type(password, R.id.password, "newdigi1");
        TestApp.type(password, R.id.confirm_password, "newdigi1");
        password.findViewById(R.id.btn_submit).performClick();
        TestApp.waitFor(() -> shadowOf(password).peekNextStartedActivity() != null);
        Activity again = TestApp.startNext(password);
        // After a forgotten password, generation returns straight to login instead of going to the
        // PIN screen as in the first test.
        assertEquals(LoginActivity.class, again.getClass());

        TestApp.type(again, R.id.password, "digi123");
        again.findViewById(R.id.login).performClick();
        // The old password is now refused, showing that the new one replaced it.
        TestApp.waitFor(() -> "Invalid Password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MainActivityDigiCash.class, logIn(again, "newdigi1").getClass());
    }

    /** The code screen: the code the server sent by SMS is entered; returns the password screen it opens. */
    private Activity verify(Activity verification, String mobile) throws Exception {
        // Fails here with the class name if the caller is on another screen, before the field
        // lookup would fail on a missing view.
        assertEquals(ActivationVerificationCodeActivity.class, verification.getClass());
        TestApp.type(verification, R.id.activation_code, server.lastCode(mobile));
        verification.findViewById(R.id.btn_activation_verification_code_submit).performClick();
        TestApp.waitFor(() -> shadowOf(verification).peekNextStartedActivity() != null);
        Activity password = TestApp.startNext(verification);
        assertEquals(GeneratePasswordActivity.class, password.getClass());
        // The code screen must close itself once it opens the password screen.
        assertTrue(verification.isFinishing());
        return password;
    }

    /**
     * Types the password, clicks login, waits for a started intent and returns that activity
     * created and resumed; callers assert its class.
     */
    private static Activity logIn(Activity login, String password) throws Exception {
        TestApp.type(login, R.id.password, password);
        login.findViewById(R.id.login).performClick();
        TestApp.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return TestApp.startNext(login);
    }
}
