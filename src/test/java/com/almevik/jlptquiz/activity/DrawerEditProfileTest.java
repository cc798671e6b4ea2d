/*
 * Runs the edit profile screen against the backend started by AppTest, after signIn from
 * DrawerScreensTest registers and logs in a fresh account. The first test walks the name and
 * password checks in order, and shows that good saves change both the stored account and the
 * password on the server. The second picks an avatar from the gallery and from the camera,
 * answering permission requests as the host would. It then checks that each upload changes the
 * stored avatar URL and that the image reaches the drawer header.
 */
package com.almevik.jlptquiz.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevik.jlptquiz.AppTest;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.util.APIClient;
import com.almevik.jlptquiz.util.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import static com.almevik.jlptquiz.activity.DrawerScreensTest.idleFor;
import static com.almevik.jlptquiz.activity.DrawerScreensTest.messageOf;
import static com.almevik.jlptquiz.activity.DrawerScreensTest.newEmail;
import static com.almevik.jlptquiz.activity.DrawerScreensTest.signIn;
import static com.almevik.jlptquiz.activity.DrawerScreensTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Edit profile as a user runs it against the backend stand-in: names, the password change and its
 * checks, and a new avatar from the camera or the gallery, uploaded and then shown in the drawer.
 */
public class DrawerEditProfileTest extends AppTest {

    private String string(int id) {
        return context.getString(id);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void passwords(Activity activity, String current, String fresh, String confirm) {
        type(activity, R.id.profile_edit_current_password, current);
        type(activity, R.id.profile_edit_new_password, fresh);
        type(activity, R.id.profile_confirm_password, confirm);
    }

    @Test
    public void namesAndPasswordAreCheckedThenSavedAndTheDrawerShowsTheNewName() {
        fetchConfig();
        signIn(context, newEmail());
        Activity edit = Robolectric.buildActivity(EditprofileActivity.class).setup().get();
        // The form opens filled with the names signIn registered.
        assertEquals("Ann", ((EditText) edit.findViewById(R.id.profile_edit_firstname)).getText().toString());
        assertEquals("Lee", ((EditText) edit.findViewById(R.id.profile_edit_lastname)).getText().toString());

        type(edit, R.id.profile_edit_firstname, "");
        // The checks come in order: an empty first name, then a current password without a new
        // one, a new password of five characters, and unequal new passwords. A wrong current
        // password is refused only after the local checks pass.
        assertEquals(string(R.string.error_empty_firstname_message), messageOf(edit, R.id.btn_right));
        type(edit, R.id.profile_edit_firstname, "Bea");
        type(edit, R.id.profile_edit_lastname, "Kim");
        passwords(edit, "secret123", "", "");
        assertEquals(string(R.string.error_empty_new_password_message), messageOf(edit, R.id.btn_right));
        passwords(edit, "secret123", "short", "short");
        assertEquals(string(R.string.register_error_8), messageOf(edit, R.id.btn_right));
        passwords(edit, "secret123", "newpass99", "newpass98");
        assertEquals(string(R.string.error_empty_confirm_password_message), messageOf(edit, R.id.btn_right));
        passwords(edit, "wrong1234", "newpass99", "newpass99");
        assertEquals(string(R.string.error_invalid_password_password), messageOf(edit, R.id.btn_right));
        // None of the refused saves changed the stored name.
        assertEquals("Ann Lee", PrefUtils.getLoginAccount(context).getFullName());

        passwords(edit, "secret123", "newpass99", "newpass99");
        assertEquals(string(R.string.msg_update_profile_successely), messageOf(edit, R.id.btn_right));
        // A good save stores the new names at once.
        assertEquals("Bea Kim", PrefUtils.getLoginAccount(context).getFullName());
        // The server took the new password: the old one is now the wrong current password.
        assertEquals(string(R.string.error_invalid_password_password), messageOf(edit, R.id.btn_right));
        // The new password now works as the current one, and a second change succeeds.
        passwords(edit, "newpass99", "newpass77", "newpass77");
        assertEquals(string(R.string.msg_update_profile_successely), messageOf(edit, R.id.btn_right));

        Activity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        // Another drawer screen shows the saved name upper-cased in its header.
        assertEquals("BEA KIM", ((TextView) faq.findViewById(R.id.txt_username)).getText().toString());
    }

    /** Grants what the screen asked for and answers the request, as the host does. */
    private static void grant(Activity activity) {
        // Grants each requested permission, then calls Activity's hidden
        // dispatchRequestPermissionsResult with the names and a results array of zeros, which is
        // PERMISSION_GRANTED for each. idleFor(0) then runs whatever the callback posted.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[request.requestedPermissions.length]);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        idleFor(0);
    }

    /** The next screen started for a result, past the host's permission screen. */
    private static Intent nextForResult(Activity activity) {
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        // requestPermissions starts the host's permission screen for a result with
        // ACTION_REQUEST_PERMISSIONS. Those entries are skipped, so the caller gets the screen the
        // app itself started, or null if it started none.
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
            next = shadowOf(activity).getNextStartedActivityForResult();
        }
        return next == null ? null : next.intent;
    }

    /** Saves the chosen avatar, then opens a drawer screen and returns the width of the header's image. */
    private int saveAndShowInDrawer(Activity edit) {
        String before = PrefUtils.getLoginAccount(context).getAvatar();
        assertEquals(string(R.string.msg_update_profile_successely), messageOf(edit, R.id.btn_right));
        String avatar = PrefUtils.getLoginAccount(context).getAvatar();
        // The avatar URL must change and lie under the backend's media path, which shows the image
        // was uploaded and the reply stored.
        assertNotEquals(before, avatar);
        assertTrue(avatar, avatar.startsWith(APIClient.BASE_URL + "media/"));

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView header = main.findViewById(R.id.profile_image);
        // The drawable shown before loading is kept, so the wait ends when Picasso replaces it.
        Drawable start = header.getDrawable();
        // Picasso hands its result over after a short batch delay.
        waitFor(() -> {
            // Each check moves the clock 100 ms so Picasso's delayed delivery can fall due.
            idleFor(100);
            return header.getDrawable() != start;
        });
        // The intrinsic width shows which picture arrived: 100 for the gallery image, 48 for the
        // camera photo.
        return header.getDrawable().getIntrinsicWidth();
    }

    @Test
    public void avatarFromTheGalleryOrTheCameraIsUploadedAndShownInTheDrawer() {
        fetchConfig();
        signIn(context, newEmail());
        Activity edit = Robolectric.buildActivity(EditprofileActivity.class).setup().get();
        tap(edit, R.id.profile_image_avatar);
        // Tapping the avatar opens the choice panel, and the gallery button first asks for storage
        // write permission.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.profile_choose_image).getVisibility());
        tap(edit, R.id.btn_get_image);
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);
        grant(edit);
        Intent gallery = nextForResult(edit);
        // The gallery opens as a chooser wrapping an ACTION_PICK intent, and the choice panel
        // closes.
        assertEquals(Intent.ACTION_PICK, gallery.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        assertEquals(View.GONE, edit.findViewById(R.id.profile_choose_image).getVisibility());
        // Granted once, the next tap opens the gallery without asking again.
        tap(edit, R.id.profile_image_avatar);
        tap(edit, R.id.btn_get_image);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(edit).getNextStartedActivityForResult().intent.getAction());
        // Robolectric's MediaStore, the host here, reads any picked image as a 100 x 100 bitmap.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(100, saveAndShowInDrawer(edit));

        tap(edit, R.id.profile_image_avatar);
        tap(edit, R.id.btn_take_image);
        Intent camera = nextForResult(edit);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xffcc3333);
        // The camera's answer carries the bitmap in the "data" extra, where ACTION_IMAGE_CAPTURE
        // returns a small photo.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(48, saveAndShowInDrawer(edit));

        // Storage granted but the camera not: taking a photo asks for the camera before it opens.
        shadowOf(edit.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        tap(edit, R.id.profile_image_avatar);
        tap(edit, R.id.btn_take_image);
        // With the camera denied, nothing starts until the request is granted; then the capture
        // screen opens.
        assertEquals(null, nextForResult(edit));
        grant(edit);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextForResult(edit).getAction());
    }
}
