package com.sylaria.ems.http;

import com.google.gson.JsonObject;
import com.sylaria.ems.bean.entity.AddressVersion;
import com.sylaria.ems.bean.entity.BannerInfo;
import com.sylaria.ems.bean.entity.Buzno;
import com.sylaria.ems.bean.entity.Device;
import com.sylaria.ems.bean.entity.DeviceDetail;
import com.sylaria.ems.bean.entity.DeviceType;
import com.sylaria.ems.bean.entity.History;
import com.sylaria.ems.bean.entity.HistoryDetail;
import com.sylaria.ems.bean.entity.ListEntity;
import com.sylaria.ems.bean.entity.ListWithPageEntity;
import com.sylaria.ems.bean.entity.LoginInfo;
import com.sylaria.ems.bean.entity.Message;
import com.sylaria.ems.bean.entity.OssConfig;
import com.sylaria.ems.bean.entity.OverviewInfo;
import com.sylaria.ems.bean.entity.RepairManList;
import com.sylaria.ems.bean.entity.TypeAllEntity;
import com.sylaria.ems.bean.entity.UploadInfo;
import com.sylaria.ems.dao.Address;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * api接口
 *
 */
public interface ApiService {

    /**
     * 获取验证码
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.auth)
    Observable<Object> auth(@Body JsonObject params);

    /**
     * 登录
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.login)
    Observable<LoginInfo> login(@Body JsonObject params);

    /**
     * 登出
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.logout)
    Observable<Object> logout(@Body JsonObject params);

    /**
     * 忘记密码
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.forgotPassword)
    Observable<Object> forgotPassword(@Body JsonObject params);

    /**
     * nps
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.nps)
    Observable<AddressVersion> nps(@Body JsonObject params);

    /**
     * 设备所在城市
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.cities)
    Observable<ListEntity<TypeAllEntity>> cities(@Body JsonObject params);

    /**
     * buzno列表
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.buzno)
    Observable<ListEntity<Buzno>> buzno(@Body JsonObject params);


    /**
     * buzno列表（按位置）
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.buzno)
    Observable<ListEntity<Buzno.BuznoDetail>> buznoByLoc(@Body JsonObject params);

    /**
     * 设备概述
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.overview)
    Observable<OverviewInfo> overview(@Body JsonObject params);

    /**
     * 数据情况
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.dataList)
    Observable<DeviceDetail> dataList(@Body JsonObject params);

    /**
     * 设备类型
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.deviceType)
    Observable<ListEntity<DeviceType>> deviceType(@Body JsonObject params);

    /**
     * 设备列表
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.devices)
    Observable<ListWithPageEntity<Device>> devices(@Body JsonObject params);

    /**
     * 维修详情
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.detail)
    Observable<HistoryDetail> detail(@Body JsonObject params);

    /**
     * 完成维修
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.done)
    Observable<UploadInfo> done(@Body JsonObject params);

    /**
     * repairmanlist
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.repairmanList)
    Observable<ListEntity<RepairManList>> repairmanList(@Body JsonObject params);

    /**
     * 保存维修人员
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.repairman)
    Observable<Object> repairman(@Body JsonObject params);

    /**
     * 删除维修人员
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.deleteRepair)
    Observable<Object> deleteRepair(@Body JsonObject params);

    /**
     * repairmanassign
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.assign)
    Observable<Object> assign(@Body JsonObject params);

    /**
     * 维修记录
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.repairList)
    Observable<ListWithPageEntity<History>> repairList(@Body JsonObject params);

    //获取文件上传权限
    @POST(UrlConstant.getToken)
    Call<OssConfig> getToken(@Body JsonObject params);

    /**
     * 保存注册信息
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.saveRegistration)
    Observable<Object> saveRegistration(@Body JsonObject params);

    /**
     * 保存设备
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.saveDevice)
    Observable<Object> saveDevice(@Body JsonObject params);

    /**
     * 修改密码
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.password)
    Observable<Object> password(@Body JsonObject params);

    /**
     * 轮播图
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.banner)
    Observable<ListEntity<BannerInfo>> banner(@Body JsonObject params);

    /**
     * 消息列表
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.message)
    Observable<ListEntity<Message>> message(@Body JsonObject params);


    /**
     * 反馈
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.feedback)
    Observable<Object> feedback(@Body JsonObject params);

    /**
     * 地址
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlConstant.address)
    Observable<ListEntity<Address>> address(@Body JsonObject params);

}
