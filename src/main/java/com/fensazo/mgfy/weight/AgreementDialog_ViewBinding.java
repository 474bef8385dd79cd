/*
 * Binds AgreementDialog's views. It looks up the sa_content text view into mHintText and routes
 * clicks on sa_agree and sa_disagree to the dialog's onClick. The two button views are kept so
 * that unbind can detach their listeners and clear every reference set here.
 */
package com.fensazo.mgfy.weight;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.mgfy.R;

public class AgreementDialog_ViewBinding implements Unbinder {
  private AgreementDialog target;

  private View view2131231143;

  private View view2131231145;

  public AgreementDialog_ViewBinding(AgreementDialog target) {
    // Uses the window's decor view as the root to search; AgreementDialog itself binds against its
    // inflated view instead.
    this(target, target.getWindow().getDecorView());
  }

  public AgreementDialog_ViewBinding(final AgreementDialog target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is absent from the source view, rather than leaving
    // the field null.
    target.mHintText = Utils.findRequiredViewAsType(source, R.id.sa_content, "field 'mHintText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sa_agree, "method 'onClick'");
    view2131231143 = view;
    // The debouncing listener drops a rapid repeat click, so a quick double tap does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sa_disagree, "method 'onClick'");
    view2131231145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AgreementDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHintText = null;

    view2131231143.setOnClickListener(null);
    view2131231143 = null;
    view2131231145.setOnClickListener(null);
    view2131231145 = null;
  }
}
