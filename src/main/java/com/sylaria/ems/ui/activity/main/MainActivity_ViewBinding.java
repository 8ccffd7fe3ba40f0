/*
 * Looks up the main screen's views in a source view and stores them in MainActivity's fields,
 * sending clicks on six layouts to its myOnClick. The single-argument constructor uses the
 * window's decor view as the source. Seven fields are required, so a missing one fails
 * construction, while five click targets may be absent and are wired only when found. unbind
 * clears the activity's fields and every listener set here, and it can run only once.
 */
package com.sylaria.ems.ui.activity.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylaria.ems.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses the null to detect a second call.
   */
  private MainActivity target;

  /**
   * Holds the repair layout so unbind can detach its listener. The remaining view fields do the
   * same for the optional click targets and stay null when their view was not found.
   */
  private View view2131230909;

  private View view2131230893;

  private View view2131230889;

  private View view2131230900;

  private View view2131230896;

  private View view2131230908;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.tvSetTitle = Utils.findRequiredViewAsType(source, R.id.tv_set_title, "field 'tvSetTitle'", TextView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'bannerView'", Banner.class);
    target.ivCircle = Utils.findRequiredViewAsType(source, R.id.iv_message_circle, "field 'ivCircle'", ImageView.class);
    // Looked up once as a plain View so the same reference can be cast into llRepair, kept for
    // unbind and given a click listener.
    view = Utils.findRequiredView(source, R.id.ll_repair_personal, "field 'llRepair'");
    target.llRepair = Utils.castView(view, R.id.ll_repair_personal, "field 'llRepair'", LinearLayout.class);
    view2131230909 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap calls myOnClick once. The
    // activity tells the targets apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.myOnClick(clickedView);
      }
    });
    target.viewRepairDivider = Utils.findRequiredView(source, R.id.view_repair_personal_divider, "field 'viewRepairDivider'");
    target.rlvOverview = Utils.findRequiredViewAsType(source, R.id.rlv_overview, "field 'rlvOverview'", RecyclerView.class);
    target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SmartRefreshLayout.class);
    // findViewById returns null when the layout lacks this id, so these five click targets are
    // optional and each is guarded before its field and listener are set.
    view = source.findViewById(R.id.ll_back);
    if (view != null) {
      view2131230893 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.myOnClick(clickedView);
        }
      });
    }
    view = source.findViewById(R.id.ll_add_choose);
    if (view != null) {
      view2131230889 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.myOnClick(clickedView);
        }
      });
    }
    view = source.findViewById(R.id.ll_enter_info);
    if (view != null) {
      view2131230900 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.myOnClick(clickedView);
        }
      });
    }
    view = source.findViewById(R.id.ll_check_data);
    if (view != null) {
      view2131230896 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.myOnClick(clickedView);
        }
      });
    }
    view = source.findViewById(R.id.ll_repair_history);
    if (view != null) {
      view2131230908 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.myOnClick(clickedView);
        }
      });
    }
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSetTitle = null;
    target.bannerView = null;
    target.ivCircle = null;
    target.llRepair = null;
    target.viewRepairDivider = null;
    target.rlvOverview = null;
    target.srlMain = null;

    // The required lookup throws when the view is missing, so this field is always set after
    // construction and needs no null check, unlike the five optional ones.
    view2131230909.setOnClickListener(null);
    view2131230909 = null;
    if (view2131230893 != null) {
      view2131230893.setOnClickListener(null);
      view2131230893 = null;
    }
    if (view2131230889 != null) {
      view2131230889.setOnClickListener(null);
      view2131230889 = null;
    }
    if (view2131230900 != null) {
      view2131230900.setOnClickListener(null);
      view2131230900 = null;
    }
    if (view2131230896 != null) {
      view2131230896.setOnClickListener(null);
      view2131230896 = null;
    }
    if (view2131230908 != null) {
      view2131230908.setOnClickListener(null);
      view2131230908 = null;
    }
  }
}
