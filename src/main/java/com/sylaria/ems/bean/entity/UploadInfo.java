/*
 * Uploaded item with id, status code, text and a list of nested image records giving URL, width
 * and height; Lombok generates accessors, equality and string form.
 */
package com.sylaria.ems.bean.entity;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class UploadInfo {
    private long id;
    private int status;
    private String content;
    private List<ImagesBean> images;

    @Getter
    @Setter
    @ToString
    @EqualsAndHashCode
    public static class ImagesBean {
        private String url;
        private int width;
        private int height;
    }
}
