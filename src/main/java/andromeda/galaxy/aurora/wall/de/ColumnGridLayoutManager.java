/*
 * GridLayoutManager that, once attached, may replace the requested span count with one fitted to
 * the RecyclerView's actual width. setSpanCount stores the caller's count. The adaptive result is
 * applied only through super.setSpanCount, so each recomputation starts from the requested value.
 * If the view has no width yet, a one-shot global layout listener reruns the computation after
 * layout. The RecyclerView is held weakly and cleared on detach.
 */
package andromeda.galaxy.aurora.wall.de;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

import unnamed.GridSettings;

public class ColumnGridLayoutManager extends GridLayoutManager {
	protected WeakReference<RecyclerView> recyclerView = new WeakReference<>(null);
	protected int spanCount;

	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	protected final int computeSpanCount(int spanCount) {
		final RecyclerView recyclerView = this.recyclerView.get();
		if (recyclerView == null) {
			return spanCount;
		}

		if (recyclerView.getWidth() == 0) {
			// recyclerView not laid out yet. Listen for when layout occurs and try again
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountListener(recyclerView));
			return spanCount;
		}

		final Context context = recyclerView.getContext();
		if (GridSettings.isAdaptiveColumns(context)) {
			final int screenWidth = recyclerView.getWidth();
			// Example: reference 1080 and 3 requested gives 360. With a view 1440 wide, 3 columns
			// gives 480 (delta 120) and 4 gives 360 (delta 0). For 5, 288 gives delta 72, which is
			// worse than before, so the loop stops and 4 is chosen.
			int expectWidth = GridSettings.getReferenceWidth(context) / spanCount;

			// find column count with width closest to expectWidth
			int finalColumnCount = spanCount;
			int minDelta = Integer.MAX_VALUE;
			int prevDelta = Integer.MAX_VALUE;
			// At most 9 candidates, from spanCount up to spanCount+8, so the result is never below
			// the requested count; the strict comparison keeps the smaller count on ties.
			int maxSearchColumn = 9;
			for (int i = 0; i < maxSearchColumn; ++i) {
				final int columnCount = spanCount + i;
				final int columnWidth = screenWidth / columnCount;
				final int delta = Math.abs(columnWidth - expectWidth);

				if (delta < minDelta) {
					minDelta = delta;
					finalColumnCount = columnCount;
				} else if (delta > prevDelta) {
					// starting to get worse, finish early
					break;
				}

				prevDelta = delta;
			}

			return finalColumnCount;
		} else {
			return spanCount;
		}
	}

	@Override
	public void onAttachedToWindow(RecyclerView recyclerView) {
		super.onAttachedToWindow(recyclerView);
		// The reference is set before computing so computeSpanCount can read the view's width.
		this.recyclerView = new WeakReference<>(recyclerView);
		int newSpanCount = computeSpanCount(spanCount);
		super.setSpanCount(newSpanCount);
	}

	@Override
	public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(recyclerView, recycler);
		// With no view, computeSpanCount returns the requested count unchanged until the next
		// attach.
		this.recyclerView = new WeakReference<>(null);
	}

	@Override
	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);
		// Stored so later recomputations start from the count the caller set. Adaptive results are
		// applied through super and not stored.
		this.spanCount = spanCount;
	}

	public final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener {
		private RecyclerView recyclerView;

		public SpanCountListener(RecyclerView view) {
			recyclerView = view;
		}

		@Override
		public final void onGlobalLayout() {
			// Removing itself first makes the listener run once; removeGlobalOnLayoutListener is
			// the name available before API 16.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			// Starts from the outer class's requested spanCount field, not the currently applied
			// count.
			final int computedSpanCount = computeSpanCount(spanCount);
			ColumnGridLayoutManager.super.setSpanCount(computedSpanCount);
		}
	}
}
