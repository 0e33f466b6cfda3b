/*
 * Declares the server endpoints as a Retrofit interface whose single implementation is built
 * lazily in the companion. Form posts send fields, pay parameters go as a JSON body, and the face
 * image goes as multipart. String answers come back as raw text, while LoginInfoModel and Any
 * results are parsed by Gson.
 */
package com.app.logistics.driver.net

import com.app.logistics.driver.model.LoginInfoModel
import com.app.logistics.driver.util.LoginInfoUtil
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * The app's server API. Every call carries the header `token` with the stored login token.
 */
interface Api {

    // 上传位置信息
    @FormUrlEncoded
    @POST("driver/uploadGps")
    fun uploadGps(@Field("lat") lat: String, @Field("lng") lng: String): Observable<String>

    // 支付SDK参数，参数为Flutter传来的订单信息
    @POST("pay/sdkParam")
    fun getPaySdkParam(@Body args: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    // 上传人脸识别图片
    @Multipart
    @POST("face/upload")
    fun uploadFace(@Part file: MultipartBody.Part): Observable<Any>

    // 发送验证码
    @FormUrlEncoded
    @POST("auth/sendCode")
    fun sendCode(@Field("phone") phone: String): Observable<String>

    // 验证码登录
    @FormUrlEncoded
    @POST("auth/loginByCode")
    fun loginByCode(@Field("phone") phone: String, @Field("code") code: String): Observable<LoginInfoModel>

    // 密码登录
    @FormUrlEncoded
    @POST("auth/loginByPwd")
    fun loginByPwd(@Field("phone") phone: String, @Field("password") password: String): Observable<LoginInfoModel>

    // 一键登录，loginToken来自极光认证
    @FormUrlEncoded
    @POST("auth/loginByToken")
    fun loginByToken(@Field("loginToken") loginToken: String): Observable<LoginInfoModel>

    // 设置密码
    @FormUrlEncoded
    @POST("auth/setPwd")
    fun setPwd(@Field("phone") phone: String, @Field("password") password: String): Observable<String>

    /**
     * Callers reach the API only through get(), so every call shares one client, one interceptor
     * and one base URL.
     */
    companion object {
        /**
         * Built on first use from the system property `logistics.api.url`.
         */
        private val api: Api by lazy {
            // The interceptor reads the token on every request, so a token stored at login is sent
            // on later calls without rebuilding the client. With no token stored, the header is an
            // empty string.
            val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    chain.proceed(chain.request().newBuilder().header("token", LoginInfoUtil.getToken() ?: "").build())
                }
                .build()
            // Scalars is added before Gson, so String results stay raw text and only other types
            // reach Gson. Retrofit requires the base URL to end with a slash.
            Retrofit.Builder()
                .baseUrl(System.getProperty("logistics.api.url", "http://127.0.0.1:18080/"))
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api::class.java)
        }

        // The property is read once, on the first get; setting it later changes nothing.
        fun get(): Api = api
    }
}
