/*
 * Looks up HowToPlayActivity's player view and text view by id, stores them in its fields, and
 * sets them back to null on unbind.
 */
package com.mb.mbgames.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mb.mbgames.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class HowToPlayActivity_ViewBinding implements Unbinder {
  private HowToPlayActivity target;

  public HowToPlayActivity_ViewBinding(HowToPlayActivity target) {
    // Uses the activity's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public HowToPlayActivity_ViewBinding(HowToPlayActivity target, View source) {
    this.target = target;

    // Both lookups are required and typed, so a missing id or a view of another class throws at
    // bind time.
    target.ypwHowToPlay = Utils.findRequiredViewAsType(source, R.id.youtube_player_view, "field 'ypwHowToPlay'", YouTubePlayerView.class);
    target.tvCustomVideoView = Utils.findRequiredViewAsType(source, R.id.tv_custom_video_view, "field 'tvCustomVideoView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies target into a local before clearing this.target, so the activity's fields can still
    // be nulled and a repeat call throws.
    HowToPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ypwHowToPlay = null;
    target.tvCustomVideoView = null;
  }
}
