/*
 * Drives the points purchase screen end to end under Robolectric. Each test makes a fresh member
 * and logs in through openFromDrawer, which also opens PaymentActivity from Home's drawer button;
 * loaded then waits for the package list to fill and lays it out so that row can reach item views.
 * tap clicks a view and runs what the click posted. dialogMessage and waitForDialog read the
 * newest dialog, then dismiss it, and that is how each purchase or gift code outcome is checked.
 * Point totals are checked in three places: the payment_point view, the header_main_point view and
 * the account PrefUtils stores.
 */
package com.almevik.jlptquiz.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.almevik.jlptquiz.AppTest;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.service.JlptCallBack;
import com.almevik.jlptquiz.service.UserService;
import com.almevik.jlptquiz.util.PrefUtils;
import com.android.vending.billing.IabHelper;
import com.squareup.okhttp.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Points as a user gets them: a new member logs in, opens "Buy points" from the drawer, sees the packages, buys
 * through billing (unpaid unless the test pays for the next purchase) and redeems gift codes.
 */
public class PointsPaymentTest extends AppTest {

    /**
     * Counter added to every generated e-mail, next to System.nanoTime, so two members made in one
     * test run never share an address; it is static, so it keeps counting across tests.
     */
    private static int members;

    /** Registers and logs in a new member (0 points), then opens the purchase screen from Home's drawer. */
    private PaymentActivity openFromDrawer() {
        fetchConfig();
        String email = "points-" + System.nanoTime() + "-" + (members++) + "@example.com";
        SortedMap<String, String> params = new TreeMap<>();
        params.put("email", email);
        params.put("first_name", "Hana");
        params.put("last_name", "Sato");
        params.put("password", "sakura123");
        // An AtomicBoolean because the callback can run off the test thread; onFailure leaves it
        // unset, so a failed registration never ends the wait through success.
        AtomicBoolean registered = new AtomicBoolean();
        UserService.userRegister(context, params, new JlptCallBack(context) {
            @Override
            public void onFailure(Request request) {
            }

            @Override
            public void onSuccess(String body) {
                registered.set(true);
            }
        });
        waitFor(registered::get);
        // Logging in through the screen stores the account the way the app does; the login
        // activity finishes only once that has happened.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edit_username)).setText(email);
        ((EditText) login.findViewById(R.id.login_edit_password)).setText("sakura123");
        login.findViewById(R.id.login_btn_login).performClick();
        waitFor(login::isFinishing);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_payment).performClick();
        // Advances the main looper clock by 300 ms so that delayed work posted by the drawer click
        // runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
        // Building with the exact intent Home sent passes along whatever extras it carries.
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    /**
     * Waits for at least one package row, then measures and lays out the list at 1080x3000,
     * because findViewHolderForAdapterPosition returns null for rows that were never laid out.
     */
    private static PaymentActivity loaded(PaymentActivity payment) {
        RecyclerView list = payment.findViewById(R.id.payment_recycler_points);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        return payment;
    }

    /** A user's tap: the click, then what it posts (the app's click listeners let one tap through per frame). */
    private static void tap(View view) {
        // Asserting the click result fails the test when the view has no click listener, rather
        // than letting a tap silently do nothing.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(PaymentActivity payment, int position, int id) {
        RecyclerView list = payment.findViewById(R.id.payment_recycler_points);
        // Only valid after loaded; a position with no laid-out holder makes this throw a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The message of the dialog shown last, once it shows (null when the last one is the loading dialog). */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        // A dismissed dialog gives null, so a wait on a message cannot match a dialog that an
        // earlier step already closed.
        return message == null || !dialog.isShowing() ? null : message.getText().toString();
    }

    private static void waitForDialog(String message) {
        waitFor(() -> message.equals(dialogMessage()));
        // Dismissing the matched dialog keeps the next waitForDialog from matching the same dialog
        // again.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void packagesShowPointsPriceAndDescriptionAndTheMethodsSwitch() {
        PaymentActivity payment = loaded(openFromDrawer());
        assertEquals("Buy points", text(payment.findViewById(R.id.tv_title_small)));
        assertEquals("Hana Sato", text(payment.findViewById(R.id.contact_text_username)));
        assertEquals("(0 pts)", text(payment.findViewById(R.id.payment_point)));
        // Three packages are listed: 100, 300 and 500 points, with row 1's description naming its
        // 20% bonus.
        assertEquals(3, ((RecyclerView) payment.findViewById(R.id.payment_recycler_points)).getAdapter().getItemCount());
        assertEquals("100 points", text(row(payment, 0, R.id.item_point_text_name)));
        assertEquals("0.99 $", text(row(payment, 0, R.id.item_point_text_price)));
        assertEquals("300 points, 20% more", text(row(payment, 1, R.id.item_point_text_description)));
        assertEquals("500 points", text(row(payment, 2, R.id.item_point_text_name)));
        assertEquals("3.99 $", text(row(payment, 2, R.id.item_point_text_price)));
        // The default method is billing, so the gift code field starts disabled.
        assertFalse(payment.findViewById(R.id.payment_gift_code).isEnabled());

        // Selecting method 2 enables the gift code field and its button and marks icon ic_2 as
        // selected.
        tap(payment.findViewById(R.id.radio_button_method_2));
        assertTrue(payment.findViewById(R.id.payment_gift_code).isEnabled());
        assertTrue(payment.findViewById(R.id.payment_btn_using_gift_code).isEnabled());
        assertTrue(payment.findViewById(R.id.ic_2).isSelected());
        // While gift codes are the chosen method, tapping a package price starts no purchase, so
        // no dialog appears.
        tap(row(payment, 0, R.id.item_point_text_price));
        assertEquals(null, dialogMessage());

        // The icons switch the method too: ic_1 checks radio 1 and disables the field, and ic_2
        // reverses that.
        tap(payment.findViewById(R.id.ic_1));
        assertFalse(payment.findViewById(R.id.payment_gift_code).isEnabled());
        assertTrue(((RadioButton) payment.findViewById(R.id.radio_button_method_1)).isChecked());
        tap(payment.findViewById(R.id.ic_2));
        assertTrue(payment.findViewById(R.id.payment_gift_code).isEnabled());
        assertTrue(((RadioButton) payment.findViewById(R.id.radio_button_method_2)).isChecked());
    }

    @Test
    public void pricesAreInDongForVietnamese() {
        Locale locale = Locale.getDefault();
        // The locale is changed before the activity is built so that prices render in dong; the
        // finally block restores it for the other tests in the same JVM.
        Locale.setDefault(new Locale("vi", "VN"));
        try {
            PaymentActivity payment = loaded(openFromDrawer());
            assertEquals("22000 \u0110", text(row(payment, 0, R.id.item_point_text_price)));
            assertEquals("89000 \u0110", text(row(payment, 2, R.id.item_point_text_price)));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void buyingIsRefusedUnpaidAndAPaidPurchaseIsCreditedOnce() {
        PaymentActivity payment = loaded(openFromDrawer());
        // With no paid purchase set up, billing reports a user cancellation and nothing is
        // credited, on screen or in the stored account.
        tap(row(payment, 1, R.id.item_point_text_price));
        waitForDialog("Error purchasing: User canceled.");
        assertEquals("(0 pts)", text(payment.findViewById(R.id.payment_point)));
        assertEquals(0, PrefUtils.getLoginAccount(context).getPoint());

        // Marks the next billing purchase as paid under an order id that nanoTime makes unique, so
        // it is credited as a new order.
        IabHelper.setNextPurchaseOrderId("points-order-" + System.nanoTime());
        tap(row(payment, 1, R.id.item_point_text_price));
        waitForDialog("You have received 300 points.");
        assertEquals("300 pts", text(payment.findViewById(R.id.payment_point)));
        assertEquals("300 pts", text(payment.findViewById(R.id.header_main_point)));

        // A second paid purchase needs its own fresh order id; 300 + 100 gives the 400 shown in
        // both headers and stored.
        IabHelper.setNextPurchaseOrderId("points-order-" + System.nanoTime());
        tap(row(payment, 0, R.id.item_point_text_price));
        waitForDialog("You have received 100 points.");
        assertEquals("400 pts", text(payment.findViewById(R.id.payment_point)));
        assertEquals("400 pts", text(payment.findViewById(R.id.header_main_point)));
        assertEquals(400, PrefUtils.getLoginAccount(context).getPoint());
    }

    @Test
    public void giftCodesCreditOnceAndExplainARefusal() {
        PaymentActivity payment = loaded(openFromDrawer());
        tap(payment.findViewById(R.id.radio_button_method_2));
        EditText code = payment.findViewById(R.id.payment_gift_code);
        View use = payment.findViewById(R.id.payment_btn_using_gift_code);
        // Tapping with an empty field only prompts for a code.
        tap(use);
        waitForDialog("Please enter a gift code.");

        code.setText("welcome50");
        tap(use);
        waitForDialog("Your gift code gave you 50 points.");
        assertEquals("50 pts", text(payment.findViewById(R.id.payment_point)));
        assertEquals("50 pts", text(payment.findViewById(R.id.header_main_point)));
        // After a successful code, the button is enabled again for the next code.
        assertTrue(use.isEnabled());

        // Reusing welcome50 is refused, an unknown code is refused, and JLPT100 still credits: 50
        // + 100 = 150.
        tap(use);
        waitForDialog("This gift code has already been used.");
        code.setText("NOSUCHCODE");
        tap(use);
        waitForDialog("This gift code is not valid.");
        code.setText("JLPT100");
        tap(use);
        waitForDialog("Your gift code gave you 100 points.");
        assertEquals("150 pts", text(payment.findViewById(R.id.payment_point)));
        assertEquals(150, PrefUtils.getLoginAccount(context).getPoint());
    }

    @Test
    public void aGiftCodeReplyUnreadableUnderAStaleKeyShowsTheSystemError() {
        PaymentActivity payment = loaded(openFromDrawer());
        tap(payment.findViewById(R.id.radio_button_method_2));
        ((EditText) payment.findViewById(R.id.payment_gift_code)).setText("BONUS20");
        // Overwrites the saved unix time with a value the server does not share, which makes the
        // gift code reply unreadable on the device.
        PrefUtils.saveUnixTime(context, "0000000000" + "1234567890123456789012");
        tap(payment.findViewById(R.id.payment_btn_using_gift_code));
        // one dialog from the reply's decryption, one from the gift code's own callback
        String error = context.getString(R.string.error_server_system);
        // Counts the showing dialogs that carry the system error text, and waits until there are
        // exactly two.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(dialog -> {
            TextView message = dialog.findViewById(android.R.id.message);
            return dialog.isShowing() && message != null && error.equals(message.getText().toString());
        }).count() == 2);
        // Even after that failure, the gift code button is enabled again.
        assertTrue(payment.findViewById(R.id.payment_btn_using_gift_code).isEnabled());
    }

    @Test
    public void offlineTheListAndTheGiftCodeSayThereIsNoNetwork() {
        // Opening online first logs the member in and yields the intent that the offline rebuild
        // reuses.
        PaymentActivity online = openFromDrawer();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, building the screen shows a toast and leaves the package list
        // empty.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, online.getIntent()).setup().get();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) payment.findViewById(R.id.payment_recycler_points)).getAdapter().getItemCount());
        tap(payment.findViewById(R.id.radio_button_method_2));
        ((EditText) payment.findViewById(R.id.payment_gift_code)).setText("BONUS20");
        // A gift code sent offline answers with a dialog, not a toast.
        tap(payment.findViewById(R.id.payment_btn_using_gift_code));
        waitForDialog("No network connection. Please check your connection and try again.");
    }
}
