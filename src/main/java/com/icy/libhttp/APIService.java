/*
 * Declares the app server's endpoints as Retrofit calls, grouped into account, profile, wallet and
 * orders, messages and class, homework and questions, credits, courses and videos, live courses,
 * and statistics. A method only builds a Call, and nothing is sent until that Call is executed or
 * enqueued. Each Call runs once unless it is cloned. GET parameters go in the query string, form
 * POSTs in a url-encoded body and uploads as multipart parts, and each relative path resolves
 * against the base url of the Retrofit instance that created the service. Only the final method
 * answers with its own type instead of a BaseResponse.
 */
package com.icy.libhttp;

import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.model.AddressForGiftBean;
import com.icy.libhttp.model.AliPayBean;
import com.icy.libhttp.model.CheckVersionData;
import com.icy.libhttp.model.ClassMemberData;
import com.icy.libhttp.model.CouponValidBean;
import com.icy.libhttp.model.CreditsGiftBean;
import com.icy.libhttp.model.CriditsStoreBean;
import com.icy.libhttp.model.CsrfTokenData;
import com.icy.libhttp.model.CustomizedConditionBean;
import com.icy.libhttp.model.CustomizedPackageBean;
import com.icy.libhttp.model.DiscussReplyBean;
import com.icy.libhttp.model.DoLotteryBean;
import com.icy.libhttp.model.FeedbackBean;
import com.icy.libhttp.model.HomeworkDetailData;
import com.icy.libhttp.model.ImageUploadData;
import com.icy.libhttp.model.IndexItemBean;
import com.icy.libhttp.model.IndexSubjectStudyData;
import com.icy.libhttp.model.InfomationBean;
import com.icy.libhttp.model.LiveCourseCenterBean;
import com.icy.libhttp.model.LiveCourseListBean;
import com.icy.libhttp.model.LiveDiscussBean;
import com.icy.libhttp.model.LoginResponseData;
import com.icy.libhttp.model.LookQuestionBean;
import com.icy.libhttp.model.LotteryBean;
import com.icy.libhttp.model.MessageBean;
import com.icy.libhttp.model.MyChapterBean;
import com.icy.libhttp.model.MyCreditsBean;
import com.icy.libhttp.model.MyQuestionSubjectData;
import com.icy.libhttp.model.OnlineExcerciseData;
import com.icy.libhttp.model.OppoPayInfoBean;
import com.icy.libhttp.model.OrderBean;
import com.icy.libhttp.model.PersonalBean;
import com.icy.libhttp.model.PersonalDetailBean;
import com.icy.libhttp.model.QrCodeVideoListData;
import com.icy.libhttp.model.QuestionBean;
import com.icy.libhttp.model.QuestionHistoryCountBean;
import com.icy.libhttp.model.RankBean;
import com.icy.libhttp.model.RechargeBean;
import com.icy.libhttp.model.RechargeCardData;
import com.icy.libhttp.model.RechargeOrderData;
import com.icy.libhttp.model.RegisterBean;
import com.icy.libhttp.model.ShopCarAddData;
import com.icy.libhttp.model.ShoppingCartBean;
import com.icy.libhttp.model.SubjectQuestionBean;
import com.icy.libhttp.model.SubmitOrderBean;
import com.icy.libhttp.model.TimeQuestionBean;
import com.icy.libhttp.model.TuiaWrongBean;
import com.icy.libhttp.model.VideoCommentBeanNew;
import com.icy.libhttp.model.VideoDetailBean;
import com.icy.libhttp.model.VideoHistoryData;
import com.icy.libhttp.model.VideoInfoBean;
import com.icy.libhttp.model.VideoLearnInfoBean;
import com.icy.libhttp.model.VideoLearnTimeInfoBean;
import com.icy.libhttp.model.VideoRankBean;
import com.icy.libhttp.model.VipCreateOrderBean;
import com.icy.libhttp.model.WXPayBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The app's server, relative to APP.getServerUrl(). Every answer is a BaseResponse; RetrofitClient
 * adds the login token and the session cookie.
 */
public interface APIService {

    // ---- account ----

    @GET("csrf")
    Call<BaseResponse<CsrfTokenData>> getCsrfToken();

    /**
     * type "username" logs in with username and password, "openid" with a third-party login.
     */
    @FormUrlEncoded
    @POST("login")
    Call<BaseResponse<LoginResponseData>> postUserNameLogin(@Field("client") String client, @Field("type") String type,
                                                            @Field("username") String username, @Field("password") String password,
                                                            @Field("access_token") String accessToken, @Field("openid") String openId,
                                                            @Field("auth_type") String authType);

    /**
     * Retrofit leaves a form field out when its argument is null, so fields that do not apply,
     * such as invite_code, can be passed as null.
     */
    @FormUrlEncoded
    @POST("register")
    Call<BaseResponse<RegisterBean>> postReg(@Field("phone") String phone, @Field("password") String password,
                                             @Field("code") String code, @Field("client") String client,
                                             @Field("sns_type") String snsType, @Field("invite_code") String inviteCode,
                                             @Field("access_token") String accessToken, @Field("openid") String openId,
                                             @Field("type") String type, @Field("channel") String channel,
                                             @Field("channel_id") String channelId);

    /**
     * The raw BaseResponse binds no data type, so any data in the answer is parsed as untyped
     * JSON.
     */
    @FormUrlEncoded
    @POST("sms/register")
    Call<BaseResponse> postSMSCode(@Field("phone") String phone);

    /**
     * Posts to a different path from postSMSCode but sends the same single phone field.
     */
    @FormUrlEncoded
    @POST("sms/phone")
    Call<BaseResponse> postSMS(@Field("phone") String phone);

    /**
     * Sends a code to a registered phone for resetting its password.
     */
    @FormUrlEncoded
    @POST("sms/forget")
    Call<BaseResponse> postForgetSMSCode(@Field("phone") String phone);

    /**
     * Takes the code sent by postForgetSMSCode, together with the phone it went to and the new
     * password.
     */
    @FormUrlEncoded
    @POST("password/forget")
    Call<BaseResponse> postFindPassword(@Field("phone") String phone, @Field("code") String code,
                                        @Field("password") String password);

    /**
     * client goes into the query string, and a null client drops the parameter.
     */
    @GET("version")
    Call<BaseResponse<CheckVersionData>> getVersion(@Query("client") String client);

    // ---- profile ----

    @GET("profile")
    Call<BaseResponse<PersonalBean>> getPersonal();

    /**
     * Has no parameters, because the user is identified only by the token and cookie that the
     * client adds.
     */
    @GET("profile/detail")
    Call<BaseResponse<PersonalDetailBean>> getPersonalDetail();

    /**
     * field is "nick", "sex", "birthday" or "area_id".
     */
    @FormUrlEncoded
    @POST("profile/update")
    Call<BaseResponse> postUpdateProfile(@Field("value") String value, @Field("field") String field);

    @Multipart
    @POST("profile/avatar")
    Call<BaseResponse> postProfileAvatar(@Query("type") String type, @Part MultipartBody.Part file);

    /**
     * No check is made here, so new_password and confirm_password are sent exactly as given.
     */
    @FormUrlEncoded
    @POST("profile/password")
    Call<BaseResponse> postResetPasword(@Field("old_password") String oldPassword, @Field("new_password") String newPassword,
                                        @Field("confirm_password") String confirmPassword);

    /**
     * Sends the old phone, the new phone and the code. A failed attempt needs a new Call, since a
     * Call runs once.
     */
    @FormUrlEncoded
    @POST("profile/change_phone")
    Call<BaseResponse> postUpdatePhone(@Field("old_phone") String oldPhone, @Field("phone") String phone,
                                       @Field("code") String code);

    /**
     * Sends only the address, unlike postEmail, which also sends the password.
     */
    @FormUrlEncoded
    @POST("profile/bind_email")
    Call<BaseResponse> postBindEmail(@Field("email") String email);

    /**
     * The account password is sent in the form body next to the email, not in the url.
     */
    @FormUrlEncoded
    @POST("profile/email")
    Call<BaseResponse> postEmail(@Field("password") String password, @Field("email") String email);

    /**
     * openid and unionid identify the account on the named platform, and a null id is left out of
     * the form.
     */
    @FormUrlEncoded
    @POST("profile/bind_sns")
    Call<BaseResponse> postUserBind(@Field("client") String client, @Field("openid") String openId,
                                    @Field("unionid") String unionId, @Field("platform") String platform);

    /**
     * Names the platform the same way postUserBind's platform field does.
     */
    @FormUrlEncoded
    @POST("profile/unbind_sns")
    Call<BaseResponse> postUnbind(@Field("platform") String platform);

    // ---- wallet, orders and payment ----

    @GET("charge/info")
    Call<BaseResponse<RechargeBean>> getRechargeInfo();

    /**
     * Adds the coupon that a code stands for to the user's coupons.
     */
    @FormUrlEncoded
    @POST("ticket/add")
    Call<BaseResponse<Object>> addCoupon(@Field("code") String code);

    /**
     * The card's password is the only field sent.
     */
    @FormUrlEncoded
    @POST("charge/card")
    Call<BaseResponse<RechargeCardData>> postRechargeCard(@Field("password") String password);

    /**
     * money and coins are ints, so they are always sent, and 0 goes as a real value. A null
     * ticket_id sends no coupon field.
     */
    @FormUrlEncoded
    @POST("charge/order")
    Call<BaseResponse<RechargeOrderData>> postRechargeOrder(@Field("money") int money, @Field("payport") String payport,
                                                            @Field("ticket_id") String ticketId, @Field("coins") int coins);

    /**
     * Both fields are strings, and a null one is dropped from the form.
     */
    @FormUrlEncoded
    @POST("member/vip/order")
    Call<BaseResponse<VipCreateOrderBean>> postVipCreateOrder(@Field("payment") String payment, @Field("payport") String payport);

    /**
     * The payment data of an order: type is "order", "charge" or "vip"; payport "alipay" here.
     */
    @GET("pay")
    Call<BaseResponse<AliPayBean>> getPayInfo(@Query("orderid") String orderId, @Query("type") String type,
                                              @Query("payport") String payport, @Query("device") String device);

    /**
     * Uses the same pay path as getPayInfo but binds a different answer type, and sends trade_type
     * where getPayInfo sends device.
     */
    @GET("pay")
    Call<BaseResponse<WXPayBean>> getWeChatPayInfo(@Query("orderid") String orderId, @Query("type") String type,
                                                   @Query("payport") String payport, @Query("trade_type") String tradeType);

    /**
     * Has the same path and query parameters as getPayInfo, with the answer parsed into the type
     * shown.
     */
    @GET("pay")
    Call<BaseResponse<OppoPayInfoBean>> getOppoPayInfo(@Query("orderid") String orderId, @Query("type") String type,
                                                       @Query("payport") String payport, @Query("device") String device);

    /**
     * Matches the method above in path, query and answer type, and differs only in name.
     */
    @GET("pay")
    Call<BaseResponse<OppoPayInfoBean>> getVipOppoPayInipfo(@Query("orderid") String orderId, @Query("type") String type,
                                                            @Query("payport") String payport, @Query("device") String device);

    /**
     * Pays an order from the wallet: use_coins 1 spends coins, ticket_id a coupon.
     */
    @FormUrlEncoded
    @POST("buy/pay")
    Call<BaseResponse> postPayOrder(@Field("order_id") String orderId, @Field("use_coins") int useCoins,
                                    @Field("ticket_id") String ticketId);

    /**
     * Creates an order of comma-separated course and package ids.
     */
    @FormUrlEncoded
    @POST("buy/order")
    Call<BaseResponse<SubmitOrderBean>> postSubmitOrder(@Field("course_ids") String courseIds, @Field("package_ids") String packageIds,
                                                        @Field("ticket_id") String ticketId);

    /**
     * The user's course orders: status 1 unpaid, 2 paid, 3 refunded, 4 cancelled, 0 all.
     */
    @GET("buy/orders")
    Call<BaseResponse<List<OrderBean>>> getOrderList(@Query("status") int status);

    /**
     * Sends only the order id in the form.
     */
    @FormUrlEncoded
    @POST("buy/cancel")
    Call<BaseResponse> postCancelOrder(@Field("order_id") String orderId);

    /**
     * Like postCancelOrder, this sends only the order id, to the delete path.
     */
    @FormUrlEncoded
    @POST("buy/delete")
    Call<BaseResponse> postDeleteOrder(@Field("order_id") String orderId);

    /**
     * reason is sent as typed. Undoing a refund goes through postCancelRefund, which takes a
     * refund id instead of an order id.
     */
    @FormUrlEncoded
    @POST("buy/refund")
    Call<BaseResponse> postRefund(@Field("order_id") String orderId, @Field("reason") String reason);

    /**
     * Takes a refund id, not the order id that the other buy calls use.
     */
    @FormUrlEncoded
    @POST("buy/cancel_refund")
    Call<BaseResponse> postCancelRefund(@Field("refund_id") String refundId);

    /**
     * Has no parameters, so the cart is that of the user named by the added token.
     */
    @GET("cart")
    Call<BaseResponse<ShoppingCartBean>> getShoppingCart();

    /**
     * is_package 1 adds a package, 0 a course.
     */
    @FormUrlEncoded
    @POST("cart/add")
    Call<BaseResponse<ShopCarAddData>> postAddShopCar(@Field("id") String id, @Field("is_package") int isPackage);

    /**
     * Takes id lists like those of postSubmitOrder, and its answer has the same type as
     * getShoppingCart.
     */
    @FormUrlEncoded
    @POST("cart/delete")
    Call<BaseResponse<ShoppingCartBean>> postCartDel(@Field("course_ids") String courseIds, @Field("package_ids") String packageIds);

    /**
     * type is an int, so it is always present in the query.
     */
    @GET("ticket")
    Call<BaseResponse<CouponValidBean>> getValidCoupon(@Query("type") int type);

    // ---- messages and class ----

    @GET("message/order")
    Call<BaseResponse<List<MessageBean.OrderMessageBean>>> getOrderMessagesData(@Query("page") int page);

    /**
     * Paged in the same way as getOrderMessagesData, with one page number per call.
     */
    @GET("message/personal")
    Call<BaseResponse<List<MessageBean.PersonalMessageBean>>> getPersonalMessagesData(@Query("page") int page);

    /**
     * Several messages are named together in the single ids string.
     */
    @FormUrlEncoded
    @POST("message/delete")
    Call<BaseResponse> postDeleteMessage(@Field("ids") String ids);

    /**
     * Takes the same ids string as postDeleteMessage.
     */
    @FormUrlEncoded
    @POST("message/read")
    Call<BaseResponse> postMarkMessageReaded(@Field("ids") String ids);

    /**
     * All three fields are strings, and a null one is dropped from the form.
     */
    @FormUrlEncoded
    @POST("classesMessage/send")
    Call<BaseResponse> postSendMessageToTeacher(@Field("type") String type, @Field("teacher_id") String teacherId,
                                                @Field("content") String content);

    /**
     * Sends the id and the reply text as form fields.
     */
    @FormUrlEncoded
    @POST("classesMessage/reply")
    Call<BaseResponse> postClassesMessageReply(@Field("id") String id, @Field("content") String content);

    /**
     * Sends only the id.
     */
    @FormUrlEncoded
    @POST("classesMessage/delete")
    Call<BaseResponse> postClassesMessageDelete(@Field("id") String id);

    /**
     * Carries no parameters of its own, so only the token and cookie added by the client go along.
     */
    @GET("member/classes/members")
    Call<BaseResponse<ClassMemberData>> getClassMemberData();

    /**
     * Sends the same three fields as postInviteStudent, to the teacher path.
     */
    @FormUrlEncoded
    @POST("member/classes/invite_teacher")
    Call<BaseResponse> postInviteTeacher(@Field("type") String type, @Field("realname") String realname,
                                         @Field("mobile") String mobile);

    /**
     * Sends the same three fields as postInviteTeacher, to the student path.
     */
    @FormUrlEncoded
    @POST("member/classes/invite_student")
    Call<BaseResponse> postInviteStudent(@Field("type") String type, @Field("realname") String realname,
                                         @Field("mobile") String mobile);

    // ---- homework, questions and feedback ----

    @GET("member/homework/detail")
    Call<BaseResponse<HomeworkDetailData>> getHomeworkDetailData(@Query("id") String id);

    /**
     * progress is an int, so it is always sent, while a null class_video_id is left out.
     */
    @FormUrlEncoded
    @POST("member/homework/play_end")
    Call<BaseResponse> postHomeWorkPlayEnd(@Field("id") String id, @Field("progress") int progress,
                                           @Field("class_video_id") String classVideoId);

    /**
     * This overload reads one question by int id, while the String overload below reads the
     * questions of a video.
     */
    @GET("question")
    Call<BaseResponse<QuestionBean>> getQuestion(@Query("id") int id);

    /**
     * This overload reads the questions of a video by its String vid.
     */
    @GET("video/questions")
    Call<BaseResponse<OnlineExcerciseData>> getQuestion(@Query("vid") String vid);

    /**
     * Takes no arguments and answers with a list.
     */
    @GET("question/subjects")
    Call<BaseResponse<List<MyQuestionSubjectData>>> getQuestionSubejects();

    /**
     * The questions answered in a subject, filtered by time range, result and answer set.
     */
    @GET("question/history")
    Call<BaseResponse<LookQuestionBean>> getLookQuestionData(@Query("subject") int subject, @Query("time_range") String timeRange,
                                                             @Query("result") int result, @Query("history_id") int historyId,
                                                             @Query("page") int page, @Query("page_size") int pageSize);

    /**
     * Lists the answer sets of one subject, using the same subject int as getLookQuestionData.
     */
    @GET("question/history/sets")
    Call<BaseResponse<List<QuestionHistoryCountBean>>> getQuestionHistoryCount(@Query("subject") int subject);

    /**
     * submit_type 3 reports a question, 5 a video.
     */
    @FormUrlEncoded
    @POST("feedback/question")
    Call<BaseResponse> postExcerciseFeedback(@Field("question_id") int questionId, @Field("type") int type,
                                             @Field("submit_type") int submitType, @Field("description") String description);

    /**
     * Both page and page_size go in the query string.
     */
    @GET("feedback")
    Call<BaseResponse<FeedbackBean>> getFeedback(@Query("page") int page, @Query("page_size") int pageSize);

    /**
     * images: the comma-separated urls of images sent through postImageUpload.
     */
    @FormUrlEncoded
    @POST("feedback")
    Call<BaseResponse> postSubmitFeedActivity(@Field("content") String content, @Field("type") String type,
                                              @Field("images") String images);

    /**
     * Each map entry becomes one part named by its key, and type rides in the query string.
     */
    @Multipart
    @POST("upload/image")
    Call<BaseResponse<ImageUploadData>> postImageUpload(@Query("type") int type, @PartMap Map<String, RequestBody> params);

    /**
     * pageSize comes before page here, the reverse order from getFeedback.
     */
    @GET("information")
    Call<BaseResponse<InfomationBean.DataBeanX>> getInfoListData(@Query("page_size") int pageSize, @Query("page") int page);

    // ---- credits ----

    @GET("mobile/credits/index")
    Call<BaseResponse<CriditsStoreBean>> getCriditsStore();

    /**
     * params: page, and new, price_order or exchange (1 ascending, 2 descending).
     */
    @GET("mobile/credits")
    Call<BaseResponse<CreditsGiftBean>> getCreditsStore(@QueryMap Map<String, Integer> params);

    /**
     * Has no parameters, so the user is known from the token.
     */
    @GET("mobile/credits/my")
    Call<BaseResponse<MyCreditsBean>> getMyCreditsData();

    /**
     * Has no parameters.
     */
    @GET("mobile/credits/lottery")
    Call<BaseResponse<LotteryBean>> getCreditsLottery();

    /**
     * Despite the get prefix, this is sent as a POST with an empty body.
     */
    @POST("mobile/credits/lottery/draw")
    Call<BaseResponse<DoLotteryBean>> getDoLottery();

    /**
     * Answers with a list of gift addresses.
     */
    @GET("mobile/credits/address")
    Call<BaseResponse<List<AddressForGiftBean>>> getGiftAddressForCredits();

    /**
     * num is sent as a string, not an int.
     */
    @FormUrlEncoded
    @POST("mobile/credits/exchange")
    Call<BaseResponse> postExchangGift(@Field("pid") String pid, @Field("num") String num, @Field("address_id") String addressId);

    /**
     * url: "mobile/credits/add_favorite/{pid}" or "mobile/credits/remove_favorite/{pid}".
     */
    @POST
    Call<BaseResponse> postFavouriteGift(@Url String url);

    /**
     * page is the only parameter.
     */
    @GET("rank/credits")
    Call<BaseResponse<RankBean>> getRankBean(@Query("page") int page);

    // ---- courses, videos and comments ----

    @GET("course/subjects")
    Call<BaseResponse<List<Integer>>> getMyChapterSubjects();

    /**
     * module_id -1 gives the first module.
     */
    @GET("course/chapters")
    Call<BaseResponse<MyChapterBean>> getMyChapter(@Query("subject") int subject, @Query("grade_id") int gradeId,
                                                   @Query("version_id") int versionId, @Query("module_id") int moduleId,
                                                   @Query("client") String client);

    /**
     * The home page's course lists: type "hot", "sale" or "taste".
     */
    @GET("index/courses")
    Call<BaseResponse<List<IndexItemBean>>> getIndexCourses(@Query("type") String type);

    /**
     * The videos a scanned code names.
     */
    @GET("qrcode/videos")
    Call<BaseResponse<List<QrCodeVideoListData>>> getQrCodeVideoList(@Query("code") String code);

    /**
     * cid and vid are strings here, while some other video calls take vid as an int.
     */
    @GET("course/detail")
    Call<BaseResponse<VideoDetailBean>> getVideoDeatailData(@Query("cid") String cid, @Query("vid") String vid);

    /**
     * level is an int, so it is sent even when 0.
     */
    @FormUrlEncoded
    @POST("course/evaluate")
    Call<BaseResponse> commitCourseEvaluation(@Field("cid") int cid, @Field("level") int level);

    /**
     * Supplies the conditions whose textbook list getCustomizedPackageData indexes into.
     */
    @GET("package/customized/conditions")
    Call<BaseResponse<CustomizedConditionBean>> getCustomizedConditionData();

    /**
     * textbook is the textbook's index in the conditions' list.
     */
    @GET("package/customized")
    Call<BaseResponse<List<CustomizedPackageBean>>> getCustomizedPackageData(@Query("grade_id") int gradeId,
                                                                             @Query("textbook") int textbook);

    /**
     * Takes vid as a string.
     */
    @GET("video/info")
    Call<BaseResponse<VideoInfoBean>> getVideoInfoData(@Query("vid") String vid);

    /**
     * Paged by page alone.
     */
    @GET("video/history")
    Call<BaseResponse<List<VideoHistoryData>>> getVideoHistory(@Query("page") int page);

    /**
     * Sends vid as a string and page as an int.
     */
    @GET("video/rank")
    Call<BaseResponse<VideoRankBean>> getVideoRankData(@Query("vid") String vid, @Query("page") int page);

    /**
     * Sends only vid, with no field that says like or unlike.
     */
    @FormUrlEncoded
    @POST("video/like")
    Call<BaseResponse> postVideoLike(@Field("vid") String vid);

    /**
     * end_time: the position reached, start_time: when playing started (epoch), real_time: the
     * seconds watched.
     */
    @FormUrlEncoded
    @POST("video/play_end")
    Call<BaseResponse> postPlayEnd(@Field("vid") String vid, @Field("end_time") String endTime,
                                   @Field("start_time") String startTime, @Field("real_time") int realTime);

    /**
     * hot 1 gives the hot comments, 0 all of them.
     */
    @GET("video/comments")
    Call<BaseResponse<VideoCommentBeanNew>> getVideoCommentData(@Query("vid") int vid, @Query("hot") int hot,
                                                                @Query("page") int page, @Query("page_size") int pageSize);

    /**
     * vid is an int here, unlike the String vid of getVideoInfoData.
     */
    @FormUrlEncoded
    @POST("video/comment")
    Call<BaseResponse> submitVideoComment(@Field("vid") int vid, @Field("content") String content);

    /**
     * comment_id selects the comment whose replies are listed, paged by page and page_size.
     */
    @GET("comment/replies")
    Call<BaseResponse<DiscussReplyBean>> getDiscussReplyData(@Query("comment_id") int commentId, @Query("page") int page,
                                                             @Query("page_size") int pageSize);

    /**
     * type 0 likes a comment, 1 a reply.
     */
    @FormUrlEncoded
    @POST("comment/like")
    Call<BaseResponse> commitCommentLike(@Field("id") int id, @Field("type") int type);

    /**
     * The id is an Integer, not an int, so a null id drops the field instead of failing on
     * unboxing.
     */
    @FormUrlEncoded
    @POST("comment/reply")
    Call<BaseResponse<DiscussReplyBean.DataBean>> replyParentComment(@Field("comment_id") Integer commentId,
                                                                     @Field("content") String content);

    /**
     * Answers with the same type as replyParentComment, but reply_id targets a reply instead of a
     * comment.
     */
    @FormUrlEncoded
    @POST("comment/reply_reply")
    Call<BaseResponse<DiscussReplyBean.DataBean>> replyParentSubComment(@Field("reply_id") Integer replyId,
                                                                        @Field("content") String content);

    // ---- live courses ----

    @GET("live/list")
    Call<BaseResponse<List<LiveCourseListBean>>> getLiveCourseListData(@Query("type") String type);

    /**
     * The live episodes of a day, date as "y-M-d".
     */
    @GET("live/calendar")
    Call<BaseResponse<List<LiveCourseListBean>>> getLiveCalendarData(@Query("date") String date);

    /**
     * course_id is a string here but an int in bookLiveCourse.
     */
    @GET("live/detail")
    Call<BaseResponse<LiveCourseCenterBean>> getLiveCourseDetailData(@Query("course_id") String courseId);

    /**
     * course_id is an int here, while getLiveCourseDetailData takes it as a string.
     */
    @FormUrlEncoded
    @POST("live/book")
    Call<BaseResponse> bookLiveCourse(@Field("course_id") int courseId);

    /**
     * Sends the same field as bookLiveCourse, to the unbook path.
     */
    @FormUrlEncoded
    @POST("live/unbook")
    Call<BaseResponse> cancelBookLiveCourse(@Field("course_id") int courseId);

    /**
     * Binds the chat socket's client id to the user.
     */
    @FormUrlEncoded
    @POST("live/bind_client")
    Call<BaseResponse> postClientInfo(@Field("client_id") String clientId);

    /**
     * Sends a client_id with the video id, the same field that postClientInfo sends alone.
     */
    @FormUrlEncoded
    @POST("live/join")
    Call<BaseResponse> joinLiveRoom(@Field("video_id") int videoId, @Field("client_id") String clientId);

    /**
     * Paged by page and page_size for one video_id.
     */
    @GET("live/discuss")
    Call<BaseResponse<List<LiveDiscussBean>>> getLiveDiscussListData(@Query("video_id") int videoId, @Query("page") int page,
                                                                     @Query("page_size") int pageSize);

    /**
     * video_id is an int, and the content is sent in the form body.
     */
    @FormUrlEncoded
    @POST("live/chat")
    Call<BaseResponse> postChatMessage(@Field("video_id") int videoId, @Field("content") String content);

    /**
     * Sends only the video id.
     */
    @FormUrlEncoded
    @POST("live/like")
    Call<BaseResponse> likeLiveVideo(@Field("video_id") int videoId);

    /**
     * Takes live_id, not the video_id that most other live calls use.
     */
    @FormUrlEncoded
    @POST("live/share")
    Call<BaseResponse> shareLiveVideo(@Field("live_id") int liveId);

    /**
     * The part of a live replay watched, in seconds.
     */
    @FormUrlEncoded
    @POST("live/watch")
    Call<BaseResponse> postLiveVideoData(@Field("live_id") int liveId, @Field("start") int start, @Field("end") int end);

    // ---- statistics ----

    @GET("statistics/index")
    Call<BaseResponse<IndexSubjectStudyData>> getIndexSubjectStudyData();

    /**
     * Takes a time_range string, as getLookQuestionData does.
     */
    @GET("statistics/question/subject")
    Call<BaseResponse<SubjectQuestionBean>> getSubjectQuestionInfoData(@Query("time_range") String timeRange);

    /**
     * Takes the same time_range string as the subject query above.
     */
    @GET("statistics/question/time")
    Call<BaseResponse<TimeQuestionBean>> getTimeQuestionInfoData(@Query("time_range") String timeRange);

    /**
     * Takes only a time_range string, like the question statistics calls.
     */
    @GET("statistics/video/subject")
    Call<BaseResponse<VideoLearnInfoBean>> getVideoLearnInfoData(@Query("time_range") String timeRange);

    /**
     * Takes only a time_range string.
     */
    @GET("statistics/video/time")
    Call<BaseResponse<VideoLearnTimeInfoBean>> getVideoLearnTimeInfoData(@Query("time_range") String timeRange);

    // ---- outside ----

    /**
     * A full url of the ad partner's conversion log.
     */
    @GET
    Call<TuiaWrongBean> tuiaUrlSend(@Url String url);
}
