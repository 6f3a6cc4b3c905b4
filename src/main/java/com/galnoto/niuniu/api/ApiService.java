package com.galnoto.niuniu.api;

import com.galnoto.niuniu.api.response.HttpResponse;
import com.galnoto.niuniu.bean.CreateOrder;
import com.galnoto.niuniu.bean.Goods;
import com.galnoto.niuniu.bean.Order;
import com.galnoto.niuniu.bean.User;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {
    /**
     * 登陆
     *
     * @param phone    手机号
     * @param password 密码
     * @return bean
     */
    @FormUrlEncoded
    @POST("Shop/doLogin")
    Observable<HttpResponse<User>> login(@Field("phone") String phone, @Field("password") String password);

    /**
     * 注册
     * @param phone 手机号
     * @param password 密码
     * @param address  (选填)
     * @return
     */
    @FormUrlEncoded
    @POST("Shop/doRegist")
    Observable<HttpResponse<String>> doRegist(@Field("phone") String phone, @Field("password") String password,@Field("address") String address);


    /**
     * 编辑姓名
     * @param userId  用户ID
     * @param name 姓名
     * @return
     */
    @FormUrlEncoded
    @POST("Shop/doEditName")
    Observable<HttpResponse<String>> doEditName(@Field("userId") int userId, @Field("name") String name);

    @Multipart
    @POST("Shop/uploadAvatar")
    Observable<HttpResponse<String>> uploadAvatar(@Part("userId") RequestBody userId,@PartMap Map<String,RequestBody> photos);

    /**
     * 订单取消
     * @param orderNum 订单编号
     * @param userId 用户ID
     * @return
     */
    @FormUrlEncoded
    @POST("Shop/cancelOrder")
    Observable<HttpResponse<String>> cancelOrder(@Field("orderNum") String orderNum, @Field("userId") int userId);

    /**
     * 提交反馈信息
     * @param userId 用户ID
     * @param content 反馈信息
     * @return
     */

    @FormUrlEncoded
    @POST("Shop/doFeedBack")
    Observable<HttpResponse<String>> doFeedBack(@Field("userId") Integer userId, @Field("content") String content);

    /**
     * 订单确认
     * @param orderNum 订单编号
     * @param userId 用户ID
     * @return
     */
    @FormUrlEncoded
    @POST("Shop/ensureOrder")
    Observable<HttpResponse<String>> ensureOrder(@Field("orderNum") String orderNum, @Field("userId") int userId);

    /**
     * 添加/删除收藏
     *
     * @param goodsId 商品id
     * @param userId  用户ID
     * @return
     */
    @GET("Shop/doAddOrRemoveLove")
    Observable<HttpResponse<String>> doAddOrRemoveLove(@Query("goodsId") Integer goodsId, @Query("userId") Integer userId);

    /**
     * 修改购物车选中状态
     *
     * @param goodsId 商品id
     * @param userId  用户ID
     * @return
     */
    @GET("Shop/doCheckCarGoods")
    Observable<HttpResponse<String>> doCheckCarGoods(@Query("goodsId") Integer goodsId, @Query("userId") Integer userId);

    /**
     * 商品详情
     * @param goodsId 商品id
     * @param userId
     * @return
     */
    @GET("Shop/getGoodsInfo")
    Observable<HttpResponse<Goods>> getGoodsInfo(@Query("goodsId") Integer goodsId, @Query("userId") Integer userId);

    /**
     * 车车订单生成
     * @param userId
     * @return
     */
    @GET("Shop/getCarOrderData")
    Observable<HttpResponse<CreateOrder>> getCarOrderData(@Query("userId") Integer userId);

    /**
     * 购物车商品列表
     * @param userId
     * @return
     */
    @GET("Shop/getCarGoodsList")
    Observable<HttpResponse<List<Goods>>> getCarGoodsList(@Query("userId") Integer userId);
    /**
     * 直接购买生成订单
     * @param userId
     * @return
     */
    @GET("Shop/getBuyNowData")
    Observable<HttpResponse<CreateOrder>> getBuyNowData(@Query("goodsId") Integer goodsId, @Query("userId") Integer userId);

    /**
     * 我的收藏列表
     * @param page
     * @param userId
     * @return
     */
    @GET("Shop/getUserLoveList")
    Observable<HttpResponse<List<Goods>>> getUserLoveList(@Query("page") Integer page, @Query("userId") Integer userId);

    /**
     * 商品搜索列表
     *
     * @param page 页码
     * @return
     */
    @GET("Shop/getCommonGoodsList")
    Observable<HttpResponse<List<Goods>>> getCommonGoodsList(@Query("page") Integer page, @Query("keyword") String keyword);

    /**
     * 热门商品
     * @return
     */
    @GET("Shop/getHotGoodsList")
    Observable<HttpResponse<List<Goods>>> getHotGoodsList();

    /**
     * 直接购买
     * @param goodsId  商品ID
     * @param userId  用户ID
     * @param num     订单数量
     * @param money   订单金额
     * @return
     */
    @FormUrlEncoded
    @POST("Shop/doOrderOne")
    Observable<HttpResponse<String>> doOrderOne(@Field("goodsId") int goodsId,@Field("userId") int userId,@Field("num") int num,@Field("money") String money);
    /**
     * 购物车订单提交
     * @param userId  用户ID
     * @param num  订单数量
     * @param money   订单金额
     * @return
     */
    @FormUrlEncoded
    @POST("Shop/doOrderCar")
    Observable<HttpResponse<String>> doOrderCar(@Field("userId") int userId,@Field("num") int num,@Field("money") String money);
    /**
     * 增加购物车数量
     * @param goodsId  商品ID
     * @param userId  用户ID
     * @return
     */
    @FormUrlEncoded
    @POST("Shop/doAddOne")
    Observable<HttpResponse<String>> doAddOne(@Field("goodsId") int goodsId, @Field("userId") int userId);

    /**
     * 减少购物车的数量
     * @param goodsId  商品ID
     * @param userId  用户ID
     * @return
     */
    @FormUrlEncoded
    @POST("Shop/doCutOne")
    Observable<HttpResponse<String>> doCutOne(@Field("goodsId") int goodsId, @Field("userId") int userId);

    /**
     * 订单列表
     * @param type   订单状态
     * @param page   分页页数
     * @param userId   用户ID
     * @return
     */
    @GET("Shop/getOrderList")
    Observable<HttpResponse<List<Order>>> getOrderList(@Query("type") Integer type, @Query("page") Integer page, @Query("userId") Integer userId);

}
