package com.myapp.Cross.WallpaperHd;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption. What it shows lives in the
 * arguments, so that the page is rebuilt alike after the activity is recreated.
 */
public class PhotoViewerFragment extends Fragment {
    private ImageCache imageCache;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString("assetPath", assetPath);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("captionsVisible", captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // The cache is a plain field, not an argument. A fragment the system recreates therefore
        // has none, and fetches the shared one in onCreateView.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String assetPath = args.getString("assetPath");
        ImageView photo = view.findViewById(R.id.photo);
        // The tag names the asset this view waits for; ImageLoadTask shows its result only while
        // the tag still matches.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageCache.getDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // On a cache hit no load is needed. Clearing the tag keeps any load's result off this
            // view.
            photo.setTag(null);
        }
        // A long press on the photo opens the activity's context menu.
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString("caption"));
        // No animation, as the page is only now appearing.
        setCaptionsVisible(args.getBoolean("captionsVisible"), false);
        return view;
    }

    /** Shows or hides the caption now, or, before the view exists, once it is made. */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Stored in the arguments first, so a view built later, or after recreation, takes the
        // latest value.
        getArguments().putBoolean("captionsVisible", visible);
        if (captionView != null) {
            if (animate) {
                // Fades in (0 to 1) or out (1 to 0) over 300 ms; the visibility below changes at
                // once either way.
                AlphaAnimation fade = new AlphaAnimation(visible ? 0 : 1, visible ? 1 : 0);
                fade.setDuration(300);
                captionView.startAnimation(fade);
            }
            captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
