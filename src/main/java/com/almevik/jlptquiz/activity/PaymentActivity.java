/*
 * Lets a user add points either by buying a point package through in-app billing or by redeeming a
 * gift code, with two icons and two radio buttons switching which of the two inputs is active.
 * initView loads the package list from QuizService into PointAdapter. A tap on a package reaches
 * onBuyClick, which starts a purchase with request code CODEC_BUY, and onActivityResult hands the
 * result to the billing helper. The helper's buySucess callback then sends the receipt to the
 * server. Both the purchase path and the gift-code path end by saving the new point total into the
 * stored User account and refreshing the on-screen totals.
 */
package com.almevik.jlptquiz.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.adapter.PointAdapter;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.base.NavigationDrawerActivity;
import com.almevik.jlptquiz.inapppurchase.InAppBilling;
import com.almevik.jlptquiz.model.Point;
import com.almevik.jlptquiz.model.User;
import com.almevik.jlptquiz.service.JlptCallBack;
import com.almevik.jlptquiz.service.QuizService;
import com.almevik.jlptquiz.service.response.PaymentResponse;
import com.almevik.jlptquiz.service.response.PointResponse;
import com.almevik.jlptquiz.service.response.PurchaseResponse;
import com.almevik.jlptquiz.util.CommonUtils;
import com.almevik.jlptquiz.util.Const;
import com.almevik.jlptquiz.util.DebugUtils;
import com.almevik.jlptquiz.util.DialogUtils;
import com.almevik.jlptquiz.util.PrefUtils;
import com.almevik.jlptquiz.util.StringUtils;
import com.almevik.jlptquiz.view.JlptTextView;
import com.squareup.okhttp.Request;

import java.util.SortedMap;
import java.util.TreeMap;

public class PaymentActivity extends NavigationDrawerActivity
        implements PointAdapter.OnClickListener, RadioGroup.OnCheckedChangeListener
{
    /**
     * Request code shared by onBuyClick and onActivityResult; both must use the same value for a
     * purchase result to reach the billing helper.
     */
    public static final int CODEC_BUY = 1002;
    private static final String TAG = PaymentActivity.class.getSimpleName();
    @BindView(R.id.payment_point) JlptTextView mTextPoint;
    @BindView(R.id.payment_btn_using_gift_code) protected JlptTextView mBtnUsegiftCode;
    @BindView(R.id.payment_gift_code) EditText mEditGiftCode;
    @BindView(R.id.radio_group) RadioGroup mRadioGroup;
    @BindView(R.id.payment_recycler_points) RecyclerView mRecyclerPoints;
    @BindView(R.id.ic_1)    ImageView mIcon1;
    @BindView(R.id.ic_2) ImageView mIcon2;
    @BindView(R.id.contact_text_username) JlptTextView mTextUsername;

    private PointAdapter mPointAdapter;


    /**
     * Filled by validate from the edit text, and read by useGiftCode right after, so validate must
     * run before the request is built.
     */
    String mGiftCode;
    private InAppBilling mInAppBilling;
    /**
     * Receives events from InAppBilling once initView has installed it as mCallbackInterface; a
     * successful purchase is forwarded here as its JSON receipt.
     */
    InAppBilling.InterfaceInAppBilling mCallbackPurchar = new InAppBilling.InterfaceInAppBilling() {
        @Override
        public void showAlerDialog(String title, String message) {
            // Shows the billing helper's title and message in a dialog whose only button closes
            // it.
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(PaymentActivity.this);
            mBuilder.setTitle(title);
            mBuilder.setMessage(message);
            mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }

        @Override
        public void buySucess(String sku, String json) {
            // The purchase JSON goes to the server as the receipt; the user's point total changes
            // only after the server answers in sendSuccessPurchased.
            sendSuccessPurchased(json);
            DebugUtils.debug("JSON", json);
        }

        @Override
        public void setWaitScreen(boolean isWaiting) {

        }
    };

    /**
     * Id of the package most recently tapped, and an empty string until the first tap.
     */
    private String mPurchasedPointId = "";

    @Override
    protected int getContentView() {
        return R.layout.activity_payment_nav;
    }

    @Override
    protected void getArguments() {

    }

    @Override
    public Type getType() {
        return Type.PAYMENT;
    }

    /**
     * The layout manager refuses vertical scrolling, so the list does not scroll within its own
     * bounds. The adapter's tap listener is this activity, so package taps arrive in onBuyClick.
     */
    private void initRecyclerView() {
        mPointAdapter = new PointAdapter();
        mRecyclerPoints.setLayoutManager(new LinearLayoutManager(getBaseContext()){
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        });
        mRecyclerPoints.setAdapter(mPointAdapter);
        mPointAdapter.setOnClickListener(this);

        getPointsData();
    }

    /**
     * With no connection it shows a toast and returns without a request, leaving the list empty.
     * Otherwise a loading dialog stays up until either callback dismisses it.
     */
    private void getPointsData() {
        if(!CommonUtils.hasConnected(this)){
            Toast.makeText(this, getString(R.string.message_error_network), Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog dialog = DialogUtils.showLoadingDialog(this);
        dialog.show();
        QuizService.getPayment(this, new JlptCallBack(this) {
            @Override
            public void onFailure(Request request) {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(String body) {
                dialog.dismiss();
                DebugUtils.debug("payment_body", body);
                // The body is parsed twice: once as BaseResponse for the error code, then as
                // PaymentResponse for the list of points.
                final BaseResponse baseResponse = new Gson().fromJson(body, BaseResponse.class);
                if (baseResponse.hasError()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showMessageDialog(PaymentActivity.this, "Error code: " + baseResponse.getResult());
                        }
                    });
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final PaymentResponse paymentResponse = new Gson().fromJson(body, PaymentResponse.class);
                        mPointAdapter.setPoints(paymentResponse.getListPoint());
                        // Loading the list also selects the purchase mode, which fits initView
                        // starting with icon 1 selected.
                        onEnableList();
                    }
                });
            }
        });
    }

    /**
     * Tapping icon 1 chooses purchase mode. Checking the radio button also fires onCheckedChanged,
     * which sets the same icon state again.
     */
    @OnClick(R.id.ic_1)
    public void onMethod1Checked()
    {
        getBaseApplication().onClickButton();
        setCheckedIcon(true);
        mRadioGroup.check(R.id.radio_button_method_1);
        onEnableList();
    }

    /**
     * Tapping icon 2 chooses gift-code mode: the icons flip, radio button 2 is checked, and the
     * package list is turned off.
     */
    @OnClick(R.id.ic_2)
    public void onMethod2Checked()
    {
        getBaseApplication().onClickButton();
        setCheckedIcon(false);
        mRadioGroup.check(R.id.radio_button_method_2);
        onDisableList();
    }

    /**
     * Keeps exactly one icon selected; true selects icon 1 and deselects icon 2, false does the
     * reverse.
     */
    private void setCheckedIcon(boolean isCheck){
        mIcon1.setSelected(isCheck);
        mIcon2.setSelected(!isCheck);
    }

    /**
     * The checked-change listener is set before anything else, so later radio changes keep the
     * icons in sync. The name and point total show only when a login is stored. The billing
     * callback must be attached here, before any purchase can start.
     */
    @Override
    protected void initView() {
        mRadioGroup.setOnCheckedChangeListener(this);
        mIcon1.setSelected(true);
        CommonUtils.dismissSoftKeyboard(findViewById(R.id.payment_root_view), this);
        if(PrefUtils.isLogin(this)) {
            mTextUsername.setText(PrefUtils.getLoginAccount(this).getFullName());
            mTextPoint.setText(String.format("(%s pts)", String.valueOf(PrefUtils.getLoginAccount(this).getPoint())));
        }
        initRecyclerView();
        mInAppBilling = new InAppBilling(this);
        mInAppBilling.mCallbackInterface = mCallbackPurchar;
    }

    /**
     * Reports a finished purchase to the server, using the stored account's token together with
     * the receipt JSON. With no connection it shows an error and sends nothing, so the receipt is
     * not reported.
     */
    private void sendSuccessPurchased(final String json)
    {
        if (!CommonUtils.hasConnected(this))
        {
            DialogUtils.showErrorDialog(this,
                    getString(R.string.message_error_network));
            return;
        }
        final Dialog dialog = DialogUtils.showLoadingDialog(this);
        dialog.show();
        // A TreeMap keeps the parameters in sorted key order.
        SortedMap<String, String> params = new TreeMap<>();
        params.put(Const.TEXT_ACCESS_TOKEN, PrefUtils.getLoginAccount(this).getToken());
        params.put(Const.TEXT_RECEIP, json);
        QuizService.getSuccessPurchase(this, params,  new JlptCallBack(this) {
            @Override
            public void onFailure(Request request) {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(String body) {
                dialog.dismiss();
                // An empty body or a body that parses to null only closes the loading dialog, with
                // no message to the user.
                if(!StringUtils.isEmpty(body)) {
                    DebugUtils.debug("payment_body", body);
                    final BaseResponse baseResponse = new Gson().fromJson(body, BaseResponse.class);
                    if(baseResponse != null) {
                        if (baseResponse.hasError()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtils.showMessageDialog(PaymentActivity.this, "Error code: " + baseResponse.getResult());
                                }
                            });
                        } else
                        {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PurchaseResponse response
                                            = new Gson().fromJson(body, PurchaseResponse.class);
                                    setUpUI(response);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * A null response changes nothing. Otherwise the server's current point total replaces the
     * stored account's total. Both displays are then refreshed from the saved account, so they
     * show the value that was actually stored.
     */
    private void setUpUI(PurchaseResponse response)
    {
        if(response != null) {
            DialogUtils.showMessageDialog(this, String.format(getString(R.string.mess_purchase_success),
                    response.getPointBonus()));
            User user = PrefUtils.getLoginAccount(this);
            user.setPoint(response.getCurrPoint());
            PrefUtils.saveLoginAccount(this, user);
            mTextPoint.setText(String.format("%s pts", PrefUtils.getLoginAccount(this).getPoint()));
            ((TextView) mNavigationView.findViewById(R.id.header_main_point))
                    .setText(String.format("%s pts", PrefUtils.getLoginAccount(this).getPoint()));
        }
    }


    @Override
    public String getTitleActivity()
    {
        return getString(R.string.menu_point_purchase);
    }

    /**
     * Shows the message in a plain alert with an "Error: " prefix.
     */
    void complain(String message)
    {
        alert("Error: " + message);
    }

    void alert(String message)
    {
        android.app.AlertDialog.Builder bld = new android.app.AlertDialog.Builder(this);
        bld.setMessage(message);
        // A null listener still closes the dialog, because AlertDialog buttons dismiss it by
        // default.
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }



    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Purchase results go to the billing helper first
        if(requestCode == CODEC_BUY) {
            // The result is passed to super only when the helper exists and reports that it did
            // not handle the result.
            if (mInAppBilling != null && mInAppBilling.mHelper != null
                    && !mInAppBilling.mHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Redeems the typed gift code for the logged-in user. Nothing happens without a stored login.
     * An empty code shows a message instead of sending a request.
     */
    @OnClick(R.id.payment_btn_using_gift_code)
    protected void useGiftCode()
    {
        getBaseApplication().onClickButton();
        DebugUtils.debug(TAG, "onclick");
        if (!CommonUtils.hasConnected(this)) {
            DialogUtils.showErrorDialog(this,
                    getString(R.string.message_network_error));
            return;
        }
        if(PrefUtils.isLogin(this)) {
            String error = validate();
            if(!StringUtils.isEmpty(error)) {
                DialogUtils.showMessageDialog(PaymentActivity.this, error);
            } else {
                // The button stays disabled while the request is running, so repeated taps cannot
                // send the code twice; both callbacks turn it back on.
                mBtnUsegiftCode.setEnabled(false);
                SortedMap<String, String> params = new TreeMap<>();
                params.put(Const.TEXT_ACCESS_TOKEN, PrefUtils.getLoginAccount(PaymentActivity.this).getToken());
                params.put(Const.TEXT_CODE, mGiftCode);
                QuizService.useGiftCode(this, params, new JlptCallBack(PaymentActivity.this) {
                    @Override
                    public void onFailure(Request request) {
                        DebugUtils.debug(TAG, "onfailure");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mBtnUsegiftCode.setEnabled(true);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String body) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mBtnUsegiftCode.setEnabled(true);
                            }
                        });
                        // A body that does not parse (null) gets a generic server error. A body
                        // with an error code is shown through showMessageError. Otherwise the body
                        // is parsed again as PointResponse.
                        final BaseResponse baseResponse = new Gson().fromJson(body, BaseResponse.class);
                        if (baseResponse == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtils.showErrorDialog(PaymentActivity.this,
                                            getString(R.string.error_server_system));
                                }
                            });
                            return;
                        }
                        if (baseResponse.hasError()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMessageError(baseResponse.getResult());
                                }
                            });
                        } else {
                            User account = PrefUtils.getLoginAccount(PaymentActivity.this);
                            final PointResponse pointResponse = new Gson().fromJson(body, PointResponse.class);
                            // The stored account is updated before the UI runnable is posted, so
                            // the header reads the new total from the saved account.
                            account.setPoint(pointResponse.getCurrentPoint());
                            PrefUtils.saveLoginAccount(PaymentActivity.this, account);
                            DebugUtils.debug(TAG, String.valueOf(PrefUtils.getLoginAccount(PaymentActivity.this).getPoint()));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((TextView) mNavigationView.findViewById(R.id.header_main_point))
                                            .setText(String.format("%s pts", PrefUtils.getLoginAccount(PaymentActivity.this).getPoint()));
                                    mTextPoint.setText(pointResponse.getCurrentPoint() + " pts");
                                    DialogUtils.showMessageDialog(PaymentActivity.this, "",
                                            String.format(getString(R.string.gift_code_success), pointResponse.getPoint()),
                                            new DialogUtils.OnDialogListenner() {
                                                @Override
                                                public void onClickPositive() {

                                                }

                                                @Override
                                                public void onClickNavigate() {

                                                }
                                            });
                                }
                            });

                        }
                    }
                });
            }
        }
    }

    /**
     * Returns an empty string when the code is usable, otherwise the message to show. For example,
     * an empty field gives message_empty_gift_code, and "ABC" gives "" and leaves mGiftCode as
     * "ABC".
     */
    private String validate() {
        mGiftCode = mEditGiftCode.getText().toString();
        return StringUtils.isEmpty(mGiftCode) ? getString(R.string.message_empty_gift_code) : "";
    }

    /**
     * Maps the server error codes 2, 3, 99 and 401 to their messages; any other code shows
     * nothing.
     */
    private void showMessageError(int errorCode)
    {
        switch (errorCode)
        {
            case 2 :
                DialogUtils.showMessageDialog(this,
                        getString(R.string.message_2_error));
                break;
            case 3 :
                DialogUtils.showMessageDialog(this,
                        getString(R.string.message_3_error));
                break;
            case 99 :
                DialogUtils.showMessageDialog(this,
                        getString(R.string.message_server_error));
                break;
            case 401 :
                DialogUtils.showMessageDialog(this,
                        getString(R.string.message_401_error));
                break;
            default:
                break;
        }
    }

    /**
     * The point id is stored in mPurchasedPointId and passed to the billing helper as the item to
     * buy. CODEC_BUY goes with it as the request code that onActivityResult checks.
     */
    @Override
    public void onBuyClick(Point point) {
        getBaseApplication().onClickButton();
        DebugUtils.debug(TAG, "buy 5 point");
        mPurchasedPointId = point.getId();
        mInAppBilling.onBuyItem(mPurchasedPointId, CODEC_BUY);
    }

    /**
     * Purchase mode: the package list accepts taps, while the gift-code field and button are
     * disabled and drawn with the disabled background.
     */
    private void onEnableList() {
        mEditGiftCode.setEnabled(false);
        mBtnUsegiftCode.setEnabled(false);
        mBtnUsegiftCode.setBackgroundResource(R.drawable.bg_blue_disable);
        mPointAdapter.setEnable(true);
    }

    /**
     * Gift-code mode: the exact reverse of onEnableList, turning the gift-code inputs on and the
     * package list off.
     */
    private void onDisableList() {
        mEditGiftCode.setEnabled(true);
        mBtnUsegiftCode.setEnabled(true);
        mBtnUsegiftCode.setBackgroundResource(R.drawable.bg_blue_do_test);
        mPointAdapter.setEnable(false);
    }

    /**
     * A click on radio button 1 switches the inputs and icons to purchase mode. The group's own
     * check change also reaches onCheckedChanged, which only updates the icons.
     */
    @OnClick(R.id.radio_button_method_1)
    protected void useMethod1() {
        getBaseApplication().onClickButton();
        onEnableList();
        setCheckedIcon(true);
    }

    @OnClick(R.id.radio_button_method_2)
    protected void useMethod2() {
        getBaseApplication().onClickButton();
        onDisableList();
        setCheckedIcon(false);
    }

    /**
     * Only keeps the icons in step with the checked button. Enabling or disabling the inputs is
     * left to the click handlers, and any other id is ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_button_method_1:
                setCheckedIcon(true);
                break;
            case R.id.radio_button_method_2:
                setCheckedIcon(false);
                break;
        }
    }
}
