/*
 * Stand-in for the Play in-app billing helper (com.android.vending.billing), which needs the Play
 * store's billing service. It answers unpaid: setup succeeds, but a purchase flow shows nothing and
 * comes back cancelled, unless a test has first called setNextPurchaseOrderId, and then only that
 * one next flow comes back paid. Either way the flow's result is delivered, on the main thread, to
 * the activity's onActivityResult with the flow's request code, and handleActivityResult turns it
 * into the listener's IabResult (and Purchase). Consuming always succeeds. Listeners of setup and
 * consume are called on the main thread.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    private static String sNextPurchaseOrderId;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mDisposed;
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;
    private Purchase mPendingPurchase;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    /**
     * A test's own call: the next purchase flow is paid, with this order id. Nothing else sets it.
     */
    public static synchronized void setNextPurchaseOrderId(String orderId) {
        sNextPurchaseOrderId = orderId;
    }

    private static synchronized String takeNextPurchaseOrderId() {
        String orderId = sNextPurchaseOrderId;
        sNextPurchaseOrderId = null;
        return orderId;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDisposed) listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void launchPurchaseFlow(final Activity act, String sku, final int requestCode,
            OnIabPurchaseFinishedListener l, String extraData) {
        checkNotDisposed();
        mRequestCode = requestCode;
        mPurchaseListener = l;
        mPendingPurchase = null;
        String orderId = takeNextPurchaseOrderId();
        if (orderId != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", orderId);
                json.put("packageName", act.getPackageName());
                json.put("productId", sku);
                json.put("purchaseTime", System.currentTimeMillis());
                json.put("purchaseState", 0);
                json.put("developerPayload", extraData);
                json.put("purchaseToken", "purchase-token-" + orderId);
                mPendingPurchase = new Purchase(json.toString(), "");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        final int resultCode = mPendingPurchase != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (act.isDestroyed()) {
                    return;
                }
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(act, requestCode, resultCode, new Intent());
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException) {
                        throw (RuntimeException) e.getCause();
                    }
                    throw new IllegalStateException(e.getCause());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /**
     * True when the result is the running purchase flow's: its listener is then told the outcome.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mDisposed || mPurchaseListener == null || requestCode != mRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        Purchase purchase = mPendingPurchase;
        mPurchaseListener = null;
        mPendingPurchase = null;
        if (resultCode == Activity.RESULT_OK && purchase != null) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        }
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkNotDisposed();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDisposed) listener.onConsumeFinished(purchase,
                        new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
            }
        });
    }

    public void dispose() {
        mDisposed = true;
        mPurchaseListener = null;
        mPendingPurchase = null;
    }

    private void checkNotDisposed() {
        if (mDisposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }
}
