/*
 * Drives a title bar that the host activity has already inflated. The constructor looks up the
 * back, right, title and container views by id once, and the public methods then set text, icons,
 * colours, click handlers, custom child views and visibility on those cached views. Back-button
 * helpers given no listener fall back to finishing the host activity, ignoring clicks that
 * CommonUtil.isFastDoubleClick flags. hide and show slide the inner title view vertically by its
 * own height over 200 ms.
 */
package com.sylaria.ems.view.title;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylaria.ems.R;
import com.personal.framework.utils.CommonUtil;

public class TitleBar
{
        /**
         * The activity that the default back handlers finish.
         */
        private Activity mActivity = null;
        private Button backBtn = null;
        private LinearLayout leftView = null;
        private LinearLayout rightView = null;
        private Button rightBtn = null;
        private TextView titleTxt = null;
        private LinearLayout titleLine = null;
        /**
         * The child with id R.id.title inside the passed layout, not the layout root. It is the
         * view that is shown, hidden and given a background.
         */
        private View titleView = null;
        private View bottomLine = null;

        /**
         * initWidget runs here, and every later method relies on its cached views. Methods such as
         * setTitle and enableBack dereference them without a null check.
         */
        public TitleBar(Activity activity, View titleBar)
        {
            mActivity = activity;
            initWidget(titleBar);
        }

        public void setTitle(String title)
        {
            titleTxt.setText(title);
        }

        /**
         * Takes a drawable resource id. It is skipped silently when the layout has no R.id.title
         * child.
         */
        public void setBackground(int resid)
        {
            if (titleView != null)
                titleView.setBackgroundResource(resid);
        }

        /**
         * Shows the back button and makes a tap finish the host activity, dropping taps that
         * isFastDoubleClick reports.
         */
        public void enableBack()
        {
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setOnClickListener(new android.view.View.OnClickListener()
            {
               @Override
               public void onClick(View v)
               {
                   if(CommonUtil.isFastDoubleClick())
                        return;
                   mActivity.finish();
               }
           });
        }

        public Button getBackBtn(){
            return backBtn;
        }

        /**
         * A null name keeps the button's current text. A null listener installs the same
         * finish-on-tap handler as enableBack rather than leaving the button inert.
         */
        public void setBack(String name, android.view.View.OnClickListener listener)
        {
            backBtn.setVisibility(View.VISIBLE);
            if ((name != null))
                backBtn.setText(name);
            if (listener != null)
                backBtn.setOnClickListener(listener);
            else
                backBtn.setOnClickListener(new android.view.View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if(CommonUtil.isFastDoubleClick())
                            return;
                        mActivity.finish();
                    }
                });
        }

        /**
         * icon_res goes in the left slot of setCompoundDrawablesWithIntrinsicBounds. Values of 0
         * or below leave the existing drawables untouched.
         */
        public void enableBackBtn(String name, int icon_res, android.view.View.OnClickListener listener)
        {
            backBtn.setVisibility(View.VISIBLE);
            if (name != null)
                backBtn.setText(name);
            if (icon_res > 0)
               backBtn.setCompoundDrawablesWithIntrinsicBounds(icon_res, 0, 0, 0);
            if (listener != null)
                backBtn.setOnClickListener(listener);
            else
                backBtn.setOnClickListener(new android.view.View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if(CommonUtil.isFastDoubleClick())
                            return;
                        mActivity.finish();
                    }
                });
        }

        /**
         * The icon goes in the right slot. Unlike the back helpers, a null listener keeps whatever
         * listener the button already had.
         */
        public void enableRightBtn(String name, int icon_res, android.view.View.OnClickListener listener)
        {
            rightBtn.setVisibility(View.VISIBLE);
            if (name != null)
                rightBtn.setText(name);
            if (icon_res > 0)
                rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon_res, 0);
            if (listener != null)
                rightBtn.setOnClickListener(listener);
        }

        /**
         * Makes the title text visible and, if a listener is given, tappable.
         */
        public void enableCenterBtn(android.view.View.OnClickListener listener)
        {
            titleTxt.setVisibility(View.VISIBLE);
            if (listener != null)
            	titleTxt.setOnClickListener(listener);
        }

        /**
         * The colour is applied only together with a non-null name, so passing a null name ignores
         * the colour too.
         */
        public void enableRightBtn(String name, int icon_res, ColorStateList color, android.view.View.OnClickListener listener)
        {
            rightBtn.setVisibility(View.VISIBLE);
            if (name != null)
            {
                rightBtn.setText(name);
                rightBtn.setTextColor(color);
            }
            if (icon_res > 0)
                rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon_res, 0);
            if (listener != null)
                rightBtn.setOnClickListener(listener);
        }

        /**
         * color is a colour value passed to setTextColor(int), not a resource id. As in the other
         * overload, it is applied only when name is non-null.
         */
        public void enableRightBtn(String name, int icon_res, int color, android.view.View.OnClickListener listener)
        {
            rightBtn.setVisibility(View.VISIBLE);
            if (name != null)
            {
                rightBtn.setText(name);
                rightBtn.setTextColor(color);
            }
            if (icon_res > 0)
                rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon_res, 0);
            if (listener != null)
                rightBtn.setOnClickListener(listener);
        }

        public Button getRightBtn(){
            return rightBtn;
        }
        
        /**
         * When disabled, no listener is attached, but any earlier listener stays on the button and
         * only setEnabled(false) blocks its clicks.
         */
        public void setTopRightBtn(boolean isEnabled, String name, int color, android.view.View.OnClickListener listener){
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setTextColor(color);
            rightBtn.setText(name);
            if (!isEnabled){
                rightBtn.setEnabled(false);
            }else{
                rightBtn.setEnabled(true);
                rightBtn.setOnClickListener(listener);
            }
        }
        
        /**
         * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
         */
        public void setRightBtnVisibility(int visibility){
            rightBtn.setVisibility(visibility);
        }

        /**
         * Appends to the centre container, so repeated calls stack views beside each other.
         */
        public void addCustomTitleView(View view)
        {
            if (titleLine != null)
                titleLine.addView(view);
        }

        public void addCustomRightView(View view)
        {
            if (rightView != null)
                rightView.addView(view);
        }

        /**
         * Clears the left container first, so it holds at most one custom view at a time.
         */
        public void addCustomLeftView(View view)
        {
            if (leftView != null){
                leftView.removeAllViews();
                leftView.addView(view);
            }
        }

        public void removeCustomLeftView(){
            if (leftView != null)
                leftView.removeAllViews();
        }
        
        /**
         * Reads the visibility that hide and show set as soon as their animations start, so it
         * reports the target state even mid-slide.
         */
        public boolean isShowing()
        {
            return titleView.getVisibility() == View.VISIBLE;
        }

        /**
         * Y moves from 0 to -1.0 of the view's own height. A 48-pixel-high bar slides 48 pixels
         * up. Visibility becomes GONE right after the animation starts, not when it ends.
         */
        public void hide()
        {
            TranslateAnimation hide = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
            hide.setDuration(200);
            titleView.startAnimation(hide);
            titleView.setVisibility(View.GONE);
        }

        /**
         * The mirror of hide: it starts one full height above and slides down to 0 while
         * visibility switches to VISIBLE at once.
         */
        public void show()
        {
            TranslateAnimation show = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            show.setDuration(200);
            titleView.startAnimation(show);
            titleView.setVisibility(View.VISIBLE);
        }
        
        public void setTitleVisibility(int visibility){
            titleView.setVisibility(visibility);
        }
        
        public void setBottomLineVisibility(int visibility){
            bottomLine.setVisibility(visibility);
        }

        /**
         * The parameter shadows the field, so this.titleView is needed to store the R.id.title
         * child. An id missing from the layout leaves its field null. Only setBackground and the
         * custom-view methods check for that.
         */
        private void initWidget(View titleView)
        {
            backBtn = (Button)titleView.findViewById(R.id.back_btn);
            leftView = (LinearLayout)titleView.findViewById(R.id.title_left);
            rightView = (LinearLayout)titleView.findViewById(R.id.title_right);
            rightBtn = (Button)titleView.findViewById(R.id.right_btn);
            titleTxt = (TextView)titleView.findViewById(R.id.title_txt);
            titleLine = (LinearLayout)titleView.findViewById(R.id.title_center);
            this.titleView = titleView.findViewById(R.id.title);
            bottomLine = titleView.findViewById(R.id.bottom_line);
        }

    /**
     * Long-press counterpart of enableCenterBtn. A null listener only makes the title visible.
     */
    public void enableLongCenterBtn(View.OnLongClickListener listener) {
        titleTxt.setVisibility(View.VISIBLE);
        if (listener != null){
            titleTxt.setOnLongClickListener(listener);
        }
    }
}
