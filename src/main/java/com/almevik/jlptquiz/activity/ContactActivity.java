/*
 * Shows a contact form where the logged-in user picks a purpose from a spinner, types an idea, and
 * posts both to the server with the user's access token. send first checks connectivity and
 * validates the input, then shows a loading dialog and calls UserService.sendContact. The callback
 * dismisses the dialog and parses the JSON into a BaseResponse. It then posts to the UI thread
 * either a success dialog that closes the activity or an error message. validate must run before
 * the params are built, because it is what fills mPurpose and mIdea.
 */
package com.almevik.jlptquiz.activity;

import android.app.Dialog;
import android.support.v7.widget.AppCompatSpinner;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.base.NavigationDrawerActivity;
import com.almevik.jlptquiz.service.JlptCallBack;
import com.almevik.jlptquiz.service.UserService;
import com.almevik.jlptquiz.util.CommonUtils;
import com.almevik.jlptquiz.util.Const;
import com.almevik.jlptquiz.util.DebugUtils;
import com.almevik.jlptquiz.util.DialogUtils;
import com.almevik.jlptquiz.util.PrefUtils;
import com.almevik.jlptquiz.util.StringUtils;
import com.squareup.okhttp.Request;

import java.util.SortedMap;
import java.util.TreeMap;

public class ContactActivity extends NavigationDrawerActivity {

    @BindView(R.id.contact_spinner_purpose)
    AppCompatSpinner mSpinnderPurpose;

    @BindView(R.id.contact_edit_idea)
    EditText mEditIdea;

    @BindView(R.id.contact_text_username)
    TextView mTextUsername;

    /**
     * Filled by validate from the current form state, and read when send builds the request
     * params.
     */
    private String mPurpose;
    private String mIdea;

    @Override
    protected int getContentView() {
        return R.layout.activity_contact_nav;
    }

    @OnClick(R.id.btn_reason)
    protected void openSpinner() {
        getBaseApplication().onClickButton();
        // The separate reason button opens the spinner's dropdown by simulating a click on the
        // spinner itself.
        mSpinnderPurpose.performClick();
    }

    @Override
    protected void getArguments() {
    }

    @Override
    protected void initView() {
        CommonUtils.dismissSoftKeyboard(findViewById(R.id.contact_root_view), this);
        initSpinner();
        // Expects a stored login account, since the result is used without a null check.
        mTextUsername.setText(PrefUtils.getLoginAccount(this).getFullName());
    }

    @Override
    public String getTitleActivity() {
        return getString(R.string.title_contact);
    }

    @Override
    public Type getType() {
        return Type.CONTACT;
    }

    private void initSpinner() {
        // The items come from the contact_purpose string array and are drawn with item_text, while
        // the dropdown uses the platform's standard layout.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.contact_purpose, R.layout.item_text);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnderPurpose.setAdapter(adapter);
        mSpinnderPurpose.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_blue_do_test));
    }

    @OnClick(R.id.contact_btn_send)
    protected void send() {
        getBaseApplication().onClickButton();
        // Connectivity is checked before validation, so an offline user sees the network error
        // even when the form is empty.
        if (!CommonUtils.hasConnected(this)) {
            DialogUtils.showErrorDialog(this, getString(R.string.message_network_error));
            return;
        }

        String message = validate();
        // validate returns an empty string when the input is fine, so any non-empty text here is a
        // message to show.
        if (!StringUtils.isEmpty(message)) {
            DialogUtils.showMessageDialog(this, message);
            return;
        }

        final Dialog dialog = DialogUtils.showLoadingDialog(this);
        dialog.show();
        // A TreeMap keeps the parameters sorted by key, matching the SortedMap that sendContact
        // takes.
        SortedMap<String, String> params = new TreeMap<>();
        params.put(Const.TEXT_ACCESS_TOKEN, PrefUtils.getLoginAccount(this).getToken());
        params.put(Const.TEXT_TITLE, mPurpose);
        params.put(Const.TEXT_CONTENT, mIdea);
        UserService.sendContact(this, params, new JlptCallBack(this) {

            // On failure the loading dialog closes and the user is told the message was not sent.
            @Override
            public void onFailure(Request request) {
                DebugUtils.debug("dev", "onFailure");
                dialog.dismiss();
                // Dialogs are posted with runOnUiThread because this callback is not assumed to
                // run on the main thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        DialogUtils.showErrorDialog(ContactActivity.this, getString(R.string.message_network_error));
                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                final BaseResponse baseResponse = new Gson().fromJson(result, BaseResponse.class);
                // hasError being false means success, and the confirmation's positive button
                // finishes the activity.
                if (!baseResponse.hasError()) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            DialogUtils.showMessageDialog(ContactActivity.this, "",
                                    getString(R.string.contact_message_success), new DialogUtils.OnDialogListenner() {

                                        @Override
                                        public void onClickPositive() {
                                            finish();
                                        }

                                        @Override
                                        public void onClickNavigate() {
                                        }
                                    });
                        }
                    });
                    return;
                }

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Any failed response passes its result value to showErrorMessage as an
                        // error code.
                        showErrorMessage(baseResponse.getResult());
                    }
                });
            }
        });

    }

    private void showErrorMessage(int error) {
        // Only code 99 shows a message, and every other error code is silently ignored.
        switch (error) {
            case 99:
                DialogUtils.showMessageDialog(this, getString(R.string.contact_message_server_error));
                break;
            default:
                break;
        }
    }

    private String validate() {
        // Requires the spinner to have a selection, since getSelectedItem's result is dereferenced
        // directly.
        mPurpose = mSpinnderPurpose.getSelectedItem().toString();
        mIdea = mEditIdea.getText().toString().trim();
        // Purpose is checked first, so when both fields are empty only the purpose error is
        // returned.
        if (StringUtils.isEmpty(mPurpose)) {
            return getString(R.string.contact_error_1);
        }
        if (StringUtils.isEmpty(mIdea)) {
            return getString(R.string.contact_error_2);
        }
        return "";
    }

}
