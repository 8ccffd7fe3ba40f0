/*
 * Connects RepairPersonInfoActivity's view fields to the views in its layout and routes clicks
 * back to the activity. The constructor finds each field in the given root and fails if a required
 * view is missing or has the wrong type. It keeps each clickable view in a field so unbind can
 * remove its listener. Save and back go to myOnClick, and the three clear buttons go to onClick.
 * unbind may run only once: it nulls the activity's fields and the stored views, and a second call
 * throws.
 */
package com.sylaria.ems.ui.activity.repair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylaria.ems.R;

public class RepairPersonInfoActivity_ViewBinding implements Unbinder {
  private RepairPersonInfoActivity target;

  /**
   * These five fields hold, in order, the save, clear-name, clear-password, clear-mobile and back
   * views, so unbind can remove their listeners.
   */
  private View view2131230781;

  private View view2131230863;

  private View view2131230864;

  private View view2131230862;

  private View view2131230893;

  @UiThread
  public RepairPersonInfoActivity_ViewBinding(RepairPersonInfoActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's hierarchy can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepairPersonInfoActivity_ViewBinding(final RepairPersonInfoActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvSetTitle = Utils.findRequiredViewAsType(source, R.id.tv_set_title, "field 'tvSetTitle'", TextView.class);
    target.etRepairName = Utils.findRequiredViewAsType(source, R.id.et_repair_name, "field 'etRepairName'", EditText.class);
    target.etRepairMobile = Utils.findRequiredViewAsType(source, R.id.et_repair_mobile, "field 'etRepairMobile'", EditText.class);
    // The password view only has to be a TextView, the type the activity field is declared with.
    target.etRepairPassword = Utils.findRequiredViewAsType(source, R.id.et_repair_password, "field 'etRepairPassword'", TextView.class);
    target.tbSetUpdate = Utils.findRequiredViewAsType(source, R.id.tb_set_update, "field 'tbSetUpdate'", ToggleButton.class);
    // Save is first found as a plain View, so one reference serves the cast, the stored field and
    // the listener.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131230781 = view;
    // DebouncingOnClickListener drops clicks that arrive together, so a double tap on save does
    // not send two updates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_delete_name, "field 'ibDeleteName'");
    target.ibDeleteName = Utils.castView(view, R.id.ib_delete_name, "field 'ibDeleteName'", ImageButton.class);
    view2131230863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_delete_password, "field 'ibDeletePassword'");
    target.ibDeletePassword = Utils.castView(view, R.id.ib_delete_password, "field 'ibDeletePassword'", ImageButton.class);
    view2131230864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_delete_mobile, "field 'ibDeleteMobile'");
    target.ibDeleteMobile = Utils.castView(view, R.id.ib_delete_mobile, "field 'ibDeleteMobile'", ImageButton.class);
    view2131230862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Back is optional: if findViewById returns null, no listener is set and its field stays null,
    // which unbind checks.
    view = source.findViewById(R.id.ll_back);
    if (view != null) {
      view2131230893 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.myOnClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    RepairPersonInfoActivity target = this.target;
    // target is nulled just below, so a second unbind ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSetTitle = null;
    target.etRepairName = null;
    target.etRepairMobile = null;
    target.etRepairPassword = null;
    target.tbSetUpdate = null;
    target.btnSave = null;
    target.ibDeleteName = null;
    target.ibDeletePassword = null;
    target.ibDeleteMobile = null;

    // The constructor always sets the four required click views, so they are detached without a
    // null check.
    view2131230781.setOnClickListener(null);
    view2131230781 = null;
    view2131230863.setOnClickListener(null);
    view2131230863 = null;
    view2131230864.setOnClickListener(null);
    view2131230864 = null;
    view2131230862.setOnClickListener(null);
    view2131230862 = null;
    if (view2131230893 != null) {
      view2131230893.setOnClickListener(null);
      view2131230893 = null;
    }
  }
}
