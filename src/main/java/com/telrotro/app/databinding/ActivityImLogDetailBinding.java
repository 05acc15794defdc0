/*
 * Holds direct references to every view of the log detail screen, so callers never repeat id
 * lookups. An instance comes from one of the inflate methods or from bind on an existing view
 * tree, and both routes end in bind. bind looks up each child by id, wraps the included title bar
 * in its own binding, and passes everything to the private constructor. Once construction succeeds
 * every field is final and non-null, because bind throws before constructing if any view is
 * absent.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public final class ActivityImLogDetailBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a layout whose top view has another type fails with
   * ClassCastException.
   */
  private final LinearLayout rootView;
  /**
   * Wraps the view found under the immersiveTitle id in ViewImmersiveTitleBarBinding, so callers
   * reach the title bar's children through that binding.
   */
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final LinearLayout layoutFilter;
  public final TextView tvFilterAll;
  public final TextView tvFilterError;
  public final TextView tvFilterWarn;
  public final TextView tvFilterInfo;
  public final EditText etSearch;
  public final TextView tvFilterSummary;
  public final ProgressBar progress;
  public final ScrollView scrollContent;
  public final TextView tvContent;
  private ActivityImLogDetailBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, LinearLayout layoutFilter, TextView tvFilterAll, TextView tvFilterError, TextView tvFilterWarn, TextView tvFilterInfo, EditText etSearch, TextView tvFilterSummary, ProgressBar progress, ScrollView scrollContent, TextView tvContent) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.layoutFilter = layoutFilter;
    this.tvFilterAll = tvFilterAll;
    this.tvFilterError = tvFilterError;
    this.tvFilterWarn = tvFilterWarn;
    this.tvFilterInfo = tvFilterInfo;
    this.etSearch = etSearch;
    this.tvFilterSummary = tvFilterSummary;
    this.progress = progress;
    this.scrollContent = scrollContent;
    this.tvContent = tvContent;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent.
   */
  public static ActivityImLogDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityImLogDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so parent only supplies layout params and bind always
    // receives the layout's own root. Attaching happens explicitly below, and attachToParent true
    // with a null parent would throw at addView.
    View root = inflater.inflate(R.layout.activity_im_log_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first missing id, so the name reported is that of
   * the earliest absent view. For example, if both etSearch and progress are missing, etSearch is
   * named.
   */
  public static ActivityImLogDetailBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.layoutFilter;
      LinearLayout layoutFilter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilter == null) {
        break missingId;
      }

      id = R.id.tvFilterAll;
      TextView tvFilterAll = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterAll == null) {
        break missingId;
      }

      id = R.id.tvFilterError;
      TextView tvFilterError = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterError == null) {
        break missingId;
      }

      id = R.id.tvFilterWarn;
      TextView tvFilterWarn = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterWarn == null) {
        break missingId;
      }

      id = R.id.tvFilterInfo;
      TextView tvFilterInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterInfo == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.tvFilterSummary;
      TextView tvFilterSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterSummary == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Reached only when all eleven child lookups succeed.
      return new ActivityImLogDetailBinding((LinearLayout) rootView, immersiveTitle, layoutFilter, tvFilterAll, tvFilterError, tvFilterWarn, tvFilterInfo, etSearch, tvFilterSummary, progress, scrollContent, tvContent);
    }
    // Reached only through a break, with id still holding the id whose lookup failed;
    // getResourceName turns it into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the StringLookup result followed by the missing view's resource name.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
