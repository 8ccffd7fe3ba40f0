/*
 * Binds each SimplePicInfo to a list row that shows one photo and an optional delete button. The
 * url value may be a String, which is loaded through ImageClient with a placeholder and centre
 * crop, or an Integer drawable resource, which is set directly. setEnableImgDelete only changes a
 * flag, so rows show the new setting the next time they are bound. The screen that owns the
 * adapter gets delete clicks through BaseQuickAdapter's child-click listener on iv_delete.
 */
package com.sylaria.ems.bean.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylaria.ems.R;
import com.sylaria.ems.bean.entity.SimplePicInfo;
import com.sylaria.ems.utils.ImageUrlUtil;
import com.personal.framework.utils.ImageClient;

import java.util.List;

public class SimPicListAdapter extends BaseQuickAdapter<SimplePicInfo, BaseViewHolder> {

    private Context mContext;
    /**
     * Off by default, so iv_delete stays hidden until setEnableImgDelete(true) is called.
     */
    private boolean isEnableImgDelete = false;

    public SimPicListAdapter(Context context, int layoutResId, List<SimplePicInfo> datas) {
        super(layoutResId, datas);
        mContext = context;
    }

    public void setEnableImgDelete(boolean enable)
    {
        isEnableImgDelete = enable;
    }

    @Override
    protected void convert(BaseViewHolder helper, SimplePicInfo simplePicInfo) {
        // The row view's layout-param width and height are passed with the URL to
        // ImageUrlUtil.getResizeUrl.
        int w = helper.getConvertView().getLayoutParams().width;
        int h = helper.getConvertView().getLayoutParams().height;
        // Any other url type, including null, loads nothing, and a recycled row keeps the image it
        // showed before.
        if (simplePicInfo.getUrl() instanceof String) {
            ImageClient.with(mContext)
                    .placeholder(R.mipmap.icon_default_image_2)
                    .centerCrop(true)
                    .showImage(ImageUrlUtil.getResizeUrl((String) simplePicInfo.getUrl(), w, h)
                            , (ImageView) helper.getView(R.id.iv_photo));
        } else if (simplePicInfo.getUrl() instanceof Integer) {
            ((ImageView) helper.getView(R.id.iv_photo)).setImageResource((Integer) simplePicInfo.getUrl());
        }

        // When deletion is off, iv_delete is hidden.
        if(!isEnableImgDelete){
            helper.getView(R.id.iv_delete).setVisibility(View.GONE);
        }
        // 显示删除按钮
        else if (simplePicInfo.getUrl() instanceof String) {
            // A null or empty URL string gets no button. Only a non-empty URL registers iv_delete
            // for child clicks.
            if (!TextUtils.isEmpty((String) simplePicInfo.getUrl())) {
                helper.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.iv_delete);
            } else {
                helper.getView(R.id.iv_delete).setVisibility(View.GONE);
            }
        }
        // 隐藏删除按钮
        else {
            // Integer resource images never get a delete button, even when deletion is enabled.
            helper.getView(R.id.iv_delete).setVisibility(View.GONE);
        }
    }
}
