/*
 * Drives the drawer screens through Robolectric against the server that AppTest sets up, checking
 * what each screen shows and which screen each tap starts. Package-visible static helpers advance
 * the main looper, tap a view with the wait the drawer needs, read and wait for the latest
 * dialog's message, cut the network, and register and store a new member as the login. Each test
 * fetches the config when it needs it and signs in when the screen needs a member. It then checks
 * views, started intents, toasts, saved preferences, or the server's private store read by
 * reflection. The only state the tests share is the static counter that keeps e-mails distinct.
 */
package com.almevik.jlptquiz.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.almevik.jlptquiz.AppTest;
import com.almevik.jlptquiz.JapanApplication;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.model.User;
import com.almevik.jlptquiz.realm.RealmManager;
import com.almevik.jlptquiz.service.JlptCallBack;
import com.almevik.jlptquiz.service.UserService;
import com.almevik.jlptquiz.service.response.LoginResponse;
import com.almevik.jlptquiz.util.PrefUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer screens as a user runs them against the backend stand-in: the drawer on each of them,
 * FAQ with its offline cache, contact, settings and Messenger share, help, terms and rate.
 */
public class DrawerScreensTest extends AppTest {

    /**
     * Static, so the count runs on across every test in the class and no two registrations in one
     * run reuse an address.
     */
    private static final AtomicInteger MEMBERS = new AtomicInteger();

    /**
     * Moves the main looper's clock forward by the given time and runs each task that falls due;
     * zero runs only what is already due.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps like a user; the drawer items act 200 ms after the tap, and ButterKnife lets one click through a pass. */
    static void tap(Activity activity, int id) {
        // Runs work the screen has already posted, so the click reaches a screen that has finished
        // setting itself up.
        idleFor(0);
        activity.findViewById(id).performClick();
        // Without this wait, calling started(activity) right after a tap would still find no
        // intent, because the drawer's action has not yet run.
        idleFor(300);
    }

    /**
     * Returns null when no dialog was ever shown, when the latest one is dismissed, or when it has
     * no standard message view. This lets callers poll on it.
     */
    static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Taps the button and returns the message dialog it shows, at once or on the server's reply. */
    static String messageOf(Activity activity, int button) {
        // Keeps the dialog shown before the tap, so that an older dialog that is still open is not
        // taken as the answer to this tap.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(activity, button);
        // Holds until a different dialog is the latest one and shows a message, which covers both
        // an error shown at once and one shown on a later server reply.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && shownMessage() != null);
        return shownMessage();
    }

    /**
     * With no active network the shadowed ConnectivityManager reports no connection, and the
     * screens then take their offline paths, as the network error toasts below show.
     */
    static void goOffline(Context context) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Joins the counter and System.nanoTime, so addresses differ within a run and also between
     * runs against a server that already holds earlier members.
     */
    static String newEmail() {
        return "drawer" + MEMBERS.incrementAndGet() + "." + System.nanoTime() + "@example.com";
    }

    /** Registers Ann Lee (password secret123) with the app's service and stores her as an e-mail login, as Login does. */
    static void signIn(Context context, String email) {
        // userRegister takes a SortedMap, and a TreeMap keeps the keys in sorted order.
        SortedMap<String, String> params = new TreeMap<>();
        params.put("email", email);
        params.put("first_name", "Ann");
        params.put("last_name", "Lee");
        params.put("password", "secret123");
        // The anonymous callback can only capture effectively final locals, so the AtomicReference
        // is where it puts the user for the code after the wait.
        AtomicReference<User> user = new AtomicReference<>();
        UserService.userRegister(context, params, new JlptCallBack(context) {
            @Override
            public void onSuccess(String json) {
                // onFailure leaves the reference empty, so a refused registration shows up as the
                // wait below never being met.
                user.set(new Gson().fromJson(json, LoginResponse.class).getUser());
            }

            @Override
            public void onFailure(Request request) {
            }
        });
        // The login is stored only after the reply arrives. Login type true is the e-mail kind:
        // the settings test shows that true shows edit profile and false hides it.
        waitFor(() -> user.get() != null);
        PrefUtils.saveLoginAccount(context, user.get());
        PrefUtils.saveLoginType(context, true);
    }

    /** A field kept private by the app or the stand-in, read for a check. */
    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on that exact class, so type must be the
        // class that declares the field; setAccessible lifts the private check.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private String string(int id) {
        return context.getString(id);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call gives the next unread
     * start, or null when none is left.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setup runs the activity through create, start, post-create, resume and visible, so its views
     * exist and its resume work has been posted when it is returned.
     */
    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Activity open(Class<? extends Activity> screen) {
        return open(screen, new Intent(context, screen));
    }

    @Test
    public void everyDrawerScreenIgnoresItsOwnItemAndOpensTheOthers() {
        fetchConfig();
        signIn(context, newEmail());
        // Each row holds the screen, the "type" extra it is started with, and its own drawer item.
        // TermActivity appears twice: as help with type 0 and as terms with type 1.
        Object[][] screens = {
                {MainActivity.class, 0, R.id.btn_home},
                {FaqActivity.class, 0, R.id.btn_faq},
                {SettingActivity.class, 0, R.id.btn_settings},
                {ContactActivity.class, 0, R.id.btn_contact},
                {TermActivity.class, 0, R.id.btn_help},
                {TermActivity.class, 1, R.id.btn_term},
                {PaymentActivity.class, 0, R.id.btn_payment},
                {PointHistoryActivity.class, 0, R.id.btn_point_history},
                {TestHistoryActivity.class, 0, R.id.btn_test_history},
        };
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
            Activity activity = open(type, new Intent(context, type).putExtra("type", (int) screen[1]));
            // The drawer header shows the signed-in member's full name in capitals on every
            // screen.
            assertEquals("ANN LEE", text(activity, R.id.txt_username));
            tap(activity, (int) screen[2]);
            // Tapping the screen's own item starts nothing and leaves the screen open; the simple
            // name labels which screen broke the rule.
            assertNull(type.getSimpleName(), started(activity));
            assertFalse(activity.isFinishing());

            // Settings is left through Contact because its own item is Settings; every other
            // screen is left through Settings.
            int other = type == SettingActivity.class ? R.id.btn_contact : R.id.btn_settings;
            tap(activity, other);
            Intent next = started(activity);
            assertEquals(other == R.id.btn_contact ? ContactActivity.class.getName() : SettingActivity.class.getName(),
                    next.getComponent().getClassName());
            // Only Home stays under the screen it opens.
            assertEquals(type != MainActivity.class, activity.isFinishing());
        }
    }

    @Test
    public void loggedOutTheGatedItemsAndTheProfileImageOpenLogin() {
        fetchConfig();
        Activity main = open(MainActivity.class);
        // Each of these items needs a member. With nobody signed in, each one opens Login instead,
        // and Home stays open, as checked after the loop.
        int[] gated = {R.id.btn_test_history, R.id.btn_point_history, R.id.btn_payment, R.id.btn_settings,
                R.id.btn_contact, R.id.profile_image};
        for (int item : gated) {
            tap(main, item);
            assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        }
        assertFalse(main.isFinishing());
        // Logged out, the FAQ drawer offers login and hides logout.
        Activity faq = open(FaqActivity.class);
        assertEquals(View.VISIBLE, faq.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, faq.findViewById(R.id.btn_logout).getVisibility());
    }

    @Test
    public void faqShowsTheServerListAndItsCacheOffline() {
        fetchConfig();
        // Clears the Realm database so the first list can only come from the server and not from a
        // cache left by an earlier test.
        RealmManager.deleteRealm();
        Activity faq = open(FaqActivity.class);
        RecyclerView list = faq.findViewById(R.id.recycler_view);
        // The server answers with four questions.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Measuring and laying out by hand makes the list bind its view holders; without this,
        // findViewHolderForAdapterPosition returns null. The 5000 px height leaves room for all
        // four rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // The index column counts from one, so adapter position 1 shows "2".
        assertEquals("2", ((TextView) second.findViewById(R.id.tv_index)).getText().toString());
        assertEquals("How do I get points?", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());

        goOffline(context);
        // Offline, a newly opened FAQ shows the network toast and still lists four items, which
        // can only come from what the first load kept.
        Activity offline = open(FaqActivity.class);
        assertEquals(string(R.string.message_error_network), ShadowToast.getTextOfLatestToast());
        assertEquals(4, ((RecyclerView) offline.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void contactChecksPurposeAndMessageThenSendsThemAndCloses() throws Exception {
        fetchConfig();
        signIn(context, newEmail());
        Activity contact = open(ContactActivity.class);
        // The contact screen shows the member's name as entered, not in capitals.
        assertEquals("Ann Lee", text(contact, R.id.contact_text_username));
        // On a fresh screen nothing has been chosen, and sending gives the first error without
        // reaching the server.
        assertEquals(string(R.string.contact_error_1), messageOf(contact, R.id.contact_btn_send));
        ((AppCompatSpinner) contact.findViewById(R.id.contact_spinner_purpose)).setSelection(3);
        ((EditText) contact.findViewById(R.id.contact_edit_idea)).setText("   ");
        // Once a purpose is picked, a message made only of spaces still counts as empty and gives
        // the second error.
        assertEquals(string(R.string.contact_error_2), messageOf(contact, R.id.contact_btn_send));
        ((EditText) contact.findViewById(R.id.contact_edit_idea)).setText(" The N3 audio stops. ");
        // The padded message is accepted. The success message appears on the server's reply, and
        // the stored content below shows that the spaces were trimmed.
        assertEquals(string(R.string.contact_message_success), messageOf(contact, R.id.contact_btn_send));
        // button1 is the dialog's positive button. Pressing it and running the posted work closes
        // the contact screen.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idleFor(0);
        assertTrue(contact.isFinishing());

        // The server keeps the purpose as the title and the message as the content.
        Object store = field(server.getClass(), server, "store");
        // The sent messages sit two private levels down, the server's store and then its contacts
        // list, so both are read by reflection.
        @SuppressWarnings("unchecked")
        List<String[]> messages = (List<String[]>) field(store.getClass(), store, "contacts");
        // Only the last entry is checked, so messages from other tests in the same run do not
        // matter. Index 1 holds the title and index 2 the content; spinner position 3 is "Bug
        // report".
        String[] last = messages.get(messages.size() - 1);
        assertArrayEquals(new String[]{"Bug report", "The N3 audio stops."}, new String[]{last[1], last[2]});
    }

    @Test
    public void settingsSwitchesSilenceClicksAndSaveNotifyAndEditProfileIsForEmailLogins() throws Exception {
        fetchConfig();
        signIn(context, newEmail());
        Activity settings = open(SettingActivity.class);
        SwitchCompat sound = settings.findViewById(R.id.switch_off_sound);
        SwitchCompat notify = settings.findViewById(R.id.switch_notify);
        // A new member starts with both sound and notifications on.
        assertTrue(sound.isChecked() && notify.isChecked());
        // A checked switch means on: each label names what is on.
        assertEquals("Sound | Notifications", sound.getText() + " | " + notify.getText());
        // The click sound is the application's private MediaPlayer; its shadow shows whether a tap
        // started it.
        ShadowMediaPlayer click = shadowOf((MediaPlayer) field(JapanApplication.class, settings.getApplication(), "mClickButton"));

        // Unchecking the sound switch saves sound as turned off.
        sound.performClick();
        assertTrue(PrefUtils.getIsTurnOffSound(context));
        // Sending with Messenger goes through the Facebook stand-in; its click is silent.
        tap(settings, R.id.setting_btn_send_facebook);
        // With sound off, the send tap leaves the click player unstarted.
        assertFalse(click.getState() == ShadowMediaPlayer.State.STARTED);
        sound.performClick();
        // Checking the switch again turns sound back on, so the same tap now starts the click
        // player.
        assertFalse(PrefUtils.getIsTurnOffSound(context));
        tap(settings, R.id.setting_btn_send_facebook);
        assertEquals(ShadowMediaPlayer.State.STARTED, click.getState());

        // Unchecking notifications saves them as turned off.
        notify.performClick();
        assertTrue(PrefUtils.getIsTurnOffNotify(context));

        // For an e-mail login, edit profile is shown, and tapping it while online opens the
        // profile editor.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_btn_edit_profile).getVisibility());
        tap(settings, R.id.setting_btn_edit_profile);
        assertEquals(EditprofileActivity.class.getName(), started(settings).getComponent().getClassName());
        // Offline, the same tap starts nothing and shows the network toast instead.
        goOffline(context);
        tap(settings, R.id.setting_btn_edit_profile);
        assertNull(started(settings));
        assertEquals(string(R.string.message_error_network), ShadowToast.getTextOfLatestToast());

        // A non-e-mail login type hides edit profile on a settings screen opened afterwards.
        PrefUtils.saveLoginType(context, false);
        Activity social = open(SettingActivity.class);
        assertEquals(View.GONE, social.findViewById(R.id.setting_btn_edit_profile).getVisibility());
    }

    @Test
    public void helpAndTermsLoadTheirPagesAndRateOpensTheStoreOrItsWebPage() {
        Activity main = open(MainActivity.class);
        int[] items = {R.id.btn_help, R.id.btn_term};
        // The loop index serves as both the item's place in items and the expected "type" extra:
        // help is 0 and terms is 1.
        for (int type = 0; type <= 1; type++) {
            tap(main, items[type]);
            Intent intent = started(main);
            assertEquals(type, intent.getIntExtra("type", -1));
            // TermActivity is opened with the very intent Home started, so the page it loads and
            // its title follow from that extra alone.
            Activity term = open(TermActivity.class, intent);
            assertEquals(type == 0 ? "http://quizsite.example/help" : "http://quizsite.example/service",
                    shadowOf((WebView) term.findViewById(R.id.term_web_term)).getLastLoadedUrl());
            assertEquals(string(type == 0 ? R.string.menu_how_to_use : R.string.menu_term),
                    text(term, R.id.tv_title_small));
        }
        // Offline, the terms screen shows its error layout and hides the web view.
        goOffline(context);
        Activity offline = open(TermActivity.class, new Intent(context, TermActivity.class).putExtra("type", 1));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.error_netwok_layout).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.term_web_term).getVisibility());

        // Rate starts a store view intent with FLAG_ACTIVITY_NO_HISTORY, so the started activity
        // is not kept in the back stack.
        tap(main, R.id.btn_rate);
        Intent store = started(main);
        assertEquals(Uri.parse("market://details?id=com.almevik.jlptquiz"), store.getData());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);

        // With no store app, only a browser answers: the web page of the store opens.
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.almevik.jlptquiz");
        // Only the store's web page gets a resolving activity; the market link still resolves to
        // nothing.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // checkActivities(true) makes startActivity throw for intents that nothing resolves. The
        // market link then fails, and the app falls back to the web page.
        shadowOf(main.getApplication()).checkActivities(true);
        tap(main, R.id.btn_rate);
        assertEquals(web, started(main).getData());
    }
}
