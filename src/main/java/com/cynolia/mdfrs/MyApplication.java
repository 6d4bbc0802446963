/*
 * Application object that installs MultiDex, starts DBFlow at launch and, on termination, sends an
 * unlock request with the device identifier and user id saved at login.
 */
package com.cynolia.mdfrs;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.cynolia.mdfrs.pojo.Sucess;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.util.MySharedPreference;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyApplication extends Application {
    public static final long DISCONNECT_TIMEOUT = 300000; // 5 min = 5 * 60 * 1000 ms
    /**
     * Sends the lock state together with the IDENTIFIER and VISOR_ID preferences written by
     * Login_Activity. Errors are ignored and a Success status is only logged, so no caller waits
     * on the result.
     */
    private void checklock(String mlock) {
        MySharedPreference mySharedPreference=new MySharedPreference(getApplicationContext());
        Data.getdataInstance(getApplicationContext()).getRestAdapter().checklock(mlock,mySharedPreference.getPref("IDENTIFIER"),mySharedPreference.getPref("VISOR_ID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Sucess>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Sucess sucess) {
                        if (sucess.getStatus().equalsIgnoreCase("Success")) {
                            Log.e("ClearFromRecentService", "END");
                        }
                    }
                });
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so that classes in secondary dex files can
        // load when onCreate and later code need them.
        MultiDex.install(getBaseContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // DBFlow has to be initialized here, before any table adapter or query is used.
        FlowManager.init(getApplicationContext());
    }

    @Override
    public void onTerminate() {
        // The unlock request is subscribed on an IO thread and returns at once, so DBFlow is torn
        // down below without waiting for the reply.
        checklock("unlock");

        super.onTerminate();
        FlowManager.destroy();
    }


}
