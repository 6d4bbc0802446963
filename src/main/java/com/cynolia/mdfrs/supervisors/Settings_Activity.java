/*
 * Holds two settings: the camera choice and a clear-cache action. The radio group writes "front"
 * or "back" to the cameraconfig preference on each change, and onCreate restores the buttons from
 * that preference, defaulting to back. The clear-cache card posts the stored USER_ID and
 * IDENTIFIER through clearcache. When the server reports "Success", this user's local
 * Userslist_local rows are deleted and the server's message is shown. onResume sends the user to
 * Login_Activity when auto logout applies.
 */
package com.cynolia.mdfrs.supervisors;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.cynolia.mdfrs.Login_Activity;
import com.cynolia.mdfrs.Network_Utills.BaseActivity;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.db.Userslist_local;
import com.cynolia.mdfrs.db.Userslist_local_Table;
import com.cynolia.mdfrs.pojo.Sucess;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.util.MySharedPreference;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Settings_Activity extends BaseActivity {
    private Toolbar toolBar;
    RadioButton radio1,radio2;
    RadioGroup radioGroup;
    MySharedPreference mySharedPreference;
    CardView clearcache;
    /**
     * Shows the shared progress dialog, then sends params on an IO thread and handles the result
     * on the main thread. Exceptions raised while showing or closing the dialog are caught and
     * ignored, so the request still goes out even if no dialog appears.
     */
    public void clearcache(JsonObject params) {
        {
            try {

                Data.getdataInstance(Settings_Activity.this).callCustomProgress(Settings_Activity.this);
                Data.getdataInstance(Settings_Activity.this).mProgress.show();

            } catch (Exception e) {

            }
            Data.getdataInstance(Settings_Activity.this).getRestAdapter().clearcache(params).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Sucess>() {
                @Override
                public void onCompleted() {

                    try {

                        Data.getdataInstance(Settings_Activity.this).mProgress.cancel();
                        Data.getdataInstance(Settings_Activity.this).mProgress.dismiss();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onError(Throwable e) {

                    // On failure "No Data" is shown and no local rows are removed.
                    Data.getdataInstance(Settings_Activity.this).showMessage("No Data", Settings_Activity.this);

                    try {
                        Data.getdataInstance(Settings_Activity.this).mProgress.cancel();
                        Data.getdataInstance(Settings_Activity.this).mProgress.dismiss();
                    } catch (Exception e12) {

                    }

                }

                @Override
                public void onNext(Sucess checkversion) {




                    // The status is compared ignoring case. Any other status leaves the local
                    // table untouched and shows nothing.
                    if (checkversion.getStatus().equalsIgnoreCase("Success")) {
                        // DBFlow runs the delete asynchronously, so the toast may appear before
                        // the rows are gone. It removes every row whose user_id equals the current
                        // USER_ID.
                        SQLite.delete(Userslist_local.class).where(Userslist_local_Table.user_id.is(mySharedPreference.getPref("USER_ID"))).async().execute();
                        Toast.makeText(Settings_Activity.this,""+checkversion.getMsg(),Toast.LENGTH_SHORT).show();

                    }


                }
            });
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_);
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("" + getResources().getString(R.string.settings));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        radioGroup=findViewById(R.id.rg_camera);
        radio1=findViewById(R.id.radio1);
        radio2=findViewById(R.id.radio2);
        clearcache=findViewById(R.id.clearcache);
        mySharedPreference=new MySharedPreference(this);

        // The listener is registered before the restore below, so checking a button there fires it
        // and writes the same value again.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // find the radiobutton by returned id
                int selectedId = radioGroup.getCheckedRadioButtonId();

                RadioButton  radioButton;
                radioButton = findViewById(selectedId);


                // The choice goes by the button's label, not its id. A label other than "Front
                // Camera" (ignoring case) stores back.
                if (radioButton.getText().toString().equalsIgnoreCase("Front Camera")){
                    // front camera will be set
                    mySharedPreference.setPref("cameraconfig","front");
                }
                else {
                    //back camera will be set
                    mySharedPreference.setPref("cameraconfig","back");
                }

            }
        });

        // Any value other than "front", including an unset one, checks the back button and writes
        // "back". After this block the key holds front or back.
        if(mySharedPreference.getPref("cameraconfig").equalsIgnoreCase("front")){
            radio1.setChecked(true);
            radio2.setChecked(false);
            mySharedPreference.setPref("cameraconfig","front");
        }
        else{
            mySharedPreference.setPref("cameraconfig","back");
            radio1.setChecked(false);
            radio2.setChecked(true);

        }

        // Each tap sends a new request with the preference values read at that moment. Prefixing
        // "" makes each value a string, and a null turns into the text "null".
        clearcache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JsonObject object=new JsonObject();
                object.addProperty("visor_id",""+mySharedPreference.getPref("USER_ID"));
                object.addProperty("mac_address",""+mySharedPreference.getPref("IDENTIFIER"));
                clearcache(object);
            }
        });

    }

    /**
     * The home (up) arrow finishes this screen. The call to super still runs afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume. When auto logout applies, login opens and finishAffinity closes
        // this task's activities.
        if (isAutoLogoutEnabled(mySharedPreference)){
            startActivity(new Intent(getApplicationContext(), Login_Activity.class));
            finishAffinity();
        }
    }

}
