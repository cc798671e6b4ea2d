/*
 * Settings screen within the navigation drawer. initView hides the edit-profile row unless
 * PrefUtils.getLoginType returns true. Each switch starts as the inverse of a stored "turn off"
 * flag, and its listener writes the inverse of the checked state back, so a checked switch means
 * the feature is on. The share button builds a Facebook share link to this app's store page and
 * opens the SDK's message dialog. Edit profile opens EditprofileActivity only when a connection is
 * available.
 */
package com.almevik.jlptquiz.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.base.NavigationDrawerActivity;
import com.almevik.jlptquiz.util.CommonUtils;
import com.almevik.jlptquiz.util.PrefUtils;

public class SettingActivity extends NavigationDrawerActivity {
    /**
     * Appending getPackageName() to this prefix gives the app's store page address.
     */
    private static final String URL_APP = "http://play.google.com/store/apps/details?id=";

    @BindView(R.id.setting_btn_edit_profile)
    View profileView;
    @BindView(R.id.switch_off_sound)
    SwitchCompat mSwitchSound;
    @BindView(R.id.switch_notify)
    SwitchCompat mSwitchNotify;

    @Override
    protected int getContentView() {
        return R.layout.activity_setting_nav;
    }

    @Override
    protected void getArguments() {

    }

    @Override
    protected void initView() {
        boolean isNormal = PrefUtils.getLoginType(this);
        // When the login type is not the normal one, the profile row is removed from the layout
        // entirely.
        if (!isNormal) {
            profileView.setVisibility(View.GONE);
        }
        // The stored flag means "turned off", so the switch shows the opposite: the flag is true →
        // the switch is unchecked.
        if (PrefUtils.getIsTurnOffSound(this)) {
            mSwitchSound.setChecked(false);
        } else {
            mSwitchSound.setChecked(true);
        }

        if (PrefUtils.getIsTurnOffNotify(this)) {
            mSwitchNotify.setChecked(false);
        } else {
            mSwitchNotify.setChecked(true);
        }

        // The listeners are attached after the initial setChecked calls, so loading the saved
        // state does not write it straight back.
        mSwitchSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PrefUtils.saveIsTurnOffSound(SettingActivity.this, false);
                } else {
                    PrefUtils.saveIsTurnOffSound(SettingActivity.this, true);
                }
            }
        });

        mSwitchNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PrefUtils.saveIsTurnOffNotify(SettingActivity.this, false);
                } else {
                    PrefUtils.saveIsTurnOffNotify(SettingActivity.this, true);
                }
            }
        });
    }

    @Override
    public String getTitleActivity() {
        return getString(R.string.title_setting);
    }

    @Override
    public NavigationDrawerActivity.Type getType() {
        return Type.SETTINGS;
    }

    @OnClick(R.id.setting_btn_send_facebook)
    protected void send() {
        getBaseApplication().onClickButton();
        // The link is built from the store prefix and the package name; the title comes from
        // app_name.
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(URL_APP + getPackageName()))
                .setImageUrl(Uri.parse("https://lh3.googleusercontent.com/Xy_EtsQTGl4IlLyp3aiTo8RoLTJvsvs8q58yhTW1xcgWvvRcea_-xpcZR-wuvMycVEM=w300-rw"))
                .setContentTitle(getString(R.string.app_name))
                .build();
        MessageDialog.show(this, shareLinkContent);
    }

    @OnClick(R.id.setting_btn_edit_profile)
    protected void goToEditProfile() {
        getBaseApplication().onClickButton();
        // When offline, only a short toast is shown and the profile editor is not opened.
        if (!CommonUtils.hasConnected(SettingActivity.this)) {
            Toast.makeText(SettingActivity.this, getString(R.string.message_error_network), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, EditprofileActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
