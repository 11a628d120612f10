package com.eldatec.consumerapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.eldatec.consumerapp.activity.LoginActivity;
import com.eldatec.consumerapp.utils.SessionManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests and the start command share: one stand-in server for the run, and driving the app's screens. */
public final class TestApp {

    private static StubServer server;

    private TestApp() {
    }

    /** The stand-in server with its seed data fresh; the app is pointed at it by consumerapp.server. */
    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            // Retrofit delivers callbacks on the main thread only when it believes it runs on Android
            System.setProperty("java.vm.name", "Dalvik");
            server = StubServer.start();
            System.setProperty("consumerapp.server", server.url());
        } else {
            server.reset();
        }
        return server;
    }

    /** Runs the main looper (where the app's network callbacks land) until the condition holds, for 15 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            Thread.sleep(20);
        }
    }

    /**
     * Logs a seeded user in through LoginActivity, as after activation (the session holds the activated card),
     * and returns the main activity it opens, created and resumed.
     */
    public static Activity login(String cardNo, String cnic, String mobile, String password) throws Exception {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        SessionManager.writeString("user_activated_data", cardNo + "," + cnic + "," + mobile);
        session.writeBoolean("first_time_login_dialog", true);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.password, password);
        login.findViewById(R.id.login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return startNext(login);
    }

    /** The text of the QR code that a bitmap shows. */
    public static String qrText(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    /** Runs a call as a web page's JavaScript makes it: on the WebView's bridge thread, not the main thread. */
    public static void onBridgeThread(Runnable call) throws InterruptedException {
        Thread bridge = new Thread(call, "JavaBridge");
        bridge.start();
        bridge.join();
    }

    /** Types into an EditText of the activity. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Creates, starts and resumes the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity startNext(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The texts a person sees: the activity's visible text views, then those of its shown dialogs. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) collect(d.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) texts.add(t.toString().trim());
            CharSequence hint = ((TextView) v).getHint();
            if ((t == null || t.length() == 0) && hint != null) texts.add("[" + hint + "]");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), texts);
        }
    }
}
