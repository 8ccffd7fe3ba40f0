/*
 * Shows a grid or list of photos from URL strings. Each URL is passed through
 * ImageUrlUtil.getResizeUrl and loaded, centre-cropped, into the row's ImageView by ImageClient,
 * using the context given to the constructor.
 */
package com.sylaria.ems.bean.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylaria.ems.R;
import com.sylaria.ems.utils.ImageUrlUtil;
import com.personal.framework.utils.ImageClient;

import java.util.List;

public class ShowPhoneAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    private Context mContext;

    public ShowPhoneAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView view = helper.getView(R.id.iv_show_photo);
        // Each bind starts a new load into the same ImageView. Loading is handled by ImageClient,
        // so the adapter keeps no image state.
        ImageClient
                .with(mContext)
                .centerCrop(true)
                .showImage(ImageUrlUtil.getResizeUrl(item), view);
    }
}
