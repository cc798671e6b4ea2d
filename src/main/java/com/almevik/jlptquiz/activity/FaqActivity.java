/*
 * Shows the FAQ list in a drawer screen, loading it from the server when a network is reachable
 * and from the local Realm cache otherwise. initView wires the list adapter, sets up Realm and
 * picks the source. A good server reply both fills the adapter and writes over matching cached
 * rows, so the offline path shows the last saved list. Server errors show their code in a dialog,
 * and network failures only close the loading dialog, leaving the list untouched.
 */
package com.almevik.jlptquiz.activity;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.adapter.FabAdapter;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.base.NavigationDrawerActivity;
import com.almevik.jlptquiz.model.Faq;
import com.almevik.jlptquiz.realm.RealmFaq;
import com.almevik.jlptquiz.realm.RealmManager;
import com.almevik.jlptquiz.service.JlptCallBack;
import com.almevik.jlptquiz.service.QuizService;
import com.almevik.jlptquiz.service.response.FaqResponse;
import com.almevik.jlptquiz.util.CommonUtils;
import com.almevik.jlptquiz.util.DebugUtils;
import com.almevik.jlptquiz.util.DialogUtils;
import com.squareup.okhttp.Request;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class FaqActivity extends NavigationDrawerActivity {

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    private FabAdapter mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_faq_nav;
    }

    @Override
    protected void getArguments() {

    }

    @Override
    protected void initView() {
        mAdapter = new FabAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Realm setup comes before the branch below, since both the cache read here and the later
        // cache write go through RealmManager.getRealm.
        RealmManager.initRealmConfig(this);
        RealmManager.incrementCount();
        if(CommonUtils.hasConnected(this)){
            getData();
        }else{
            Toast.makeText(this,getString(R.string.message_error_network),Toast.LENGTH_SHORT).show();
            // Offline, the cached rows are shown instead; with nothing cached the adapter gets an
            // empty list.
            getFromRealm();
        }
    }

    @Override
    public String getTitleActivity() {
        return getString(R.string.menu_faq);
    }

    @Override
    public Type getType() {
        return Type.FAQ;
    }

    private void getData() {
        // Connectivity is checked again here, so a call while offline does nothing, not even
        // showing the loading dialog.
        if(CommonUtils.hasConnected(this)){
            final Dialog dialog = DialogUtils.showLoadingDialog(this);
            dialog.show();
            QuizService.getFaq(this, new JlptCallBack(this) {
                @Override
                public void onFailure(Request request) {
                    // A failed request only closes the loading dialog; it does not fall back to
                    // the cache.
                    dialog.dismiss();
                }
                @Override
                public void onSuccess(final String body) {
                    dialog.dismiss();
                    DebugUtils.debug("dev_body",body);
                    final BaseResponse baseResponse = new Gson().fromJson(body, BaseResponse.class);
                    // An error result shows its code in a dialog and keeps the list and the cache.
                    if(baseResponse.hasError()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showMessageDialog(FaqActivity.this,"Error code: " + baseResponse.getResult());
                            }
                        });
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The body is parsed a second time, now as FaqResponse, only after the
                            // BaseResponse check has passed; the adapter and the cache get the
                            // same list.
                            FaqResponse faqResponse = new Gson().fromJson(body, FaqResponse.class);
                            mAdapter.setFaqList(faqResponse.getListFaq());
                            saveToRealm(faqResponse.getListFaq());
                        }
                    });
                }
            });
        }
    }

    private void getFromRealm() {
        Realm realm = RealmManager.getRealm();
        List<RealmFaq> listRealm = realm.where(RealmFaq.class).findAll() ;
        List<Faq> list = null;
        if(listRealm!=null){
            list = new ArrayList<>();
            for(RealmFaq realmFaq:listRealm){
                list.add(new Faq(realmFaq));
            }
            mAdapter.setFaqList(list);
        }
    }

    /**
     * Copies each Faq into a RealmFaq and writes them all in one transaction; copyToRealmOrUpdate
     * replaces rows with a matching primary key and adds the rest, and since nothing is deleted,
     * entries the server stopped returning stay cached. A null list, or a null or closed Realm,
     * writes nothing.
     */
    private void saveToRealm(List<Faq> listFaq) {
        if(listFaq!=null){
            Realm realm = RealmManager.getRealm();
            final List<RealmFaq> realmFaqs = new ArrayList<>();
            for(Faq faq:listFaq){
                realmFaqs.add(new RealmFaq(faq));
            }
            if (realm != null){
                if(!realm.isClosed()){
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.copyToRealmOrUpdate(realmFaqs);
                        }
                    });
                }
            }
        }
    }
}
