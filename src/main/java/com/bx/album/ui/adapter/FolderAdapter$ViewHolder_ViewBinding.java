/*
 * Binds the three child views of a folder-list row holder to their layout ids, and clears them
 * again. The constructor finds each view in the given row view with findRequiredViewAsType, which
 * raises an error when a view is missing or has another type. unbind nulls the same fields and the
 * target, so a second call throws.
 */
package com.bx.album.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.album.ResourceIds;
import com.bx.soraka.trace.core.AppMethodBeat;

public class FolderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FolderAdapter.ViewHolder target;

  public FolderAdapter$ViewHolder_ViewBinding(FolderAdapter.ViewHolder target, View source) {
    AppMethodBeat.i(32004);
    this.target = target;

    // The quoted field names only label the error raised when a lookup fails.
    target.ivPotrait = Utils.findRequiredViewAsType(source, ResourceIds.Ids.IV_PORTRAIT, "field 'ivPotrait'", ImageView.class);
    target.tvBucketName = Utils.findRequiredViewAsType(source, ResourceIds.Ids.TV_BUCKET_NAME, "field 'tvBucketName'", TextView.class);
    target.tvBucketCount = Utils.findRequiredViewAsType(source, ResourceIds.Ids.TV_BUCKET_COUNT, "field 'tvBucketCount'", TextView.class);
    AppMethodBeat.o(32004);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(32015);
    FolderAdapter.ViewHolder target = this.target;
    if (target == null) {
      IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(32015);
      throw exception;
    }
    this.target = null;

    target.ivPotrait = null;
    target.tvBucketName = null;
    target.tvBucketCount = null;
    AppMethodBeat.o(32015);
  }
}
