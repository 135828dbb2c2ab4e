/*
 * Declares the school server's endpoints as Retrofit calls. AppSession builds the implementation
 * with a Gson converter, so request bodies and answers map to and from the model classes as JSON.
 * Each method returns a Call that does nothing until it is executed or enqueued.
 */
package app.school.utils;

import java.util.ArrayList;

import app.school.core.model.AchievementItem;
import app.school.main.model.MeetingRequest;
import app.school.main.model.SchoolInfo;
import app.school.models.LoginResponse;
import app.school.models.RoutePoint;
import app.school.core.model.StudentAttendance;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The school server's API, relative to the string resource api_base_url.
 */
public interface ApiService {

    @GET("school")
    Call<SchoolInfo> fetchSchool(@Query("code") String code, @Query("appId") String appId, @Query("apiKey") String apiKey);

    /**
     * Sent as a form-encoded POST body rather than as query parameters, so username and password
     * stay out of the URL.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginResponse> login(@Field("username") String username, @Field("password") String password,
                              @Field("schoolCode") String schoolCode, @Field("appId") String appId);

    /**
     * The id replaces {id} in the path; for example, "42" gives schools/42.
     */
    @GET("schools/{id}")
    Call<SchoolInfo> getSchoolInfo(@Path("id") String schoolId);

    @GET("students")
    Call<ArrayList<StudentAttendance>> getStudents(@Query("userId") String userId, @Query("since") String since);

    @GET("documents")
    Call<ArrayList<AchievementItem>> getDocuments(@Query("schoolId") String schoolId, @Query("type") String type);

    /**
     * The meeting is sent as a JSON body; Void means the answer's body is dropped and only success
     * or failure counts.
     */
    @POST("meetings")
    Call<Void> createMeeting(@Body MeetingRequest meetingRequest);

    @GET("routes/{vehicleId}")
    Call<ArrayList<RoutePoint>> getVehicleRoute(@Path("vehicleId") String vehicleId);
}
