package com.sylaria.ems.http;

/**
 * 网络接口地址常量类
 */
public class UrlConstant {

    /**
     * 基础地址
     */
    public static String BASE_URL = "https://www.ems-server.example";


    //获取验证码
    public static final String auth = "ems/auth/captcha";

    //登录
    public static final String login = "/ems/auth/login";

    //登出
    public static final String logout = "ems/auth/logout";

    //忘记密码
    public static final String forgotPassword = "ems/password/forgot";

    //设备所在城市
    public static final String cities = "ems/device/cities";

    //buzno列表
    public static final String buzno = "ems/device/buznolist";

    //设备概述
    public static final String overview = "ems/device/overview";

    //数据情况
    public static final String dataList = "ems/data/list";

    //设备型号
    public static final String deviceType = "ems/model/list";

    //设备列表
    public static final String devices = "ems/device/list";

    //维修详情
    public static final String detail = "ems/repair/detail";

    //完成维修
    public static final String done = "ems/repair/done";

    //nps
    public static final String nps = "ems/common/nps";

    //repairmanlist
    public static final String repairmanList = "ems/repairman/list";

    //repairman
    public static final String repairman = "ems/repairman/save";

    //delete
    public static final String deleteRepair = "ems/repairman/delete";

    //repairmanassign
    public static final String assign = "ems/repairman/assign";

    //获取文件上传权限
    public static final String getToken = "/ems/auth/token";

    //维修记录
    public static final String repairList = "ems/repair/list";

    //保存注册信息
    public static final String saveRegistration = "ems/registration/save";

    //保存设备
    public static final String saveDevice = "ems/device/save";

    //修改密码
    public static final String password = "ems/password/modify";

    //轮播图
    public static final String banner = "ems/common/banner";

    //消息列表
    public static final String message = "ems/message/list";

    //反馈
    public static final String feedback = "ems/feedback/save";

    //地址
    public static final String address = "ems/address/list";
}
