package com.almevik.jlptquiz.inapppurchase;

import android.app.Activity;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Purchase;

/**
 * Buys point packs through in-app billing. A bought pack is consumed at once, so it can be bought
 * again, and only then reported to the screen through buySucess.
 */
public class InAppBilling {

    /**
     * The app's licence key from the store console (base64). Set it for a release build.
     */
    private static final String BASE64_PUBLIC_KEY = "CONSTRUCT_YOUR_KEY_HERE";

    /**
     * What the screen does with billing events. Assigned after construction, so every call
     * checks it for null.
     */
    public interface InterfaceInAppBilling {
        void showAlerDialog(String title, String message);

        void buySucess(String sku, String json);

        void setWaitScreen(boolean isWaiting);
    }

    public InterfaceInAppBilling mCallbackInterface;
    /**
     * The screen hands purchase results to mHelper.handleActivityResult.
     */
    public IabHelper mHelper;

    private final Activity mActivity;
    private boolean isSetupDone;

    public InAppBilling(Activity activity) {
        mActivity = activity;
        mHelper = new IabHelper(activity, BASE64_PUBLIC_KEY);
        // Setup answers asynchronously; a buy before it succeeds is refused in onBuyItem.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (mHelper == null) {
                    return;
                }
                isSetupDone = result.isSuccess();
                if (!isSetupDone) {
                    alert("Problem setting up in-app billing: " + result.getMessage());
                }
            }
        });
    }

    /**
     * Starts the store's purchase screen for sku; its result comes back to the activity's
     * onActivityResult with requestCode.
     */
    public void onBuyItem(String sku, int requestCode) {
        if (mHelper == null || !isSetupDone) {
            alert("In-app billing is not available.");
            return;
        }
        setWaitScreen(true);
        mHelper.launchPurchaseFlow(mActivity, sku, requestCode, mPurchaseFinishedListener, "");
    }

    private final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (mHelper == null) {
                return;
            }
            if (result.isFailure() || purchase == null) {
                setWaitScreen(false);
                alert("Error purchasing: " + result.getMessage());
                return;
            }
            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
        }
    };

    private final IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (mHelper == null) {
                return;
            }
            setWaitScreen(false);
            if (result.isSuccess()) {
                if (mCallbackInterface != null) {
                    mCallbackInterface.buySucess(purchase.getSku(), purchase.getOriginalJson());
                }
            } else {
                alert("Error while consuming: " + result.getMessage());
            }
        }
    };

    private void setWaitScreen(boolean isWaiting) {
        if (mCallbackInterface != null) {
            mCallbackInterface.setWaitScreen(isWaiting);
        }
    }

    private void alert(String message) {
        if (mCallbackInterface != null) {
            mCallbackInterface.showAlerDialog("In-app billing", message);
        }
    }
}
