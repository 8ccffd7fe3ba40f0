package com.sylaria.ems.dao;

import lombok.Data;

/**
 * 分片上传的图片信息：本地路径和（暂停后可续传的）uploadId
 */
@Data
public class PhotoUploadInfo {
    /**
     * 图片 id
     */
    private Long id;
    /**
     * 本地文件路径
     */
    private String localPath;
    /**
     * 分片上传的 uploadId，为空时重新开始上传
     */
    private String uploadId;
}
