/*
 * Drives the login, register, forgot-password, terms, intro-pager, drawer and logout screens
 * through Robolectric against the local backend that AppTest starts. Each step checks the dialogs,
 * started activities and stored preferences that the step leaves behind. The helpers at the top
 * tap views the way a user would, read the latest dialog's message, and build the next activity
 * from the intent the current one started. Tests that reach the server call fetchConfig first so
 * encrypted calls have their key; logInAsDemo gives the drawer and logout tests a stored account.
 */
package com.almevik.jlptquiz.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevik.jlptquiz.AppTest;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.model.User;
import com.almevik.jlptquiz.realm.RealmFaq;
import com.almevik.jlptquiz.realm.RealmManager;
import com.almevik.jlptquiz.util.APIClient;
import com.almevik.jlptquiz.util.PrefUtils;
import com.facebook.internal.StandInAccount;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.Properties;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs as a user runs them against the backend stand-in: e-mail, Facebook and Google
 * login, register, forgot password, terms before login, the intro pager, the drawer header's
 * refresh and logout.
 */
public class AccountJobsTest extends AppTest {

    /**
     * Moves the main looper's clock on by the given time and runs every task that falls due; 0
     * runs only what is already queued.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps like a user: ButterKnife's click debounce lets one click through per main-loop pass. */
    private static void tap(View view) {
        // Running the queue before the click lets the debounce reset posted by the previous click
        // take effect. Running it after lets whatever the click posted run before the test looks
        // at the screen.
        idleFor(0);
        view.performClick();
        idleFor(0);
    }

    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts, so a dismissed dialog gives null, and the
        // waits below treat that as no message yet.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Taps the button and returns the message dialog it shows (at once or on the server's reply). */
    private String messageOf(Activity activity, int button) {
        // The dialog that was latest before the tap is remembered, so a message left over from an
        // earlier step is not taken as this tap's answer.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(activity, button);
        // The message may come at once from an input check or later from a server reply, so the
        // wait needs both a new latest dialog and a message view in it.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && shownMessage() != null);
        String message = shownMessage();
        // Dismissing here makes shownMessage return null until the next dialog appears, and leaves
        // the screen ready for the next tap.
        ShadowDialog.getLatestDialog().dismiss();
        return message;
    }

    private String string(int id) {
        return context.getString(id);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> to) {
        // The target is built from the very intent the screen started, after its class is checked,
        // so the extras reach it as they would on a device.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(to, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void logInAsDemo() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_edit_username, "demo@example.com");
        type(login, R.id.login_edit_password, "demo1234");
        tap(login, R.id.login_btn_login);
        // The login screen closes once the server's answer has been handled; the first test shows
        // a good login ends with the account stored, so later reads of PrefUtils see it.
        waitFor(login::isFinishing);
    }

    @Test
    public void emailLoginFromDrawerChecksInputThenStoresMemberShownInHeader() throws Exception {
        fetchConfig();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.btn_login);
        // The clock moves 300 ms so that anything the tap scheduled within that time has run
        // before the started intent is read.
        idleFor(300);
        LoginActivity login = follow(main, LoginActivity.class);

        // Each step fixes only what the previous message was about, so the order of the assertions
        // shows the order of the checks. The order runs: nothing typed, an address without a dot
        // part, no password, a wrong password, then an unknown address.
        assertEquals(string(R.string.login_error_2), messageOf(login, R.id.login_btn_login));
        type(login, R.id.login_edit_username, "demo@example");
        assertEquals(string(R.string.register_error_7), messageOf(login, R.id.login_btn_login));
        // The spaces around the address do not bring back the address error, so the address is
        // checked with them ignored.
        type(login, R.id.login_edit_username, " demo@example.com ");
        assertEquals(string(R.string.login_error_3), messageOf(login, R.id.login_btn_login));
        type(login, R.id.login_edit_password, "demo9999");
        assertEquals(string(R.string.login_error_account), messageOf(login, R.id.login_btn_login));
        type(login, R.id.login_edit_username, "nobody@example.com");
        type(login, R.id.login_edit_password, "demo1234");
        assertEquals(string(R.string.login_error_account), messageOf(login, R.id.login_btn_login));
        // None of the refused logins may leave an account stored.
        assertFalse(PrefUtils.isLogin(context));

        type(login, R.id.login_edit_username, "demo@example.com");
        // A reply with an empty body closes the loading dialog and keeps the screen.
        HttpServer empty = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Every request gets status 200 with no body (length -1), and the exchange is closed at
        // once.
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        // The shared base URL points at the empty server for one tap only. The finally block puts
        // it back, so the retry below and later tests reach the real backend even if the wait
        // fails.
        String server = APIClient.BASE_URL;
        APIClient.BASE_URL = "http://localhost:" + empty.getAddress().getPort() + "/api/";
        try {
            tap(login, R.id.login_btn_login);
            // The latest dialog right after the tap is the loading dialog; its closing marks the
            // end of the request.
            Dialog loading = ShadowDialog.getLatestDialog();
            waitFor(() -> !loading.isShowing());
        } finally {
            APIClient.BASE_URL = server;
            empty.stop(0);
        }
        // An empty reply must not count as a login: the screen stays open.
        assertFalse(login.isFinishing());
        // The same input against the real backend now goes through.
        tap(login, R.id.login_btn_login);
        waitFor(login::isFinishing);
        User member = PrefUtils.getLoginAccount(context);
        assertEquals("Demo Member", member.getFullName());
        // An e-mail login stores true as the login type; the social-login tests below expect
        // false.
        assertTrue(PrefUtils.getLoginType(context));

        MainActivity back = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The header shows the full name upper-cased and the points with a " Points" suffix; the
        // login button hides and the logout button shows.
        assertEquals("DEMO MEMBER", text(back, R.id.txt_username));
        assertEquals(member.getPoint() + " Points", text(back, R.id.header_main_point));
        assertEquals(View.GONE, back.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.VISIBLE, back.findViewById(R.id.btn_logout).getVisibility());
    }

    @Test
    public void facebookLoginStoresTheStandInMemberAsSocialLogin() {
        fetchConfig();
        // The type is set to true first, so reading false at the end proves the social login wrote
        // it.
        PrefUtils.saveLoginType(context, true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Without the e-mail grant the graph answer has no id: the server refuses and the screen says so.
        StandInAccount.get("id");
        // The account properties are read by reflection after one get call. The e-mail entry is
        // removed for one tap and restored in finally, so the retry and later tests see the full
        // account.
        Properties account = ReflectionHelpers.getStaticField(StandInAccount.class, "sProperties");
        Object email = account.remove("email");
        try {
            assertEquals(string(R.string.message_server_error), messageOf(login, R.id.login_btn_login_facebook));
        } finally {
            account.put("email", email);
        }
        // The refused attempt keeps the screen open and stores nothing; the second tap, with the
        // e-mail back, succeeds.
        assertFalse(login.isFinishing());
        assertFalse(PrefUtils.isLogin(context));
        tap(login, R.id.login_btn_login_facebook);
        waitFor(login::isFinishing);
        User member = PrefUtils.getLoginAccount(context);
        assertEquals("Hana", member.getFirstname());
        assertEquals("Sato", member.getLastname());
        assertNotNull(member.getToken());
        // Like Facebook, a Google login stores false as the login type.
        assertFalse(PrefUtils.getLoginType(context));
    }

    @Test
    public void googleLoginSendsGivenNameAsFirstNameAndStoresSocialLogin() {
        fetchConfig();
        PrefUtils.saveLoginType(context, true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.login_btn_login_google);
        // The sign-in request the screen started is answered with RESULT_OK and an empty intent,
        // and the login still completes from that.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        waitFor(login::isFinishing);
        User member = PrefUtils.getLoginAccount(context);
        assertEquals("Ken", member.getFirstname());
        assertEquals("Tanaka", member.getLastname());
        // The full name joins the first and last names with one space.
        assertEquals("Ken Tanaka", member.getFullName());
        assertFalse(PrefUtils.getLoginType(context));
    }

    @Test
    public void registerChecksEightRulesInOrderThenTheNewAccountLogsIn() {
        fetchConfig();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.login_btn_register);
        RegisterActivity register = follow(login, RegisterActivity.class);
        // The nano-time makes the address new on the backend, which is static and lives for the
        // whole test run.
        String email = "aki" + System.nanoTime() + "@example.com";
        int[] fields = {R.id.register_edit_first_name, R.id.register_edit_last_name, R.id.register_edit_email,
                R.id.register_edit_password, R.id.register_edit_confirm_password};
        String[] values = {"Aki", "Mori", "aki.mori", "secret1", "secret2"};
        int[] errors = {R.string.register_error_5, R.string.register_error_6, R.string.register_error_1,
                R.string.register_error_2, R.string.register_error_3};
        // Each pass taps while the current field is still empty and expects that field's error,
        // then fills the field. The five fields are thus checked in form order, with a bad address
        // and unequal passwords typed on purpose.
        for (int i = 0; i < fields.length; i++) {
            assertEquals(string(errors[i]), messageOf(register, R.id.register_btn_sign_up));
            type(register, fields[i], values[i]);
        }
        // With all five fields filled, three more checks follow in turn: the address without '@',
        // unequal passwords, then "secret1" failing the password rule. That makes eight checks
        // with the five above.
        assertEquals(string(R.string.register_error_7), messageOf(register, R.id.register_btn_sign_up));
        type(register, R.id.register_edit_email, email);
        assertEquals(string(R.string.register_error_4), messageOf(register, R.id.register_btn_sign_up));
        type(register, R.id.register_edit_confirm_password, "secret1");
        assertEquals(string(R.string.register_error_8), messageOf(register, R.id.register_btn_sign_up));

        // "secret1" (7 characters) failed the rule and "secret123" (9 characters) passes it.
        type(register, R.id.register_edit_password, "secret123");
        type(register, R.id.register_edit_confirm_password, "secret123");
        tap(register, R.id.register_btn_sign_up);
        // The wait ends only on the success message; the alert also carries the success title.
        waitFor(() -> string(R.string.mess_check_pass_in_email_inbox).equals(shownMessage()));
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.success), ((TextView) done.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        tap(done.getButton(AlertDialog.BUTTON_POSITIVE));
        // OK closes the register screen with RESULT_CANCELED, so the login screen stays open and
        // nobody is logged in.
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(register).getResultCode());
        assertFalse(PrefUtils.isLogin(context));

        tap(login, R.id.login_btn_register);
        register = follow(login, RegisterActivity.class);
        String[] again = {"Aki", "Mori", email, "secret123", "secret123"};
        for (int i = 0; i < fields.length; i++) {
            type(register, fields[i], again[i]);
        }
        // A second registration with the same address is refused with the address-taken message.
        assertEquals(string(R.string.error_exist_email), messageOf(register, R.id.register_btn_sign_up));

        // The new account can log in straight away on the login screen that stayed open.
        type(login, R.id.login_edit_username, email);
        type(login, R.id.login_edit_password, "secret123");
        tap(login, R.id.login_btn_login);
        waitFor(login::isFinishing);
        assertEquals("Aki Mori", PrefUtils.getLoginAccount(context).getFullName());
    }

    @Test
    public void registerCloseAlsoClosesLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.login_btn_register);
        Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        // Back ends the register screen with RESULT_CANCELED. A fresh register screen built from
        // the same intent is then closed with its close button.
        tap(register, R.id.btn_back);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(register).getResultCode());
        register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        tap(register, R.id.register_btn_close);
        assertTrue(register.isFinishing());
        // That screen's result code, handed to the login screen, makes the login screen finish
        // too.
        shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordChecksEmailThenTellsKnownFromUnknown() {
        fetchConfig();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.login_btn_forgot);
        ForgotPasswordActivity forgot = follow(login, ForgotPasswordActivity.class);
        type(forgot, R.id.et_email, "demo.example.com");
        // An address with no '@' fails before anything is sent. A known address gets the inbox
        // message, an unknown one gets the server error, and the screen stays open throughout.
        assertEquals(string(R.string.register_error_7), messageOf(forgot, R.id.btn_send));
        type(forgot, R.id.et_email, "demo@example.com");
        assertEquals(string(R.string.mess_check_pass_in_email_inbox), messageOf(forgot, R.id.btn_send));
        type(forgot, R.id.et_email, "nobody@example.com");
        assertEquals(string(R.string.message_server_error), messageOf(forgot, R.id.btn_send));
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void termsBeforeLoginLoadTheTermsPageOrShowTheOfflineView() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.register_btn_term);
        TermLoginActivity term = follow(login, TermLoginActivity.class);
        // Online, the terms screen loads its page in the web view, sets its title and hides the
        // offline layout.
        assertEquals("http://quizsite.example/service", shadowOf((WebView) term.findViewById(R.id.term_web_term)).getLastLoadedUrl());
        assertEquals(string(R.string.term_title), text(term, R.id.tv_title_small));
        assertEquals(View.GONE, term.findViewById(R.id.error_netwok_layout).getVisibility());

        goOffline();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        tap(register, R.id.register_btn_term);
        term = follow(register, TermLoginActivity.class);
        // Offline, the terms screen opened from register shows the offline layout and hides both
        // the web view and the loading view.
        assertEquals(View.VISIBLE, term.findViewById(R.id.error_netwok_layout).getVisibility());
        assertEquals(View.GONE, term.findViewById(R.id.term_web_term).getVisibility());
        assertEquals(View.GONE, term.findViewById(R.id.view_loading_data).getVisibility());
    }

    @Test
    public void accountScreensOfflineShowTheNetworkErrorAndSendNothing() {
        goOffline();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_edit_username, "demo@example.com");
        type(login, R.id.login_edit_password, "demo1234");
        // Each of the three login buttons answers with the network error.
        for (int button : new int[]{R.id.login_btn_login, R.id.login_btn_login_facebook, R.id.login_btn_login_google}) {
            assertEquals(string(R.string.message_network_error), messageOf(login, button));
        }
        assertFalse(login.isFinishing());
        // No screen was started, so no Facebook or Google sign-in was opened.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.et_email, "demo@example.com");
        assertEquals(string(R.string.message_network_error), messageOf(forgot, R.id.btn_send));
        assertFalse(PrefUtils.isLogin(context));
    }

    @Test
    public void introPagerPagesByItselfOnEveryAccountScreen() {
        for (Class<? extends Activity> screen : Arrays.asList(LoginActivity.class, RegisterActivity.class, ForgotPasswordActivity.class)) {
            ActivityController<? extends Activity> screenController = Robolectric.buildActivity(screen).setup();
            // The clock moves 4000 ms, then three steps of 3000 ms. Pages read 0, 1, 2, 0, 1,
            // giving "01201": the pager wraps from the last page back to the first.
            ViewPager pager = screenController.get().findViewById(R.id.view_pager);
            assertEquals(3, pager.getAdapter().getCount());
            StringBuilder pages = new StringBuilder().append(pager.getCurrentItem());
            idleFor(4000);
            pages.append(pager.getCurrentItem());
            for (int step = 0; step < 3; step++) {
                idleFor(3000);
                pages.append(pager.getCurrentItem());
            }
            assertEquals(screen.getSimpleName(), "01201", pages.toString());
            // A closed screen's pager stops where it was.
            screenController.pause().stop().destroy();
            idleFor(7000);
            // After destroy, another 7000 ms leaves the pager on page 1, where it was.
            assertEquals(screen.getSimpleName(), 1, pager.getCurrentItem());
        }
        // Each page shows its own picture beside its own text.
        ViewPager pager = Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.view_pager);
        int[] pictures = {R.drawable.intro_1, R.drawable.intro_2, R.drawable.intro_3};
        for (int page = 0; page < 3; page++) {
            // instantiateItem builds each page view directly, so every page's picture can be
            // checked without scrolling to it.
            View view = (View) pager.getAdapter().instantiateItem(pager, page);
            ImageView image = view.findViewById(R.id.image);
            assertEquals(pictures[page], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void openingTheDrawerRefreshesThePointsFromTheServer() {
        fetchConfig();
        logInAsDemo();
        User stored = PrefUtils.getLoginAccount(context);
        int points = stored.getPoint();
        // The stored points are raised by 7, so the header first shows the stored value and the
        // refresh visibly changes it.
        stored.setPoint(points + 7);
        PrefUtils.saveLoginAccount(context, stored);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals((points + 7) + " Points", text(main, R.id.header_main_point));
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        tap(main, R.id.btn_left);
        // The host's frames: each draw pass lets the drawer slide on until it reports itself open.
        for (int frame = 0; frame < 40 && !drawer.isDrawerOpen(GravityCompat.START); frame++) {
            idleFor(20);
            drawer.computeScroll();
        }
        // Once the drawer is open, the header shows the server's points again and the stored
        // account is written back to match.
        waitFor(() -> text(main, R.id.header_main_point).equals(points + " Points"));
        assertEquals(points, PrefUtils.getLoginAccount(context).getPoint());
    }

    @Test
    public void logoutAfterConfirmClearsLoginAndCacheAndHomeShowsLoggedOut() {
        fetchConfig();
        logInAsDemo();
        // Realm is configured and one FAQ row is cached, so the logout's clearing of the cache can
        // be seen.
        RealmManager.initRealmConfig(context);
        RealmFaq cached = new RealmFaq();
        cached.index = 1;
        Realm.getDefaultInstance().executeTransaction(realm -> realm.insertOrUpdate(cached));
        assertEquals(1, Realm.getDefaultInstance().where(RealmFaq.class).findAll().size());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        tap(main, R.id.btn_logout);
        idleFor(300);
        assertEquals(string(R.string.message_confirm_logout), shownMessage());
        // The negative button cancels: the login stays and no screen is started.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(PrefUtils.isLogin(context));
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        tap(main, R.id.btn_logout);
        idleFor(300);
        // The positive button clears the login and the cached rows, then restarts MainActivity as
        // a new task with CLEAR_TASK | NEW_TASK. That screen shows the login button and hides the
        // name and the logout button.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(PrefUtils.isLogin(context));
        assertEquals(0, Realm.getDefaultInstance().where(RealmFaq.class).findAll().size());
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        MainActivity loggedOut = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, loggedOut.findViewById(R.id.txt_username).getVisibility());
        assertEquals(View.GONE, loggedOut.findViewById(R.id.btn_logout).getVisibility());
    }

    private void goOffline() {
        // With no active network info, the app's connectivity check reports offline for the rest
        // of the test.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
