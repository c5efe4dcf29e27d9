/*
 * RecyclerView that clears its adapter when detached from the window, swapping in null with
 * removeAndRecycleExistingViews set so the current item views are removed and recycled.
 */
package andromeda.galaxy.aurora.wall.de;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
	public DetachingRecyclerView(Context context) {
		super(context);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// drop the adapter once the view leaves the window
		this.swapAdapter(null, true);
	}
}
