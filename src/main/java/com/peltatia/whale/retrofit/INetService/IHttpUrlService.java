/*
 * Declares the Retrofit endpoints for password change, email verification and binding, province
 * lists, account opening, login, logout and notifications. Each path is relative and resolves
 * against the base URL of the Retrofit instance that builds this service. Each method returns an
 * RxJava Observable, which by the Retrofit Rx adapter's usual behavior sends the request when
 * subscribed. Form-encoded POSTs send either one token field or a whole parameter map.
 */
package com.peltatia.whale.retrofit.INetService;

import com.peltatia.whale.bean.BindEmailBean;
import com.peltatia.whale.bean.CanadaOpenAccountBean;
import com.peltatia.whale.bean.CanadaProvinceIdBean;
import com.peltatia.whale.bean.ChangePasswordBean;
import com.peltatia.whale.bean.ChinaProvinceIdBean;
import com.peltatia.whale.bean.LoginDataBean;
import com.peltatia.whale.bean.LoginTokenBean;
import com.peltatia.whale.bean.LogoutBean;
import com.peltatia.whale.bean.NewsDetailBean;
import com.peltatia.whale.bean.NewsListBean;
import com.peltatia.whale.bean.VerificationEmailBean;
import com.peltatia.whale.bean.WeiXInLoginBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * The two province methods hit the same master/pcd path and differ only in the bean the response
 * is parsed into. Their Cache-Control header accepts a cached response up to 30 seconds old. The
 * two listAccount methods likewise share one path and differ only in result type. In openAccount,
 * the text parameters go in the query string through QueryMap. Each image part's name embeds
 * quoted text, so the multipart header carries both a field name and a file name.
 */
public interface IHttpUrlService {


    /**
     * 修改密码相关
     */

    /**
     * 修改密码
     */
    @POST("user/changePassword")
    @FormUrlEncoded
    Observable<ChangePasswordBean> getChangePasswordResult(@FieldMap Map<String, Object> params);


    /**
     * 注册
     */

    /**
     * 验证邮箱
     */
    @POST("user/resendVerificationEmail")
    @FormUrlEncoded
    Observable<VerificationEmailBean> getVerificationEmailResult(@Field("token") String token);


    /**
     * 绑定邮箱
     */
    @POST("user/bindEmail")
    @FormUrlEncoded
    Observable<BindEmailBean> getBindResult(@FieldMap Map<String, Object> params);


    /**
     * 按国家加载加拿大的省份数据
     */
    @GET("master/pcd")
    @Headers("Cache-Control: public, max-age=30")
    Observable<CanadaProvinceIdBean> getCanadaProvinceId(@Query("country") String country);

    /**
     * 按国家加载中国的省份数据
     */
    @GET("master/pcd")
    @Headers("Cache-Control: public, max-age=30")
    Observable<ChinaProvinceIdBean> getChinaProvinceId(@Query("country") String country);


    /**
     * 开通加拿大账号
     */
    @Multipart
    @POST("user/openAccount")
    Observable<CanadaOpenAccountBean> getCanadaOpenAccountResult(@QueryMap Map<String, Object> params, @Part("img1\"; filename=\"image1.jpg") RequestBody image1, @Part("img2\"; filename=\"image2.jpg") RequestBody image2);


    /**
     * 登陆
     */

    /**
     * 邮箱登陆
     */
    @POST("user/login")
    @FormUrlEncoded
    Observable<LoginTokenBean> getLoginToken(@FieldMap Map<String, Object> params);

    /**
     * 获取邮箱账户详细数据
     */
    @POST("user/listAccount")
    @FormUrlEncoded
    Observable<LoginDataBean> getLoginData2Email(@Field("token") String token);

    /**
     * 获取微信账户详细数据
     */
    @POST("user/listAccount")
    @FormUrlEncoded
    Observable<WeiXInLoginBean> getLoginData2WeChat(@Field("token") String token);



    /**
     * 通用
     */

    /**
     * 注销
     */
    @POST("user/logout")
    @FormUrlEncoded
    Observable<LogoutBean> getLogoutResult(@Field("token") String token);

    /**
     * 查询通知列表
     */
    @POST("message/list")
    @FormUrlEncoded
    Observable<NewsListBean> getNewsList(@FieldMap Map<String, Object> params);

    /**
     * 查询通知详情
     */
    @POST("message/detail")
    @FormUrlEncoded
    Observable<NewsDetailBean> getNewsDetail(@FieldMap Map<String, Object> params);

}
