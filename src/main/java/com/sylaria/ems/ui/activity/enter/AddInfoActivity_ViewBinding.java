/*
 * Connects AddInfoActivity to its layout: the constructor looks up each view, writes it into the
 * matching activity field and attaches click listeners that forward to myOnClick. llRepair is
 * required and is given a listener every time, while the other five clickable views are optional
 * and get a listener only if they are present in the layout. unbind reverses this once, clearing
 * the activity fields and removing each listener that was set; calling it again throws.
 */
package com.sylaria.ems.ui.activity.enter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylaria.ems.R;

public class AddInfoActivity_ViewBinding implements Unbinder {
    private AddInfoActivity target;

    private View view2131230905;
    private View view2131230893;
    private View view2131230899;
    private View view2131230890;
    private View view2131231074;
    private View view2131231096;

    public AddInfoActivity_ViewBinding(AddInfoActivity target) {
        // Uses the window's decor view as the root, so every view in the activity's content is
        // searched.
        this(target, target.getWindow().getDecorView());
    }

    public AddInfoActivity_ViewBinding(final AddInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type,
        // naming the field in the message.
        target.tvSetTitle = Utils.findRequiredViewAsType(source, R.id.tv_set_title, "field 'tvSetTitle'", TextView.class);
        target.tvIdCode = Utils.findRequiredViewAsType(source, R.id.tv_id_code, "field 'tvIdCode'", TextView.class);
        target.etDevice = Utils.findRequiredViewAsType(source, R.id.et_device, "field 'etDevice'", EditText.class);
        target.tvDeviceType = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tvDeviceType'", TextView.class);
        target.tvRepair = Utils.findRequiredViewAsType(source, R.id.tv_repair, "field 'tvRepair'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.etDetails = Utils.findRequiredViewAsType(source, R.id.et_details, "field 'etDetails'", EditText.class);
        // llRepair is both a required field and a click target, so its view is kept for unbind as
        // well.
        view = Utils.findRequiredView(source, R.id.ll_repair, "field 'llRepair'");
        target.llRepair = Utils.castView(view, R.id.ll_repair, "field 'llRepair'", LinearLayout.class);
        view2131230905 = view;
        // The debouncing listener drops a rapid second click, so actions such as createDevice are
        // not run twice from a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        // findViewById returns null when the layout lacks the id; such a view gets no listener and
        // its field stays null, which unbind checks for.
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
        view = source.findViewById(R.id.ll_device_type);
        if (view != null) {
            view2131230899 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.myOnClick(p0);
                }
            });
        }
        view = source.findViewById(R.id.ll_address);
        if (view != null) {
            view2131230890 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.myOnClick(p0);
                }
            });
        }
        view = source.findViewById(R.id.tv_creates);
        if (view != null) {
            view2131231074 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.myOnClick(p0);
                }
            });
        }
        view = source.findViewById(R.id.tv_select_id_code);
        if (view != null) {
            view2131231096 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.myOnClick(p0);
                }
            });
        }
    }

    @Override
    public void unbind() {
        AddInfoActivity target = this.target;
        // Clearing target first makes any later call fail here instead of touching views that were
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSetTitle = null;
        target.tvIdCode = null;
        target.etDevice = null;
        target.tvDeviceType = null;
        target.tvRepair = null;
        target.tvAddress = null;
        target.etDetails = null;
        target.llRepair = null;

        // No null check is needed here because the constructor always sets this field or throws.
        view2131230905.setOnClickListener(null);
        view2131230905 = null;
        if (view2131230893 != null) {
            view2131230893.setOnClickListener(null);
            view2131230893 = null;
        }
        if (view2131230899 != null) {
            view2131230899.setOnClickListener(null);
            view2131230899 = null;
        }
        if (view2131230890 != null) {
            view2131230890.setOnClickListener(null);
            view2131230890 = null;
        }
        if (view2131231074 != null) {
            view2131231074.setOnClickListener(null);
            view2131231074 = null;
        }
        if (view2131231096 != null) {
            view2131231096.setOnClickListener(null);
            view2131231096 = null;
        }
    }
}
