/*
 * Builds one pager page from its argument Bundle: newInstance stores the asset path, title,
 * caption and caption flag there, and onCreateView reads them back, fills the views and asks
 * ImageCache for the photo. The photo comes at once on a cache hit, or later from the
 * ImageLoadTask that the cache starts. setCaptionVisible writes the new flag into the same
 * arguments before it touches any view. That way the flag and the caption stay in step whether the
 * view exists or not.
 */
package andromeda.galaxy.aurora.wall.de;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.ImageCache;
import unnamed.ImageLoadTask;

/**
 * One page of the detail screen: a photo with its title and caption. The caption can be shown or
 * hidden; the choice is kept in the arguments, so it survives the page being rebuilt.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_SHOW_CAPTION = "show_caption";

    private ImageCache imageCache;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean showCaption, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_SHOW_CAPTION, showCaption);
        fragment.setArguments(args);
        // The cache is a plain field, not an argument. A fragment that the system re-creates from
        // its arguments therefore has it null until onCreateView fetches the shared instance.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();

        view.<TextView>findViewById(R.id.title).setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // GONE rather than INVISIBLE, so a hidden caption also gives up its space in the layout.
        captionView.setVisibility(args.getBoolean(ARG_SHOW_CAPTION) ? View.VISIBLE : View.GONE);

        // A page rebuilt by the pager after recreation comes without the cache it was made with
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getContext());
        }
        String assetPath = args.getString(ARG_ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag names the asset this view waits for. ImageLoadTask sets the image only while the
        // tag still equals this path, so a view reused for another asset is left alone.
        photo.setTag(assetPath);
        BitmapDrawable cached = imageCache.get(assetPath, new ImageLoadTask(photo, assetPath));
        if (cached != null) {
            photo.setImageDrawable(cached);
            // On a hit no task is started. The tag is cleared here just as ImageLoadTask clears it
            // after loading, which leaves the view marked as filled.
            photo.setTag(null);
        }

        // A long press on the photo opens the activity's context menu
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped together with the view. A setCaptionVisible call while the page has no view then
        // only updates the arguments, and the next onCreateView applies them.
        captionView = null;
    }

    public void setCaptionVisible(final boolean visible, boolean animate) {
        getArguments().putBoolean(ARG_SHOW_CAPTION, visible);
        final TextView caption = captionView;
        if (caption == null) {
            // Not shown yet: onCreateView applies the state
            return;
        }

        // Cancelling first stops a fade that is still running, so an earlier show or hide cannot
        // finish on top of the state chosen now.
        caption.animate().cancel();
        if (!animate) {
            caption.setAlpha(1f);
            caption.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (visible) {
            // Starting at alpha 0 makes the fade-in begin from invisible, even when the caption
            // was already fully shown.
            caption.setAlpha(0f);
            caption.setVisibility(View.VISIBLE);
            // The animator keeps the last listener set on it. Clearing it stops a hide listener
            // from setting GONE when this fade-in ends.
            caption.animate().alpha(1f).setListener(null);
        } else {
            caption.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Alpha goes back to 1 once the caption is hidden, so it ends at the same
                    // alpha as a hide without animation.
                    caption.setVisibility(View.GONE);
                    caption.setAlpha(1f);
                }
            });
        }
    }
}
