/*
 * Lists the staff registered under the signed-in supervisor, taken from the server or from the
 * local DBFlow cache, and lets the user search them by name and tap a face icon to start face
 * registration or, for relieved staff, to choose a pocket. It also keeps the on-device FSDK
 * tracker file (the dat file) in line with the server. A Python script lists the ids stored in the
 * file; stale entries are purged in place; otherwise the server is asked for the file's details
 * and a download service is started, and its progress broadcasts drive a dialog until the count is
 * reported back. Enrollments marked as pending in the cache are uploaded as one multipart request.
 * The static registeredUsersList is shared state: each server response replaces it, and the
 * adapter, the cache writer and the sync all read it. An "unlock" request goes out on leaving, on
 * destroy, or after five minutes in the background, and its success reply finishes the screen.
 */
package com.cynolia.mdfrs.supervisors;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaquo.python.PyObject;
import com.chaquo.python.Python;
import com.chaquo.python.android.AndroidPlatform;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luxand.FSDK;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.cynolia.mdfrs.Login_Activity;
import com.cynolia.mdfrs.Network_Utills.BaseActivity;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.db.Userslist_local;
import com.cynolia.mdfrs.db.Userslist_local_Table;
import com.cynolia.mdfrs.facerecognition.filedownload.DownloadService_Staff_File;
import com.cynolia.mdfrs.facerecognition.staff.Face_Register_Staff;
import com.cynolia.mdfrs.pojo.Sucess;
import com.cynolia.mdfrs.pojo.datfiles.StaffDatFile;
import com.cynolia.mdfrs.pojo.pocketslist.Mpocket;
import com.cynolia.mdfrs.pojo.pocketslist.Pockets;
import com.cynolia.mdfrs.pojo.reasons_offline.Reason;
import com.cynolia.mdfrs.pojo.reasons_offline.Reasons;
import com.cynolia.mdfrs.pojo.staff.subjects.dashboards.Student_Attindece_Status;
import com.cynolia.mdfrs.pojo.userlist.RegisteredUser;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.util.MySharedPreference;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EmployeeEnroollList_Activity extends BaseActivity
{
    private static final int REQUEST_CAMERA = 4;
    /**
     * Uuids of users who are enrolled and have a non-empty camera config, rebuilt on each
     * getProfilesFromServer completion. Being static, it outlives this activity instance.
     */
    public static ArrayList< String > saveProfileList = new ArrayList<>();
    /**
     * Ids the script lists from the dat file, each kept once, compared against saveProfileList to
     * decide between purging and downloading.
     */
    public static ArrayList<String> pythonList = new ArrayList<>();
    /**
     * Static, so it is shared across instances. onNext of either list request swaps in a new list,
     * while callUserListApi and show_Offlinedata clear it in place. The adapter built over it
     * keeps a reference to whichever list it was given.
     */
    public static List<RegisteredUser> registeredUsersList = new ArrayList<>();
    Button btn_ok;
    Dialog d_per_download;
    /**
     * Set once in onCreate from the USER_ID preference. getServerDatFiles builds the same location
     * independently.
     */
    private File datFile;
    Dialog dialog_edit;
    Dialog dialog_reason;
    ImageView imgv_menu_mainlandpage;
    /**
     * Only getServerDatFiles' onNext sets it, as "" when the server sends no timestamp. Its
     * onCompleted reads it afterwards.
     */
    String lastUpdated;
    UserListAdapter mUserListAdapter;
    MySharedPreference mySharedPreference;
    ProgressBar progressBar_per;
    RecyclerView rcv_userlist;
    EditText search_content;
    /**
     * Holds USER_ID. It is the prefix of the stored LASTUPDATEDDATTIMEP value and part of the dat
     * file name.
     */
    String selectedVisor;
    ImageView sync;
    private Toolbar toolBar;
    TextView tv_id;
    TextView tv_newuser;
    View v_nonteaching;
    View v_staff;
    View v_std;

    String userType = "1";
    String st_mpocket_id = "";
    String st_reason_id = "";
    String st_reason = "";
    /**
     * Registered in onResume and unregistered in onStop, so download progress is shown only while
     * the screen is visible.
     */
    ResponseReceiver receiver = new ResponseReceiver();
    /**
     * The four fields below are filled from the last dat file response. A download_dat_status of
     * "1" asks for a download even when the file exists.
     */
    String st_datfile_path = "";
    String dat_file_version = "";
    String staff_count = "";
    String download_dat_status = "";
    /**
     * list_pockets_id runs parallel to the spinner options. Index 0 holds "" for the placeholder,
     * so a spinner position indexes it directly.
     */
    List< Mpocket > list_pockets = new ArrayList<>();
    List< String > list_pockets_id = new ArrayList<>();
    public List< Reason > reasonArrayList = new ArrayList<>();
    public List< String > reasonArrayList_ids = new ArrayList<>();
    /**
     * Set by the back button and the toolbar navigation and never cleared here, so no later pause
     * of this instance starts the unlock timer.
     */
    boolean onbackPress = false;
    /** The unlock timer of the last pause; onResume cancels it. */
    CountDownTimer unlockTimer;
    private boolean datfilenotexist = false;

    /**
     * Set once the server timestamp differs from the stored one. Nothing here resets it, so every
     * later getServerDatFiles completion in this instance starts the download.
     */
    boolean isDownloadDatFile = false;

    /**
     * The dialog is the only path for a relieved user. Submit sends whatever st_mpocket_id holds.
     * If the user submits with the placeholder selected, or before the spinner is filled, the id
     * sent is "".
     */
    private void Micropacket_Dialog(String uuid) {

        // A new dialog starts with no pocket, not the one chosen for the previous user.
        st_mpocket_id = "";
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back and outside touches do not close it; only submit or cancel do.
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.micropackets);
        // The layout is set after setContentView so the window spans the full width and is only as
        // tall as its content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Spinner sp_pocket = dialog.findViewById(R.id.sp_pocket);
        TextView submit = dialog.findViewById(R.id.submit);
        TextView cancel = dialog.findViewById(R.id.cancel);


        sp_pocket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is "Select pocket", which maps to "".
                st_mpocket_id = list_pockets_id.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The spinner is filled asynchronously. Until the response arrives it is empty and
        // st_mpocket_id stays "".
        get_mpockets_master(sp_pocket, "" + mySharedPreference.getPref("ulb_id"), "" + mySharedPreference.getPref("cluster_id"));


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // sendMicropacket reads the uuid from the UUID preference that
                // navigateToNextScreen stored, not from this dialog.
                sendMicropacket(st_mpocket_id);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Fetches the supervisor's list, replaces the static list in onNext, and in onCompleted builds
     * a new adapter over it. It may first seed the cache through setOfflineData. showdata calls it
     * when it cannot use the cache.
     */
    private void callUserListApi(String roleId) {
        // Clearing empties the list the current adapter is showing, until onNext replaces the
        // static reference with the response; the adapter is told at once.
        registeredUsersList.clear();
        if (mUserListAdapter != null) {
            mUserListAdapter.notifyDataSetChanged();
        }
        // Any progress dialog still open is closed before a new one is made. Failures here and
        // below are printed and ignored, so a missing dialog never stops the request.
        try {
            Data.getdataInstance(this).mProgress.cancel();
            Data.getdataInstance(this).mProgress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Data.getdataInstance(this).callCustomProgress(this);
            Data.getdataInstance(this).mProgress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request runs on the io scheduler and every callback is delivered on the main thread.
        // That is why the callbacks can touch views.
        Data.getdataInstance(this).getRestAdapter().getUserList_ulb(mySharedPreference.getPref("edepartmentid"), mySharedPreference.getPref("USER_ID"), "4").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer< List<RegisteredUser> >() {
                    @Override
                    public void onCompleted() {
                        try {
                            Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.cancel();
                            Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An empty response leaves the old adapter in place over the list that was
                        // cleared above, so the screen shows no rows.
                        if (registeredUsersList != null && registeredUsersList.size() > 0) {
                            // The cache is seeded only when it holds no enrolled rows for this
                            // user. A cache that already has enrolled rows, including pending
                            // local enrollments, is not overwritten.
                            List profiless = SQLite.select().from(Userslist_local.class).where(Userslist_local_Table.is_enrolled.is("1")).and(Userslist_local_Table.user_id.is(mySharedPreference.getPref("USER_ID"))).queryList();
                            if (profiless.size() == 0) {
                                setOfflineData();
                            }
                            // A new adapter is built for each response, so its filter's full list
                            // is this response.
                            mUserListAdapter = new UserListAdapter(registeredUsersList, EmployeeEnroollList_Activity.this);
                            rcv_userlist.setLayoutManager(new LinearLayoutManager(EmployeeEnroollList_Activity.this));
                            rcv_userlist.setAdapter(mUserListAdapter);

                            mUserListAdapter.notifyDataSetChanged();

                        }
                    }

                    // On failure only the progress dialog closes. The list stays empty from the
                    // clear above.
                    @Override
                    public void onError(Throwable e) {
                        try {
                            Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.cancel();
                            Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.dismiss();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(List< RegisteredUser > registeredUsers) {
                        registeredUsersList = registeredUsers;
                    }
                });
    }

    /**
     * Posts the lock value with the device IDENTIFIER and VISOR_ID. A "Success" reply finishes the
     * activity whatever value was sent, so an unlock from the background timer also closes the
     * screen. Errors are ignored.
     */
    private void checklock(String lock) {


        MySharedPreference mySharedPreference = new MySharedPreference(this);
        Data.getdataInstance(this).getRestAdapter().checklock(lock, mySharedPreference.getPref("IDENTIFIER"), mySharedPreference.getPref("VISOR_ID")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber< Sucess >() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Sucess sucess) {
                        if (sucess.getStatus().equalsIgnoreCase("Success"))
                            finish();
                    }
                });
    }


    /**
     * Full sync for online use with nothing pending. The server list gives the enrolled uuids. The
     * dat file is downloaded when they are none, when the file is missing, or when any uuid is
     * absent from it. Otherwise entries for uuids no longer enrolled are purged and the file is
     * saved. A return skips the closing showdata, because getServerDatFiles calls it on its own
     * completion.
     */
    private void getProfilesFromServer() {
        MySharedPreference setonefacemanager = new MySharedPreference(this);
        setonefacemanager.getPref("edepartmentid");
        try {
            Data.getdataInstance(this).mProgress.cancel();
            Data.getdataInstance(this).mProgress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same request as callUserListApi, but this one decides whether the dat file needs work
        // instead of drawing the list directly.
        Data.getdataInstance(this).getRestAdapter().getUserList_ulb(setonefacemanager.getPref("edepartmentid"), setonefacemanager.getPref("USER_ID"), "4").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer< List<RegisteredUser> >() {

                    @Override
                    public void onCompleted() {

                        try {
                            Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.dismiss();
                            Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.cancel();
                        } catch (Exception e) {

                        }

                        try {
                            // Rebuilt from scratch on each call, because the static list still
                            // holds the previous run's uuids.
                            if (saveProfileList.size() > 0) {
                                saveProfileList.clear();
                            }
                            for (int i = 0; i < registeredUsersList.size(); i++) {
                                // Users without a camera config are left out even when enrolled,
                                // so the dat file is not expected to hold them.
                                if (!registeredUsersList.get(i).getCamera_config().isEmpty()) {
                                    if (registeredUsersList.get(i).getIsEnrolled().equalsIgnoreCase("1")) {
                                        saveProfileList.add((registeredUsersList.get(i)).getUuid());
                                    }
                                }
                            }
                            // Example: enrolled {A,B} with file ids {A,B,C}. Every enrolled uuid
                            // is present, so C is purged, and because 2 differs from 3 the tracker
                            // is saved. With file ids {A,B}, nothing is purged and the sizes
                            // match, so the server is asked instead.
                            if (saveProfileList.size() > 0) {
                                Log.e("DAT FILE", ".." + datFile);

                                // A missing file cannot be checked, so its details are fetched
                                // from the server straight away.
                                if (!datFile.exists()) {
                                    getServerDatFiles();
                                    return;
                                } else {
                                    // pythonList is static, so it is cleared before the script's
                                    // new listing is added.
                                    if (pythonList.size() > 0) {
                                        pythonList.clear();
                                    }
                                    // The interpreter is started once per process. Later calls
                                    // find it running.
                                    if (!Python.isStarted()) {
                                        Python.start(new AndroidPlatform(EmployeeEnroollList_Activity.this));
                                    }

                                    // ids of all profiles stored in the dat file
                                    Python python = Python.getInstance();
                                    PyObject pyo = python.getModule("script");
                                    PyObject obj = pyo.callAttr("listing", datFile.getAbsolutePath());
                                    // The script's result is read with asList on each pass. The
                                    // contains check keeps each id once even if the script repeats
                                    // it.
                                    for (int i = 0; i < obj.asList().size(); i++) {
                                        if (!pythonList.contains(obj.asList().get(i).toString()))
                                            pythonList.add(obj.asList().get(i).toString());
                                    }

                                    // If more users are enrolled than ids exist, at least one user
                                    // is missing from the file, so it is downloaded again.
                                    if (saveProfileList.size() > pythonList.size()) {
                                        getServerDatFiles();
                                        return;
                                    } else if (saveProfileList.size() <= pythonList.size()) {
                                        // Even with enough ids, one enrolled uuid absent from the
                                        // file sends the flow to the server.
                                        for (int ii = 0; ii < saveProfileList.size(); ii++) {
                                            if (!pythonList.contains(saveProfileList.get(ii))) {
                                                getServerDatFiles();
                                                return;
                                            }
                                        }


                                        // One tracker is loaded from the file. Every purge below
                                        // changes it in memory, and it is written back once after
                                        // the loop.
                                        FSDK.HTracker tracker = new FSDK.HTracker();

                                        FSDK.LoadTrackerMemoryFromFile(tracker, datFile.getAbsolutePath());

                                        // purge profiles that are no longer enrolled
                                        for (int ii = 0; ii < pythonList.size(); ii++) {
                                            if (!saveProfileList.contains(pythonList.get(ii))) {
                                                // Only ids no enrolled user has are purged from the
                                                // shared tracker.
                                                runPythonCode( pythonList.get(ii), tracker);
                                            }

                                        }
                                        // The tracker is saved only when the sizes differ. When
                                        // they match, no purge ran, and the server's file details
                                        // decide instead.
                                        if (saveProfileList.size() != pythonList.size()) {
                                            FSDK.SaveTrackerMemoryToFile(tracker, datFile.getAbsolutePath());
                                        } else {
                                            getServerDatFiles();
                                            return;
                                        }
                                    }

                                }
                            } else {
                                getServerDatFiles();
                            }
                        } catch (Exception e) {
                            // Failures from the script or FSDK are printed. Control then falls
                            // through to showdata.
                            e.printStackTrace();
                        }

                        // showdata is reached only when no branch above returned, and only while
                        // online.
                        if (Data.isNetWorkAvailable()) {
                            showdata();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the sync is abandoned; no dat file work or list refresh
                        // follows.
                        Data.getdataInstance(EmployeeEnroollList_Activity.this).showMessage("No Data", EmployeeEnroollList_Activity.this);
                        e.printStackTrace();
                        try {
                            Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.dismiss();
                            Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.cancel();
                        } catch (Exception e1) {

                        }
                    }

                    @Override
                    public void onNext(List< RegisteredUser > registeredUsers) {
                        // The static list is replaced here. onCompleted above reads it after this.
                        registeredUsersList = registeredUsers;
                    }
                });
    }


    private void getRelieve_employee(JsonObject jsonObject) {
        try {
            Data.getdataInstance(this).mProgress.cancel();
            Data.getdataInstance(this).mProgress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Data.getdataInstance(this).callCustomProgress(this);
            Data.getdataInstance(this).mProgress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Data.getdataInstance(this).getRestAdapter().getRelieve_employee(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber< Sucess >() {

            @Override
            public void onCompleted() {
                dialog_reason.dismiss();
                try {
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.dismiss();
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.cancel();
                } catch (Exception e) {

                }
                callUserListApi("2");

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dialog_reason.dismiss();

                try {
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.dismiss();
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.cancel();
                } catch (Exception e1) {

                }
            }

            @Override
            public void onNext(Sucess sucess) {

            }
        });
    }

    /**
     * Asks the server for the dat file's location, version, download flag, staff count and
     * last-updated time. It starts the download service when needed and then refreshes the list
     * when online.
     */
    private void getServerDatFiles() {

        // This builds the same path as datFile in onCreate, because selectedVisor holds USER_ID.
        // It lives in the app data directory, out of other apps' reach.
        final File myDir = new File(this.getApplicationInfo().dataDir, "/MDFRS/MC/DATFILES/STAFF/" + selectedVisor + ".dat");


        try {
            Data.getdataInstance(this).callCustomProgress(this);
            Data.getdataInstance(this).mProgress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same request and callbacks as the other dat file fetch, plus the last-updated
        // comparison.
        Data.getdataInstance(this).getRestAdapter().getstaff_datfile(mySharedPreference.getPref("edepartmentid"), mySharedPreference.getPref("USER_ID"), mySharedPreference.getPref("IDENTIFIER") + "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber< StaffDatFile >() {


            @Override
            public void onCompleted() {
                try {
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.dismiss();
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.cancel();
                } catch (Exception e) {
                }
                // The stored value is the visor id, an underscore, then the timestamp. The prefix
                // is stripped to compare the timestamp alone. Example: USER_ID 12 and stored
                // "12_X" give "X".
                String datlastDate = mySharedPreference.getPref("LASTUPDATEDDATTIMEP").replace(selectedVisor + "_", "");


                // The stored value is updated before the download runs, so it reflects the
                // server's time even if the download fails.
                if (!lastUpdated.equalsIgnoreCase(datlastDate)) {
                    isDownloadDatFile = true;
                    mySharedPreference.setPref("LASTUPDATEDDATTIMEP", (selectedVisor + "_" + lastUpdated));
                }
                // Any one of three cases starts the download: the timestamp changed; the file is
                // missing and the server gave a path; or the server set the flag to "1" and gave a
                // path.
                if (isDownloadDatFile || (!myDir.exists() && !st_datfile_path.equalsIgnoreCase("")) || (!st_datfile_path.equalsIgnoreCase("") && download_dat_status.equalsIgnoreCase("1"))) {

                    // The service receives the path under the key "videoUrl". Its progress comes
                    // back through ResponseReceiver as the "per" extra.
                    Intent intent = new Intent(getApplicationContext(), DownloadService_Staff_File.class);
                    intent.putExtra("videoUrl", "" + st_datfile_path);
                    startService(intent);
                }

                // The list refresh runs at once, whether or not a download started.
                if (Data.isNetWorkAvailable()) {
                    showdata();
                }


            }

            // On failure no download starts and the list is not refreshed.
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                try {
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.dismiss();
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.cancel();
                } catch (Exception e1) {

                }
            }

            @Override
            public void onNext(StaffDatFile schoolDatFile) {
                st_datfile_path = schoolDatFile.getDatFile();
                dat_file_version = schoolDatFile.getDatFileVersion();
                download_dat_status = schoolDatFile.getDownload_dat();
                staff_count = schoolDatFile.getStaff_count();
                // A null timestamp is stored as "", so the comparison in onCompleted never sees
                // null.
                if (schoolDatFile.getDatLastUpdated() != null) {
                    lastUpdated = schoolDatFile.getDatLastUpdated();
                } else {
                    lastUpdated = "";
                }

            }
        });
    }

    /**
     * Fills the pocket spinner for the given ulb and cluster. onNext keeps the pocket list, and
     * onCompleted builds the options and the matching ids.
     */
    private void get_mpockets_master(Spinner sp_mpockets, String ulb_id, String cluster_id) {
        Data.getdataInstance(this).getRestAdapter().get_mpockets_master(ulb_id, cluster_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Pockets>() {
                    @Override
                    public void onCompleted() {

                        // The placeholder goes first in both lists, so every later index matches
                        // across them.
                        List<String> options = new ArrayList<>();
                        options.clear();
                        // Ids from an earlier dialog are dropped, so positions match this spinner
                        // only.
                        list_pockets_id.clear();
                        options.add("Select pocket");
                        list_pockets_id.add("");
                        for (int i = 0; i < list_pockets.size(); i++) {
                            options.add(list_pockets.get(i).getMpocketKey());
                            list_pockets_id.add(list_pockets.get(i).getId());
                        }

                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(EmployeeEnroollList_Activity.this, R.layout.spinner_text, options);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_mpockets.setAdapter(dataAdapter);
                    }

                    // On failure the spinner keeps no adapter and the dialog can only submit an
                    // empty id or cancel.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Pockets pockets) {
                        // Replaces the previous pockets. If no response arrives, onCompleted does
                        // not run and the spinner stays empty.
                        list_pockets = pockets.getMpockets();
                    }
                });
    }


    private void getrelieve_reasons(Spinner sp_reason) {
        MySharedPreference mySharedPreference = new MySharedPreference(this);
        mySharedPreference.getPref("edepartmentid");
        try {
            Data.getdataInstance(this).mProgress.cancel();
            Data.getdataInstance(this).mProgress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Data.getdataInstance(this).callCustomProgress(this);
            Data.getdataInstance(this).mProgress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Data.getdataInstance(this).getRestAdapter().getrelieve_reasons().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Reasons>() {

            @Override
            public void onCompleted() {
                List<String> options = new ArrayList<>();
                options.clear();
                reasonArrayList_ids.clear();
                options.add("Select Reason");
                reasonArrayList_ids.add("");
                if (reasonArrayList != null && reasonArrayList.size() > 0) {
                    for (int i = 0; i < reasonArrayList.size(); i++) {
                        options.add("" + reasonArrayList.get(i).getReason());
                        reasonArrayList_ids.add("" + reasonArrayList.get(i).getOfflineReasonId());
                    }

                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(EmployeeEnroollList_Activity.this, R.layout.autocomplete_text, options);

                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_reason.setAdapter(dataAdapter);
                }
                try {
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.dismiss();
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.cancel();
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).showMessage("No Data", EmployeeEnroollList_Activity.this);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();

                try {
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.dismiss();
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.cancel();
                } catch (Exception e1) {

                }
            }

            @Override
            public void onNext(Reasons r) {
                reasonArrayList = r.getReasons();
            }
        });
    }


    private void getstaff_datfile() {
            try {
                Data.getdataInstance(this).mProgress.dismiss();
                Data.getdataInstance(this).mProgress.cancel();
            } catch (Exception e) {

            }
            try {
                Data.getdataInstance(this).callCustomProgress(this);
                Data.getdataInstance(this).mProgress.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Data.getdataInstance(this).getRestAdapter().getstaff_datfile(mySharedPreference.getPref("edepartmentid"), mySharedPreference.getPref("USER_ID"), mySharedPreference.getPref("IDENTIFIER") + "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<StaffDatFile>() {

                        @Override
                        public void onCompleted() {
                            try {
                                Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.dismiss();
                                Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.cancel();
                            } catch (Exception e) {

                            }
                            if (download_dat_status.equalsIgnoreCase("1") || datfilenotexist) {
                                if (!st_datfile_path.equalsIgnoreCase("")) {
                                    Intent intent = new Intent(getApplicationContext(), DownloadService_Staff_File.class);
                                    intent.putExtra("videoUrl", "" + st_datfile_path);
                                    startService(intent);
                                }
                            } else if (Data.isNetWorkAvailable()) {
                                showdata();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            try {
                                Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.dismiss();
                                Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.cancel();
                            } catch (Exception e1) {

                            }
                        }

                        @Override
                        public void onNext(StaffDatFile schoolDatFile) {
                            st_datfile_path = schoolDatFile.getDatFile();
                            dat_file_version = schoolDatFile.getDatFileVersion();
                            download_dat_status = schoolDatFile.getDownload_dat();
                            staff_count = schoolDatFile.getStaff_count();
                        }
                    });
        }


    /**
     * Relieved state "0" opens face registration; any other value shows the pocket dialog. Both
     * branches store the uuid in the UUID preference first.
     */
    private void navigateToNextScreen(RegisteredUser model) {

        File myDir;
        // The check uses equalsIgnoreCase on the string the server or cache supplied.
        if (model.getIsRelieved().equalsIgnoreCase("0")) {
            mySharedPreference.setPref("UUID", model.getUuid());
            myDir = new File(this.getApplicationInfo().dataDir, Face_Register_Staff.IMAGES + "");

            File myDir2 = new File(myDir + "/" + model.getUuid() + ".jpg");
            try {
                // deleteOnExit only schedules the stored photo for removal when the VM exits. The
                // file is not removed here.
                myDir2.deleteOnExit();
            } catch (Exception ignored) {
            }
            // The static flag on the registration screen is set to false before it is opened.
            Face_Register_Staff.isRenorlling = false;
            Intent intent = new Intent(getApplicationContext(), Face_Register_Staff.class);
            // Passes the enrolled state as the string the list holds, "1" or otherwise.
            intent.putExtra("IS_ENROLLED", model.getIsEnrolled());
            startActivity(intent);
        } else {
            mySharedPreference.setPref("UUID", model.getUuid());
            Micropacket_Dialog(model.getUuid());
        }

    }


    private void runPythonCode(String uuid) {

        if (!Python.isStarted()) {
            Python.start(new AndroidPlatform(this));
        }
        Python python1 = Python.getInstance();
        PyObject pyo1 = python1.getModule("script");
        PyObject obj = pyo1.callAttr("main", datFile.getAbsolutePath(), uuid);

        for (int i = 0; i < obj.asList().size(); i++) {
            int id = obj.asList().get(i).toInt();
            FSDK.HTracker tracker = new FSDK.HTracker();

            FSDK.LoadTrackerMemoryFromFile(tracker, datFile.getAbsolutePath());

            FSDK.LockID(tracker, id);
            FSDK.SetName(tracker, id, "");
            FSDK.PurgeID(tracker, id);
            FSDK.UnlockID(tracker, id);

            FSDK.SaveTrackerMemoryToFile(tracker, datFile.getAbsolutePath());

        }

    }



    /**
     * Asks the script's "main" for the tracker ids stored under a uuid and removes each from the
     * given tracker. Saving is left to the caller, so several uuids can be purged with one load
     * and one save.
     */
    private void runPythonCode(String uuid, FSDK.HTracker tracker) {

        // The interpreter is started only if no earlier call has started it.
        if (!Python.isStarted()) {
            Python.start(new AndroidPlatform(this));
        }
        Python python1 = Python.getInstance();
        PyObject pyo1 = python1.getModule("script");


        // The result is a list of integer tracker ids. It is empty when the uuid has no entry.
        PyObject obj = pyo1.callAttr("main", datFile.getAbsolutePath(), uuid);
        for (int i = 0; i < obj.asList().size(); i++) {

            // Each id is locked before its name is changed and it is purged, then unlocked. The
            // rename to "" and the purge drop both the label and the stored face data.
            int id = obj.asList().get(i).toInt();
            // remove the matching entry from the loaded tracker
            FSDK.LockID(tracker, id);
            FSDK.SetName(tracker, id, "");
            FSDK.PurgeID(tracker, id);
            FSDK.UnlockID(tracker, id);

        }

    }

    /**
     * Rebuilds the static list in place from this user's cached rows and shows it with a new
     * adapter, without touching the network.
     */
    private void show_Offlinedata() {
        // The list is cleared in place, so any adapter still holding it sees the change.
        registeredUsersList.clear();
        List<Userslist_local> profiless = SQLite.select().from(Userslist_local.class).where(Userslist_local_Table.user_id.is(mySharedPreference.getPref("USER_ID"))).queryList();
        for (int i = 0; i < profiless.size(); i++) {

            RegisteredUser registeredUsers = new RegisteredUser();

            registeredUsers.setEnrollmentNo(profiless.get(i).getEnrollmentNo());
            registeredUsers.setFirstName(profiless.get(i).getFirstName());
            registeredUsers.setGender(profiless.get(i).getGender());
            registeredUsers.setImage(profiless.get(i).getImage());
            // Cached rows have no last name, school, status or Aadhaar number, so these become "".
            // The row then reads the first name followed by a space.
            registeredUsers.setLastName("");
            registeredUsers.setIsEnrolled(profiless.get(i).getIs_enrolled());
            registeredUsers.setSchoolId("");
            registeredUsers.setPstatus("");
            registeredUsers.setIsAadharVerified(profiless.get(i).getIs_aadhar_verified());
            registeredUsers.setUtype(profiless.get(i).getUtype());
            registeredUsers.setUuid(profiless.get(i).getUuid());
            registeredUsers.setAdharNo("");
            // The camera config is copied so the row chooses the same image load path as online.
            registeredUsers.setCamera_config(profiless.get(i).getCameraConfig());
            registeredUsers.setIsReserved(profiless.get(i).getIs_reserved());
            registeredUsers.setIsRelieved(profiless.get(i).getIs_relieved());
            registeredUsersList.add(registeredUsers);
        }
        // A new adapter makes the filter's full list this cached list.
        mUserListAdapter = new UserListAdapter(registeredUsersList, EmployeeEnroollList_Activity.this);
        rcv_userlist.setLayoutManager(new LinearLayoutManager(EmployeeEnroollList_Activity.this));
        rcv_userlist.setAdapter(mUserListAdapter);
    }

    /**
     * Posts the built multipart body through the second rest adapter. A success reply deletes this
     * user's cache, so the next showdata goes back to the server.
     */
    public void Send_Data_Servers(MultipartBody requestBody, List< Userslist_local > regUsrImgList) {
        try {
            Data.getdataInstance(this).callCustomProgress(this);
            Data.getdataInstance(this).mProgress.show();
        } catch (Exception e) {
        }
        // The upload runs on the io scheduler. The message and the delete happen on the main
        // thread.
        Data.getdataInstance(this).getrestadapter2().userenroll_ulb_list(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber< Student_Attindece_Status >() {

            @Override
            public void onCompleted() {
                try {
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.dismiss();
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.cancel();
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Throwable e) {
                Data.getdataInstance(EmployeeEnroollList_Activity.this).showMessage("No Data", EmployeeEnroollList_Activity.this);
                try {
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.cancel();
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.dismiss();

                } catch (Exception e1) {

                }
            }

            @Override
            public void onNext(Student_Attindece_Status minor_attendance_status) {
                try {
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.dismiss();
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.cancel();
                } catch (Exception e) {
                }
                // The server's message is shown whatever the status.
                Toast.makeText(EmployeeEnroollList_Activity.this, "" + minor_attendance_status.getMessage(), Toast.LENGTH_SHORT).show();
                if (minor_attendance_status.getStatus().equalsIgnoreCase("success")) {
                    // Every cached row for this user is removed, not only the uploaded ones. The
                    // delete runs asynchronously.
                    SQLite.delete(Userslist_local.class)
                            .where(Userslist_local_Table.user_id.is(mySharedPreference.getPref("USER_ID")))
                            .async().execute();

                    Data.isNetWorkAvailable();
                }
            }
        });
    }

    /**
     * Binds each user to a row with name, uuid, photo, an enrolled face icon and a reserved mark.
     * The search box filters rows by first or last name. A tap on the face icon opens registration
     * or the pocket dialog.
     */
    public class UserListAdapter extends RecyclerView.Adapter< UserListAdapter.ViewHolder > implements Filterable {
        private Context mContext;
        private String foregroundColor;
        /**
         * Shared by every row of this adapter. It turns true once any enrolled row has been bound
         * and is never set back.
         */
        private boolean isEnrolledCount = false;
        /**
         * The full list the filter searches. users may point at a filtered subset.
         */
        List<RegisteredUser> mOriginalValues = new ArrayList<>();

        /**
         * The list currently shown. publishResults replaces it with each filter result.
         */
        private List<RegisteredUser> users;

        @Override
        public Filter getFilter() {
            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    List<RegisteredUser> FilteredArrList = new ArrayList<>();

                    // Either an empty or a null query restores the full list.
                    if (constraint == null || constraint.length() == 0) {
                        // set the Original result to return
                        results.count = mOriginalValues.size();
                        results.values = mOriginalValues;
                    } else {
                        // names are compared in lower case, so the query is too
                        String search = constraint.toString().toLowerCase(Locale.ENGLISH);
                        for (RegisteredUser g : mOriginalValues) {
                            // The match is a substring test in the English locale, on first or
                            // last name. Example: "AV" becomes "av" and matches a first name
                            // "Ravi".
                            if (g.getFirstName().toLowerCase(Locale.ENGLISH)
                                    .contains(search)
                                    || g.getLastName().toLowerCase(
                                    Locale.ENGLISH).contains(search)) {
                                FilteredArrList.add(g);
                            }
                        }
                        // No match gives an empty list, and the screen shows no rows.
                        results.count = FilteredArrList.size();
                        results.values = FilteredArrList;
                    }

                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // users points at the result, while mOriginalValues keeps the full list for
                    // the next query.
                    users = (ArrayList<RegisteredUser>) results.values;
                    notifyDataSetChanged();
                }
            };
        }

        /**
         * Holds the row views looked up once when the row is created.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView face;
            TextView name;
            TextView enrollmentNumber;
            ImageView userPic;
            ImageView reserved;
            RelativeLayout relative;

            public ViewHolder(View view) {
                super(view);

                name = view.findViewById(R.id.stu_name);
                enrollmentNumber = view.findViewById(R.id.stu_enroll);
                userPic = view.findViewById(R.id.imgg);
                face = view.findViewById(R.id.face);
                reserved = view.findViewById(R.id.reserved);
                relative = view.findViewById(R.id.relative);
            }
        }

        /**
         * users and mOriginalValues start as the same list reference, so an empty query returns
         * the list passed in.
         */
        public UserListAdapter(List< RegisteredUser > users, Context context) {
            this.users = users;
            mContext = context;
            mOriginalValues = users;
        }

        public UserListAdapter(List< RegisteredUser > users, String foregroundColor, Context context) {
            this.users = users;
            this.foregroundColor = foregroundColor;
            mContext = context;
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        public RegisteredUser getItem(int i) {
            return users.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(final UserListAdapter.ViewHolder holder, final int i) {

            // users may be the filtered list, so positions index the current result.
            final RegisteredUser user = users.get(i);

            // The name is the first and last name joined by a space.
            holder.name.setText(user.getFirstName() + " " + user.getLastName());
            // The second line shows the uuid, not an enrollment number.
            holder.enrollmentNumber.setText(user.getUuid());

            // The photo source is chosen by the image string: "" shows the default drawable; text
            // containing "http" loads from the network; text containing "storage" loads a local
            // file; anything else is also loaded as a file path.
            if (user.getImage().equalsIgnoreCase("")) {
                holder.userPic.setImageResource(R.drawable.user11);
            } else if (user.getImage().contains("http")) {
                // Every branch skips the memory cache and the network cache, so a changed photo at
                // the same address shows at once. The "front" case also forbids storing the
                // network copy.
                if (user.getCamera_config().equalsIgnoreCase("front")) {
                    try {
                        Picasso.with(mContext).load(user.getImage()).error(R.drawable.user11).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).fit().placeholder(R.drawable.user11).into(holder.userPic);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (user.getCamera_config().equalsIgnoreCase("back")) {

                    try {
                        Picasso.with(mContext).load(user.getImage()).error(R.drawable.user11).fit().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.user11).into(holder.userPic);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {

                    try {

                        Picasso.with(mContext).load(user.getImage()).error(R.drawable.user11).fit().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.user11).into(holder.userPic);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (user.getImage().contains("storage")) {
                // Local files are center-cropped to fill the view. Errors and the placeholder use
                // the default drawable.
                if (user.getCamera_config().equalsIgnoreCase("front")) {
                    try {
                        Picasso.with(getApplicationContext())
                                .load(new File(user.getImage()))
                                .fit().centerCrop()
                                .error(R.drawable.user11)
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE)
                                .placeholder(R.drawable.user11)
                                .into(holder.userPic);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Picasso.with(getApplicationContext())
                                .load(new File(user.getImage()))
                                .fit().centerCrop()
                                .error(R.drawable.user11)
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE)
                                .placeholder(R.drawable.user11)
                                .into(holder.userPic);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // This path has no try block, unlike the ones above.
                Picasso.with(getApplicationContext())
                        .load(new File(user.getImage()))
                        .fit().centerCrop()
                        .error(R.drawable.user11)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                        .placeholder(R.drawable.user11)
                        .into(holder.userPic);
            }

            try {
                // An enrolled row sets the adapter-wide flag and the active face icon.
                if (user.getIsEnrolled().equalsIgnoreCase("1")) {
                    isEnrolledCount = true;
                    holder.face.setBackgroundResource(R.drawable.face_ac);
                } else {
                    holder.face.setBackgroundResource(R.drawable.face_iac);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (user.getIsReserved().equalsIgnoreCase("1")) {
                    //visibility of red image
                    holder.reserved.setVisibility(View.VISIBLE);
                } else {
                    //hide the red image
                    holder.reserved.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The listener captures this row's user, so a filtered list still opens the right
            // person.
            holder.face.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View v) {

                    // Binding this row already set the flag when its user is enrolled. For an
                    // enrolled user the first test is therefore true, and only the dat file check
                    // decides.
                    if (isEnrolledCount && user.getIsEnrolled().equalsIgnoreCase("1")) {
                        // An enrolled user cannot be opened without the dat file. The full sync is
                        // run again instead, and the user is told a download is under way.
                        if (!datFile.exists()) {
                            datfilenotexist = true;
                            getProfilesFromServer();
                            Toasty.info(mContext, R.string.filedownloading).show();
                        } else
                            navigateToNextScreen(user);
                    } else {
                        // Users not yet enrolled need no dat file and go straight on.
                        navigateToNextScreen(user);
                    }
                }
            });

        }

        /**
         * Each call inflates a fresh row layout for the holder.
         */
        @Override
        public UserListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new UserListAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_userlist, null));
        }


    }

    /**
     * Pending local enrollments show the sync dialog instead of leaving; "unlock", whose reply
     * finishes the screen, is sent only when leaving.
     */
    @Override
    public void onBackPressed() {
        onbackPress = true;
        // Pending rows are cached rows for this user that are enrolled and also marked as enrolled
        // locally.
        List profiless = SQLite.select().from(Userslist_local.class).where(Userslist_local_Table.user_id.eq(mySharedPreference.getPref("USER_ID"))).and(Userslist_local_Table.is_enrolled.is("1")).and(Userslist_local_Table.is_enrolled_loacl.is("1")).queryList();
        // With pending rows the screen stays open and the dialog is shown. No unlock is sent.
        if (profiless.size() > 0) {
            syncDialog();
        } else {
            finish();
            checklock("unlock");
        }
    }

    /**
     * Sets up the toolbar, views, dat file path and FSDK, and wires the search, navigation and
     * sync controls. The list itself loads in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_enrooll_list);
        this.toolBar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(this.toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("" + getResources().getString(R.string.registration));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        mySharedPreference = new MySharedPreference(this);
        this.sync = findViewById(R.id.sync);
        this.search_content = findViewById(R.id.search_content);
        this.rcv_userlist = findViewById(R.id.rv_userlist_reguserlistxml);

        // Read once here. A later change to USER_ID does not reach this instance.
        this.selectedVisor = this.mySharedPreference.getPref("USER_ID");
        this.rcv_userlist.setLayoutManager(new LinearLayoutManager(this));

        // The dat file lives in the app data directory, out of other apps' reach. java.io.File
        // collapses the doubled separator, so this matches the path built in getServerDatFiles.
        String path = this.getApplicationInfo().dataDir + "//MDFRS/MC/DATFILES/STAFF/" + mySharedPreference.getPref("USER_ID") + ".dat";
        File myDir = new File(path);

        // datFile is absolute, so the later exists checks and script calls all see one location.
        this.datFile = myDir.getAbsoluteFile();


        // FSDK is activated with the key held in the FACEURL preference and then initialized,
        // before any tracker is loaded on this screen.
        FSDK.ActivateLibrary(mySharedPreference.getPref("FACEURL") + "");
        FSDK.Initialize();

        this.search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Filtering waits until the list has rows. An adapter that does not exist yet
                    // throws, which is caught here.
                    if (EmployeeEnroollList_Activity.registeredUsersList.size() != 0) {
                        EmployeeEnroollList_Activity.this.mUserListAdapter.getFilter().filter(s.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
            // The toolbar's own listener replaces the home dispatch to onOptionsItemSelected. It
            // does not finish directly: when online it uploads pending enrollments and sends
            // "unlock", whose success reply finishes. Offline it acts as the back button.
            this.toolBar.setNavigationOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    EmployeeEnroollList_Activity.this.onbackPress = true;
                    List<Userslist_local> regUsrImgList = SQLite.select().from(Userslist_local.class).where(Userslist_local_Table.user_id.eq(EmployeeEnroollList_Activity.this.mySharedPreference.getPref("USER_ID"))).and(Userslist_local_Table.is_enrolled.is("1")).and(Userslist_local_Table.is_enrolled_loacl.is("1")).queryList();
                    Data.getdataInstance(EmployeeEnroollList_Activity.this);
                    if (Data.isNetWorkAvailable()) {
                        if (regUsrImgList.size() > 0) {
                            EmployeeEnroollList_Activity.this.sendData();
                        }
                        // The upload and the unlock are both asynchronous and start together. The
                        // unlock's success reply finishes the screen.
                        EmployeeEnroollList_Activity.this.checklock("unlock");
                    } else {
                        EmployeeEnroollList_Activity.this.onBackPressed();
                    }
                }
            });
            // The sync icon uploads pending rows on demand. With none it only shows a toast.
            this.sync.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    EmployeeEnroollList_Activity.this.sendData();
                }
            });
        }

        /**
         * The unlock is sent on every destroy, even after an earlier unlock on the way out.
         */
        @Override
        public void onDestroy() {
            checklock("unlock");

            super.onDestroy();
    }

    /**
     * Checks pending rows the same way as the back button but sends no unlock.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            List profiless = SQLite.select().from(Userslist_local.class).where(Userslist_local_Table.user_id.eq(mySharedPreference.getPref("USER_ID"))).and(Userslist_local_Table.is_enrolled.is("1")).and(Userslist_local_Table.is_enrolled_loacl.is("1")).queryList();
            if (profiless.size() > 0) {
                syncDialog();
            } else {
                finish();
            }
        }
        // The item goes on to the superclass even after finish or the dialog.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each pause that is not a back press starts a new timer. onResume cancels it, so "unlock" is
     * sent only if the user stays away for five minutes.
     */
    public void onPause() {
        if (!this.onbackPress) {
            // release the lock after five minutes in the background
            unlockTimer = new CountDownTimer(300000L, 1000) {

                // The timer runs 300000 ms, which is 5 × 60 × 1000, ticking every 1000 ms. The
                // ticks do nothing; only onFinish acts.
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    EmployeeEnroollList_Activity.this.checklock("unlock");
                }
            }.start();
        }
        super.onPause();
    }

    /**
     * Each return to the screen cancels a pending unlock, checks auto logout, reloads the list and
     * registers for download progress.
     */
    protected void onResume() {
        super.onResume();
        if (unlockTimer != null) {
            unlockTimer.cancel();
        }
        // With auto logout on, the login screen starts and finishAffinity closes this task's
        // activities. The return skips loading and receiver registration, so onStop's unregister
        // fails and is caught.
        if (isAutoLogoutEnabled(mySharedPreference)){
            startActivity(new Intent(getApplicationContext(), Login_Activity.class));
            finishAffinity();
            return;
        }
        // The same pending-row query as the back button. Pending rows must not be replaced by a
        // server sync.
        List<Userslist_local> regUsrImgList = SQLite.select().from(Userslist_local.class).where(Userslist_local_Table.user_id.eq(this.mySharedPreference.getPref("USER_ID"))).and(Userslist_local_Table.is_enrolled.is("1")).and(Userslist_local_Table.is_enrolled_loacl.is("1")).queryList();
        // Offline or with pending rows, showdata picks the source. Otherwise the full dat file
        // sync runs.
        if (!Data.isNetWorkAvailable() || regUsrImgList.size() > 0) {
            showdata();
        } else {
            getProfilesFromServer();
        }
        // The three-argument registerReceiver with a flag is used from API 26. Older versions use
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(this.receiver, new IntentFilter(ResponseReceiver.ACTION_RESP), RECEIVER_EXPORTED);
        } else {
            registerReceiver(this.receiver, new IntentFilter(ResponseReceiver.ACTION_RESP));
        }
    }

    /**
     * The receiver is removed on stop, so progress broadcasts sent while stopped are not received.
     */
    public void onStop() {
        super.onStop();
        try {
            // Unregistering a receiver that was never registered throws. The exception is printed
            // and ignored.
            unregisterReceiver(this.receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the download service's "per" broadcasts into a progress dialog. At 100 it closes the
     * dialog and reports the staff count to the server.
     */
    public class ResponseReceiver extends BroadcastReceiver {
        /**
         * Matches the action the IntentFilter in onResume listens for.
         */
        public static final String ACTION_RESP = "com.rnitss.mdfrs";

        public ResponseReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra reads -1 and is treated like the start.
            int per = intent.getIntExtra("per", -1);
            // A value of 0 or less opens the dialog. The first time it is built and its views are
            // stored in fields; later starts show the same dialog again.
            if (per <= 0) {
                Dialog dialog = EmployeeEnroollList_Activity.this.d_per_download;
                if (dialog == null) {
                    EmployeeEnroollList_Activity.this.d_per_download = new Dialog(EmployeeEnroollList_Activity.this);
                    if (!EmployeeEnroollList_Activity.this.d_per_download.isShowing()) {
                        EmployeeEnroollList_Activity.this.d_per_download.setContentView(R.layout.loading_progress_dialog);
                        EmployeeEnroollList_Activity.this.btn_ok = EmployeeEnroollList_Activity.this.d_per_download.findViewById(R.id.bt_id);
                        EmployeeEnroollList_Activity.this.progressBar_per = EmployeeEnroollList_Activity.this.d_per_download.findViewById(R.id.pb_id);
                        EmployeeEnroollList_Activity.this.tv_id = EmployeeEnroollList_Activity.this.d_per_download.findViewById(R.id.tv_id);
                        EmployeeEnroollList_Activity.this.d_per_download.setCancelable(false);
                        EmployeeEnroollList_Activity.this.d_per_download.setCanceledOnTouchOutside(false);
                        try {
                            EmployeeEnroollList_Activity.this.d_per_download.show();
                        } catch (Exception e) {
                            EmployeeEnroollList_Activity.this.d_per_download.dismiss();
                            EmployeeEnroollList_Activity.this.d_per_download.show();
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A dialog left showing is closed before it is shown again, so only one is on
                    // screen.
                    if (dialog.isShowing()) {
                        EmployeeEnroollList_Activity.this.d_per_download.cancel();
                        EmployeeEnroollList_Activity.this.d_per_download.dismiss();
                    }
                    EmployeeEnroollList_Activity.this.d_per_download.show();
                }
            }
            try {
                // The bar and the label show the same value, for example 45 as "45 %". If setting
                // them fails, both fall back to 0.
                EmployeeEnroollList_Activity.this.progressBar_per.setProgress(per);
                EmployeeEnroollList_Activity.this.tv_id.setText(per + " %");
            } catch (Exception e) {
                EmployeeEnroollList_Activity.this.progressBar_per.setProgress(0);
                EmployeeEnroollList_Activity.this.tv_id.setText("0 %");
                e.printStackTrace();
            }
            // Only exactly 100 ends the download. The count update then sends the staff count from
            // the last dat file response.
            if (per == 100) {
                EmployeeEnroollList_Activity.this.d_per_download.cancel();
                EmployeeEnroollList_Activity.this.d_per_download.dismiss();
                // The body carries the staff count, department id, visor id and device IDENTIFIER.
                JsonObject upd_jsonobt = new JsonObject();
                upd_jsonobt.addProperty("stcount", "" + EmployeeEnroollList_Activity.this.staff_count);
                upd_jsonobt.addProperty("dept_id", "" + EmployeeEnroollList_Activity.this.mySharedPreference.getPref("edepartmentid"));
                upd_jsonobt.addProperty("visor_id", EmployeeEnroollList_Activity.this.mySharedPreference.getPref("USER_ID"));
                upd_jsonobt.addProperty("mac_address", "" + EmployeeEnroollList_Activity.this.mySharedPreference.getPref("IDENTIFIER"));
                EmployeeEnroollList_Activity.this.schoolclassdatcountupdate(upd_jsonobt);
            }
        }
    }

    /**
     * Reports the downloaded file's staff count to the server. A "Success" reply refreshes the
     * list through showdata; an error shows "No Data".
     */
    public void schoolclassdatcountupdate(JsonObject upd_jsonobt) {
        try {
            Data.getdataInstance(this).callCustomProgress(this);
            Data.getdataInstance(this).mProgress.show();
        } catch (Exception ex) {

        }
        Data.getdataInstance(this).getRestAdapter().schoolstaffdatcountupdate(upd_jsonobt).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber< Student_Attindece_Status >() {
            @Override
            public void onCompleted() {
                try {
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.cancel();
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.dismiss();
                } catch (Exception ex) {

                }
            }

            @Override
            public void onError(Throwable e) {
                Data.getdataInstance(EmployeeEnroollList_Activity.this).showMessage("No Data", EmployeeEnroollList_Activity.this);
                try {
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.cancel();
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.dismiss();
                } catch (Exception ex) {

                }
            }

            // Any other status leaves the list as it is, and the progress dialog is closed in
            // onCompleted.
            @Override
            public void onNext(Student_Attindece_Status studentAttindeceStatus) {
                if (studentAttindeceStatus.getStatus().equalsIgnoreCase("Success")) {
                    try {
                        Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.cancel();
                        Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.dismiss();
                    } catch (Exception ex) {

                    }


                  showdata();

                }
            }
        });
    }

    /**
     * Uploads every pending row in one multipart request: a "content" JSON part, one "images[]"
     * part for each row with an image path, and the first row's dat file. Example: three pending
     * rows, two with images, give three data entries, two image parts and one file part.
     */
    public void sendData() {

        // The same pending-row query used by the back button and onResume.
        List<Userslist_local> regUsrImgList = SQLite.select().from(Userslist_local.class).where(Userslist_local_Table.user_id.eq(mySharedPreference.getPref("USER_ID"))).and(Userslist_local_Table.is_enrolled.is("1")).and(Userslist_local_Table.is_enrolled_loacl.is("1")).queryList();
        if (regUsrImgList.size() > 0) {
            MultipartBody.Builder builder = new MultipartBody.Builder();

            builder.setType(MultipartBody.FORM);
            // Each pending row adds one entry to this array, which later goes under "data".
            JsonArray jsonArray = new JsonArray();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("visor_id", mySharedPreference.getPref("USER_ID"));
            jsonObject.addProperty("mac_address", mySharedPreference.getPref("IDENTIFIER") + "");
            jsonObject.addProperty("dept_id", mySharedPreference.getPref("edepartmentid"));
            jsonObject.addProperty("version_name", "1.0.2");
            jsonObject.addProperty("app_domain", "MDFRS");
            for (int i = 0; i < regUsrImgList.size(); i++) {
                JsonObject one_obj = new JsonObject();
                // The value is "1" followed by the COLLEGE_IS_OFFLINE preference. For example,
                // "0" gives "10".
                one_obj.addProperty("user_data", "1" + mySharedPreference.getPref("COLLEGE_IS_OFFLINE"));
                one_obj.addProperty("user_id", (regUsrImgList.get(i)).getUuid() + "");
                one_obj.addProperty("camera_config", (regUsrImgList.get(i)).getCameraConfig() + "");
                jsonArray.add(one_obj);

                // Rows with an empty image path still get a data entry but send no image part.
                if (!(regUsrImgList.get(i)).getImage().equalsIgnoreCase("")) {
                    File file = new File((regUsrImgList.get(i)).getImage()).getAbsoluteFile();
                    builder.addFormDataPart("images[]", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                }
                // the dat file is sent only once, with the first record
                if (i == 0) {
                    File file = new File((regUsrImgList.get(i)).getDatfile()).getAbsoluteFile();
                    builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("file/*"), file));
                }
            }

            // The array is added after the loop, so it holds every pending row.
            jsonObject.add("data", jsonArray);
            // The JSON is sent as a plain form field beside the file parts.
            builder.addFormDataPart("content", jsonObject.toString());

            MultipartBody requestBody = builder.build();
            Send_Data_Servers(requestBody, regUsrImgList);
        } else {
            // With nothing pending, the user is told there is no offline data and nothing is sent.
            Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.offlinedatamsg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the chosen pocket for the uuid saved in the UUID preference. A "Success" reply opens
     * face registration, without the IS_ENROLLED extra that navigateToNextScreen passes.
     */
    public void sendMicropacket(String mPocket_id) {
        JsonObject jsonObject = new JsonObject();
        try {

            jsonObject.addProperty("dept_id", mySharedPreference.getPref("edepartmentid"));
            jsonObject.addProperty("visor_id", mySharedPreference.getPref("USER_ID"));
            // The uuid comes from the preference, so it matches the row last opened through
            // navigateToNextScreen.
            jsonObject.addProperty("uuid", mySharedPreference.getPref("UUID"));
            jsonObject.addProperty("mpocket_id", mPocket_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No progress dialog is shown here, but the callbacks still close any that is open.
        Data.getdataInstance(this).getRestAdapter().sendMicropacket(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Sucess>() {
            @Override
            public void onCompleted() {
                try {
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.cancel();
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.dismiss();
                } catch (Exception ex) {

                }
            }

            @Override
            public void onError(Throwable e) {
                Data.getdataInstance(EmployeeEnroollList_Activity.this).showMessage("No Data", EmployeeEnroollList_Activity.this);
                try {
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.cancel();
                    Data.getdataInstance(EmployeeEnroollList_Activity.this).mProgress.dismiss();
                } catch (Exception ex) {

                }
            }

            @Override
            public void onNext(Sucess successResponse) {
                if (successResponse.getStatus().equalsIgnoreCase("Success")) {
                    startActivity(new Intent(getApplicationContext(), Face_Register_Staff.class));
                }
            }
        });
    }

    /**
     * Replaces this user's cache with the current server list. The delete runs before the saves,
     * so it never removes the rows they write.
     */
    public void setOfflineData() {

        SQLite.delete(Userslist_local.class).where(Userslist_local_Table.user_id.is(mySharedPreference.getPref("USER_ID"))).execute();
        // One row is saved for each user in the static list, in list order.
        for (int i = 0; i < registeredUsersList.size(); i++) {
            Userslist_local userslistLocal = new Userslist_local();

            userslistLocal.setUser_id(mySharedPreference.getPref("USER_ID"));
            // The enrollment number column receives the supervisor's USER_ID, the same value as
            // the user_id column.
            userslistLocal.setEnrollmentNo(mySharedPreference.getPref("USER_ID"));
            userslistLocal.setUuid(registeredUsersList.get(i).getUuid());
            userslistLocal.setFirstName(registeredUsersList.get(i).getFirstName());
            userslistLocal.setGender(registeredUsersList.get(i).getGender());
            userslistLocal.setImage(registeredUsersList.get(i).getImage());
            userslistLocal.setIs_enrolled(registeredUsersList.get(i).getIsEnrolled());
            // The Aadhaar flag is appended to "", so it is stored as a string.
            userslistLocal.setIs_aadhar_verified(registeredUsersList.get(i).getIsAadharVerified() + "");
            userslistLocal.setUtype(registeredUsersList.get(i).getUtype());
            userslistLocal.setIs_reserved(registeredUsersList.get(i).getIsReserved());
            userslistLocal.setIs_relieved(registeredUsersList.get(i).getIsRelieved());
            userslistLocal.setDatfile("");
            userslistLocal.setCameraConfig(registeredUsersList.get(i).getCamera_config() + "");
            // Rows written here are never pending. Only rows later marked "1" are picked up by
            // sendData.
            userslistLocal.setIs_enrolled_loacl("0");
            userslistLocal.save();
        }
    }

    /**
     * Picks the list source. Offline always uses the cache. Online uses the cache only when it has
     * rows and at least one is pending; otherwise it asks the server. Example: online with five
     * cached rows and none pending goes to the server.
     */
    public void showdata() {
        if (Data.isNetWorkAvailable()) {
            // Every cached row for this user, pending or not.
            List<Userslist_local> loadData = SQLite.select().from(Userslist_local.class).where(Userslist_local_Table.user_id.is(this.mySharedPreference.getPref("USER_ID"))).queryList();
            // Only rows that are enrolled and pending local upload.
            List<Userslist_local> loadData1 = SQLite.select().from(Userslist_local.class).where(Userslist_local_Table.user_id.eq(this.mySharedPreference.getPref("USER_ID"))).and(Userslist_local_Table.is_enrolled.is("1")).and(Userslist_local_Table.is_enrolled_loacl.is("1")).queryList();
            // Pending rows are shown from the cache so they are not lost to a server list that
            // lacks them.
            if (loadData.size() > 0 && loadData1.size() > 0) {
                show_Offlinedata();
            } else {
                callUserListApi("2");
            }
        } else {
            // Offline always shows the cache, even when it is empty.
            show_Offlinedata();
        }
    }

    /**
     * Tells the user that pending data must be synced. Its OK button only closes the dialog, so
     * the screen stays open.
     */
    void syncDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.syncdialog);
        // The dialog has no title setup and keeps the default cancelable behaviour, unlike the
        // pocket dialog.
        dialog.show();
        ((CardView) dialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
