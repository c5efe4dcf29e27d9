/*
 * Sizes an ImageView to keep its drawable's own aspect ratio, using XML attributes read once in
 * the three-argument constructor. During measurement the space to fill starts as the measure-spec
 * sizes minus padding. It may then be capped by a fraction of a named ancestor's size, found by
 * walking up the parent chain. Based on the adjust flags, the view fits the drawable into both
 * bounds, derives height from width, or derives width from height. Otherwise it falls back to
 * plain ImageView measurement.
 */
package andromeda.galaxy.aurora.wall.de;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    /**
     * Id of the ancestor whose size limits the available space; View.NO_ID when the attribute is
     * absent, which turns the ancestor lookup off.
     */
    private final int parentViewId;
    /**
     * Fraction of the ancestor's width allowed for this view's content; defaults to 1, and when
     * both ratios are 1 the ancestor lookup is skipped even if an id is set.
     */
    private final double widthRatio;
    private final double heightRatio;
    private final boolean adjustByWidth;
    private final boolean adjustByHeight;

    public AspectRatioImageView(Context context) {
        this(context, null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // All attributes must be read before ta.recycle() below, since a recycled TypedArray must
        // not be used again.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // aspectAdjust is a bit set: bit 0 enables sizing from width and bit 1 sizing from height,
        // so a value of 3 enables both.
        adjustByWidth = (ta.getInt(R.styleable.AspectRatioImageView_aspectAdjust, 0) & 1) == 1;
        adjustByHeight = (ta.getInt(R.styleable.AspectRatioImageView_aspectAdjust, 0) & 2) == 2;
        parentViewId = ta.getResourceId(R.styleable.AspectRatioImageView_aspectParentId, View.NO_ID);
        widthRatio = ta.getFloat(R.styleable.AspectRatioImageView_aspectWidthRatio, 1F);
        heightRatio = ta.getFloat(R.styleable.AspectRatioImageView_aspectHeightRatio, 1F);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();

        double maxWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        double maxHeight = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;

        // The ancestor cap only applies when an id is set and at least one ratio differs from 1.
        if ((parentViewId != View.NO_ID) && ((widthRatio != 1d) || (heightRatio != 1d))) {
            ViewParent cur = getParent();
            while (cur != null) {
                View view = (View) cur;
                // Only the nearest ancestor carrying the id is used; the break after it stops the
                // walk.
                if (view.getId() == parentViewId) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params != null) {
                        // A positive fixed layout width is preferred; MATCH_PARENT and
                        // WRAP_CONTENT are negative constants, so those fall back to the
                        // ancestor's measured width. Example: width 1000, ratio 0.5, padding 20
                        // gives widthChange 480.
                        double viewWidth = (params.width > 0) ? params.width : view.getMeasuredWidth();
                        double widthChange = (viewWidth * widthRatio) - horizontalPadding;

                        double viewHeight = (params.height > 0) ? params.height : view.getMeasuredHeight();
                        double heightChange = (viewHeight * heightRatio) - verticalPadding;

                        // The cap can only shrink the space, never grow it, and a non-positive
                        // result is ignored.
                        if (widthChange > 0 && maxWidth > widthChange) {
                            maxWidth = widthChange;
                        }
                        if (heightChange > 0 && maxHeight > heightChange) {
                            maxHeight = heightChange;
                        }
                    }
                    break;
                }
                cur = cur.getParent();
            }
        }

        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (adjustByWidth && adjustByHeight) {
                double drawableWidth = drawable.getIntrinsicWidth();
                double drawableHeight = drawable.getIntrinsicHeight();
                // Drawables without an intrinsic size report -1, so those fall through to default
                // measurement.
                if (drawableWidth > 0d && drawableHeight > 0d) {
                    double widthScale = Math.abs(maxWidth / drawableWidth);
                    double heightScale = Math.abs(maxHeight / drawableHeight);

                    // The smaller scale makes the image fit both bounds. Example: drawable 200x100
                    // with room 400x300 gives scales 2 and 3, so 2 is chosen, giving 400x200 plus
                    // padding, both forced with EXACTLY.
                    double selectedScale = Math.min(widthScale, heightScale);
                    // Adding 0.5 before floor rounds to the nearest pixel instead of truncating.
                    double newWidth = Math.floor((drawableWidth * selectedScale) + 0.5d);
                    double newHeight = Math.floor((drawableHeight * selectedScale) + 0.5d);
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec((int) newWidth + horizontalPadding,
                                    MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int) newHeight + verticalPadding,
                                    MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (adjustByWidth) {
                double drawableWidth = drawable.getIntrinsicWidth();
                if (drawableWidth > 0d) {
                    double drawableHeight = drawable.getIntrinsicHeight();
                    // The width spec is passed through unchanged and only the height is forced.
                    // Example: room 300 wide, drawable 200x100 gives 150.5, and the int cast
                    // truncates it to 150.
                    double newHeight = (maxWidth * drawableHeight / drawableWidth) + 0.5d;
                    super.onMeasure(
                            widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec((int) newHeight + verticalPadding,
                                    MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (adjustByHeight) {
                double drawableHeight = drawable.getIntrinsicHeight();
                if (drawableHeight > 0d) {
                    double drawableWidth = drawable.getIntrinsicWidth();
                    // Mirror of the width case: the height spec is kept and the width is derived
                    // from the available height and the drawable's ratio.
                    double newWidth = (maxHeight * drawableWidth / drawableHeight) + 0.5d;
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec((int) newWidth + horizontalPadding,
                                    MeasureSpec.EXACTLY),
                            heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
