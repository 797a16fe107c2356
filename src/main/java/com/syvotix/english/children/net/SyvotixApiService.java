/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Each method binds one server
 * path, a parameter encoding (form fields, query map, multipart parts, raw body or dynamic URL)
 * and a reply type. Every method returns an RxJava 2 Observable, so nothing is sent until
 * subscription, and each new subscription sends the request again. Methods above the old-interface
 * banner read replies as BaseBean<T>, and those below read them as BaseResponse<T> or a bare bean.
 * Many paths are declared once in each block, so one endpoint can be parsed through two different
 * models. Paths with a leading slash resolve against the host root of the Retrofit base URL, while
 * the slash-less ashx paths resolve under the base URL's own path.
 */
package com.syvotix.english.children.net;

import com.syvotix.english.children.bean.BaseResponse;
import com.syvotix.english.children.bean.FlashTest_RecordUserLogin;
import com.syvotix.english.children.bean.GetAppAliPayUrlBean;
import com.syvotix.english.children.bean.GetUserClassify;
import com.syvotix.english.children.bean.HomePageIntegrationNoVip;
import com.syvotix.english.children.bean.HomePageIntegrationVip;
import com.syvotix.english.children.bean.PrimarySchool_GetTutors;
import com.syvotix.english.children.bean.PrimarySchool_V_3_2_GetTutorInfoByTutorID;
import com.syvotix.english.children.bean.QuestionTagBean;
import com.syvotix.english.children.bean.SubmitQuestionBean;
import com.syvotix.english.children.bean.UpdateUserClassify;
import com.syvotix.english.children.bean.UserBase_ForgetPassword;
import com.syvotix.english.children.bean.UserBase_PassWordLogin;
import com.syvotix.english.children.bean.UserBase_PhoneRegister;
import com.syvotix.english.children.bean.UserBase_QuickLogin;
import com.syvotix.english.children.bean.UserBase_SendSms;
import com.syvotix.english.children.bean.UserYouthLimitState;
import com.syvotix.english.children.bean.WxPayBean;
import com.syvotix.english.children.bean.AllCourseBean;
import com.syvotix.english.children.bean.ChangeBabyUserInfoBean;
import com.syvotix.english.children.bean.ChangeParentInfoBean;
import com.syvotix.english.children.bean.CheckForgetPassCodeBean;
import com.syvotix.english.children.bean.Child_GetChildIndexByTestUserBean;
import com.syvotix.english.children.bean.EndDailyLearningBean;
import com.syvotix.english.children.bean.EndLearnedBean;
import com.syvotix.english.children.bean.EndVipPriLearningBean;
import com.syvotix.english.children.bean.EndVipReViewLearnedBean;
import com.syvotix.english.children.bean.EnlightenCategoryListBean;
import com.syvotix.english.children.bean.ForgetPassWordBean;
import com.syvotix.english.children.bean.GetAllVideoQuestionList;
import com.syvotix.english.children.bean.GetBannerByTypeBean;
import com.syvotix.english.children.bean.GetQuestionByQIDBean;
import com.syvotix.english.children.bean.GetShareLinkBean;
import com.syvotix.english.children.bean.GetSleepQuestionList;
import com.syvotix.english.children.bean.GetVideoQuestionListBean;
import com.syvotix.english.children.bean.GetVipUserPriViewBean;
import com.syvotix.english.children.bean.GetVipUserReViewBean;
import com.syvotix.english.children.bean.GetVoiceQuestionListBean;
import com.syvotix.english.children.bean.LoginBean;
import com.syvotix.english.children.bean.MoreTeacherBean;
import com.syvotix.english.children.bean.NoVipYuekeBean;
import com.syvotix.english.children.bean.OrderBean;
import com.syvotix.english.children.bean.RegisterBean;
import com.syvotix.english.children.bean.RemoveOrderBean;
import com.syvotix.english.children.bean.SendCheckCodeBean;
import com.syvotix.english.children.bean.StartVipReViewLearningBean;
import com.syvotix.english.children.bean.UploadTimeSquareBean;
import com.syvotix.english.children.bean.UserInfoBean;
import com.syvotix.english.children.bean.UserInfoCheckBean;
import com.syvotix.english.children.bean.YuekeBean;
import com.syvotix.english.children.bean.public_class.AddSignUp;
import com.syvotix.english.children.bean.public_class.GetIntoClassroom;
import com.syvotix.english.children.bean.public_class.GetOpenClassInfo;
import com.syvotix.english.children.bean.public_class.GetOpenClassListByType;
import com.syvotix.english.children.bean.v2.EndLearn;
import com.syvotix.english.children.bean.v2.GetLetterByLID;
import com.syvotix.english.children.bean.v2.GetLetterList;
import com.syvotix.english.children.bean.v2.GetLetterPracticeList;
import com.syvotix.english.children.bean.v2.GetParentChildQuestionList;
import com.syvotix.english.children.bean.token_version.AddSignUp_New;
import com.syvotix.english.children.bean.token_version.AppComment_ABVisit;
import com.syvotix.english.children.bean.token_version.AppPosterPopup;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.BookLessonIndex;
import com.syvotix.english.children.bean.token_version.ChangeParentInfo;
import com.syvotix.english.children.bean.token_version.Child_ChangeBabyUserInfo;
import com.syvotix.english.children.bean.token_version.Child_GetChildIndex;
import com.syvotix.english.children.bean.token_version.Child_GetChildIndexByTestUser;
import com.syvotix.english.children.bean.token_version.Child_GetChildInfo;
import com.syvotix.english.children.bean.token_version.Child_GetTutorByOrder_Item;
import com.syvotix.english.children.bean.token_version.Child_GetUserTagsList;
import com.syvotix.english.children.bean.token_version.Child_TimeSquareList;
import com.syvotix.english.children.bean.token_version.Child_UserInfoCheck;
import com.syvotix.english.children.bean.token_version.Child_UserLogin;
import com.syvotix.english.children.bean.token_version.Child_UserRegister;
import com.syvotix.english.children.bean.token_version.Child_V2_GetAllVideoQuestionList;
import com.syvotix.english.children.bean.token_version.Child_V2_GetLetterByLID;
import com.syvotix.english.children.bean.token_version.Child_V2_GetLetterList;
import com.syvotix.english.children.bean.token_version.Child_V2_GetLetterPracticeList;
import com.syvotix.english.children.bean.token_version.Child_V2_GetParentChildQuestionList;
import com.syvotix.english.children.bean.token_version.Child_V2_GetShareLink;
import com.syvotix.english.children.bean.token_version.Child_V2_GetSleepQuestionList;
import com.syvotix.english.children.bean.token_version.Child_V2_WordList;
import com.syvotix.english.children.bean.token_version.Child_V2_WordMemoryForCard;
import com.syvotix.english.children.bean.token_version.Child_V2_WordMemoryForTurn;
import com.syvotix.english.children.bean.token_version.Child_V2_WordRecognitionForCard;
import com.syvotix.english.children.bean.token_version.Child_V2_WordRecognitionForColor;
import com.syvotix.english.children.bean.token_version.Child_V2_WordTypeInfo;
import com.syvotix.english.children.bean.token_version.Child_V2_WordTypeList;
import com.syvotix.english.children.bean.token_version.EndLearned;
import com.syvotix.english.children.bean.token_version.FlashTest_SendSmsCode;
import com.syvotix.english.children.bean.token_version.GetAllChildEnglishTeacher;
import com.syvotix.english.children.bean.token_version.GetCategoryByID;
import com.syvotix.english.children.bean.token_version.GetCategoryList;
import com.syvotix.english.children.bean.token_version.GetCourseList;
import com.syvotix.english.children.bean.token_version.GetIntoClassroom_New;
import com.syvotix.english.children.bean.token_version.GetMyCourseList;
import com.syvotix.english.children.bean.token_version.GetMyTextbookList;
import com.syvotix.english.children.bean.token_version.GetOpenClassListByChildEnglish_New;
import com.syvotix.english.children.bean.token_version.GetQuestionByQID;
import com.syvotix.english.children.bean.token_version.GetStudentReservation;
import com.syvotix.english.children.bean.token_version.GetVideoQuestionList;
import com.syvotix.english.children.bean.token_version.GetVipUserPriView;
import com.syvotix.english.children.bean.token_version.GetVipUserReView;
import com.syvotix.english.children.bean.token_version.OneKeyRegisterDTO;
import com.syvotix.english.children.bean.token_version.PrimarySchool_GetSuspensionWindow;
import com.syvotix.english.children.bean.token_version.PrimarySchool_Step1_GetTutorAvilibelDate_Item;
import com.syvotix.english.children.bean.token_version.PrimarySchool_Step2_GetTutorAvilibelDuration_Item;
import com.syvotix.english.children.bean.token_version.PrimarySchool_Step3_GetClassTools_Item;
import com.syvotix.english.children.bean.token_version.PrimarySchool_Step4_BookClass;
import com.syvotix.english.children.bean.token_version.TimeRecordList;
import com.syvotix.english.children.bean.token_version.UserInfoCheck;
import com.syvotix.english.children.bean.token_version.Version_CheckNewVersionByNum;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit.create turns this interface into a proxy and checks each method when it is first used.
 * Each method needs exactly one HTTP-method annotation, a form-encoded method needs a field map, a
 * multipart one needs a part, and the Observable return type needs an RxJava 2 call adapter on the
 * builder. A header annotation of the form KEY_BASE_URL:value is split at its first colon, so the
 * header name is KEY_BASE_URL and the value keeps the colon of its URL scheme.
 */
public interface SyvotixApiService {

    ////////////////////////幼儿AppToken////////////////////////////////////////////////

    /**
     * 按uid获取Token
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/FlashTest_Login")
    Observable<BaseBean<OneKeyRegisterDTO>> FlashTest_Login(@FieldMap Map<String, String> params);

    /**
     * 按手机验证码自动登录
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/FlashTest_PhoneAndCodeLogin")
    Observable<BaseBean<OneKeyRegisterDTO>> FlashTest_PhoneAndCodeLogin(@FieldMap Map<String, String> params);

    /**
     * Token版本初始化接口
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/FlashTest_RecordUserLogin")
    Observable<BaseBean<FlashTest_RecordUserLogin>> FlashTest_RecordUserLogin(@FieldMap Map<String, String> params);

    /**
     * 发送验证码Token
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/FlashTest_SendSmsCode")
    Observable<BaseBean<FlashTest_SendSmsCode>> FlashTest_SendSmsCode(@FieldMap Map<String, String> params);

    /**
     * 幼儿登录
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_UserLogin")
    Observable<BaseBean<Child_UserLogin>> Child_UserLogin(@FieldMap Map<String, String> params);

    /**
     * 注册并近期课程接口
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_UserRegister")
    Observable<BaseBean<Child_UserRegister>> Child_UserRegister(@FieldMap Map<String, String> params);

    /**
     * 获取有课表记录的日期
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/GetOpenClassListByChildEnglish")
    Observable<BaseBean<GetOpenClassListByChildEnglish_New>> GetOpenClassListByChildEnglish(@FieldMap Map<String, String> params);

    /**
     * 获取所有课程
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/GetMyTextbookList")
    Observable<BaseBean<GetMyTextbookList>> GetMyTextbookList(@FieldMap Map<String, String> params);

    /**
     * 获取当前用户信息
     */
    @FormUrlEncoded
    @POST("/api/Common/GetCurrentUserUID")
    Observable<BaseBean<Integer>> GetCurrentUserUID(@FieldMap Map<String, String> params);

    /**
     * 获取所有的辅导老师
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/GetAllChildEnglishTeacher")
    Observable<BaseBean<GetAllChildEnglishTeacher>> GetAllChildEnglishTeacher(@FieldMap Map<String, String> params);

    /**
     * The map is sent as an x-www-form-urlencoded body. Retrofit throws IllegalArgumentException
     * for a null map, a null key or a null value, so callers must drop or stringify absent fields
     * first. The reply payload is typed Object. getSendCheckCodeBean in the old block posts to
     * this same path with a typed model.
     */
    @FormUrlEncoded
    @POST("/api/Common/SendSmsMessageCode")
    Observable<BaseBean<Object>> SendSmsMessageCode(@FieldMap Map<String, String> params);

    /**
     * Shares its path with getForgetPassWordBean below. Here only the envelope is typed, while the
     * other declaration parses the payload into ForgetPassWordBean.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/ForgetPassWord")
    Observable<BaseBean<Object>> ForgetPassWord(@FieldMap Map<String, String> params);

    /**
     * Shares its path with getCheckForgetPassCodeBean. Both send form fields and differ only in
     * the reply wrapper, so a change in the server's reply shape must be matched by both models.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/CheckForgetPassCode")
    Observable<BaseBean<Object>> CheckForgetPassCode(@FieldMap Map<String, String> params);

    /**
     * 按session获取Token
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_UserInfoCheck")
    Observable<BaseBean<Child_UserInfoCheck>> Child_UserInfoCheck(@FieldMap Map<String, String> params);

    /**
     * Shares its path with getUserInfoCheckBean. Child_UserInfoCheck above posts to a different
     * path, so these are not interchangeable despite the similar names.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/UserInfoCheck")
    Observable<BaseBean<UserInfoCheck>> UserInfoCheck(@FieldMap Map<String, String> params);

    /**
     * Only the envelope is modelled, so success has to be read from BaseBean itself rather than
     * from a typed payload.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/UpdateCurrentTextBook")
    Observable<BaseBean<Object>> UpdateCurrentTextBook(@FieldMap Map<String, String> params);

    /**
     * The old block reaches this path through getRemoveOrderBean, which parses the whole reply
     * into RemoveOrderBean with no envelope type. Both readings must keep matching the server's
     * JSON.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_CancelCourse")
    Observable<BaseBean<Object>> Child_CancelCourse(@FieldMap Map<String, String> params);

    /**
     * Also declared as getMyOrderBean with a BaseResponse<OrderBean> reply. Because the Observable
     * is cold, subscribing twice sends two requests.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/GetStudentReservation")
    Observable<BaseBean<GetStudentReservation>> GetStudentReservation(@FieldMap Map<String, String> params);

    /**
     * 幼儿分类分片
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/GetCategoryByID")
    Observable<BaseBean<GetCategoryByID>> GetCategoryByID(@FieldMap Map<String, String> params);

    /**
     * 获取问题分类
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/GetCategoryList")
    Observable<BaseBean<GetCategoryList>> GetCategoryList(@FieldMap Map<String, String> params);

    /**
     * 查询分类下问题
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/GetQuestionByQID")
    Observable<BaseBean<GetQuestionByQID>> GetQuestionByQID(@FieldMap Map<String, String> params);

    /**
     * 点赞与踩操作
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/LikeModify")
    Observable<BaseBean<Object>> LikeModify(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/ChildEnglish/FeedBackInsert")
    Observable<BaseBean<Object>> FeedBackInsert(@FieldMap Map<String, String> params);

    /**
     * Reuses the GetCourseList model that GetCourseListBean in the old block also uses, but there
     * it sits inside BaseResponse instead of BaseBean. That class therefore has to fit the payload
     * under both envelopes.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/GetCourseList")
    Observable<BaseBean<GetCourseList>> GetCourseList(@FieldMap Map<String, String> params);

    /**
     * 获取用户直播列表
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/GetMyCourseList")
    Observable<BaseBean<GetMyCourseList>> GetMyCourseList(@FieldMap Map<String, String> params);


    /**
     * 获取进入教室信息==>提供URL给点录播视频
     */
    @FormUrlEncoded
    @POST("/api/KouYuXiu/GetIntoClassroom")
    Observable<BaseBean<GetIntoClassroom_New>> GetIntoClassroom(@FieldMap Map<String, String> params);

    /**
     * 幼儿检查App版本号 Token版本
     */
    @FormUrlEncoded
    @POST("/api/Version/Version_CheckNewVersionByNum")
    Observable<BaseBean<Version_CheckNewVersionByNum>> Version_CheckNewVersionByNum(@FieldMap Map<String, String> params);
    // 视频库
    @FormUrlEncoded
    @POST("/api/ChildEnglish/GetVideoQuestionList")
    Observable<BaseBean<GetVideoQuestionList>> GetVideoQuestionList(@FieldMap Map<String, String> params);

    /**
     * Mirrored by getGetVipUserPriViewBean, which parses the whole reply into
     * GetVipUserPriViewBean rather than into an envelope holding a GetVipUserPriView payload.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/GetVipUserPriView")
    Observable<BaseBean<GetVipUserPriView>> GetVipUserPriView(@FieldMap Map<String, String> params);

    /**
     * Mirrored by getGetVipUserReViewBean in the old block, which reads the reply unwrapped.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/GetVipUserReView")
    Observable<BaseBean<GetVipUserReView>> GetVipUserReView(@FieldMap Map<String, String> params);

    /**
     * Mirrored by getStartVipReViewLearningBean. Here the payload is untyped, while there the
     * whole reply becomes StartVipReViewLearningBean.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/StartVipReViewLearning")
    Observable<BaseBean<Object>> StartVipReViewLearning(@FieldMap Map<String, String> params);

    @Multipart
    @POST("/api/ChildEnglish/EndVipPriLearning")
    Observable<BaseBean<Object>> EndVipPriLearning(@Part List<MultipartBody.Part> parts);

    /**
     * Follows the same multipart rules as EndVipPriLearning. postEndVipReViewLearned posts to this
     * path too, with a different reply model.
     */
    @Multipart
    @POST("/api/ChildEnglish/EndVipReViewLearned")
    Observable<BaseBean<Object>> EndVipReViewLearned(@Part List<MultipartBody.Part> parts);

    /**
     * 添加预约
     */
    @FormUrlEncoded
    @POST("/api/KouYuXiu/AddSignUp")
    Observable<BaseBean<AddSignUp_New>> AddSignUp(@FieldMap Map<String,String> params);


    /**
     * 查询下级辅导老师
     */
    @FormUrlEncoded
    @POST("/api/PrimarySchool/PrimarySchool_GetTutorsV1")
    Observable<BaseBean<PrimarySchool_GetTutors>> PrimarySchool_GetTutors(@FieldMap Map<String, String> params);

    /**
     * The payload is read as a List of Child_GetTutorByOrder_Item rather than as a wrapper object,
     * so the server must send a JSON array in that slot.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_GetTutorByOrder")
    Observable<BaseBean<List<Child_GetTutorByOrder_Item>>> Child_GetTutorByOrder(@FieldMap Map<String, String> params);

    /**
     * Uses the Common path group rather than ChildEnglish. UpdateUserClassify below posts to the
     * same group with its own reply model.
     */
    @FormUrlEncoded
    @POST("/api/Common/GetUserClassify")
    Observable<BaseBean<GetUserClassify>> GetUserClassify(@FieldMap Map<String, String> params);

    /**
     * 更新用户升级状态
     */
    @FormUrlEncoded
    @POST("/api/Common/UpdateUserClassify")
    Observable<BaseBean<UpdateUserClassify>> UpdateUserClassify(@FieldMap Map<String, String> params);

    /**
     * Sits in the PrimarySchool path group, like the tutor list above and the four numbered Step
     * endpoints that follow.
     */
    @FormUrlEncoded
    @POST("/api/PrimarySchool/PrimarySchool_V_3_2_GetTutorInfoByTutorID")
    Observable<BaseBean<PrimarySchool_V_3_2_GetTutorInfoByTutorID>> PrimarySchool_V_3_2_GetTutorInfoByTutorID(@FieldMap Map<String, String> params);

    /**
     * 获取辅导老师日期
     */
    @FormUrlEncoded
    @POST("/api/PrimarySchool/PrimarySchool_Step1_GetTutorAvilibelDate")
    Observable<BaseBean<List<PrimarySchool_Step1_GetTutorAvilibelDate_Item>>> PrimarySchool_Step1_GetTutorAvilibelDate(@FieldMap Map<String, String> params);

    /**
     * 获取辅导老师时长
     */
    @FormUrlEncoded
    @POST("/api/PrimarySchool/PrimarySchool_Step2_GetTutorAvilibelDuration")
    Observable<BaseBean<List<PrimarySchool_Step2_GetTutorAvilibelDuration_Item>>> PrimarySchool_Step2_GetTutorAvilibelDuration(@FieldMap Map<String, String> params);

    /**
     * 获取辅导老师工具
     */
    @FormUrlEncoded
    @POST("/api/PrimarySchool/PrimarySchool_Step3_GetClassTools")
    Observable<BaseBean<List<PrimarySchool_Step3_GetClassTools_Item>>> PrimarySchool_Step3_GetClassTools(@FieldMap Map<String, String> params);

    /**
     * Steps 1 to 3 reply with lists of items, while this step replies with one
     * PrimarySchool_Step4_BookClass object. The step numbers appear only in the paths, so nothing
     * in this interface forces the calls into order.
     */
    @FormUrlEncoded
    @POST("/api/PrimarySchool/PrimarySchool_Step4_BookClass")
    Observable<BaseBean<PrimarySchool_Step4_BookClass>> PrimarySchool_Step4_BookClass(@FieldMap Map<String, String> params);

    /**
     * 支付宝支付
     */
    @GET("ECI/ChildEnglish/ChildEnglish_Base.ashx")
    @Headers({"KEY_BASE_URL:https://pay.example"})
    Observable<GetAppAliPayUrlBean> getAlipayBean(@QueryMap Map<String, String> params);
    /**
     * 微信支付
     */
    @GET("ECI/ChildEnglish/ChildEnglish_Base.ashx")
    @Headers({"KEY_BASE_URL:https://pay.example"})
    Observable<WxPayBean> getWxPayBean(@QueryMap Map<String, String> params);

    @POST("ECI/ChildEnglish/ChildEnglish_Base.ashx")
    @Multipart
    Observable<ResponseBody> upLoadImage(@Part("image\"; filename=\"image.jpg") RequestBody file);
    /**
     * @param params
     *            提交参数map
     */
    @POST("ECI/ChildEnglish/ChildEnglish_Base.ashx")
    Observable<BaseResponse> post(@QueryMap Map<String, String> params);

    /**
     * StreamingResponseBody 使用大文件下载 防止OOM
     *  url  下载地址
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);

    // File直接上传头像
    @Multipart
    @POST("ECI/ChildEnglish/ChildEnglish_Base.ashx")
    Observable<ResponseBody> postFiles(@QueryMap Map<String, String> arg0,@PartMap Map<String, RequestBody> arg1);

    @Multipart
    @POST
    Observable<ResponseBody> postFiles(@Url String baseUrl,@QueryMap Map<String, String> arg0,@PartMap Map<String, RequestBody> arg1);
    /**
     * The RequestBody is sent unchanged, and its own media type becomes the request's
     * Content-Type. No form or multipart encoding is applied, so the caller serialises the payload
     * itself.
     */
    @POST("ECI/ChildEnglish/ChildEnglish_Base.ashx")
    Observable<ResponseBody> json(@Body RequestBody route);

    /**
     * Query map entries go into the URL and the parts form the body. A null query value makes
     * Retrofit throw, and an empty parts list leaves OkHttp nothing to build.
     */
    @Multipart
    @POST("ECI/ChildEnglish/ChildEnglish_Base.ashx")
    Observable<ResponseBody> uploadFiles(@QueryMap Map<String, String> queryMap, @Part List<MultipartBody.Part> parts);

    /**
     * In this overload each map key becomes a part name, and each RequestBody supplies that part's
     * content and Content-Type. An empty map gives a multipart body with no parts, which OkHttp
     * refuses to build.
     */
    @Multipart
    @POST("ECI/ChildEnglish/ChildEnglish_Base.ashx")
    Observable<ResponseBody> uploadFiles(@PartMap Map<String, RequestBody> params);

    /**
     * HomePageIntegrationNoVip further down uses a separate path and model. The caller chooses
     * between the two, since nothing here selects one.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/HomePageIntegrationVip")
    Observable<BaseBean<HomePageIntegrationVip>> HomePageIntegrationVip(@FieldMap Map<String,String> params);

    /**
     * Shares its path with getGetParentChildQuestionList in the old block, which parses into the
     * differently shaped GetParentChildQuestionList model.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_V2_GetParentChildQuestionList")
    Observable<BaseBean<Child_V2_GetParentChildQuestionList>> Child_V2_GetParentChildQuestionList(@FieldMap Map<String,String>params);

    /**
     * Shares its path with getGetAllVideoQuestionList, which parses into GetAllVideoQuestionList.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_V2_GetAllVideoQuestionList")
    Observable<BaseBean<Child_V2_GetAllVideoQuestionList>> Child_V2_GetAllVideoQuestionList(@FieldMap Map<String,String>params);

    /**
     * Starts the UserBase path group, which is separate from the ChildEnglish and FlashTest login
     * paths. Each UserBase method has its own reply model.
     */
    @FormUrlEncoded
    @POST("/api/UserBase/UserBase_QuickLogin")
    Observable<BaseBean<UserBase_QuickLogin>> UserBase_QuickLogin(@FieldMap Map<String,String>params);

    /**
     * Posts to UserBase, a different path from Child_UserRegister and getRegisterBean.
     */
    @FormUrlEncoded
    @POST("/api/UserBase/UserBase_PhoneRegister")
    Observable<BaseBean<UserBase_PhoneRegister>> UserBase_PhoneRegister(@FieldMap Map<String,String>params);

    /**
     * Posts to UserBase, a different path from Child_UserLogin and getLoginBean.
     */
    @FormUrlEncoded
    @POST("/api/UserBase/UserBase_PassWordLogin")
    Observable<BaseBean<UserBase_PassWordLogin>> UserBase_PassWordLogin(@FieldMap Map<String,String>params);

    /**
     * Posts to UserBase, a different path from ForgetPassWord and getForgetPassWordBean.
     */
    @FormUrlEncoded
    @POST("/api/UserBase/UserBase_ForgetPassword")
    Observable<BaseBean<UserBase_ForgetPassword>> UserBase_ForgetPassword(@FieldMap Map<String,String>params);

    /**
     * Posts to UserBase, a different path from SendSmsMessageCode and FlashTest_SendSmsCode.
     */
    @FormUrlEncoded
    @POST("/api/UserBase/UserBase_SendSms")
    Observable<BaseBean<UserBase_SendSms>> UserBase_SendSms(@FieldMap Map<String,String>params);

    /**
     * Goes to the KouYuXiu path group, like AddSignUp and GetIntoClassroom, and leaves the reply
     * payload untyped.
     */
    @FormUrlEncoded
    @POST("/api/KouYuXiu/AddOrUpdateUserAddress")
    Observable<BaseBean<Object>> AddOrUpdateUserAddress(@FieldMap Map<String,String>params);

    /**
     * Posts to the Common path group, and the reply payload is parsed into AppComment_ABVisit.
     */
    @FormUrlEncoded
    @POST("/api/Common/AppComment_ABVisit")
    Observable<BaseBean<AppComment_ABVisit>> AppComment_ABVisit(@FieldMap Map<String,String>params);

    /**
     * Parses into the same AppPosterPopup model as the AppPosterPopup method below, although the
     * two use different paths. That one model must fit both replies.
     */
    @FormUrlEncoded
    @POST("/api/PrimarySchool/AppPosterPopupOfNVIP")
    Observable<BaseBean<AppPosterPopup>> AppPosterPopupOfNVIP(@FieldMap Map<String,String>params);

    /**
     * Pairs with Child_ChangeBabyTags below, which posts to its own path and returns an untyped
     * payload.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_GetUserTagsList")
    Observable<BaseBean<Child_GetUserTagsList>> Child_GetUserTagsList(@FieldMap Map<String,String>params);

    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_ChangeBabyTags")
    Observable<BaseBean<Object>> Child_ChangeBabyTags(@FieldMap Map<String,String>params);

    /**
     * Shares its path with getGetLetterList in the old block, which parses into GetLetterList.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_V2_GetLetterList")
    Observable<BaseBean<Child_V2_GetLetterList>> Child_V2_GetLetterList(@FieldMap Map<String,String> params);

    /**
     * Shares its path with getGetLetterByLID, which parses into GetLetterByLID.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_V2_GetLetterByLID")
    Observable<BaseBean<Child_V2_GetLetterByLID>> Child_V2_GetLetterByLID(@FieldMap Map<String,String> params);

    // 幼儿我的课后练习
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_V2_GetLetterPracticeList")
    Observable<BaseBean<Child_V2_GetLetterPracticeList>> Child_V2_GetLetterPracticeList(@FieldMap Map<String,String> params);

    /**
     * Token 海报弹窗
     */
    @FormUrlEncoded
    @POST("/api/PrimarySchool/AppPosterPopup")
    Observable<BaseBean<AppPosterPopup>> AppPosterPopup(@FieldMap Map<String, String> params);

    /**
     * Counterpart of HomePageIntegrationVip, using a separate path and its own model.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/HomePageIntegrationNoVip")
    Observable<BaseBean<HomePageIntegrationNoVip>> HomePageIntegrationNoVip(@FieldMap Map<String, String> params);

    /**
     * getYuekeBean in the old block posts to this same path but parses the whole reply into
     * YuekeBean with no envelope.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_GetChildIndex")
    Observable<BaseBean<Child_GetChildIndex>> Child_GetChildIndex(@FieldMap Map<String, String> params);

    /**
     * getChild_GetChildIndexByTestUserBean posts to this path and reads the reply unwrapped.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_GetChildIndexByTestUser")
    Observable<BaseBean<Child_GetChildIndexByTestUser>> Child_GetChildIndexByTestUser(@FieldMap Map<String, String> params);

    /**
     * Also reached by getGetSleepQuestionList, which reads BaseResponse<GetSleepQuestionList>.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_V2_GetSleepQuestionList")
    Observable<BaseBean<Child_V2_GetSleepQuestionList>> Child_V2_GetSleepQuestionList(@FieldMap Map<String, String> params);

    /**
     * TimeRecordList and UploadTimeRecord below use different encodings: form fields here,
     * multipart parts there.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/TimeRecordList")
    Observable<BaseBean<TimeRecordList>> TimeRecordList(@FieldMap Map<String, String> params);

    @Multipart
    @POST("/api/ChildEnglish/UploadTimeRecord")
    Observable<ResponseBody> UploadTimeRecord(@Part List<MultipartBody.Part> parts);

    /**
     * Parsed into Child_TimeSquareList. UploadTimeSquare below posts to a different path.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_TimeSquareList")
    Observable<BaseBean<Child_TimeSquareList>> Child_TimeSquareList(@FieldMap Map<String, String> params);

    /**
     * getUploadTimeSquare in the old block posts to this same path and reads
     * BaseResponse<UploadTimeSquareBean>.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/UploadTimeSquare")
    Observable<BaseBean<Object>> UploadTimeSquare(@FieldMap Map<String, String> params);

    /**
     * Posts to the Common path group and parses into QuestionTagBean, a model from the bean
     * package rather than token_version.
     */
    @FormUrlEncoded
    @POST("/api/Common/GetLabelMessage")
    Observable<BaseBean<QuestionTagBean>> GetLabelMessage(@FieldMap Map<String, String> params);

    /**
     * Paired in the Common group with GetLabelMessage, and the reply is parsed into
     * SubmitQuestionBean.
     */
    @FormUrlEncoded
    @POST("/api/Common/RecordUserLabel")
    Observable<BaseBean<SubmitQuestionBean>> RecordUserLabel(@FieldMap Map<String, String> params);

    /**
     *分享
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_V2_GetShareLink")
    Observable<BaseBean<Child_V2_GetShareLink>> Child_V2_GetShareLink(@FieldMap Map<String, String> params);

    /**
     * 玩具柜
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_V2_WordTypeList")
    Observable<BaseBean<Child_V2_WordTypeList>> Child_V2_WordTypeList(@FieldMap Map<String, String> params);

    /**
     * Each Child_V2_Word method posts form fields and parses a reply model named after its own
     * path.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_V2_WordTypeInfo")
    Observable<BaseBean<Child_V2_WordTypeInfo>> Child_V2_WordTypeInfo(@FieldMap Map<String, String> params);


    /**
     * Parsed into Child_V2_WordList, and it takes the same form-field map as its neighbours.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_V2_WordList")
    Observable<BaseBean<Child_V2_WordList>> Child_V2_WordList(@FieldMap Map<String, String> params);


    /**
     * singleflash
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_V2_WordRecognitionForCard")
    Observable<BaseBean<Child_V2_WordRecognitionForCard>> Child_V2_WordRecognitionForCard(@FieldMap Map<String, String> params);


    /**
     * multipleFlash
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_V2_WordRecognitionForColor")
    Observable<BaseBean<Child_V2_WordRecognitionForColor>> Child_V2_WordRecognitionForColor(@FieldMap Map<String, String> params);


    /**
     * 记单词
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_V2_WordMemoryForTurn")
    Observable<BaseBean<Child_V2_WordMemoryForTurn>> Child_V2_WordMemoryForTurn(@FieldMap Map<String, String> params);

    /**
     * 记单词
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_V2_WordMemoryForCard")
    Observable<BaseBean<Child_V2_WordMemoryForCard>> Child_V2_WordMemoryForCard(@FieldMap Map<String, String> params);

    /**
     * 答题完成
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_V2_WordEndLearn")
    Observable<BaseBean<Object>> Child_V2_WordEndLearn(@FieldMap Map<String, String> params);

    /**
     * Multipart, with the same part rules as EndVipPriLearning. postEndLearn posts to this same
     * path with a BaseResponse<EndLearn> reply, while Child_V2_WordEndLearn above is a separate,
     * form-encoded path.
     */
    @Multipart
    @POST("/api/ChildEnglish/Child_V2_EndLearn")
    Observable<BaseBean<Object>> Child_V2_EndLearn(@Part List<MultipartBody.Part> parts);

    /**
     * Reads with form fields, unlike Child_ChangeBabyUserInfo, which sends multipart parts.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_GetChildInfo")
    Observable<BaseBean<Child_GetChildInfo>> Child_GetChildInfo(@FieldMap Map<String, String> params);

    /**
     * Form-posted, and the reply is parsed into BookLessonIndex.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/BookLessonIndex")
    Observable<BaseBean<BookLessonIndex>> BookLessonIndex(@FieldMap Map<String, String> params);

    /**
     * 青少年模式状态查询接口
     */
    @FormUrlEncoded
    @POST("/api/PrimarySchool/UserYouthLimitState")
    Observable<BaseBean<UserYouthLimitState>> UserYouthLimitState(@FieldMap Map<String, String> params);

    /**
     * 青少年模式答案查询接口
     */
    @FormUrlEncoded
    @POST("/api/PrimarySchool/SelectUserYouthLimitPwd")
    Observable<BaseBean<Object>> SelectUserYouthLimitPwd(@FieldMap Map<String, String> params);

    /**
     * 更新年龄和密码接口
     */
    @FormUrlEncoded
    @POST("/api/PrimarySchool/UpdateUserYouthLimitPwd")
    Observable<BaseBean<Object>> UpdateUserYouthLimitPwd(@FieldMap Map<String, String> params);

    /**
     * 开启青少年模式
     */
    @FormUrlEncoded
    @POST("/api/PrimarySchool/OpenUserYouthLimit")
    Observable<BaseBean<Object>> OpenUserYouthLimit(@FieldMap Map<String, String> params);

    /**
     * 公告
     */
    @FormUrlEncoded
    @POST("/api/Common/Common_GetAppActivityLinkUrl")
    Observable<BaseBean<PrimarySchool_GetSuspensionWindow>> Common_GetAppActivityLinkUrl(@FieldMap Map<String, String> params);

    /**
     * 修改家长信息
     */
    @Multipart
    @POST("/api/ChildEnglish/ChangeParentInfo")
    Observable<BaseBean<ChangeParentInfo>> ChangeParentInfo(@Part List<MultipartBody.Part> parts);

    /**
     * Shares its path with postEndLearnedBean in the old block. Both take multipart parts, so one
     * part list fits either, but their reply models differ.
     */
    @Multipart
    @POST("/api/ChildEnglish/EndLearned")
    Observable<BaseBean<EndLearned>> EndLearned(@Part List<MultipartBody.Part> parts);

    /**
     * 修改信息
     */
    @Multipart
    @POST("/api/ChildEnglish/Child_ChangeBabyUserInfo")
    Observable<BaseBean<Child_ChangeBabyUserInfo>> Child_ChangeBabyUserInfo(@Part List<MultipartBody.Part> parts);

    ////////////////////////旧版接口 (presenter.BasePresenter, presenter.v2)////////////////////////

    @FormUrlEncoded
    @POST("/api/ChildEnglish/EnlightenCategoryList")
    Observable<BaseResponse<EnlightenCategoryListBean>> getEnlightenCategoryListBean(@FieldMap Map<String, String> params);

    /**
     * From here on, replies are BaseResponse<T> or bare beans rather than BaseBean<T>. This path
     * has no counterpart in the block above.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/GetVoiceQuestionList")
    Observable<BaseResponse<GetVoiceQuestionListBean>> getGetVoiceQuestionListBean(@FieldMap Map<String, String> params);

    /**
     * Same path as GetVideoQuestionList above, parsed here into GetVideoQuestionListBean.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/GetVideoQuestionList")
    Observable<BaseResponse<GetVideoQuestionListBean>> getGetVideoQuestionListBean(@FieldMap Map<String, String> params);

    /**
     * Same path as GetQuestionByQID above, parsed here into GetQuestionByQIDBean.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/GetQuestionByQID")
    Observable<BaseResponse<GetQuestionByQIDBean>> getGetQuestionByQIDBean(@FieldMap Map<String, String> params);

    /**
     * Same path as EndLearned above, parsed here into EndLearnedBean.
     */
    @Multipart
    @POST("/api/ChildEnglish/EndLearned")
    Observable<BaseResponse<EndLearnedBean>> postEndLearnedBean(@Part List<MultipartBody.Part> parts);

    /**
     * The only declaration of EndDailyLearning, and the whole reply is parsed into
     * EndDailyLearningBean with no envelope type.
     */
    @Multipart
    @POST("/api/ChildEnglish/EndDailyLearning")
    Observable<EndDailyLearningBean> postEndDailyLearningBean(@Part List<MultipartBody.Part> parts);

    /**
     * Same path as Child_V2_GetShareLink above, parsed here into GetShareLinkBean.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_V2_GetShareLink")
    Observable<BaseResponse<GetShareLinkBean>> getGetShareLinkBean(@FieldMap Map<String, String> params);

    /**
     * Same path as UploadTimeSquare above, whose payload is untyped there and read as
     * UploadTimeSquareBean here.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/UploadTimeSquare")
    Observable<BaseResponse<UploadTimeSquareBean>> getUploadTimeSquare(@FieldMap Map<String, String> params);

    /**
     * Same path as Child_UserLogin in the block above, read here into LoginBean.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_UserLogin")
    Observable<BaseResponse<LoginBean>> getLoginBean(@FieldMap Map<String, String> params);

    /**
     * Same path as UserInfoCheck above, read here into UserInfoCheckBean.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/UserInfoCheck")
    Observable<BaseResponse<UserInfoCheckBean>> getUserInfoCheckBean(@FieldMap Map<String, String> params);

    /**
     * Same path as Child_UserRegister above, read here into RegisterBean.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_UserRegister")
    Observable<BaseResponse<RegisterBean>> getRegisterBean(@FieldMap Map<String, String> params);

    /**
     * Same path as SendSmsMessageCode above, read here into SendCheckCodeBean.
     */
    @FormUrlEncoded
    @POST("/api/Common/SendSmsMessageCode")
    Observable<BaseResponse<SendCheckCodeBean>> getSendCheckCodeBean(@FieldMap Map<String, String> params);

    /**
     * Same path as CheckForgetPassCode above, read here into CheckForgetPassCodeBean.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/CheckForgetPassCode")
    Observable<BaseResponse<CheckForgetPassCodeBean>> getCheckForgetPassCodeBean(@FieldMap Map<String, String> params);

    /**
     * Same path as ForgetPassWord above, read here into ForgetPassWordBean.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/ForgetPassWord")
    Observable<BaseResponse<ForgetPassWordBean>> getForgetPassWordBean(@FieldMap Map<String, String> params);

    /**
     * Same path as Child_ChangeBabyUserInfo above. Both send unnamed multipart parts, so each part
     * must name itself.
     */
    @Multipart
    @POST("/api/ChildEnglish/Child_ChangeBabyUserInfo")
    Observable<BaseResponse<ChangeBabyUserInfoBean>> postChangeBabyUserInfoBean(@Part List<MultipartBody.Part> parts);

    /**
     * Same path as ChangeParentInfo above, read here into ChangeParentInfoBean.
     */
    @Multipart
    @POST("/api/ChildEnglish/ChangeParentInfo")
    Observable<BaseResponse<ChangeParentInfoBean>> postChangeParentInfoBean(@Part List<MultipartBody.Part> parts);

    /**
     * Same path and payload model as GetCourseList above, but inside BaseResponse instead of
     * BaseBean.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/GetCourseList")
    Observable<BaseResponse<GetCourseList>> GetCourseListBean(@FieldMap Map<String, String> params);

    /**
     * Reaches GetCategoryList but parses into AllCourseBean, whereas the GetCategoryList method
     * above uses the GetCategoryList model.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/GetCategoryList")
    Observable<BaseResponse<AllCourseBean>> getAllCourseBean(@FieldMap Map<String, String> params);

    /**
     * Same path as GetAllChildEnglishTeacher, parsed here into MoreTeacherBean.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/GetAllChildEnglishTeacher")
    Observable<BaseResponse<MoreTeacherBean>> getMoreTeacherBean(@FieldMap Map<String, String> params);

    /**
     * Same path as GetStudentReservation, parsed here into OrderBean.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/GetStudentReservation")
    Observable<BaseResponse<OrderBean>> getMyOrderBean(@FieldMap Map<String, String> params);

    /**
     * Same path as Child_CancelCourse, with the whole reply read into RemoveOrderBean.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_CancelCourse")
    Observable<RemoveOrderBean> getRemoveOrderBean(@FieldMap Map<String, String> params);

    /**
     * The only declaration of Child_GetUserDescription, read into BaseResponse<NoVipYuekeBean>.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_GetUserDescription")
    Observable<BaseResponse<NoVipYuekeBean>> getNoVipYuekeBean(@FieldMap Map<String, String> params);

    /**
     * The only declaration of GetBannerByType, with the whole reply parsed into
     * GetBannerByTypeBean.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/GetBannerByType")
    Observable<GetBannerByTypeBean> getGetBannerByTypeBean(@FieldMap Map<String, String> params);

    /**
     * Same path as Child_GetChildIndex above, read here unwrapped into YuekeBean.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_GetChildIndex")
    Observable<YuekeBean> getYuekeBean(@FieldMap Map<String, String> params);

    /**
     * Same path as Child_GetChildIndexByTestUser above, read here unwrapped.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_GetChildIndexByTestUser")
    Observable<Child_GetChildIndexByTestUserBean> getChild_GetChildIndexByTestUserBean(@FieldMap Map<String, String> params);

    /**
     * Same path as GetVipUserPriView above, read here unwrapped.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/GetVipUserPriView")
    Observable<GetVipUserPriViewBean> getGetVipUserPriViewBean(@FieldMap Map<String, String> params);

    /**
     * Same path as GetVipUserReView above, read here unwrapped.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/GetVipUserReView")
    Observable<GetVipUserReViewBean> getGetVipUserReViewBean(@FieldMap Map<String, String> params);

    /**
     * Same path as StartVipReViewLearning above, read here into StartVipReViewLearningBean.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/StartVipReViewLearning")
    Observable<StartVipReViewLearningBean> getStartVipReViewLearningBean(@FieldMap Map<String, String> params);

    /**
     * Same multipart path as EndVipPriLearning above, read here unwrapped.
     */
    @Multipart
    @POST("/api/ChildEnglish/EndVipPriLearning")
    Observable<EndVipPriLearningBean> postEndVipPriLearning(@Part List<MultipartBody.Part> parts);

    /**
     * Same multipart path as EndVipReViewLearned above, read here unwrapped.
     */
    @Multipart
    @POST("/api/ChildEnglish/EndVipReViewLearned")
    Observable<EndVipReViewLearnedBean> postEndVipReViewLearned(@Part List<MultipartBody.Part> parts);

    /**
     * The KouYuXiu open-class methods here return public_class models directly, with no envelope
     * type.
     */
    @FormUrlEncoded
    @POST("/api/KouYuXiu/GetOpenClassListByType")
    Observable<GetOpenClassListByType> getGetOpenClassListByType(@FieldMap Map<String, String> params);

    /**
     * The only declaration of GetOpenClassInfo.
     */
    @FormUrlEncoded
    @POST("/api/KouYuXiu/GetOpenClassInfo")
    Observable<GetOpenClassInfo> getGetOpenClassInfo(@FieldMap Map<String, String> params);

    /**
     * Same path as AddSignUp above, which reads AddSignUp_New inside BaseBean. Here the
     * public_class AddSignUp model covers the whole reply.
     */
    @FormUrlEncoded
    @POST("/api/KouYuXiu/AddSignUp")
    Observable<AddSignUp> getAddSignUp(@FieldMap Map<String, String> params);

    /**
     * Same path as GetIntoClassroom above, which reads GetIntoClassroom_New inside BaseBean.
     */
    @FormUrlEncoded
    @POST("/api/KouYuXiu/GetIntoClassroom")
    Observable<GetIntoClassroom> getGetIntoClassroom(@FieldMap Map<String, String> params);

    /**
     * Same path as Child_V2_GetParentChildQuestionList above.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_V2_GetParentChildQuestionList")
    Observable<BaseResponse<GetParentChildQuestionList>> getGetParentChildQuestionList(@FieldMap Map<String, String> params);

    /**
     * Same path as Child_V2_GetSleepQuestionList above.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_V2_GetSleepQuestionList")
    Observable<BaseResponse<GetSleepQuestionList>> getGetSleepQuestionList(@FieldMap Map<String, String> params);

    /**
     * Same path as Child_V2_GetAllVideoQuestionList above.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_V2_GetAllVideoQuestionList")
    Observable<BaseResponse<GetAllVideoQuestionList>> getGetAllVideoQuestionList(@FieldMap Map<String, String> params);

    /**
     * Same path as Child_V2_GetLetterList above.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_V2_GetLetterList")
    Observable<BaseResponse<GetLetterList>> getGetLetterList(@FieldMap Map<String, String> params);

    /**
     * Same path as Child_V2_GetLetterByLID above.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_V2_GetLetterByLID")
    Observable<BaseResponse<GetLetterByLID>> getGetLetterByLID(@FieldMap Map<String, String> params);

    /**
     * Same path as Child_V2_GetLetterPracticeList above.
     */
    @FormUrlEncoded
    @POST("/api/ChildEnglish/Child_V2_GetLetterPracticeList")
    Observable<BaseResponse<GetLetterPracticeList>> getGetLetterPracticeList(@FieldMap Map<String, String> params);

    /**
     * Multipart, posting to the same path as Child_V2_EndLearn. getUserInfoBean below is a GET to
     * the ashx path with the same KEY_BASE_URL header as getAlipayBean and getWxPayBean, so those
     * three requests differ only in their query maps and in how the reply is parsed.
     */
    @Multipart
    @POST("/api/ChildEnglish/Child_V2_EndLearn")
    Observable<BaseResponse<EndLearn>> postEndLearn(@Part List<MultipartBody.Part> parts);

    /**
     * 支付宝支付链接 (旧版 AlipayPresenter)
     */
    @GET("ECI/ChildEnglish/ChildEnglish_Base.ashx")
    @Headers({"KEY_BASE_URL:https://pay.example"})
    Observable<BaseResponse<UserInfoBean>> getUserInfoBean(@QueryMap Map<String, String> params);
}
