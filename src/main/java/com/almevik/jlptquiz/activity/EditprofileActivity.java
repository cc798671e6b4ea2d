/*
 * Lets the logged-in user edit their first and last name, password and avatar, starting from the
 * account stored in preferences. Tapping the avatar expands a chooser panel. Its buttons check
 * runtime permissions and then open the camera or the gallery, and the result is re-encoded as a
 * JPEG file whose path is kept in mAvatarUrl. Save calls validate, which copies the field texts
 * into the m* strings. updateProfile then builds sorted params and calls UserService: a multipart
 * request with the avatar file when mAvatarUrl is set, params only otherwise. The network
 * callbacks post their UI work through runOnUiThread, and on success the returned user is written
 * back to preferences.
 */
package com.almevik.jlptquiz.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.base.BaseActivity;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.model.User;
import com.almevik.jlptquiz.service.UserService;
import com.almevik.jlptquiz.service.response.ProfileResponse;
import com.almevik.jlptquiz.util.AnimUtils;
import com.almevik.jlptquiz.util.CommonUtils;
import com.almevik.jlptquiz.util.Const;
import com.almevik.jlptquiz.util.DebugUtils;
import com.almevik.jlptquiz.util.DialogUtils;
import com.almevik.jlptquiz.util.ImageUtils;
import com.almevik.jlptquiz.util.PrefUtils;
import com.almevik.jlptquiz.util.StringUtils;
import com.almevik.jlptquiz.view.JlptTextView;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

public class EditprofileActivity extends BaseActivity {
    private static final String TAG = EditprofileActivity.class.getSimpleName();
    /**
     * Activity-result codes. They must differ from the permission codes 111 and 222, because
     * onActivityResult tells both kinds apart only by requestCode.
     */
    private static final int REQEUST_PICK_IMAGE_INTENT = 101;
    private static final int TAKE_PHOTO_REQUEST = 102;

    @BindView(R.id.profile_image_avatar)
    CircleImageView mImageAvatar;
    @BindView(R.id.profile_edit_firstname)
    EditText mEditFirstname;
    @BindView(R.id.profile_edit_lastname)
    EditText mEditLastname;
    @BindView(R.id.profile_edit_current_password)
    EditText mEditCurrentPassword;
    @BindView(R.id.profile_edit_new_password)
    EditText mEditNewPassword;
    @BindView(R.id.profile_confirm_password)
    EditText mEditConfirmPassword;
    @BindView(R.id.profile_choose_image)
    LinearLayout mLinearLayout;
    @BindView(R.id.dialog_choose_image)
     LinearLayout mChooseImage;
    /**
     * These strings are filled only by validate, from the current text of the edit fields.
     */
    private String mFirstname;
    private String mLastname;
    private String mCurrentPassword;
    private String mNewPassword;
    private String mConfirmPassword;
    /**
     * Set only after an image file has been written successfully. It stays null until then, and a
     * non-empty value switches updateProfile to the multipart upload.
     */
    private String mAvatarUrl;

    /**
     * Permission request codes. After a full grant, onRequestPermissionsResult feeds them into
     * onActivityResult to resume the action that asked.
     */
    private final int REQUEST_TAKE_IMAGE_PERMISSION = 111;

    private final int REQUEST_PICK_IMAGE_PERMISSION = 222;

    /**
     * Looked up in setActionBar. It is disabled while an update request is in flight and
     * re-enabled by each callback.
     */
    ImageView mBtnSave;

    @Override
    protected int getContentView() {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected void getArguments() {

    }

    @Override
    protected void initView() {
        setActionBar();
        CommonUtils.dismissSoftKeyboard(findViewById(R.id.profile_root_view), this);
        bindData();
    }

    /**
     * Replaces the action bar content with a custom layout. The zero padding and zero content
     * insets let that layout span the whole toolbar width.
     */
    private void setActionBar() {
        //set actionbar
        getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);

        getSupportActionBar().setCustomView(R.layout.layout_actionbar);
        // The cast relies on the custom view being hosted directly by the support Toolbar.
        Toolbar parent =(Toolbar) getSupportActionBar().getCustomView().getParent();
        parent.setPadding(0,0,0,0);
        parent.setContentInsetsAbsolute(0,0);
        // The large title is hidden and the small title is used for this screen.
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        JlptTextView mTitle = (JlptTextView) findViewById(R.id.tv_title_small);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(getString(R.string.title_edit_profile));
        // bind control

        ImageView mBtnBack = (ImageView) findViewById(R.id.btn_left);
        mBtnSave = (ImageView) findViewById(R.id.btn_right);
        mBtnSave.setVisibility(View.VISIBLE);
        mBtnBack.setImageResource(R.drawable.ic_back_act);

        // action for button
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseApplication().onClickButton();
                onBackPressed();
            }
        });

        mBtnSave.setImageResource(R.drawable.ic_save);
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseApplication().onClickButton();
                // The click already runs on the UI thread, so runOnUiThread executes this
                // immediately and the keyboard is hidden before updateProfile starts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.hideSoftKeyboard(EditprofileActivity.this);
                    }
                });
                updateProfile();
            }
        });
    }

    private void bindData() {
        // Only the avatar and the names are pre-filled; the three password fields start empty.
        User account = PrefUtils.getLoginAccount(this);
        DebugUtils.debug(TAG,account.getAvatar());
        ImageUtils.loadImageWithoutCache(this,account.getAvatar(),mImageAvatar);
        mEditFirstname.setText(account.getFirstname());
        mEditLastname.setText(account.getLastname());
    }

    private void sendRequestToPickImage() {
        // Opens a picker over external-storage images; the chooser has an empty title, and the
        // result returns under code 101.
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, ""),
                REQEUST_PICK_IMAGE_INTENT);
    }

    private void sendRequestTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, TAKE_PHOTO_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A permission code arrives here only as a re-dispatch from onRequestPermissionsResult,
        // with RESULT_CANCELED and null data. For example, granting both permissions after
        // takeImage leads to onActivityResult(111, RESULT_CANCELED, null), which hides the panel
        // and opens the camera.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQEUST_PICK_IMAGE_INTENT) {
                onPickImage(data);
            }
            if (requestCode == TAKE_PHOTO_REQUEST) {
                onCaptureImageResult(data);
            }
        } else if (requestCode == REQUEST_TAKE_IMAGE_PERMISSION) {
            mLinearLayout.setVisibility(View.GONE);
            sendRequestTakePhoto();
        } else if (requestCode == REQUEST_PICK_IMAGE_PERMISSION) {
            mLinearLayout.setVisibility(View.GONE);
            sendRequestToPickImage();
        }
    }

    /**
     * The answer to a permission request comes here, not to onActivityResult: once every asked
     * permission is granted, the permission code goes on there and opens the camera or gallery. A
     * cancelled request answers with no results and opens nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) {
            return;
        }
        // Any single denial stops the flow. If storage is granted but camera denied after
        // takeImage, nothing opens and the chooser panel stays visible.
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
    }

    /**
     * The camera intent has no output file, so "data" holds only a small thumbnail bitmap. It is
     * re-encoded at JPEG quality 100 into "<currentTimeMillis>.jpeg" in the external storage root.
     * A write failure is only printed and keeps the avatar chosen before.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpeg");

        try {
            // The boolean result is ignored; FileOutputStream creates or truncates the file
            // anyway.
            destination.createNewFile();
            // try-with-resources closes the stream even if write throws.
            try (FileOutputStream fo = new FileOutputStream(destination)) {
                fo.write(bytes.toByteArray());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // This path is what updateProfile uploads, so it is set only after the bytes are on disk.
        mAvatarUrl = destination.getAbsolutePath();
        loadImageViewFromFile(mAvatarUrl, mImageAvatar);
    }

    /**
     * Decodes the full picked image, then stores it as JPEG quality 90 under the same naming
     * scheme as a captured photo. If getBitmap or the write throws, mAvatarUrl keeps its previous
     * value.
     */
    private void onPickImage(Intent data) {
        Uri imageUri = data.getData();
        try {
            // Loads the full-size image through the content resolver. An IOException here skips to
            // the outer catch, with no file written.
            Bitmap thumbnail = MediaStore.Images.Media.getBitmap(getContentResolver(),
                    imageUri);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            File destination = new File(Environment.getExternalStorageDirectory(),
                    System.currentTimeMillis() + ".jpeg");
            try {
                destination.createNewFile();
                try (FileOutputStream fo = new FileOutputStream(destination)) {
                    fo.write(bytes.toByteArray());
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            mAvatarUrl = destination.getAbsolutePath();
            loadImageViewFromFile(destination.getAbsolutePath(), mImageAvatar);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file is decoded with 100 by 100 passed to ImageUtils for the avatar view. If the file
     * does not exist, the current image is left as it is.
     */
    private void loadImageViewFromFile(String path, ImageView imageView) {
        File file = new File(path);
        if (file.exists()) {
            imageView.setImageBitmap(ImageUtils.decodeBitmapFromFile(file.getAbsolutePath(), 100, 100));
        }
    }

    /**
     * When the write-storage or the camera grant is missing, both are requested together;
     * otherwise the chooser panel is hidden and the camera opens.
     */
    @OnClick(R.id.btn_take_image)
    protected void takeImage() {
        getBaseApplication().onClickButton();
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA },
                    REQUEST_TAKE_IMAGE_PERMISSION);
        } else {
            mLinearLayout.setVisibility(View.GONE);
            sendRequestTakePhoto();
        }
    }

    @OnClick(R.id.btn_get_image)
    protected void getImage() {
        getBaseApplication().onClickButton();
        // Only the storage grant is checked here, but both storage and camera are requested.
        // onRequestPermissionsResult continues to the gallery only if every requested permission
        // is granted.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    REQUEST_PICK_IMAGE_PERMISSION);
        } else {
            mLinearLayout.setVisibility(View.GONE);
            sendRequestToPickImage();
        }
    }

    @OnClick(R.id.profile_image_avatar)
    protected void chooseImage() {
        getBaseApplication().onClickButton();
        // The outer container is made visible before the inner chooser expands, so the animation
        // has a visible parent. The listener does nothing.
        mLinearLayout.setVisibility(View.VISIBLE);

        AnimUtils.expand(this, mChooseImage, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @OnClick(R.id.profile_btn_cancel)
    protected void cancelChooseImage() {
        getBaseApplication().onClickButton();

        // The container is hidden only when the collapse animation ends, so it stays visible while
        // it plays.
        AnimUtils.collapse(this, mChooseImage, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLinearLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    protected void updateProfile() {
        // With no connection it shows a toast only; nothing is validated or sent.
        if (!CommonUtils.hasConnected(this)) {
            Toast.makeText(this, getString(R.string.message_error_network), Toast.LENGTH_SHORT).show();
        } else {
            // The stored account supplies the access token for the request.
            User account = PrefUtils.getLoginAccount(this);

            //check validate
            String message = validate();
            if (!StringUtils.isEmpty(message)) {
                DialogUtils.showMessageDialog(this, message);
            } else {
                // The loading dialog is dismissed in every callback path, on failure and on
                // response.
                final Dialog dialog = DialogUtils.showLoadingDialog(this);
                dialog.show();
                // param
                SortedMap<String, String> params = new TreeMap<>();
                params.put(Const.TEXT_ACCESS_TOKEN, account.getToken());
                params.put(Const.TEXT_FIRST_NAME, mFirstname);
                params.put(Const.TEXT_LAST_NAME, mLastname);
                // Password fields are sent whenever the confirm field is non-empty, and validate
                // has then checked them.
                if (!StringUtils.isEmpty(mConfirmPassword)) {
                    params.put(Const.TEXT_NEW_PASSWORD, mNewPassword);
                    params.put(Const.TEXT_OLD_PASSWORD, mCurrentPassword);
                }

                if (!StringUtils.isEmpty(mAvatarUrl)) {
                    // Save stays disabled until one of the callbacks re-enables it, which blocks a
                    // second submission while this one is running.
                    mBtnSave.setEnabled(false);
                    SortedMap<String, RequestBody> file = new TreeMap<>();
                    // The file at mAvatarUrl is sent as an image/jpeg part under the avatar key.
                    file.put(Const.TEXT_AVATAR, RequestBody.create(MediaType.parse("image/jpeg"),
                            new File(mAvatarUrl)));
                    UserService.updateProfile(params, file, new com.squareup.okhttp.Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            EditprofileActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    mBtnSave.setEnabled(true);
                                }
                            });
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            // The dismissal is posted before the body is read, so the dialog
                            // closes even if reading or parsing the body throws afterwards.
                            EditprofileActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    mBtnSave.setEnabled(true);
                                }
                            });
                            String body = response.body().string();
                            DebugUtils.debug("body",body);
                            BaseResponse baseResponse = new Gson().
                                    fromJson(body, BaseResponse.class);
                            // Gson returns null for an empty body: nothing to apply.
                            if (baseResponse == null) {
                                return;
                            }
                            if (baseResponse.hasError()) {
                                // Only result 2 gets a message, the invalid-password dialog; any
                                // other error result ends silently.
                                if (baseResponse.getResult() == 2) {
                                    EditprofileActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtils.showMessageDialog(EditprofileActivity.this,
                                                    getString(R.string.error_invalid_password_password));
                                        }
                                    });

                                }
                            } else {
                                // The same body is parsed a second time as ProfileResponse. The
                                // returned user, including its avatar, replaces the stored
                                // account.
                                final ProfileResponse profileResponse = new Gson().
                                        fromJson(body, ProfileResponse.class);
                                boolean has_error = profileResponse.hasError();
                                if (!has_error) {
                                    User account = profileResponse.getUser();
                                    DebugUtils.debug("1111111_jdoe_avatar",account.getAvatar());
                                    PrefUtils.saveLoginAccount(EditprofileActivity.this, account);
                                    EditprofileActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtils.showMessageDialog(EditprofileActivity.this
                                                    , getString(R.string.msg_update_profile_successely));
                                        }
                                    });
                                }
                            }
                        }
                    });
                } else {
                    mBtnSave.setEnabled(false);
                    // Params-only variant, which also receives this activity.
                    UserService.updateProfile(this, params, new com.squareup.okhttp.Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            EditprofileActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    mBtnSave.setEnabled(true);
                                }
                            });
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            // Here the body is read before the dismissal is posted, unlike the
                            // multipart path.
                            String body = response.body().string();
                            DebugUtils.debug("body",body);
                            EditprofileActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    mBtnSave.setEnabled(true);
                                }
                            });
                            BaseResponse baseResponse = new Gson().
                                    fromJson(body, BaseResponse.class);
                            // Gson returns null for an empty body: nothing to apply.
                            if (baseResponse == null) {
                                return;
                            }
                            if (baseResponse.hasError()) {
                                if (baseResponse.getResult() == 2) {
                                    EditprofileActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtils.showMessageDialog(EditprofileActivity.this,
                                                    getString(R.string.error_invalid_password_password));
                                        }
                                    });

                                }
                            } else {

                                final ProfileResponse profileResponse = new Gson().
                                        fromJson(body, ProfileResponse.class);
                                // A null parse result skips the update; the dialog has already
                                // been dismissed.
                                if(profileResponse != null ) {
                                    boolean has_error = profileResponse.hasError();
                                    if (!has_error) {
                                        // keep the locally stored avatar, the response is not used for it here
                                        String storedAvatarUrl = PrefUtils.getLoginAccount(EditprofileActivity.this).getAvatar();
                                        User account = profileResponse.getUser();
                                        // The user from the response gets the avatar URL that was
                                        // stored before, so a profile saved without a new image
                                        // keeps its current avatar in preferences.
                                        account.setAvatar(storedAvatarUrl);
                                        PrefUtils.saveLoginAccount(EditprofileActivity.this, account);
                                        EditprofileActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                DialogUtils.showMessageDialog(EditprofileActivity.this
                                                        , getString(R.string.msg_update_profile_successely));
                                            }
                                        });
                                    } else {
                                        // The server result code is appended after a space to the
                                        // system-error text, for example the text followed by "
                                        // 5".
                                        EditprofileActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                DialogUtils.showMessageDialog(EditprofileActivity.this
                                                        , getString(R.string.error_server_system) +" "+profileResponse.getResult());
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Returns "" when the form is valid, otherwise the first failing message. It also copies the
     * raw field texts into the m* fields that updateProfile sends, so it must run before the
     * params are built. The password rules apply when the current or the confirm password is
     * filled: new and confirm are required, new must be at least 8 characters ("abc12345" passes,
     * "abc1234" fails), and new must equal confirm. A mismatch reuses the empty-confirm message.
     */
    private String validate() {
        // An empty message means valid; each branch below sets at most one message, and the first
        // failing check wins.
        String message = "";
        mFirstname = mEditFirstname.getText().toString();
        mLastname = mEditLastname.getText().toString();
        mCurrentPassword = mEditCurrentPassword.getText().toString();
        mNewPassword = mEditNewPassword.getText().toString();
        mConfirmPassword = mEditConfirmPassword.getText().toString();
        if (StringUtils.isEmpty(mFirstname)) {
            message = getString(R.string.error_empty_firstname_message);
        } else if (StringUtils.isEmpty(mLastname)) {
            message = getString(R.string.error_empty_lastname_message);
        } else if (!StringUtils.isEmpty(mCurrentPassword) || !StringUtils.isEmpty(mConfirmPassword)) {
            if (StringUtils.isEmpty(mNewPassword)) {
                message = getString(R.string.error_empty_new_password_message);
            } else if (StringUtils.isEmpty(mConfirmPassword)) {
                message = getString(R.string.error_empty_confirm_password_message);
            } else if (mNewPassword.length() < 8) {
                message = getString(R.string.register_error_8);
            } else if (!mNewPassword.equals(mConfirmPassword)) {
                message = getString(R.string.error_empty_confirm_password_message);
            }
        }
        return message;
    }

    @Override
    protected void setUpHeader() {
        super.setUpHeader();
        mRightText.setText(getString(R.string.text_save));
        mRightButton.setVisibility(View.GONE);
        mLeftButton.setImageResource(R.drawable.ic_back_act);
        mTitleText.setText(getString(R.string.edit_profile));
    }
}
