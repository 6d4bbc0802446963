/*
 * Holds shared helpers for the app: folder and file-type constants, a process-wide Data instance,
 * and builders for the two Retrofit proxies of Api. It also provides Android dialogs, date strings
 * and connectivity and URL checks. A static Context set by the constructor is used by
 * isNetWorkAvailable and syncDialog, so a Data must have been constructed before either is called.
 * The logout dialog ties these together: it clears preferences, shows a progress dialog held by
 * the singleton, and calls Api.dept_logout through getRestAdapter. When the call completes it
 * returns to Login_Activity.
 */
package com.cynolia.mdfrs.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cynolia.mdfrs.BuildConfig;
import com.cynolia.mdfrs.Login_Activity;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.pojo.Sucess;
import com.cynolia.mdfrs.util.MyCustomProgressDialog;
import com.cynolia.mdfrs.util.MySharedPreference;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Response;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Mixes static helpers with instance state: dialog, mProgress and returnType belong to whichever
 * Data object is in use, which is normally the singleton.
 */
public class Data {

    /**
     * PM_DATFILE, STAFF_DATFILE and WORK_DATFILE share their string values with the matching
     * *_IMAGES constants, so the same tag can name both a dat-file kind and an image kind.
     */
    public static final String PM_DATFILE = "PM";
    public static final String STAFF_DATFILE = "STAFF";
    public static final String WORK_DATFILE = "WORK";
    public static final String RESERVED = "RESERVED";
    /**
     * Relative folder paths. IMAGES and DATFILE start with "/", so callers join them onto a base
     * storage directory.
     */
    public static final String IMAGES = "/MDFRS/MC/IMAGES";
    public static final String PM_IMAGES = "PM";
    public static final String WORK_IMAGES = "WORK";
    public static final String STAFF_IMAGES = "STAFF";
    public static final String DATFILE = "/MDFRS/MC/DATFILES";
    /**
     * Only progressdialog replaces this field. It dismisses any previous dialog first, so at most
     * one is tracked.
     */
    public ProgressDialog dialog = null;
    public MyCustomProgressDialog mProgress;
    /**
     * Written by the background thread in exists and read after join, so its value belongs to the
     * latest exists call.
     */
    boolean returnType;
    /**
     * Static and assigned in every constructor call, so creating any Data replaces the context
     * that isNetWorkAvailable and syncDialog use.
     */
    static Context mContext;
    private static Data instance;

    /**
     * Assigns the static field through this; the singleton itself is not touched here.
     */
    public Data(Context mContext) {

        this.mContext = mContext;
    }

    /**
     * Returns Settings.Secure.ANDROID_ID, a per-device string, not a network hardware address.
     */
    public static String getMacAddr(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        return android.provider.Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Creates the instance only on the first call; later calls return it and ignore their context
     * argument. The check is not synchronized.
     */
    public static Data getdataInstance(Context context) {
        if (instance == null) {
            instance = new Data(context);
        }
        return instance;
    }

    /**
     * Reads the static context, so it throws a NullPointerException if no Data has been
     * constructed yet. It returns true only when an active network exists and reports itself
     * connected.
     */
    public static boolean isNetWorkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {

            return true;
        }
        return false;

    }

    /**
     * On Yes, it wipes all stored preferences, opens Login_Activity and finishes the current
     * activity. On No, it only closes the dialog.
     */
    public static void showExitConfirmationDialog(String msg, final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg);
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MySharedPreference mySharedPreference = new MySharedPreference(activity);
                        mySharedPreference.clearAllPref();
                        activity.startActivity(new Intent(activity, Login_Activity.class));
                        activity.finish();
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The mContext parameter hides the static field; it is cast to AppCompatActivity for the
     * progress and error dialogs, so it must be an activity.
     */
    public static void showExitConfirmationDialog_logout(final Context mContext,
                                                         final String mac_address, final String visor_id
            , String msg, final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg);
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Preferences are cleared before the logout request, so they stay cleared
                        // whichever way the request ends.
                        MySharedPreference mySharedPreference = new MySharedPreference(activity);
                        mySharedPreference.clearAllPref();
                        try {
                            // Builds and shows the singleton's progress dialog. Any exception,
                            // such as a failed cast, is swallowed and the request still goes out.
                            Data.getdataInstance(mContext).callCustomProgress((AppCompatActivity) mContext);
                            Data.getdataInstance(mContext).mProgress.show();
                        } catch (Exception e) {
                        }
                        // Uses the Retrofit 1 proxy, which is needed because dept_logout carries
                        // retrofit.http annotations. The network call runs on the io scheduler and
                        // callbacks return on the main thread.
                        Data.getdataInstance(mContext).getRestAdapter().dept_logout(visor_id,mac_address)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Sucess>() {

                                    @Override
                                    public void onCompleted() {

                                        try {
                                            Data.getdataInstance(mContext).mProgress.cancel();
                                            Data.getdataInstance(mContext).mProgress.dismiss();
                                        } catch (Exception e) {
                                        }
                                        // Runs after a successful response, because RxJava calls
                                        // onCompleted after onNext and never after onError.
                                        activity.startActivity(new Intent(activity, Login_Activity.class));
                                        activity.finish();

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // On failure the user sees "No Data" and stays on the
                                        // current screen rather than being sent to login.
                                        Data.getdataInstance(mContext).showMessage("No Data", (AppCompatActivity) mContext);
                                        try {
                                            Data.getdataInstance(mContext).mProgress.cancel();
                                            Data.getdataInstance(mContext).mProgress.dismiss();
                                        } catch (Exception e2) {
                                        }

                                    }

                                    @Override
                                    public void onNext(Sucess response) {
                                        // Dismisses the progress only for status "Success",
                                        // matched case-insensitively. Any other status leaves it
                                        // to onCompleted.
                                        if (response.getStatus().equalsIgnoreCase("Success")) {

                                            try {
                                                Data.getdataInstance(mContext).mProgress.cancel();
                                                Data.getdataInstance(mContext).mProgress.dismiss();
                                            } catch (Exception e) {
                                            }

                                        }
                                    }
                                });
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Creates a new dialog each call but does not show it; callers call mProgress.show(). The
     * transparent window background and setCanceledOnTouchOutside(false) keep the spinner up until
     * code dismisses it.
     */
    public void callCustomProgress(final Activity activity) {
        mProgress = new MyCustomProgressDialog(activity);
        mProgress.setIndeterminate(true);
        mProgress.setMessage("");
        mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgress.setCanceledOnTouchOutside(false);
    }


    /**
     * Sends a HEAD request on a new thread and blocks the caller until it finishes, so the network
     * work stays off the calling thread while the result is still returned synchronously.
     */
    public boolean exists(String URLName) {
        Thread check = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // setFollowRedirects is static, so this turns off redirect following for every
                    // HttpURLConnection in the process. A redirecting URL therefore gets a 3xx
                    // here and counts as missing.
                    HttpURLConnection.setFollowRedirects(false);
                    HttpURLConnection con =
                            (HttpURLConnection) new URL(URLName).openConnection();
                    con.setRequestMethod("HEAD");
                    // Only 200 counts. Any other code, a malformed URL or an I/O failure yields
                    // false.
                    returnType = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
                } catch (Exception e) {
                    e.printStackTrace();
                    returnType = false;
                }
            }
        });
        check.start();
        // The answer is read only once the HEAD request has finished.
        try {
            check.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return returnType;
    }


    /**
     * Formats the current time in the default time zone as a four-digit year, month and day
     * separated by slashes. It also prints the same value to standard output.
     */
    public String getCurrentDate() {
        String pattern = "yyyy/MM/dd";
        DateFormat df = new SimpleDateFormat(pattern);
        Date today = new Date();
        Date startDate = new Date(today.getTime());
        String bookingDate = df.format(startDate);
        System.out.println(df.format(startDate));
        return bookingDate;
    }

    /**
     * Same as getCurrentDate but separated by hyphens, the form used when changing a password.
     */
    public String getCurrentDateForChangePwd() {
        String pattern = "yyyy-MM-dd";
        DateFormat df = new SimpleDateFormat(pattern);
        Date today = new Date();
        String bookingDate = df.format(today);
        System.out.println(df.format(today));
        return bookingDate;
    }

    /**
     * Produces exactly the same string as getCurrentDate.
     */
    public String getCurrentDate_Tech() {
        String pattern = "yyyy/MM/dd";
        DateFormat df = new SimpleDateFormat(pattern);
        Date today = new Date();
        Date startDate = new Date(today.getTime());
        String bookingDate = df.format(startDate);
        System.out.println(df.format(startDate));
        return bookingDate;
    }


    /**
     * Builds a new Retrofit 1 proxy and OkHttp 2 client on every call; nothing is cached.
     */
    public Api getRestAdapter() {

        // Gson here only handles POJO fields marked @Expose. Response fields without it stay unset
        // on this path, unlike getrestadapter2, whose default Gson maps all fields.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        OkHttpClient client = new OkHttpClient();
        // Five-minute connect and read timeouts, long enough for large dat-file transfers.
        client.setConnectTimeout(5, TimeUnit.MINUTES);
        client.setReadTimeout(5, TimeUnit.MINUTES);
        final RestAdapter.Builder builder = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setConverter(new GsonConverter(gson))
                .setClient(new OkClient(client))
                .setErrorHandler(new ErrorHandler() {
                    // Passes the RetrofitError through unchanged, so Observable subscribers
                    // receive it in onError.
                    @Override
                    public Throwable handleError(RetrofitError retrofitError) {
                        return retrofitError;
                    }
                })
                .setEndpoint(BuildConfig.SERVER_URL);
        builder.setRequestInterceptor(new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade requestFacade) {
                Map<String, String> headers = new HashMap<String, String>();
                // Builds HTTP Basic credentials from BuildConfig as "user:pass" encoded in Base64.
                // NO_WRAP keeps a line break out of the header value.
                String basicAuthKey = "Basic " + Base64.encodeToString(String.format("%s:%s",
                        BuildConfig.USERNAME, BuildConfig.PASSWORD)
                        .getBytes(), Base64.NO_WRAP);
                requestFacade.addHeader("Authorization", basicAuthKey);
            }
        });

        // Returned proxy serves only the methods of Api annotated with retrofit.http.
        return builder.build().create(Api.class);
    }

    /**
     * Builds the Retrofit 2 proxy with an okhttp3 client, needed for the Api methods annotated
     * with retrofit2.http. Each call builds a fresh client.
     */
    public Api getrestadapter2() {
        okhttp3.OkHttpClient.Builder clientBuilder = new okhttp3.OkHttpClient()
                .newBuilder()
                .readTimeout(5, TimeUnit.MINUTES)
                .connectTimeout(5, TimeUnit.MINUTES)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        String basicAuthKey = "Basic " + Base64.encodeToString(String.format("%s:%s",
                                BuildConfig.USERNAME, BuildConfig.PASSWORD)
                                .getBytes(), Base64.NO_WRAP);

                        // Every request gets the Accept and Basic Authorization headers before it
                        // is sent.
                        return chain.proceed(chain.request().newBuilder()
                                .addHeader("Accept", "Application/JSON")
                                .addHeader("Authorization", basicAuthKey)
                                .build());
                    }
                });

        okhttp3.OkHttpClient client = clientBuilder.build();
        return new Retrofit.Builder()
                .baseUrl(BuildConfig.SERVER_URL + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(Api.class);

    }

    /**
     * Does not show the dialog; the caller calls show() on the returned value.
     */
    public ProgressDialog progressdialog(Context context) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new ProgressDialog(context);

        dialog.setMessage("Data loading...");
        dialog.setIndeterminate(true);

        return dialog;
    }


    /**
     * The Ok button only closes the dialog; the activity stays open.
     */
    public void showMessage(String msg, Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg);
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Unlike showMessage, pressing Ok also finishes the activity, returning the user to the
     * previous screen.
     */
    public void showNodataMessage(String msg, Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg);
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        activity.finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Uses the static context from the most recent construction, so it must be an activity for the
     * dialog window to attach. The layout is expected to contain a CardView with id ok, which
     * closes the dialog.
     */
    public void syncDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.syncdialog);
        dialog.show();

        CardView ok = (CardView) dialog.findViewById(R.id.ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

    }

}
