/*
 * Stand-in for the Play in-app billing helper's Purchase (com.android.vending.billing): a bought
 * item as Play describes it in its purchase JSON (orderId, packageName, productId, purchaseTime,
 * purchaseState, purchaseToken, developerPayload). The stand-in does not sign it: the signature is
 * empty.
 */
package com.android.vending.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    private final String mOriginalJson;
    private final String mSignature;
    private final String mSku;
    private final String mOrderId;
    private final String mToken;

    Purchase(String originalJson, String signature) throws JSONException {
        JSONObject json = new JSONObject(originalJson);
        mOriginalJson = originalJson;
        mSignature = signature;
        mSku = json.getString("productId");
        mOrderId = json.getString("orderId");
        mToken = json.getString("purchaseToken");
    }

    public String getSku() {
        return mSku;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getToken() {
        return mToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }
}
