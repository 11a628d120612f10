/*
 * Drives the activation screens, the verification-code screen and LoginActivity against the
 * StubServer, then checks what the server recorded. Each test starts from fresh seed data, because
 * TestApp.server() resets the server after its first start. Every click that reaches the network
 * is followed by TestApp.waitFor, which runs the main looper until the app's callback has shown a
 * toast or started an activity. Only after that wait can the next screen be built from the started
 * intent. Activation leaves the mobile number in the app's session, and a LoginActivity built
 * later shows that number already filled in.
 */
package com.eldatec.consumerapp.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.TestApp;
import com.eldatec.consumerapp.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Activation with the code the server sent by SMS, then login routed by user type. */
@RunWith(RobolectricTestRunner.class)
public class ActivationLoginTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so users, codes and statuses never carry over from an earlier
        // test.
        server = TestApp.server();
        // the SMS retriever hashes the app's signature, which a device always has
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.signatures = new Signature[]{new Signature("3082010a")};
    }

    @Test
    public void activatedDigiCashUserLogsInAndWrongPasswordStays() throws Exception {
        Activity activation = Robolectric.buildActivity(ActivationActivity1.class).setup().get();
        TestApp.type(activation, R.id.instrument_no, "7002000112345678");
        TestApp.type(activation, R.id.cnic_no, "42101-1234567-1");
        TestApp.type(activation, R.id.mobile_no, "3001234567");
        activation.findViewById(R.id.activate_btn).performClick();
        // The test peeks rather than gets, so the intent stays queued for TestApp.startNext to
        // take and build.
        TestApp.waitFor(() -> shadowOf(activation).peekNextStartedActivity() != null);

        Activity verification = TestApp.startNext(activation);
        assertEquals(ActivationVerificationCodeActivity.class, verification.getClass());
        // The server files codes under the mobile number with 92 in front, so 3001234567 as typed
        // becomes 923001234567.
        String code = server.lastCode("923001234567");
        assertNotNull("the server sent a code by SMS", code);
        TestApp.type(verification, R.id.activation_code, code);
        verification.findViewById(R.id.btn_activation_verification_code_submit).performClick();
        TestApp.waitFor(() -> shadowOf(verification).peekNextStartedActivity() != null);
        // The right code leads on to GeneratePasswordActivity. The seeded user already has a
        // password, which the login below uses, so that screen is not built.
        assertEquals(GeneratePasswordActivity.class.getName(),
                shadowOf(verification).getNextStartedActivity().getComponent().getClassName());

        // A fresh LoginActivity shows the mobile number that activation left in the session, as
        // the next assertion checks.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("3001234567", ((EditText) login.findViewById(R.id.mobile_no)).getText().toString());
        TestApp.type(login, R.id.password, "wrong99");
        login.findViewById(R.id.login).performClick();
        // A refused password starts no activity, and the login screen does not finish, so the user
        // can retry on the same screen.
        TestApp.waitFor(() -> "Invalid Password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        TestApp.type(login, R.id.password, "digi123");
        login.findViewById(R.id.login).performClick();
        // With the right password, the seeded user's type routes the login to
        // MainActivityDigiCash.
        TestApp.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivityDigiCash.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownCardAndWrongCodeAreRefused() throws Exception {
        Activity activation = Robolectric.buildActivity(ActivationActivity1.class).setup().get();
        // This card differs from the seeded one only in its last digit, so the server refuses it
        // and sends no SMS code for the mobile.
        TestApp.type(activation, R.id.instrument_no, "7002000112345679");
        TestApp.type(activation, R.id.cnic_no, "42101-1234567-1");
        TestApp.type(activation, R.id.mobile_no, "3001234567");
        activation.findViewById(R.id.activate_btn).performClick();
        TestApp.waitFor(() -> "Invalid Card No.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activation).getNextStartedActivity());
        assertNull(server.lastCode("923001234567"));

        // The same screen accepts a retry once the card number is corrected.
        TestApp.type(activation, R.id.instrument_no, "7002000112345678");
        activation.findViewById(R.id.activate_btn).performClick();
        TestApp.waitFor(() -> shadowOf(activation).peekNextStartedActivity() != null);
        Activity verification = TestApp.startNext(activation);
        String code = server.lastCode("923001234567");
        // Whatever code the server sent, a different value is typed: 111111 if the real code is
        // 000000, otherwise 000000.
        TestApp.type(verification, R.id.activation_code, code.equals("000000") ? "111111" : "000000");
        verification.findViewById(R.id.btn_activation_verification_code_submit).performClick();
        TestApp.waitFor(() -> "Invalid Activation Code".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(verification).getNextStartedActivity());
        // A wrong code keeps the verification screen open for another try.
        assertFalse(verification.isFinishing());
    }

    @Test
    public void olderActivationScreenSendsTheEnteredCard() throws Exception {
        Activity activation = Robolectric.buildActivity(ActivationActivityOld.class).setup().get();
        TestApp.type(activation, R.id.instrument_no, "7002000112345678");
        TestApp.type(activation, R.id.cnic_no, "42101-1234567-1");
        TestApp.type(activation, R.id.mobile_no, "3001234567");
        activation.findViewById(R.id.activate_btn).performClick();
        // Only the server side is checked here: the older screen has sent the entered details once
        // a code exists for the mobile.
        TestApp.waitFor(() -> server.lastCode("923001234567") != null);
    }

    @Test
    public void grantedPhonePermissionKeepsTheDeviceImei() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The grant and the IMEI are set before the activity is built, so the permission callback
        // finds both in place.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("356938035643809");
        ActivationActivity1 activation = Robolectric.buildActivity(ActivationActivity1.class).setup().get();
        // the system's answer once the user allows the phone-state permission
        activation.onRequestPermissionsResult(LoginActivity.REQUEST_READ_PHONE_STATE,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The granted callback reads the telephony IMEI and keeps it in the session under the key
        // IMEI.
        assertEquals("356938035643809", new SessionManager(activation).getString("IMEI"));
    }
}
