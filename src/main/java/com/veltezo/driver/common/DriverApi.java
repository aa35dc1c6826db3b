/*
 * Retrofit service interface for the driver backend. Each method maps one endpoint under /des/api
 * to an RxJava Observable that emits a BaseResponse wrapping the typed payload. Most calls are GET
 * requests that pass their whole input object as one query parameter named d, so the converter
 * registered for that type decides how it is encoded. getFaceAccess sends no input, the face
 * identity upload is a multipart POST with one file part, and uploadTrace POSTs its object as the
 * request body. Every path starts with a slash, so Retrofit resolves it against the root of the
 * base URL's host.
 */
package com.veltezo.driver.common;

import com.veltezo.driver.module.BaseResponse;
import com.veltezo.driver.module.ConfigOutput;
import com.veltezo.driver.module.DictionaryByCodeInput;
import com.veltezo.driver.module.DictionaryByCodeOutput;
import com.veltezo.driver.module.DriverActionInput;
import com.veltezo.driver.module.DriverActionOutput;
import com.veltezo.driver.module.FaceAccessOutput;
import com.veltezo.driver.module.FaceAccessUploadOutput;
import com.veltezo.driver.module.HomePageInput;
import com.veltezo.driver.module.HomePageOutput;
import com.veltezo.driver.module.LoginCnInput;
import com.veltezo.driver.module.LoginCnOutput;
import com.veltezo.driver.module.LoginInput;
import com.veltezo.driver.module.LoginOutput;
import com.veltezo.driver.module.OrderListInput;
import com.veltezo.driver.module.OrderListOutput;
import com.veltezo.driver.module.ResetPasswordInput;
import com.veltezo.driver.module.ResetPasswordOutput;
import com.veltezo.driver.module.SysCodeInput;
import com.veltezo.driver.module.SysCodeOutput;
import com.veltezo.driver.module.TraceUpload;
import com.veltezo.driver.module.TripDetailInput;
import com.veltezo.driver.module.TripDetailOutput;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * DriverApi
 * Retrofit请求中的接口部分
 *
 *
 */
public interface DriverApi {
    /**
     * 获取字典表
     */
    @GET(value = "/des/api/getDictionaryByCode")
    Observable<BaseResponse<ArrayList<DictionaryByCodeOutput>>> getDictionaryByCode(@Query(value = "d") DictionaryByCodeInput dictionaryByCodeInput);

    /**
     * 登录
     */
    @GET(value = "/des/api/login")
    Observable<BaseResponse<LoginOutput>> login(@Query(value = "d") LoginInput loginInput);

    /**
     * 退出登录
     */
    @GET(value = "/des/api/loginOut")
    Observable<BaseResponse<String>> logout(@Query(value = "d") LoginInput loginInput);

    /**
     * 配置信息
     */
    @GET(value = "/des/api/appConfig")
    Observable<BaseResponse<ConfigOutput>> getConfig(@Query(value = "d") LoginInput loginInput);


    /**
     * 重置密码
     */
    @GET(value = "/des/api/resetPassword")
    Observable<BaseResponse<ResetPasswordOutput>> resetPassword(@Query(value = "d") ResetPasswordInput resetPasswordInput);


    /**
     * App登录
     */
    @GET(value = "/des/api/appLogin")
    Observable<BaseResponse<LoginCnOutput>> loginCn(@Query(value = "d") LoginCnInput loginCnInput);

    /**
     * 司机行为接口
     */
    @GET(value = "/des/api/appDriverAction")
    Observable<BaseResponse<DriverActionOutput>> getDriverAction(@Query(value = "d") DriverActionInput driverActionInput);

    /**
     * 首页接口
     */
    @GET(value = "/des/api/appIndex")
    Observable<BaseResponse<HomePageOutput>> getHomePage(@Query(value = "d") HomePageInput homePageInput);

    /**
     * 订单列表接口
     */
    @GET(value = "/des/api/appOrderList")
    Observable<BaseResponse<OrderListOutput>> getOrderList(@Query(value = "d") OrderListInput beginTag);

    /**
     * Like the other GET calls, the SysCodeInput object goes out as the single query parameter d.
     */
    @GET(value = "/des/api/getSysCode")
    Observable<BaseResponse<SysCodeOutput>> getSysCode(@Query(value = "d") SysCodeInput sysCodeInput);

    /**
     * Sends no query parameter at all, so the request carries only what the client adds to every
     * call.
     */
    @GET(value = "/des/api/faceAccess")
    Observable<BaseResponse<FaceAccessOutput>> getFaceAccess();

    /**
     * 行程详情
     */
    @GET(value = "/des/api/appOrderDetail")
    Observable<BaseResponse<TripDetailOutput>> getTripDetail(@Query(value = "d") TripDetailInput aidStr);

    @Multipart
    @POST(value = "/des/api/faceIdentity")
    Observable<BaseResponse<FaceAccessUploadOutput>> uploadFaceIdentity(@Part MultipartBody.Part file);

    /**
     * The trace travels as the request body, not as a query parameter, so the body converter
     * encodes it. The response payload is a bare Integer.
     */
    @POST(value = "/des/api/appTraceUpload")
    Observable<BaseResponse<Integer>> uploadTrace(@Body TraceUpload trace);
}
