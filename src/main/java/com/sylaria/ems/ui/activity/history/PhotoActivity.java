/*
 * Shows a list of images full screen, one per page, and lets the user save the current one.
 * initData reads the image URLs, start index and a save-button flag from the "intent_photo" bundle
 * into fields. initView and the pager adapter then build pages and a "current/total" counter from
 * those fields. The screen scales up on start, and every finish() first plays a scale-down
 * animation and only closes the activity when that animation ends. Saving asks for storage
 * permission, writes the bitmap on an IO thread and reports the path on the main thread.
 */
package com.sylaria.ems.ui.activity.history;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sylaria.ems.R;
import com.sylaria.ems.base.BaseActivity;
import com.sylaria.ems.event.LoadingEvent;
import com.sylaria.ems.utils.PermissionUtils;
import com.sylaria.ems.view.anim.AbsAnimationListener;
import com.sylaria.ems.view.anim.ActivityAnimationHelper;
import com.sylaria.ems.view.dialog.MyViewPager;
import com.jaeger.library.StatusBarUtil;
import com.personal.framework.utils.ImageClient;
import com.personal.framework.utils.ImageUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * description：图片浏览
 */

public class PhotoActivity extends BaseActivity {
    /**
     * Pager holding one zoomable page per URL; it only has pages once initMyPageAdapter has
     * attached the adapter.
     */
    @BindView(R.id.vp)
    MyViewPager vp;
    @BindView(R.id.tv_photo_index)
    TextView tvPhotoIndex;

    /**
     * Zero-based index of the first page shown; stays 0 when the bundle has no "image_position".
     */
    private int mPosition;
    /**
     * Shared by the counter, the adapter and every page's save button; its size is the page count.
     */
    private List<String> mImageInfoList;
    /**
     * Stays false when the bundle lacks the key, which hides the save button on every page.
     */
    private boolean mShowDownLoad;
    private ViewPagerAdapter pageAdapter;


    /**
     * Views must be bound before initView touches them, and initData must run before initView
     * because initView reads the list and position that initData fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photo);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Enter animation driven by the launching intent; the status bar is turned black only once
        // the animation has ended.
        ActivityAnimationHelper.animScaleUp(this, getIntent(), new AbsAnimationListener() {
            @Override
            public void onAnimationEnd() {
                // On Lollipop and later the window draws its own bar background so
                // setStatusBarColor takes effect; older versions go through StatusBarUtil instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(R.color.black));
                } else {
                    StatusBarUtil.setColor(PhotoActivity.this, getResources().getColor(R.color.black));
                }

            }
        }, true, true);
    }

    /**
     * Overridden so every close, including the photo tap, plays the scale-down animation; the
     * status bar is made transparent before it starts.
     */
    @Override
    public void finish() {
        ActivityAnimationHelper.animScaleDown(this, new AbsAnimationListener() {

            @Override
            public void onAnimationPrepare() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(R.color.transparent));
                } else {
                    StatusBarUtil.setColor(PhotoActivity.this, getResources().getColor(R.color.transparent));
                }
            }

            @Override
            public void onAnimationEnd() {
                // Must call the superclass finish here: calling finish() again would start the
                // exit animation once more instead of closing.
                PhotoActivity.super.finish();
            }
        });
    }

    /**
     * Each key is optional, and a missing key keeps the field's default. If the whole bundle is
     * absent it returns at once, leaving the list null, the position 0 and the flag false.
     */
    private void initData() {
        Bundle bundle = getIntent().getBundleExtra("intent_photo");
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("image_urls")) {
            mImageInfoList = bundle.getStringArrayList("image_urls");
        }
        if (bundle.containsKey("image_position")) {
            mPosition = bundle.getInt("image_position");
        }
        if (bundle.containsKey("image_show_download")) {
            mShowDownLoad = bundle.getBoolean("image_show_download");
        }
    }

    private void initView() {
        // With zero or one image a counter such as "1/1" adds nothing, so it is hidden, though its
        // text is still set below.
        if (mImageInfoList.size() <= 1) {
            tvPhotoIndex.setVisibility(View.GONE);
        } else {
            tvPhotoIndex.setVisibility(View.VISIBLE);
        }
        // Shown one-based: position 2 in a list of 5 gives "3/5".
        tvPhotoIndex.setText((mPosition + 1) + "/" + mImageInfoList.size());
        // The adapter must be attached before setCurrentItem, because the pager ignores a
        // requested item while it has no pages.
        initMyPageAdapter();
        vp.setCurrentItem(mPosition);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the counter in step with swipes; landing on page 0 of 4 shows "1/4".
                tvPhotoIndex.setText((position + 1) + "/" + mImageInfoList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * On the first call it creates and attaches the adapter; later calls only ask the existing
     * adapter to redraw.
     */
    private void initMyPageAdapter() {
        if (pageAdapter == null) {
            pageAdapter = new ViewPagerAdapter();
            if (vp != null) {
                vp.setAdapter(pageAdapter);
            }
        } else {
            pageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only after WRITE_EXTERNAL_STORAGE is granted does it fetch the bitmap for the URL on an IO
     * thread and hand it to ImageUtil along with the app name string. Back on the main thread it
     * shows the returned path and triggers a media scan. A refusal shows a settings dialog
     * instead.
     */
    private void savePhone(final String url) {
        PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void agreeBack() {
                Observable.just(url)
                        .map(new Function<String, String>() {
                            @Override
                            public String apply(String s) {
                                // Posted inside map, so the "loading on" event is sent from the IO
                                // thread just before the download starts; the matching "off" event
                                // is posted in the consumer.
                                EventBus.getDefault().post(new LoadingEvent(true));
                                return ImageUtil.saveBitmapToFile(ImageClient.with(PhotoActivity.this).getBitmap(s),
                                        getResources().getString(R.string.app_name));
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                EventBus.getDefault().post(new LoadingEvent(false));
                                // An empty or null path counts as no file: the loading event has
                                // already been cleared, but no toast or scan follows.
                                if (!TextUtils.isEmpty(s)) {
                                    showToast(String.format(getResources().getString(R.string.format_file_path), s));
                                    // Asks the media scanner to index the new file so galleries
                                    // can list it.
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(s))));
                                }
                            }
                        });

            }

            @Override
            public void refuseBack() {
                // On refusal it offers the library's settings dialog; choosing cancel only shows a
                // toast that storage can't be granted and the image not saved.
                AndPermission.defaultSettingDialog(PhotoActivity.this)
                        .setTitle(R.string.apply_failed)
                        .setMessage(R.string.apply_storage_failed_message)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showToast(getString(R.string.can_not_apply_storage_and_save));
                            }
                        })
                        .show();
            }

            @Override
            public void rationaleBack(Rationale rationale) {

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Each page's own root view serves as its key object, so isViewFromObject compares by identity
     * and destroyItem removes that same view.
     */
    private class ViewPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return mImageInfoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A fresh view is inflated for every page the pager asks for; nothing is reused.
            View view = View.inflate(PhotoActivity.this, R.layout.dialog_item_pic_show, null);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.pv_big_phone);
            // Tapping the photo closes the viewer through the animated finish.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            Button btnSave = (Button) view.findViewById(R.id.btn_phone_save);
            // Only visibility depends on the flag; the click listener below is attached either
            // way.
            if(mShowDownLoad){
                btnSave.setVisibility(View.VISIBLE);
            }else {
                btnSave.setVisibility(View.GONE);
            }
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured per page, so each button saves the URL of its own page,
                    // not the page currently shown.
                    savePhone(mImageInfoList.get(position));
                }
            });
            // Glide loads the image asynchronously into the zoomable view.
            Glide.with(PhotoActivity.this)
                    .load(mImageInfoList.get(position))
                    .into(photoView);
            // The view must be added to the container and returned; that returned object is what
            // isViewFromObject and destroyItem receive.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
