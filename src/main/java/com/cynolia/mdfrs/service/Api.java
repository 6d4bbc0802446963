/*
 * Declares the HTTP endpoints the app calls for login, attendance, dashboards, staff and
 * reserve-employee lists, cluster allocation, dat-file sync and logout, each returning an RxJava 1
 * Observable that emits the parsed response. Most methods carry Retrofit 1 annotations
 * (retrofit.http), so they only work on the proxy built by Data.getRestAdapter. The few that carry
 * retrofit2.http annotations only work on the proxy from Data.getrestadapter2. Retrofit reads
 * these annotations only when a method is invoked, so a method called through the wrong proxy
 * fails at call time, not when the proxy is created.
 */
package com.cynolia.mdfrs.service;

import com.google.gson.JsonObject;
import com.cynolia.mdfrs.pojo.Changepassword;
import com.cynolia.mdfrs.pojo.Frkey;
import com.cynolia.mdfrs.pojo.LoginResponse;
import com.cynolia.mdfrs.pojo.Sucess;
import com.cynolia.mdfrs.pojo.dasboard.Analytics_Model;
import com.cynolia.mdfrs.pojo.dasboard.Analytics_wpm_Model;
import com.cynolia.mdfrs.pojo.dasboard.Emplist_Model;
import com.cynolia.mdfrs.pojo.dasboard.Supervisor_Dashboard_Values_Model;
import com.cynolia.mdfrs.pojo.dasboard.empinfo.EmployeedetailsModel;
import com.cynolia.mdfrs.pojo.datfiles.StaffDatFile;
import com.cynolia.mdfrs.pojo.pocketslist.Pockets;
import com.cynolia.mdfrs.pojo.reasons_offline.Reasons;
import com.cynolia.mdfrs.pojo.staff.subjects.dashboards.Student_Attindece_Status;
import com.cynolia.mdfrs.pojo.stafflist.StaffData;
import com.cynolia.mdfrs.pojo.stafflist.StaffDataMain;
import com.cynolia.mdfrs.pojo.twins.Twin;
import com.cynolia.mdfrs.pojo.twins.Twin_uuid;
import com.cynolia.mdfrs.pojo.userlist.RegisteredUser;
import com.cynolia.mdfrs.wpm.pojo.ClustersAbsenteesList;
import com.cynolia.mdfrs.wpm.pojo.ClustersList;
import com.cynolia.mdfrs.wpm.pojo.ReservedDatfiles;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.MultipartTypedOutput;

import retrofit2.Response;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Each Retrofit 1 path begins with "/" because that library requires it. Each Retrofit 2 path has
 * no leading slash, so it is appended to the base URL, which ends in "/". Query parameters passed
 * as null are left out of the URL by both libraries.
 */
public interface Api {
    /**
     * The JsonObject body goes out as JSON through the Gson converter of whichever adapter built
     * the proxy.
     */
    @POST("/login/logins")
    Observable<LoginResponse> login(@Body JsonObject body);

    /**
     * Uses retrofit2 annotations, so it needs the getrestadapter2 proxy. The caller builds the
     * okhttp3 RequestBody, including its media type.
     */
    @retrofit2.http.POST("visoradminapi/userenrollulbsync/")
    Observable<Student_Attindece_Status> userenroll_ulb_list(@retrofit2.http.Body RequestBody body);

    /**
     * MultipartTypedOutput is the Retrofit 1 multipart body, so file parts and text fields are
     * assembled by the caller.
     */
    @POST("/visoradminapi/staff_datfilesave")
    Observable<Student_Attindece_Status> staff_datfilesave(@Body MultipartTypedOutput multipartTypedOutput);

    @POST("/visoradminapi/duplicatesupimageupdate")
    Observable<Sucess> duplicatesupimageupdate(@Body MultipartTypedOutput multipartTypedOutput);

    @POST("/visoradminapi/updateduplicateimage")
    Observable<Sucess> updateduplicateimage(@Body MultipartTypedOutput multipartTypedOutput);

    /**
     * The same endpoint name exists under the pmadminapi prefix in schoolstaffdatcountupdate_Sup.
     * Only the path prefix differs between the two.
     */
    @POST("/visoradminapi/schoolstaffdatcountupdate")
    Observable<Student_Attindece_Status> schoolstaffdatcountupdate(@Body JsonObject body);

    @POST("/pmadminapi/schoolstaffdatcountupdate")
    Observable<Student_Attindece_Status> schoolstaffdatcountupdate_Sup(@Body JsonObject body);

    /**
     * satff_attedance and satff_attedance_Sup post to the identical path, so the server cannot
     * tell them apart by URL.
     */
    @POST("/schoolapi/principal_attendancepresent")
    Observable<Student_Attindece_Status> satff_attedance(@Body JsonObject body);

    @POST("/schoolapi/principal_attendancepresent")
    Observable<Student_Attindece_Status> satff_attedance_Sup(@Body JsonObject body);

    @POST("/schoolapi/rtms_sync_attendance_data")
    Observable<Student_Attindece_Status> rtms_sync_attendance_data(@Body JsonObject body);

    @POST("/visoradminapi/save_empleave_details")
    Observable<Sucess> save_empleave_details(@Body JsonObject body);

    /**
     * Posts to update_employee_details even though the Java method has a different name. Callers
     * should look up the endpoint by its path, not by the method name.
     */
    @POST("/visoradminapi/update_employee_details")
    Observable<Sucess> sendMicropacket(@Body JsonObject body);

    /**
     * Takes no parameters. The response shape is fully defined by Frkey.
     */
    @GET("/visoradminapi/get_frkey")
    Observable<Frkey> get_frkey();

    @POST("/masters/changepassword")
    Observable<Changepassword> changepassword(@Body JsonObject body);

    /**
     * Both uuid and type go into the query string. Passing null for either omits that parameter
     * entirely.
     */
    @GET("/visoradminapi/employee_indormation")
    Observable<EmployeedetailsModel> getemployee_indormation(@Query("uuid") String uuid, @Query("type") String type);

    @GET("/adminapi/relieve_reasons")
    Observable<Reasons> getrelieve_reasons();

    @POST("/visoradminapi/relieve_employee")
    Observable<Sucess> getRelieve_employee(@Body JsonObject relieve_employer_json);

    /**
     * The server returns a JSON array, which Gson maps to a List of Emplist_Model.
     */
    @GET("/visoradminapi/visor_attendance_details")
    Observable<List<Emplist_Model>> getemp_attendance_details(@Query("date") String date, @Query("visor_id") String visor_id,
                                                              @Query("type") String type);

    /**
     * Same as getemp_attendance_details, plus a wp_id filter and a different path.
     */
    @GET("/visoradminapi/wp_attendance_details")
    Observable<List<Emplist_Model>> getwp_attendance_details(@Query("date") String date, @Query("visor_id") String visor_id,
                                                             @Query("wp_id") String wp_id, @Query("type") String type);

    /**
     * Dashboard values arrive as an array, even though a single screen may use one element.
     */
    @GET("/visoradminapi/visor_dashboard")
    Observable<List<Supervisor_Dashboard_Values_Model>> getSupervisor_Dashboard_Values(@Query("date") String date, @Query("visor_id") String visor_id);

    @GET("/visoradminapi/wpm_dashboard")
    Observable<List<Supervisor_Dashboard_Values_Model>> getWpm_Dashboard_Values(@Query("date") String date,
                                                                                @Query("visor_id") String visor_id, @Query("wp_id") String wp_id);

    /**
     * The Java parameter user_ulb_id is sent under the wire name ulb_id.
     */
    @GET("/visoradminapi/get_mpockets_master")
    Observable<Pockets> get_mpockets_master(@Query("ulb_id") String user_ulb_id, @Query("cluster_id") String cluster_id);

    @GET("/visoradminapi/day_attendance_log")
    Observable<List<Analytics_Model>> day_attendance_log(@Query("date") String date, @Query("dept_id") String dept_id,
                                                         @Query("visor_id") String visor_id);

    /**
     * Goes to the pmadminapi clusterwise endpoint, unlike day_attendance_log which uses
     * visoradminapi.
     */
    @GET("/pmadminapi/clusterwise_attendance")
    Observable<List<Analytics_wpm_Model>> day_attendance_wpm(@Query("date") String date, @Query("dept_id") String dept_id,
                                                             @Query("visor_id") String visor_id, @Query("wp_id") String wp_id);


    /**
     * Called from Data.showExitConfirmationDialog_logout with the logged-in visor id and the value
     * used as mac_address.
     */
    @GET("/masters/dept_logout")
    Observable<Sucess> dept_logout(@Query("visor_id") String visor_id, @Query("mac_address") String mac_address);

    @GET("/visoradminapi/get_sup_twin_details")
    Observable<List<Twin>> get_sup_twin_details(@Query("visor_id") String visor_id);

    @GET("/visoradminapi/get_twin_details")
    Observable<List<Twin>> get_twin_details(@Query("visor_id") String visor_id);

    /**
     * Narrows get_twin_details to one employee by uuid and returns the separate Twin_uuid type.
     */
    @GET("/visoradminapi/get_twin_details_by_uuid")
    Observable<List<Twin_uuid>> get_twin_details_by_uuid(@Query("visor_id") String visor_id, @Query("uuid") String uuid);

    /**
     * A GET that carries the update data in query parameters rather than a body.
     */
    @GET("/schoolapi/rtms_send_data_update")
    Observable<Student_Attindece_Status> rtms_send_data_update(@Query("uuid") String uuid, @Query("spoc_phone") String spoc_phone);

    /**
     * The Java name batchId is sent as batch_id.
     */
    @GET("/schoolapi/send_attendance_data")
    Observable<Student_Attindece_Status> send_attendance_data(@Query("batch_id") String batchId);

    /**
     * Retrofit 2 method: it needs the getrestadapter2 proxy and a caller-built RequestBody.
     */
    @retrofit2.http.POST("pmadminapi/userenrollulbsync/")
    Observable<Student_Attindece_Status> supervisorenroll_ulb(@retrofit2.http.Body RequestBody body);

    /**
     * The argument named wpm_ulb_id is sent as wp_id.
     */
    @GET("/pmadminapi/get_wp_clusters")
    Observable<List<ClustersList>> getClusters(@Query("wp_id") String wpm_ulb_id);

    @GET("/pmadminapi/get_wp_other_clusters")
    Observable<List<ClustersList>> get_wp_other_clusters(@Query("wp_id") String wpm_ulb_id, @Query("visor_id") String visor_id, @Query("user_id") String user_id);

    /**
     * Declares a concrete ArrayList, so Gson builds an ArrayList of StaffData directly.
     */
    @GET("/pmadminapi/all_staff_list")
    Observable<ArrayList<StaffData>> getStaffList_Sup(@Query("dept_id") String department_id, @Query("wp_id") String wp_id);

    @GET("/pmadminapi/userslistapi")
    Observable<List<RegisteredUser>> getUserList_Sup(@Query("dept_id") String department_id, @Query("wp_id") String wp_id);

    /**
     * The utype parameter selects the kind of users listed alongside dept_id and visor_id.
     */
    @GET("/visoradminapi/userslistapiulb")
    Observable<List<RegisteredUser>> getUserList_ulb(@Query("dept_id") String department_id, @Query("visor_id") String visor_id, @Query("utype") String utype);

    /**
     * The Java parameter visor_id goes out under the wire name user_id.
     */
    @GET("/pmadminapi/get_reserve_employees")
    Observable<List<RegisteredUser>> getReservedEmpsList(@Query("wp_id") String wp_id, @Query("user_id") String visor_id);

    /**
     * Retrofit 2 method with a trailing slash in its relative path. It must be called through
     * getrestadapter2.
     */
    @retrofit2.http.POST("pmadminapi/enroll_reserve_employees/")
    Observable<Student_Attindece_Status> reservedemps_enroll_ulb_list(@retrofit2.http.Body RequestBody body);

    /**
     * The enrollment number travels as the enrollmentNo query parameter, with that exact casing.
     */
    @GET("/pmadminapi/unassign_reserve_employees")
    Observable<Sucess> unassign_reserve_employees(@Query("enrollmentNo") String enrollmentNo);

    @POST("/pmadminapi/assign_reserve_employees")
    Observable<Sucess> assign_reserve_employees(@Body JsonObject jsonObject);

    /**
     * Returns the clusters assigned to the given visor, reusing the ClustersList type from
     * getClusters.
     */
    @GET("/visoradminapi/get_assigned_clusters")
    Observable<List<ClustersList>> get_assigned_clusters(@Query("visor_id") String visor_id);

    @GET("/visoradminapi/get_cluster_absentees")
    Observable<List<ClustersAbsenteesList>> get_cluster_absentees(@Query("visor_id") String visor_id);

    @GET("/visoradminapi/get_reverve_assigned")
    Observable<List<StaffData>> get_reverve_assigned(@Query("wp_id") String wp_id, @Query("visor_id") String visor_id);

    /**
     * The allocation_id to pass presumably comes from a cluster allocation previously saved or
     * listed.
     */
    @GET("/pmadminapi/unassign_cluster")
    Observable<Sucess> unassign_cluster(@Query("allocation_id") String allocation_id);

    @POST("/pmadminapi/save_cluster_allocation")
    Observable<Sucess> save_cluster_allocation(@Body JsonObject jsonObject);

    /**
     * Same parameters as getstaff_datfile; only the pmadminapi prefix differs.
     */
    @GET("/pmadminapi/staff_datfile")
    Observable<StaffDatFile> getstaff_datfile_Sup(@Query("dept_id") String dept_id, @Query("visor_id") String visorId,
                                                  @Query("mac_address") String mac_address);

    @GET("/visoradminapi/staff_datfile")
    Observable<StaffDatFile> getstaff_datfile(@Query("dept_id") String dept_id, @Query("visor_id") String visorId,
                                              @Query("mac_address") String mac_address);

    /**
     * Returns a single wrapper object, StaffDataMain, rather than a bare list like
     * getStaffList_Sup.
     */
    @GET("/visoradminapi/allstaffreslist_mdfrs")
    Observable<StaffDataMain> getStaffList_new(@Query("dept_id") String department_id, @Query("visor_id") String visor_id);

    @POST("/visoradminapi/reserve_employee_mapping")
    Observable<Sucess> reserve_employee_mapping(@Body JsonObject jsonObject);


    /**
     * The Java parameter visor_id is sent under the wire name user_id.
     */
    @GET("/pmadminapi/check_download_dat")
    Observable<ReservedDatfiles> download_dat_reserved(@Query("wp_id") String wp_id, @Query("user_id") String visor_id
            , @Query("mac_address") String mac_address, @Query("dept_id") String dept_id);

    /**
     * Mirrors download_dat_reserved but under visoradminapi, and sends visor_id under its own
     * name.
     */
    @GET("/visoradminapi/check_reserve_dat")
    Observable<ReservedDatfiles> download_dat_reserved_super(@Query("wp_id") String wp_id, @Query("visor_id") String visor_id
            , @Query("mac_address") String mac_address, @Query("dept_id") String dept_id);

    /**
     * Overloads the JsonObject version of schoolstaffdatcountupdate. Java picks this one by its
     * three String arguments, which are sent as a GET to update_wpmdat_status. visor_id is sent as
     * user_id.
     */
    @GET("/pmadminapi/update_wpmdat_status")
    Observable<Student_Attindece_Status> schoolstaffdatcountupdate(@Query("user_id") String visor_id, @Query("mac_address") String mac_address
            , @Query("dept_id") String dept_id);

    /**
     * Counterpart of the GET schoolstaffdatcountupdate overload, for the visoradminapi reserve dat
     * status.
     */
    @GET("/visoradminapi/update_reservedat_status")
    Observable<Student_Attindece_Status> update_reservedat_status(@Query("visor_id") String visor_id, @Query("mac_address") String mac_address
            , @Query("dept_id") String dept_id);

    @retrofit2.http.GET
    @Streaming
    Observable<Response<ResponseBody>> downloadFile(@Url String fileUrl);

    /**
     * The type, mac_address and visor_id together identify which lock the server checks.
     */
    @GET("/visoradminapi/checklock")
    Observable<Sucess> checklock(@Query("type") String type, @Query("mac_address") String mac_address
            , @Query("visor_id") String visor_id);

    /**
     * Posts a JSON mapping to duplicateidmap; the body shape is defined by the caller.
     */
    @POST("/visoradminapi/duplicateidmap")
    Observable<Sucess> getduplicateidmap(@Body JsonObject jsonObject);

    /**
     * A POST carrying a JsonObject body, unlike most other mutating calls here which are GETs.
     */
    @POST("/visoradminapi/clearcache")
    Observable<Sucess> clearcache(@Body JsonObject jsonObject);


}
