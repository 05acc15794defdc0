/*
 * Binds the dialog_server_error layout: a LinearLayout root with title and content texts and three
 * TextViews named as retry, diagnostic-log and debug-tool buttons. inflate creates the tree from
 * the layout and passes it to bind. bind requires all five ids in the order title, content, retry,
 * logs, tools, and throws naming the first one that is absent.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class DialogServerErrorBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvTitle;

  public final TextView tvContent;

  /**
   * The three action fields are plain TextViews. This class attaches no listeners, so click
   * handling belongs to whoever holds the binding.
   */
  public final TextView btnRetry;

  public final TextView btnDiagnosticLogs;

  public final TextView btnDebugTools;

  private DialogServerErrorBinding(LinearLayout rootView, TextView tvTitle, TextView tvContent, TextView btnRetry, TextView btnDiagnosticLogs, TextView btnDebugTools) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvContent = tvContent;
    this.btnRetry = btnRetry;
    this.btnDiagnosticLogs = btnDiagnosticLogs;
    this.btnDebugTools = btnDebugTools;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogServerErrorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogServerErrorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params, and the attach itself is done by hand below.
    View root = inflater.inflate(R.layout.dialog_server_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogServerErrorBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btnDiagnosticLogs;
      TextView btnDiagnosticLogs = ViewBindings.findChildViewById(rootView, id);
      if (btnDiagnosticLogs == null) {
        break missingId;
      }

      // btnDebugTools is checked last, so it is reported only when all four earlier views exist.
      id = R.id.btnDebugTools;
      TextView btnDebugTools = ViewBindings.findChildViewById(rootView, id);
      if (btnDebugTools == null) {
        break missingId;
      }

      return new DialogServerErrorBinding((LinearLayout) rootView, tvTitle, tvContent, btnRetry, btnDiagnosticLogs, btnDebugTools);
    }
    // id holds the failed lookup's value, and its resource name ends the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
