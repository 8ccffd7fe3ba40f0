/*
 * Describes one repair record: the device, report and repair times, repairman, repair notes, an
 * integer result code and a list of fault images, each holding a URL with width and height.
 */
package com.sylaria.ems.bean.entity;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field.
 */
@Data
public class HistoryDetail {
    /**
     * 设备名字
     */
    private String device;
    /**
     * 报修时间
     */
    private long startTime;
    /**
     * 修好时间
     */
    private long endTime;
    /**
     * 维修员姓名
     */
    private String repairman;
    /**
     * 维修情况
     */
    private String content;
    /**
     * 处理结果
     */
    private int status;
    /**
     * 故障图片
     */
    private List<RepairImage> images;

    /**
     * Static, so an image can be built without an outer record.
     */
    @Data
    public static class RepairImage {
        /**
         * url
         */
        private String url;
        /**
         * 资源宽
         */
        private int width;
        /**
         * 资源高
         */
        private int height;
    }
}
