package com.talsalin.android;

import com.talsalin.android.app.utils.FileUtil;

/**
 * Content:一些常量类
 */

public class AngelConstants {

    /**
     * Every endpoint below is SERVER_URL plus a path, so changing SERVER_URL moves all of them
     * together. PHONE_IM_ACCEPT and PHONE_CLUSTER_HEALTH_TIPS already end in '?', and
     * PHONE_HOME_HEALTH_TIPS already holds page and offset. Callers therefore append bare
     * parameters, adding '&' before each one only when a query is already present. SERVER_URL is
     * read from the Java system property angel.server (falling back to the address below) when
     * this class loads, so the endpoints are not compile-time constants; the two app ids are.
     */
    public final static String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public final static String WX_APP_ID = "YOUR_WX_APP_ID";

    //文件存储的根路径
    private static final String FILEPATH = FileUtil.getRootPath().getAbsolutePath();
    //本地储存图片的文件夹名称
    public static final String FILE_PATH = "/Angel";

    // 服务器地址   正式服务器URL
    public static final String SERVER_URL = System.getProperty("angel.server", "https://api.example");

    //登录
    public static final String PHONE_LOGIN = SERVER_URL + "/user/login";
    // 退出登录
    public static final String PHONE_LOG_OUT = SERVER_URL + "/user/logout";
    // 工作人员-健康类首页健康档案
    public static final String PHONE_HEALTH_ARCHIVES = SERVER_URL + "/health/archives";
    // 选择用户后，加载健康图表等信息
    public static final String PHONE_USER_SKETCH = SERVER_URL + "/user/sketch";
    // 获取服务用户
    public static final String PHONE_MEMBERS = SERVER_URL + "/user/members";
    // 用户个人信息
    public static final String PHONE_USER_INFO = SERVER_URL + "/user/info";
    // 检查输入手机号码是否存在
    public static final String PHONE_STATUS = SERVER_URL + "/user/verify";
    // 检测验证码接口
    public static final String PHONE_CHECK_VERIFICATION_CODE = SERVER_URL + "/user/check-mcode";
    // 手机注册接口
    public static final String PHONE_REGISTER = SERVER_URL + "/user/register";
    // 设置密码接口
    public static final String PHONE_SET_PASSWORD = SERVER_URL + "/user/set-password";
    //修改密码
    public static final String PHONE_CHANGE_PASSWORD = SERVER_URL + "/user/chg-password";
    // 工作人员首页-健康商城
    public static final String PHONE_HEALTH_HOME = SERVER_URL + "/health/home";
    // 获取特权项目列表
    public static final String PHONE_PRIVILEGES = SERVER_URL + "/user/privileges";
    //意见反馈
    public static final String PHONE_FEED_BACK = SERVER_URL + "/user/feedback";
    // 健康管理-找回密码获取验证码
    public static final String PHONE_VERIFICATION_CODE = SERVER_URL + "/user/get-mcode";
    // 工作人员审核
    public static final String PHONE_USER_VERIFY = SERVER_URL + "/user/user-verify";
    //拍照上传
    public static final String PHONE_SAVE_HEADIMG = SERVER_URL + "/user/save-headimg";
    //完善个人资料
    public static final String PHONE_SAVE_INFO = SERVER_URL + "/user/save-info";
    //获取服务人员信息
    public static final String PHONE_CONTACTS = SERVER_URL + "/user/contacts";

    //设置安全码
    public static final String PHONE_SET_SECURE_LEVEL = SERVER_URL + "/user/set-secure-level";
    //收藏列表
    public static final String PHONE_FAVS = SERVER_URL + "/user/favs";
    //删除收藏
    public static final String PHONE_DEL_FAVS = SERVER_URL + "/user/del-fav";
    //健康资讯首页健康资讯频道展示
    public static final String PHONE_HEALTH_HOME_CHANNEL = SERVER_URL + "/health/home-channel";
    // 评论，点赞、收藏健康资讯接口
    public static final String PHONE_ADD_FAVS = SERVER_URL + "/user/add-fav";
    // 聊天消息改为已读
    public static final String PHONE_IM_READED = SERVER_URL + "/im/readed";
    // 发送文字聊天信息
    public static final String PHONE_IM_SEND = SERVER_URL + "/im/send";
    // 配接受聊天接口
    public static final String PHONE_IM_ACCEPT = SERVER_URL + "/im/live?";
    // 任务执行情况
    public static final String PHONE_ADVICES = SERVER_URL + "/page/advices";
    // 首页根据标签，加载推荐健康资讯
    public static final String PHONE_HOME_HEALTH_TIPS = SERVER_URL + "/health/tips?page=home&offset=0";
    // 根据标签，加载推荐健康资讯
    public static final String PHONE_CLUSTER_HEALTH_TIPS = SERVER_URL + "/health/tips?";

}
