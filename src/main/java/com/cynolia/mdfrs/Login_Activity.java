/*
 * Signs a user in: onCreate binds the form, works out a device identifier and saves it, and
 * onClick checks the fields and the network before posting username, password, identifier, app
 * version and upper-cased flavor to the login endpoint. The request runs on an IO thread while its
 * callbacks run on the main thread. onNext keeps the reply in mLoginResponse and onCompleted reads
 * it afterwards, so that field is the state the two callbacks share. A "login" reply for
 * visorAdmin or wpManager either sends the user to change the password, or writes session values
 * to MySharedPreference and opens the matching home screen; this screen then finishes. Any other
 * reply, or a network error, is shown in a message dialog.
 */
package com.cynolia.mdfrs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.gson.JsonObject;
import com.cynolia.mdfrs.Network_Utills.BaseActivity;
import com.cynolia.mdfrs.pojo.LoginResponse;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.supervisors.ChangePassword_Activity;
import com.cynolia.mdfrs.supervisors.dashboard.Home_Activity;
import com.cynolia.mdfrs.util.MySharedPreference;
import com.cynolia.mdfrs.wpm.Dashboard_Activity_wpm;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Login_Activity extends BaseActivity implements View.OnClickListener {

    ImageView ivLogo;


    private EditText edt_username_main;
    private EditText edt_password_main;

    private CardView submit;

    /**
     * Holds the server reply between callbacks: onNext assigns it and onCompleted reads it, so it
     * only reflects the current request once onNext has run.
     */
    LoginResponse mLoginResponse;

    TextView tv_login;
    TextView tv_head;

    /**
     * Assigned in onCreate before getDeviceIMEI runs, since that method only reads the device id
     * when this is non-null.
     */
    TelephonyManager tm;
    /**
     * Computed once in onCreate, saved under the IDENTIFIER preference and sent as mac_no with
     * every login attempt.
     */
    String mUniqueIdentifier;

    private MySharedPreference mySharedPreference;
    TextView tv_help;

    /**
     * Returns ANDROID_ID on API levels above P. On M through P it asks the TelephonyManager for
     * the device id of slot 0, and below M it reads nothing there. In every branch a null or empty
     * result falls back to ANDROID_ID, so the caller gets ANDROID_ID unless the telephony path
     * produced a non-empty value.
     */
    @SuppressLint("MissingPermission")
    public String getDeviceIMEI() {
        String deviceIMEI = null;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            deviceIMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            // The null check covers a device without a telephony service, and getDeviceId(int)
            // only exists from M, so older versions skip straight to the fallback.
            if (null != tm && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                deviceIMEI = tm.getDeviceId(0);
            }
        }


        if (deviceIMEI == null || deviceIMEI.length() == 0)
            deviceIMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        return deviceIMEI;
    }

    /**
     * The checks are nested as username, then password, then network, so only the first failure is
     * reported: an empty username with an empty password shows only "Enter Username". A field of
     * spaces passes, because equalsIgnoreCase("") only rejects an empty string.
     */
    @Override
    public void onClick(View v) {
        Data mData;

        // Data supplies the progress dialog, the REST adapter and the message dialogs used
        // throughout this method.
        mData = Data.getdataInstance(this);
        Boolean isNetWorkConnectivity = Data.isNetWorkAvailable();
        if (!edt_username_main.getText().toString().equalsIgnoreCase("")) {
            if (!edt_password_main.getText().toString().equalsIgnoreCase("")) {
                if (isNetWorkConnectivity) {
                    // If building or showing the progress dialog throws, the exception is dropped
                    // and the login request is still sent.
                    try {
                        mData.callCustomProgress(Login_Activity.this);
                        mData.mProgress.show();
                    } catch (Exception e) {

                    }

                    try {
                        // A fresh placeholder is set before each request; onNext replaces it with
                        // the parsed reply before onCompleted reads it.
                        mLoginResponse = new LoginResponse();
                        JsonObject mObject = new JsonObject();
                        mObject.addProperty("username", edt_username_main.getText().toString());
                        mObject.addProperty("password", edt_password_main.getText().toString());
                        mObject.addProperty("mac_no", mUniqueIdentifier);
                        mObject.addProperty("version_name", BuildConfig.VERSION_NAME);
                        // FLAVOR is "mdfrs", so the server receives "MDFRS".
                        mObject.addProperty("application_type", BuildConfig.FLAVOR.toUpperCase());
                        Log.e("IDENTIFIER", "" + mUniqueIdentifier);
                        // subscribeOn moves the network call to an IO thread, and observeOn
                        // delivers onNext, onCompleted and onError on the main thread, where the
                        // dialog and startActivity calls in the callbacks must run.
                        Data.getdataInstance(this).getRestAdapter().login(mObject)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Subscriber<LoginResponse>() {
                                    @Override
                                    public void onCompleted() {
                                        // Any exception inside this block is swallowed, so the
                                        // user stays on this screen and sees no message.
                                        try {

                                            // Closes the progress dialog opened in onClick before
                                            // any routing, so the dialog is gone whichever branch
                                            // follows.
                                            Data.getdataInstance(Login_Activity.this).mProgress.cancel();
                                            Data.getdataInstance(Login_Activity.this).mProgress.dismiss();
                                            // "login" marks a successful sign-in; every other msg
                                            // value takes the else branch and is shown to the
                                            // user.
                                            if (mLoginResponse.getMsg().equalsIgnoreCase("login")) {
                                                if (mLoginResponse.getUserType().equalsIgnoreCase("visorAdmin")) {
                                                    // An is_updated_password of "0" sends the user to
                                                    // change the password first. Only the date, sno and
                                                    // role are stored for that screen, and the intent
                                                    // carries from_login set to true.
                                                    if (mLoginResponse.getIs_updated_password().equalsIgnoreCase("0")) {
                                                        mySharedPreference.setPref("change_password_date", mLoginResponse.getPasswordUpdateDate());
                                                        mySharedPreference.setPref("sno", mLoginResponse.getSno());
                                                        mySharedPreference.setPref("change_passsword_role", mLoginResponse.getUserType());
                                                        startActivity(new Intent(Login_Activity.this, ChangePassword_Activity.class).putExtra("from_login", true));
                                                    } else {
                                                        // USER_ID, VISOR_ID and staff_id all receive the
                                                        // same user id; VISOR_ID is also what MyApplication
                                                        // sends with its unlock call.
                                                        mySharedPreference.setPref("school_id", mLoginResponse.getSchoolId());
                                                        mySharedPreference.setPref("wp_id", mLoginResponse.getWp_id());
                                                        mySharedPreference.setPref("edepartmentid", mLoginResponse.getEdepartmentid());
                                                        mySharedPreference.setPref("USER_ID", mLoginResponse.getUserId());
                                                        mySharedPreference.setPref("VISOR_ID", mLoginResponse.getUserId());
                                                        mySharedPreference.setPref("college_name", mLoginResponse.getSchoolName());
                                                        mySharedPreference.setPref("profile_pic", mLoginResponse.getImage());
                                                        mySharedPreference.setPref("user_name", mLoginResponse.getUserName());
                                                        mySharedPreference.setPref("staff_id", mLoginResponse.getUserId());
                                                        mySharedPreference.setPref("user_type", mLoginResponse.getUserType());
                                                        mySharedPreference.setPref("change_password_date", mLoginResponse.getPasswordUpdateDate());
                                                        mySharedPreference.setPref("sno", mLoginResponse.getSno());
                                                        mySharedPreference.setPref("change_passsword_role", mLoginResponse.getUserType());
                                                        // Prefixing "" turns the value into a String, and a
                                                        // getter that returns a null object is stored as the
                                                        // text "null".
                                                        mySharedPreference.setPref("college_shift", "" + mLoginResponse.getIsShift());
                                                        mySharedPreference.setPref("COLLEGE_IS_OFFLINE", mLoginResponse.getIsOffline());
                                                        mySharedPreference.setPref("stream_id", mLoginResponse.getStreamId());
                                                        mySharedPreference.setPref("FACEURL", mLoginResponse.getFrkey());
                                                        Log.e("FACE URL", "..." + mLoginResponse.getFrkey());
                                                        mySharedPreference.setPref("GPS", mLoginResponse.getIs_geo_enable());
                                                        // Camera and flash settings are reset to back and
                                                        // off on each full login.
                                                        mySharedPreference.setPref("cameraconfig", "back");
                                                        mySharedPreference.setPref("flash", "off");
                                                        mySharedPreference.setPref("district_id", "" + mLoginResponse.getDistrictId());
                                                        mySharedPreference.setPref("ulb_id", "" + mLoginResponse.getUlb_id());
                                                        mySharedPreference.setPref("region_id", "" + mLoginResponse.getRegion_id());
                                                        mySharedPreference.setPref("cluster_id", "" + mLoginResponse.getCluster_id());
                                                        mySharedPreference.setPref("prod_salt", "" + mLoginResponse.getProd_salt());
                                                        mySharedPreference.setPref("sub_aua_code", "" + mLoginResponse.getSub_aua_code());
                                                        // String.valueOf also stores a null object as
                                                        // "null".
                                                        mySharedPreference.setPref("LATITUDE", String.valueOf(mLoginResponse.getLatitude()));
                                                        mySharedPreference.setPref("LONGITUDE", String.valueOf(mLoginResponse.getLongitude()));

                                                        // mdiff is only logged and nothing below depends on
                                                        // it: a server value of 1,000,000 and a phone time
                                                        // of 1,060,000 give 60,000.
                                                        long mServerTime = mLoginResponse.getTimeStamp();
                                                        Log.e("DIFF1", "..." + mServerTime);
                                                        long mPhoneTime = System.currentTimeMillis();
                                                        Log.e("DIFF2", "..." + mPhoneTime);
                                                        long mdiff = Math.abs(mPhoneTime - mServerTime);
                                                        Log.e("DIFF", "..." + mdiff);

                                                        // The stored date always comes from the server
                                                        mySharedPreference.setPrefLong("SERVER_DATE", mServerTime);

                                                        // In this branch the radius is parsed to an int
                                                        // before it is stored. A non-numeric value throws
                                                        // NumberFormatException, the catch below swallows
                                                        // it, and Home_Activity is not started.
                                                        if (mLoginResponse.getGeo_fence_radius() != null)
                                                            mySharedPreference.setPref("GETFENCERADIUS", Integer.parseInt(mLoginResponse.getGeo_fence_radius()));
                                                        // ISGEOENABLE holds the same value as GPS, stored as
                                                        // a String and only when it is non-null.
                                                        if (mLoginResponse.getIs_geo_enable() != null)
                                                            mySharedPreference.setPref("ISGEOENABLE", "" + mLoginResponse.getIs_geo_enable());
                                                        startActivity(new Intent(Login_Activity.this, Home_Activity.class));
                                                    }
                                                } else if (mLoginResponse.getUserType().equalsIgnoreCase("wpManager")) {
                                                    if (mLoginResponse.getIs_updated_password().equalsIgnoreCase("0")) {
                                                        mySharedPreference.setPref("change_password_date", mLoginResponse.getPasswordUpdateDate());
                                                        mySharedPreference.setPref("sno", mLoginResponse.getSno());
                                                        mySharedPreference.setPref("change_passsword_role", mLoginResponse.getUserType());
                                                        startActivity(new Intent(Login_Activity.this, ChangePassword_Activity.class).putExtra("from_login", true));
                                                    } else {
                                                        mySharedPreference.setPref("school_id", mLoginResponse.getSchoolId());
                                                        mySharedPreference.setPref("edepartmentid", mLoginResponse.getEdepartmentid());
                                                        mySharedPreference.setPref("USER_ID", mLoginResponse.getUserId());
                                                        mySharedPreference.setPref("VISOR_ID", mLoginResponse.getUserId());
                                                        mySharedPreference.setPref("wp_id", mLoginResponse.getWp_id());
                                                        mySharedPreference.setPref("college_name", mLoginResponse.getSchoolName());
                                                        mySharedPreference.setPref("profile_pic", mLoginResponse.getImage());
                                                        mySharedPreference.setPref("user_name", mLoginResponse.getUserName());
                                                        mySharedPreference.setPref("staff_id", mLoginResponse.getUserId());
                                                        mySharedPreference.setPref("user_type", mLoginResponse.getUserType());
                                                        mySharedPreference.setPref("change_password_date", mLoginResponse.getPasswordUpdateDate());
                                                        mySharedPreference.setPref("sno", mLoginResponse.getSno());
                                                        mySharedPreference.setPref("change_passsword_role", mLoginResponse.getUserType());
                                                        mySharedPreference.setPref("college_shift", "" + mLoginResponse.getIsShift());
                                                        mySharedPreference.setPref("COLLEGE_IS_OFFLINE", mLoginResponse.getIsOffline());
                                                        mySharedPreference.setPref("stream_id", mLoginResponse.getStreamId());
                                                        mySharedPreference.setPref("FACEURL", mLoginResponse.getFrkey());
                                                        mySharedPreference.setPref("GPS", mLoginResponse.getIs_geo_enable());
                                                        mySharedPreference.setPref("cameraconfig", "back");
                                                        mySharedPreference.setPref("flash", "off");
                                                        mySharedPreference.setPref("district_id", "" + mLoginResponse.getDistrictId());
                                                        mySharedPreference.setPref("ulb_id", "" + mLoginResponse.getUlb_id());
                                                        mySharedPreference.setPrefLong("SERVER_DATE", mLoginResponse.getTimeStamp());


                                                        mySharedPreference.setPref("region_id", "" + mLoginResponse.getRegion_id());
                                                        mySharedPreference.setPref("cluster_id", "" + mLoginResponse.getCluster_id());
                                                        mySharedPreference.setPref("prod_salt", "" + mLoginResponse.getProd_salt());
                                                        mySharedPreference.setPref("sub_aua_code", "" + mLoginResponse.getSub_aua_code());

                                                        mySharedPreference.setPref("LATITUDE", String.valueOf(mLoginResponse.getLatitude()));
                                                        mySharedPreference.setPref("LONGITUDE", String.valueOf(mLoginResponse.getLongitude()));


                                                        if (mLoginResponse.getGeo_fence_radius() != null)
                                                            mySharedPreference.setPref("GETFENCERADIUS", mLoginResponse.getGeo_fence_radius());
                                                        if (mLoginResponse.getIs_geo_enable() != null)
                                                            mySharedPreference.setPref("ISGEOENABLE", "" + mLoginResponse.getIs_geo_enable());
                                                        startActivity(new Intent(Login_Activity.this, Dashboard_Activity_wpm.class));
                                                    }
                                                } else {
                                                    // Any other user type returns before finish, so this
                                                    // screen stays open with the progress dialog closed
                                                    // and no message shown.
                                                    return;
                                                }

                                                // Reached after either routing branch, so the login
                                                // screen is removed and Back from the next screen
                                                // does not return to it.
                                                finish();
                                            } else {
                                                // mac_fail and mac_count_fail get fixed texts; any
                                                // other msg is shown exactly as the server sent it.
                                                if (mLoginResponse.getMsg().equalsIgnoreCase("mac_fail")) {
                                                    Data.getdataInstance(Login_Activity.this).showMessage("Not Authorized Device", Login_Activity.this);
                                                } else if (mLoginResponse.getMsg().equalsIgnoreCase("mac_count_fail")) {
                                                    Data.getdataInstance(Login_Activity.this).showMessage("Maximum count reached", Login_Activity.this);
                                                } else {
                                                    Data.getdataInstance(Login_Activity.this).showMessage(mLoginResponse.getMsg(), Login_Activity.this);
                                                }
                                            }
                                        } catch (Exception e) {

                                        }
                                    }

                                    // The progress dialog is closed and the network message shown;
                                    // the user can tap login again.
                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        try {
                                            // Closing is wrapped so that a failure here still lets
                                            // the network message below be shown.
                                            Data.getdataInstance(Login_Activity.this).mProgress.cancel();
                                            Data.getdataInstance(Login_Activity.this).mProgress.dismiss();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        Data.getdataInstance(Login_Activity.this).showMessage("Please Check Network Connection", Login_Activity.this);

                                    }

                                    @Override
                                    public void onNext(LoginResponse loginResponse) {
                                        // Stores the single reply; onCompleted runs after this and
                                        // does all the routing.
                                        mLoginResponse = loginResponse;
                                    }
                                });
                    } catch (Exception e) {
                        // Exceptions while building the request or subscribing are only printed,
                        // and no dialog is shown to the user.
                        System.out.print("" + e.getMessage());
                    }
                } else {
                    Data.getdataInstance(this).showMessage("Please Check Network Connection", this);
                }
            } else {
                Data.getdataInstance(this).showMessage("Enter Password", this);
            }
        } else {
            Data.getdataInstance(this).showMessage("Enter Username", this);
        }
    }


    /**
     * Views are bound before listeners are attached, and tm is assigned before getDeviceIMEI so
     * that its telephony branch can run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView, which is why these calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);

        ivLogo = (ImageView) findViewById(R.id.image);
        edt_username_main = (EditText) findViewById(R.id.et_username);
        edt_password_main = (EditText) findViewById(R.id.et_password);
        submit = (CardView) findViewById(R.id.cardview);
        tv_login = (TextView) findViewById(R.id.bt_login);
        tv_head = (TextView) findViewById(R.id.head);
        tv_help = findViewById(R.id.help);

        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mUniqueIdentifier = getDeviceIMEI();

        edt_username_main.setTypeface(Typeface.createFromAsset(getAssets(), "poppins_regular.ttf"));
        edt_password_main.setTypeface(Typeface.createFromAsset(getAssets(), "poppins_regular.ttf"));
        tv_login.setTypeface(Typeface.createFromAsset(getAssets(), "poppins_regular.ttf"));
        tv_head.setTypeface(Typeface.createFromAsset(getAssets(), "poppins_regular.ttf"));

        // The card view acts as the login button, and its clicks go to this activity's onClick.
        findViewById(R.id.cardview).setOnClickListener(this);

        mySharedPreference = new MySharedPreference(this);
        // Saved so that MyApplication can send the identifier with its unlock call after this
        // screen is gone.
        mySharedPreference.setPref("IDENTIFIER",mUniqueIdentifier);

        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Login_Activity.this);
                builder.setTitle("Any Queries/Suggestions:");
                // The dialog is not cancelable, so only the Ok button closes it.
                builder.setCancelable(false);
                builder.setMessage("Please Contact : +91 9000000000");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

}
