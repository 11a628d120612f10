/*
 * Checks the information pages reached from the drawer. These are the terms for each account type,
 * the FAQs, the helpline's dial intent, the branch payment text and the reward table. Each test
 * logs in, waits for home, clicks a drawer entry through Screens, waits for the fragment and
 * compares the visible texts from Screens.screenTexts.
 */
package com.eldatec.consumerapp.fragment;

import android.app.Activity;
import android.content.Intent;

import com.eldatec.consumerapp.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Terms & Conditions, FAQs, Helpline, Pay at any UBL branch and the reward (loyalty points) details. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    @Before
    public void setUp() throws Exception {
        // Only the stub server is set up here; its return value is not kept.
        TestApp.server();
    }

    @Test
    public void termsFollowTheAccountType() throws Exception {
        Activity digiCash = home("7002000112345678", "4210112345671", "3001234567", "digi123");
        Screens.clickGroup(digiCash, "Terms & Conditions");
        TestApp.waitFor(() -> Screens.current(digiCash) instanceof TermsConditionMenuFragment);
        // The terms heading differs by account: a wallet login and a corporate login each get
        // their own page.
        assertTrue(page(digiCash).startsWith("DIGICASH Terms & Conditions"));

        Activity corporate = home("7002000212345677", "3520212345673", "3011234567", "corp123");
        Screens.clickGroup(corporate, "Terms & Conditions");
        TestApp.waitFor(() -> Screens.current(corporate) instanceof TermsConditionMenuFragment);
        assertTrue(page(corporate).startsWith("Fuel Card Terms & Conditions"));
    }

    @Test
    public void faqsHelplineAndPayAtUbl() throws Exception {
        Activity main = home("7002000112345678", "4210112345671", "3001234567", "digi123");
        Screens.clickChild(main, "FAQs");
        TestApp.waitFor(() -> Screens.current(main) instanceof FaqsFragment);
        assertTrue(page(main).startsWith("Frequently Asked Questions"));

        Screens.clickChild(main, "Helpline");
        TestApp.waitFor(() -> Screens.current(main) instanceof HelpFragment);
        Screens.clickText(main, "Call");
        // Tapping "Call" must start a dial intent for the helpline number, which Robolectric
        // records instead of running.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:012345678", dial.getDataString());

        Screens.clickChild(main, "Pay at Any UBL Branch");
        TestApp.waitFor(() -> Screens.current(main) instanceof PayViaUBLBranchFragment);
        assertTrue(Screens.screenTexts(main).contains("Pay at your nearest UBL branch and mention your DIGICASH Account no: "
                + "1001000001 and PSO Account No: MCA Account #: 0525-02905833"));
    }

    @Test
    public void rewardDetailsListThePointsPerProduct() throws Exception {
        Activity main = home("7002000112345678", "4210112345671", "3001234567", "digi123");
        Screens.clickChild(main, "Reward Details");
        TestApp.waitFor(() -> Screens.current(main) instanceof RewardInfoFragment
                && Screens.screenTexts(main).contains("Lubricants"));
        // The texts come in screen order: the three header cells, then name, minimum amount and
        // points for each product, so the table is compared row by row.
        assertEquals(Arrays.asList("Product", "Min. Amount", "Points", "Super", "100", "1", "Hi-Octane", "100", "1",
                "Diesel", "100", "1", "Lubricants", "100", "1"), Screens.screenTexts(main));
    }

    private static Activity home(String card, String cnic, String mobile, String password) throws Exception {
        Activity main = TestApp.login(card, cnic, mobile, password);
        TestApp.waitFor(() -> Screens.current(main) instanceof HomeScreenMenuFragment);
        return main;
    }

    private static String page(Activity main) {
        // The first visible text of the screen is taken as the page's heading.
        return Screens.screenTexts(main).get(0);
    }
}
