/*
 * View-binding holder for the dialog_photograph_album layout. It keeps only the LinearLayout root
 * and has no child lookups. inflate builds the tree detached, optionally adds it to the parent,
 * and binds the root.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import io.openim.android.ouicore.R;

public final class DialogPhotographAlbumBinding implements ViewBinding {
  private final LinearLayout rootView;

  private DialogPhotographAlbumBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogPhotographAlbumBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogPhotographAlbumBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_photograph_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogPhotographAlbumBinding bind(View rootView) {
    // With no children to look up, a null root is the only case checked here. A root that is not a
    // LinearLayout fails in the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new DialogPhotographAlbumBinding((LinearLayout) rootView);
  }
}
