/*
 * Lets a signed-in user change their password. The submit listener checks the three fields in a
 * fixed order and shows a toast for the first rule that fails. Only when every check passes does
 * it build a JSON body from stored preferences and hand it to the private method
 * ChangePassword_Activity. That method sends the body through the REST adapter on an IO thread,
 * keeps the server's message from onNext and acts on it in onCompleted on the main thread. On
 * success it records the change in preferences, clears the fields, and either opens Login_Activity
 * or finishes, depending on change_password_date, user_type and the from_login extra.
 */
package com.cynolia.mdfrs.supervisors;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.cynolia.mdfrs.Login_Activity;
import com.cynolia.mdfrs.Network_Utills.BaseActivity;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.pojo.Changepassword;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.util.MySharedPreference;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePassword_Activity extends BaseActivity {
    private Toolbar toolBar;
    EditText current_password,new_password,confirm_password;
    Button submit;
    MySharedPreference mySharedPreference;

    Pattern p = Pattern.compile("[^a-zA-Z0-9]");

    /**
     * Read once in onCreate from the "from_login" extra, false when the extra is absent. After a
     * successful change it decides whether only this screen finishes or the whole task is cleared.
     */
    boolean fromLoginScreen;
    /**
     * Set in onNext and read in onCompleted, so the success branch depends on onNext having
     * delivered a response before completion.
     */
    String message;
    /**
     * Sends the request, with the subscriber observing on the main thread so it can show toasts
     * and start activities. A failure reaches onError, which only shows "Please try again" and
     * leaves the typed fields as they are.
     */
    private void ChangePassword_Activity(JsonObject params) {
            Data.getdataInstance(this).getRestAdapter().changepassword(params).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Changepassword>() {

                        @Override
                        public void onCompleted() {
                            // The server text is compared ignoring case, so "password successfully
                            // updated" also counts as success. Any other message shows "Please try
                            // again".
                            if(message.equalsIgnoreCase("Password Successfully Updated")){
                                Toast.makeText(ChangePassword_Activity.this, "Password Changed Successfully", Toast.LENGTH_SHORT).show();
                                mySharedPreference.setPref("changepassword","password changed");
                                System.out.println("password changed "+ mySharedPreference.getPref("changepassword"));
                                current_password.setText("");
                                new_password.setText("");
                                confirm_password.setText("");
                                // When change_password_date is empty, Login_Activity opens and
                                // only this screen finishes. The user_type and from_login checks
                                // below are skipped.
                                if(mySharedPreference.getPref("change_password_date").equalsIgnoreCase("")) {
                                    startActivity(new Intent(ChangePassword_Activity.this, Login_Activity.class));
                                    finish();
                                }else {
                                    // Otherwise Login_Activity opens only for user types
                                    // visorAdmin and wpManager. Other types start no new screen
                                    // and just reach the finish step below.
                                    if (mySharedPreference.getPref("user_type").equalsIgnoreCase("visorAdmin")) {
                                        startActivity(new Intent(ChangePassword_Activity.this, Login_Activity.class));
                                    } else if (mySharedPreference.getPref("user_type").equalsIgnoreCase("wpManager")) {
                                        startActivity(new Intent(ChangePassword_Activity.this, Login_Activity.class));
                                    }
                                    // When the screen was not opened from login, user_type is
                                    // cleared and finishAffinity closes this activity and those
                                    // below it in the task. When it was opened from login, only
                                    // this screen closes.
                                    if (!fromLoginScreen) {
                                        mySharedPreference.setPref("user_type", "");
                                        finishAffinity();
                                    } else {
                                        finish();
                                    }
                                }

                            }else {
                                Toast.makeText(ChangePassword_Activity.this, "Please try again", Toast.LENGTH_SHORT).show();
                            }
                            }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(ChangePassword_Activity.this, "Please try again", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Changepassword response) {
                            message=response.getMessage();

                        }
                    });

        }
    /**
     * Returns false for an empty string. Otherwise it returns true when the text holds at least
     * one ASCII letter (either case) and one ASCII digit, anywhere and in any order. Example:
     * "abc123" gives true and "abcdef" gives false. "Ab1" also gives true here, though the length
     * check in onClick then rejects it. Symbols neither help nor hurt. A null argument would throw
     * on length().
     */
    public static boolean Password_Validation(String pass) {
        // the password needs at least one letter and at least one digit
        if(pass.length()!=0){

            Pattern lowercase = Pattern.compile("[a-zA-Z]");
            Pattern digit = Pattern.compile("[0-9]");

            Matcher hasLowercase = lowercase.matcher(pass);
            Matcher hasDigit = digit.matcher(pass);

            return hasLowercase.find() && hasDigit.find();
        }
        else{
            return false;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_);
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        fromLoginScreen = getIntent().getBooleanExtra("from_login", false);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("" + getResources().getString(R.string.changepassword));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        current_password=(EditText)findViewById(R.id.current_password);
        new_password=(EditText)findViewById(R.id.new_password);
        confirm_password=(EditText)findViewById(R.id.confirm_password);
        submit=(Button) findViewById(R.id.submit);
        mySharedPreference =new MySharedPreference(this);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The checks are nested, so the first failure shows its toast and stops. The order
                // is: letter-and-digit rule, current password present, new password present,
                // length, confirmation present, exact match, then the two case-insensitive
                // comparisons with the current password.
                if(Password_Validation(new_password.getText().toString())){
                    if (current_password.getText().toString().length()!=0){
                        if(new_password.getText().toString().length()!=0){
                            // Length counts characters and both bounds are inclusive: 6 and 16
                            // pass, 5 and 17 fail.
                            if(new_password.getText().toString().length()>=6&&new_password.getText().toString().length()<=16) {
                                if (confirm_password.getText().toString().length() != 0) {
                                    // The confirmation must match exactly. The comparisons with the
                                    // current password ignore case, so a new password that differs
                                    // from it only in case is rejected.
                                    if (new_password.getText().toString().equals(confirm_password.getText().toString())) {
                                        if (!new_password.getText().toString().equalsIgnoreCase(current_password.getText().toString())){
                                            if (!confirm_password.getText().toString().equalsIgnoreCase(current_password.getText().toString())) {
                                                String id = mySharedPreference.getPref("staff_id");
                                                // The role is read from the key
                                                // change_passsword_role exactly as written here, so
                                                // this must be the key its writer uses.
                                                String role = mySharedPreference.getPref("change_passsword_role");
                                                String sno = mySharedPreference.getPref("sno");
                                                // The date comes from Data's
                                                // getCurrentDateForChangePwd, so its format is set
                                                // there and sent as is.
                                                String passwordupdate_date = Data.getdataInstance(ChangePassword_Activity.this).getCurrentDateForChangePwd();
                                                JsonObject jsonObject = new JsonObject();
                                                jsonObject.addProperty("id", id);
                                                jsonObject.addProperty("newpassword", new_password.getText().toString());
                                                jsonObject.addProperty("old_password", current_password.getText().toString());
                                                jsonObject.addProperty("role", role);
                                                jsonObject.addProperty("sno", sno);
                                                jsonObject.addProperty("password_update_date", passwordupdate_date);
                                                // Concatenating "" turns the department id into a
                                                // string before it is added.
                                                jsonObject.addProperty("dept_id", mySharedPreference.getPref("edepartmentid") + "");

                                                ChangePassword_Activity(jsonObject);
                                            }else{
                                                Toast.makeText(ChangePassword_Activity.this,"confirm password should not be same as oldpassword",Toast.LENGTH_SHORT).show();

                                            }
                                        }else{
                                            Toast.makeText(ChangePassword_Activity.this,"new password should not be same as oldpassword",Toast.LENGTH_SHORT).show();


                                        }

                                    } else {
                                        Toast.makeText(ChangePassword_Activity.this, "New password and Confirm Password not matched", Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    Toast.makeText(ChangePassword_Activity.this, "Please Enter Confirm password", Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                Toast.makeText(ChangePassword_Activity.this, "Password should min 8 and max 15 characters", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(ChangePassword_Activity.this, "Please Enter New password", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(ChangePassword_Activity.this, "Please Enter Current password", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(ChangePassword_Activity.this, "Please Enter aplha numeric password", Toast.LENGTH_SHORT).show();

                }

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
        // Checked on every resume, including a return from another app. When auto logout applies,
        // login opens and finishAffinity closes this task's activities.
        if (isAutoLogoutEnabled(mySharedPreference)){
            startActivity(new Intent(getApplicationContext(), Login_Activity.class));
            finishAffinity();
        }
    }
}
