/*
 * Runs the card services of a logged-in DIGICASH user's Wallet tab end to end against the
 * StubServer. These cover customised limits, a new PIN, blocking and unblocking, card status, and
 * requests for physical, supplementary and replacement cards. Each test edits the server's seed
 * data where it needs to, logs in through TestApp.login, and opens a service through the drawer
 * and the wallet's option grid. It then fills the screen and checks both what is shown and what
 * the server recorded. The helpers imitate taps closely: clicks go to the view that listens, a
 * spinner choice reaches its listener once, and waits cover both the main looper and the app's
 * SpotsDialog progress dialogs, which stay open until a network call is answered.
 */
package com.eldatec.consumerapp.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.TestApp;
import com.eldatec.consumerapp.model.DigiCashMenuModel;
import com.eldatec.consumerapp.utils.SessionManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import dmax.dialog.SpotsDialog;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card services of the DIGICASH wallet's Wallet tab, opened from the drawer of a logged-in user.
 * On a phone-sized screen: on Robolectric's default small one the wallet's balances leave its option grid no room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CardServicesTest {

    /**
     * The seeded primary card, whose holder digiCash() logs in.
     */
    private static final String CARD = "7002000112345678";
    /**
     * A supplementary card on the same account. It has its own holder, CNIC, mobile and password,
     * which are used in supplementaryCardHolderSeesItsOwnCardAndStatus.
     */
    private static final String SUPPLEMENTARY = "7002000112345686";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Fresh seed data for each test, so blocks, PINs, balances and requests made by one test
        // never reach the next.
        server = TestApp.server();
    }

    @Test
    public void customizedLimitsAreSavedAndShownWhenReopened() throws Exception {
        FragmentActivity main = digiCash();
        openWalletOption(main, "Customize Your Card");
        // With no customisation saved, the screen opens on No. The wait also covers the screen's
        // own loading.
        TestApp.waitFor(() -> ((RadioButton) main.findViewById(R.id.noRBtn)).isChecked());
        // Choosing Yes makes the product, limit and area choices usable.
        click(main.findViewById(R.id.yesRBtn));
        main.findViewById(R.id.productSelectionSpinner).performClick();
        // The product spinner opens a popup window with its own list, not a dialog.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView products = popup.getContentView().findViewById(R.id.dropDownList);
        // Row 3, the fourth product, is built from the adapter. Clicking its checkbox updates the
        // spinner's label, as the next line checks.
        products.getAdapter().getView(3, null, products).findViewById(R.id.checkbox).performClick();
        assertEquals("1 Product Selected", text(main, R.id.productSelectionSpinner));
        popup.dismiss();

        TestApp.type(main, R.id.dailyLimitEt, "5000");
        TestApp.type(main, R.id.monthlyLimitEt, "3000");
        main.findViewById(R.id.saveRequestBtn).performClick();
        // A monthly limit of 3000 below a daily limit of 5000 is refused before any server call.
        assertEquals("Monthly limit not less then daily limit", ShadowToast.getTextOfLatestToast());
        TestApp.type(main, R.id.monthlyLimitEt, "120000");
        main.findViewById(R.id.saveRequestBtn).performClick();
        // A monthly limit of 120000 is over the 100000 cap and is refused the same way.
        assertEquals("Maximum consumption limit is 100,000", ShadowToast.getTextOfLatestToast());

        // 60000 passes both checks: it is not below 5000 and not over 100000.
        TestApp.type(main, R.id.monthlyLimitEt, "60000");
        click(main.findViewById(R.id.geographicallyRestrictRBtn));
        // The city list follows the chosen province, so the province is picked first.
        select(main.findViewById(R.id.province_spinner), "Sindh");
        select(main.findViewById(R.id.city_spinner), "Karachi");
        main.findViewById(R.id.saveRequestBtn).performClick();
        // The server accepted the customisation.
        TestApp.waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));

        // the wallet shows the new daily limit; the screen shows the customisation when opened again
        main.onBackPressed();
        // The wallet reads the limit back from the server as a double, which is why it shows
        // 5000.0.
        TestApp.waitFor(() -> "5000.0".equals(text(main, R.id.tvDailyLimit)));
        openOption(main, R.id.btnWallet, "Customize Your Card");
        // Reopened, the screen preselects Yes and refills every choice that was saved.
        TestApp.waitFor(() -> ((RadioButton) main.findViewById(R.id.yesRBtn)).isChecked());
        assertEquals("5000.0", text(main, R.id.dailyLimitEt));
        assertEquals("60000.0", text(main, R.id.monthlyLimitEt));
        assertEquals("1 Product Selected", text(main, R.id.productSelectionSpinner));
        assertTrue(((RadioButton) main.findViewById(R.id.geographicallyRestrictRBtn)).isChecked());
        // the outlets are limited to the chosen city (Karachi, code 201)
        assertEquals(201, server.userByCard(CARD).getAsJsonObject("Customization").get("CityCode").getAsInt());
    }

    @Test
    public void newPinIsSetForTheCardHolderOnly() throws Exception {
        FragmentActivity main = digiCash();
        openWalletOption(main, "Generate/Change PIN");
        // The card spinner starts on the primary card rather than on the placeholder.
        assertEquals(CARD + " ( Pri. DIGICASH ) ", ((Spinner) main.findViewById(R.id.instrument_type_spinner)).getSelectedItem());
        TestApp.type(main, R.id.cnic_no, "4210112345671");
        TestApp.type(main, R.id.mobile_no, "3001234567");
        TestApp.type(main, R.id.new_pin, "975");
        TestApp.type(main, R.id.confirm_new_pin, "975");
        main.findViewById(R.id.pin_change_btn).performClick();
        // A three-digit PIN is refused locally.
        assertEquals("Pin length should be 4 digit", ShadowToast.getTextOfLatestToast());
        TestApp.type(main, R.id.new_pin, "9753");
        TestApp.type(main, R.id.confirm_new_pin, "9754");
        main.findViewById(R.id.pin_change_btn).performClick();
        // 9753 against 9754 is refused locally as a mismatch.
        assertEquals("Pin mismatch", ShadowToast.getTextOfLatestToast());

        // another holder's CNIC is refused by the server
        TestApp.type(main, R.id.cnic_no, "4210112345689");
        // The confirmation is made to match again, so that only the CNIC is wrong.
        TestApp.type(main, R.id.confirm_new_pin, "9753");
        main.findViewById(R.id.pin_change_btn).performClick();
        TestApp.waitFor(() -> "Invalid CNIC No.".equals(ShadowToast.getTextOfLatestToast()));
        // The server's PIN is still the seeded 1234.
        assertEquals("1234", server.userByCard(CARD).get("Pin").getAsString());

        TestApp.type(main, R.id.cnic_no, "4210112345671");
        // with no card chosen (the placeholder) nothing is changed
        Spinner cards = main.findViewById(R.id.instrument_type_spinner);
        // select() picks the placeholder item the way a tap would.
        select(cards, "Please Select Card No");
        main.findViewById(R.id.pin_change_btn).performClick();
        // The placeholder card is refused locally.
        assertEquals("Information missing", ShadowToast.getTextOfLatestToast());
        // Lets any progress dialog close before the server's PIN is checked again for no change.
        waitForProgress();
        assertEquals("1234", server.userByCard(CARD).get("Pin").getAsString());
        select(cards, CARD + " ( Pri. DIGICASH ) ");
        main.findViewById(R.id.pin_change_btn).performClick();
        TestApp.waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        // The server now holds the new PIN, and the screen has cleared the new-PIN field.
        assertEquals("9753", server.userByCard(CARD).get("Pin").getAsString());
        assertEquals("", text(main, R.id.new_pin));
        // the PIN the login screen's QR button asks for (see QRPaymentTest)
        assertTrue(new SessionManager(main).getString("qrpin").length() > 0);
    }

    @Test
    public void supplementaryCardIsBlockedThenShownBlockedInCardStatus() throws Exception {
        FragmentActivity main = digiCash();
        openWalletOption(main, "Card Block");
        // The primary holder's session blocks the account's supplementary card.
        select(main.findViewById(R.id.instrument_type_spinner), SUPPLEMENTARY + " ( Sup. DIGICASH ) ");
        TestApp.type(main, R.id.cnic_no_et, "42101123456");
        TestApp.type(main, R.id.mobile_no_et, "3001234575");
        main.findViewById(R.id.temporary_block_btn).performClick();
        // An 11-digit CNIC is reported as missing.
        assertEquals("CNIC No. is Missing.", ShadowToast.getTextOfLatestToast());

        // With the supplementary holder's full 13-digit CNIC, the screen asks for confirmation.
        TestApp.type(main, R.id.cnic_no_et, "4210112345689");
        main.findViewById(R.id.temporary_block_btn).performClick();
        assertEquals("Your card will be temporarily blocked. You want to proceed further?", dialogMessage());
        answerYes();
        // The first temporary block succeeds.
        TestApp.waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        main.findViewById(R.id.temporary_block_btn).performClick();
        answerYes();
        // A second block of the same card is refused by the server as already blocked.
        TestApp.waitFor(() -> "Card is already blocked".equals(ShadowToast.getTextOfLatestToast()));

        main.onBackPressed();
        openOption(main, R.id.btnWallet, "Card Status");
        // Back in the wallet, Card Status lists both cards of the account, primary first.
        TestApp.waitFor(() -> statusRows(main).size() == 2);
        assertEquals(CARD + " | Primary | Active | Physical Card", statusRows(main).get(0));
        assertEquals(SUPPLEMENTARY + " | Supplementary | Temporarily Blocked | Physical Card", statusRows(main).get(1));
    }

    @Test
    public void supplementaryCardHolderSeesItsOwnCardAndStatus() throws Exception {
        // Logs in as the supplementary holder, with that card's seeded CNIC, mobile and password.
        FragmentActivity main = (FragmentActivity) TestApp.login(SUPPLEMENTARY, "4210112345689", "3001234575", "bilal12");
        openWalletOption(main, "Card Status");
        // This holder's status table has only one row: their own card.
        TestApp.waitFor(() -> statusRows(main).size() == 1);
        assertEquals(SUPPLEMENTARY, text(main, R.id.cardNo));
        assertEquals("Active", text(main, R.id.cardStatus));
    }

    @Test
    public void temporarilyBlockedCardIsUnblockedThenShownActiveInCardStatus() throws Exception {
        // blocked for the time being (as the Card Block screen leaves it)
        server.userByCard(CARD).addProperty("StatusId", "2");
        FragmentActivity main = digiCash();
        openWalletOption(main, "Card Unblock");
        // The unblock screen preselects the primary card.
        assertEquals(CARD + " ( Pri. DIGICASH ) ", ((Spinner) main.findViewById(R.id.instrument_type_spinner)).getSelectedItem());
        TestApp.type(main, R.id.cnic_no_et, "4210112345671");
        TestApp.type(main, R.id.mobile_no_et, "3001234567");
        main.findViewById(R.id.unblock_btn).performClick();
        assertEquals("Do you want to unblock the card ?", dialogMessage());
        answerYes();
        // The server accepted the unblock.
        TestApp.waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));

        main.onBackPressed();
        openOption(main, R.id.btnWallet, "Card Status");
        TestApp.waitFor(() -> statusRows(main).size() == 2);
        // The primary card's row shows Active again.
        assertEquals(CARD + " | Primary | Active | Physical Card", statusRows(main).get(0));
    }

    @Test
    public void permanentBlockOfThePrimaryCardEndsTheSession() throws Exception {
        FragmentActivity main = digiCash();
        openWalletOption(main, "Card Block");
        assertEquals(CARD + " ( Pri. DIGICASH ) ", ((Spinner) main.findViewById(R.id.instrument_type_spinner)).getSelectedItem());
        TestApp.type(main, R.id.cnic_no_et, "4210112345671");
        TestApp.type(main, R.id.mobile_no_et, "3001234567");
        // A permanent block asks the same YES question as a temporary one.
        main.findViewById(R.id.permanent_block_btn).performClick();
        answerYes();
        // Blocking the primary card permanently finishes the main activity.
        TestApp.waitFor(main::isFinishing);
        // The server status is "3" here, against the "2" that a temporary block leaves (see the
        // unblock test).
        assertEquals("3", server.userByCard(CARD).get("StatusId").getAsString());
        // The session's activation data has been emptied.
        assertEquals("", new SessionManager(main).getString("user_activated_data"));
    }

    @Test
    public void virtualCardHolderBuysAPhysicalCardFromTheBalance() throws Exception {
        JsonObject user = server.userByCard(CARD);
        user.addProperty("CardType", "VirtualCard");
        // A virtual-card holder with 200 in the wallet.
        user.addProperty("Balance", 200.0);
        FragmentActivity main = digiCash();
        openGroup(main, "DIGICASH Wallet");
        // The wallet shows the seeded balance before its option grid is used.
        TestApp.waitFor(() -> "200.0".equals(text(main, R.id.tvAccountBalance)));
        main.findViewById(R.id.btnWallet).performClick();
        TestApp.waitFor(() -> find(main.findViewById(R.id.recyclerView), "Request Physical Card") != null);
        click(find(main.findViewById(R.id.recyclerView), "Request Physical Card"));
        // With a balance of 200 the request is refused locally.
        assertEquals("You don't have enough balance to request this process", ShadowToast.getTextOfLatestToast());

        // topped up elsewhere: the wallet shows the new balance when opened again
        user.addProperty("Balance", 1200.0);
        main.onBackPressed();
        openGroup(main, "DIGICASH Wallet");
        // The reopened wallet fetches the balance again and shows 1200.0.
        TestApp.waitFor(() -> "1200.0".equals(text(main, R.id.tvAccountBalance)));
        main.findViewById(R.id.btnWallet).performClick();
        TestApp.waitFor(() -> find(main.findViewById(R.id.recyclerView), "Request Physical Card") != null);
        click(find(main.findViewById(R.id.recyclerView), "Request Physical Card"));
        Dialog request = ShadowDialog.getLatestDialog();
        // The request dialog quotes the user's address from the seed data.
        assertTrue(((TextView) request.findViewById(R.id.title)).getText().toString().contains("House 12, Street 4, Clifton"));
        // Picks the PIN-based card option before submitting.
        click(request.findViewById(R.id.request_physical_card_pin));
        request.findViewById(R.id.submit).performClick();
        TestApp.waitFor(() -> "Your physical card will be dispatched within 5 working days.".equals(ShadowToast.getTextOfLatestToast()));
        // The server updates this same seed object: 1200 drops to 950, so the physical card cost
        // 250.
        assertEquals(950.0, user.get("Balance").getAsDouble(), 0.001);

        openOption(main, R.id.btnWallet, "Card Status");
        TestApp.waitFor(() -> statusRows(main).size() == 2);
        // The primary card's row now reads Physical Card Requested.
        assertEquals(CARD + " | Primary | Active | Physical Card Requested", statusRows(main).get(0));
    }

    @Test
    public void supplementaryCardIsRequestedThenListedInCardStatus() throws Exception {
        FragmentActivity main = digiCash();
        openWalletOption(main, "Request Supplementary Card");
        main.findViewById(R.id.requestBtn).performClick();
        // An empty form is refused, naming the card name first.
        assertEquals("Name on card is missing", ShadowToast.getTextOfLatestToast());

        TestApp.type(main, R.id.supp_card_holder_name, "Zara Khan");
        TestApp.type(main, R.id.name_on_card, "ZARA KHAN");
        TestApp.type(main, R.id.cnic_no, "4210112345697");
        TestApp.type(main, R.id.mobile_no, "3001234583");
        select(main.findViewById(R.id.province_spinner), "Sindh");
        select(main.findViewById(R.id.city_spinner), "Karachi");
        TestApp.type(main, R.id.address, "House 12, Street 4, Clifton");
        main.findViewById(R.id.requestBtn).performClick();
        // With every field filled but the PIN option, the request is still refused.
        assertEquals("Please select pin option", ShadowToast.getTextOfLatestToast());
        select(main.findViewById(R.id.pin_based_card_spinner), "Yes");
        main.findViewById(R.id.requestBtn).performClick();
        answerYes();
        // The success message appears in a dialog rather than a toast.
        TestApp.waitFor(() -> TestApp.visibleTexts(main).contains("Supplementary card request submitted."));
        // The dialog's OK leads back to the home menu.
        redirect();
        TestApp.waitFor(() -> screen(main) instanceof HomeScreenMenuFragment);

        JsonArray cards = server.userByCard(CARD).getAsJsonArray("Supplementary");
        // The server adds the new card at the end of the account's Supplementary list, which is
        // the only place its number can be read.
        String added = cards.get(cards.size() - 1).getAsJsonObject().get("CardNo").getAsString();
        openWalletOption(main, "Card Status");
        // The status table now has three rows: the primary card, the seeded supplementary card and
        // the new one.
        TestApp.waitFor(() -> statusRows(main).size() == 3);
        assertEquals(added + " | Supplementary | Active | Physical Card", statusRows(main).get(2));
    }

    @Test
    public void replacementCardNeedsTheMailingAddressThenIsRequested() throws Exception {
        JsonObject user = server.userByCard(CARD);
        String address = user.get("Address").getAsString();
        // The address is blanked for the first attempt, and its value is kept for restoring later.
        user.addProperty("Address", "");
        FragmentActivity main = digiCash();
        openWalletOption(main, "Request Replacement Card");
        main.findViewById(R.id.submitBtn).performClick();
        // The submit button first asks for confirmation.
        assertEquals("Do you want to required new Digi Cash Card?", dialogMessage());
        answerYes();
        // refused without an address: the dialog leads to the profile
        TestApp.waitFor(() -> TestApp.visibleTexts(main).contains("Replacement Card"));
        // The dialog's OK opens the profile editor.
        redirect();
        TestApp.waitFor(() -> screen(main) instanceof EditProfileNewFragment);
        // No card request was recorded while the address was missing.
        assertEquals(0, server.list("cardRequests").size());

        // the address given in the profile (see ProfileTest), the request goes through and leads home
        user.addProperty("Address", address);
        // With the address restored, the same steps are run again.
        openWalletOption(main, "Request Replacement Card");
        main.findViewById(R.id.submitBtn).performClick();
        answerYes();
        TestApp.waitFor(() -> TestApp.visibleTexts(main).contains("Success"));
        // The success dialog quotes the reason and the restored address.
        assertTrue(TestApp.visibleTexts(main).contains("Your replacement card request (Card Lost/Stolen) has been submitted. "
                + "The new card will be delivered at your address: " + address + "."));
        redirect();
        TestApp.waitFor(() -> screen(main) instanceof HomeScreenMenuFragment);
        JsonObject request = server.list("cardRequests").get(0).getAsJsonObject();
        assertEquals("Card Lost/Stolen", request.get("Reason").getAsString());
        // The request is recorded as Card Lost/Stolen and for a physical card.
        assertEquals("Yes", request.get("PhysicalCard").getAsString());
    }

    // ---- helpers ----

    private static FragmentActivity digiCash() throws Exception {
        // The seeded card with its holder's CNIC (without dashes), the mobile without 92, and the
        // password.
        return (FragmentActivity) TestApp.login(CARD, "4210112345671", "3001234567", "digi123");
    }

    /** Drawer group "DIGICASH Wallet", its Wallet tab, then an option; waits for the option's screen to load. */
    private static void openWalletOption(FragmentActivity main, String option) throws Exception {
        openGroup(main, "DIGICASH Wallet");
        TestApp.waitFor(() -> screen(main) instanceof DigicashWalletMenuFragment);
        // The wallet menu's own loading must finish before its tabs are used.
        waitForProgress();
        openOption(main, R.id.btnWallet, option);
    }

    private static void openOption(FragmentActivity main, int tab, String option) throws Exception {
        // The fragment can be in place before its view and tabs are, so the wait covers both.
        TestApp.waitFor(() -> screen(main) instanceof DigicashWalletMenuFragment && main.findViewById(tab) != null);
        main.findViewById(tab).performClick();
        // The option grid is a RecyclerView, and its labels exist only once its items are bound.
        TestApp.waitFor(() -> find(main.findViewById(R.id.recyclerView), option) != null);
        // Keeps the menu fragment so the wait below can tell when another screen has replaced it.
        Fragment menu = screen(main);
        click(find(main.findViewById(R.id.recyclerView), option));
        TestApp.waitFor(() -> screen(main) != menu);
        // Waits for any loading the opened screen starts, so callers read filled fields.
        waitForProgress();
    }

    /** Clicks a group of the drawer menu by its name, as the user taps it. */
    private static void openGroup(FragmentActivity main, String name) throws Exception {
        ExpandableListView menu = main.findViewById(R.id.ev_menu);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        // Groups are matched by DigiCashMenuModel.getParentName, not by their position.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (((DigiCashMenuModel) adapter.getGroup(g)).getParentName().equals(name)) {
                // performItemClick takes a flat list position. If an earlier group is expanded,
                // its children push later groups down, so the group index is packed and converted
                // first.
                int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
                // A null view is passed; the list's click handling uses the position and the group
                // id.
                menu.performItemClick(null, flat, adapter.getGroupId(g));
                // A single looper run lets the group's handler and any fragment change go through.
                TestApp.waitFor(() -> true);
                return;
            }
        }
        // No group with that name exists in the drawer.
        throw new AssertionError("no drawer group " + name);
    }

    private static Fragment screen(FragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String text(FragmentActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The visible text view showing exactly this text under a view, or null. */
    private static View find(View root, String text) {
        // Hidden subtrees are skipped, because a user could not tap them.
        if (root.getVisibility() != View.VISIBLE) return null;
        // The match is exact, so a label that only contains the text does not count.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // The search is depth-first, so the first match in child order wins.
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks a view as a tap does: the view itself or the nearest ancestor that listens for clicks. */
    private static void click(View v) throws Exception {
        while (!v.hasOnClickListeners() && !v.isClickable()) v = (View) v.getParent();
        // v is now the first view, counting from the given one upward, that has a click listener
        // or is clickable.
        v.performClick();
        // A single looper run lets whatever the click posted take effect.
        TestApp.waitFor(() -> true);
    }

    /**
     * Selects an item as a tap does: the spinner tells its listener once, when laid out. (Robolectric's setSelection(int)
     * also calls the listener itself, so a screen would ask the server twice and leave one progress dialog open.)
     */
    private static void select(Spinner spinner, String item) throws Exception {
        // Retries until the item is present, because a spinner's items can arrive from a server
        // answer.
        TestApp.waitFor(() -> {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).toString().equals(item)) {
                    // Passing false means no animation, so the listener is told once, by the
                    // layout pass.
                    spinner.setSelection(i, false);
                    return true;
                }
            }
            return false;
        });
        // A single looper run performs that layout and delivers the selection.
        TestApp.waitFor(() -> true);
        // Waits out any server request the selection started.
        waitForProgress();
    }

    /** Waits until the app's progress dialogs close: their network calls have been answered. */
    private static void waitForProgress() throws Exception {
        TestApp.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Only SpotsDialog counts, so an open confirmation dialog does not block the wait.
                if (d instanceof SpotsDialog && d.isShowing()) return false;
            }
            return true;
        });
    }

    /** The rows (card no, type, status, card form) of the card status table. */
    private static List<String> statusRows(FragmentActivity main) {
        // Each child of the table is one card row.
        TableLayout table = main.findViewById(R.id.tableLayoutCardStatus);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            // The four fields are joined with " | ", as in "7002000112345678 | Primary | Active |
            // Physical Card".
            rows.add(((TextView) row.findViewById(R.id.cardNo)).getText() + " | " + ((TextView) row.findViewById(R.id.cardType)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.cardStatus)).getText() + " | " + ((TextView) row.findViewById(R.id.virtualCardStatus)).getText());
        }
        return rows;
    }

    /** OK on the RedirectHomeDialog shown last, which opens its target screen. */
    private static void redirect() throws Exception {
        // click() climbs from the OK view to the view that listens. The idle that follows lets the
        // target fragment be committed.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok));
        TestApp.waitFor(() -> true);
    }

    /** The message of the confirmation dialog shown last. */
    private static String dialogMessage() {
        // An AlertDialog shows its message in android.R.id.message.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** YES on the confirmation dialog shown last (the dialog hands the click on through the main looper). */
    private static void answerYes() throws Exception {
        // android.R.id.button1 is an AlertDialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // A looper run lets the posted click reach the screen's handler.
        TestApp.waitFor(() -> true);
    }
}
