/*
 * Handles double taps and single taps for an attached PhotoViewAttacher. A double tap steps the
 * zoom from below medium to medium, then to maximum, then back to minimum. A confirmed single tap
 * reports its position relative to the displayed image rectangle.
 */
package uk.co.senab.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class c_2 implements GestureDetector.OnDoubleTapListener {
	private PhotoViewAttacher a;

	public c_2(PhotoViewAttacher attacher) {
		a(attacher);
	}

	public void a(PhotoViewAttacher attacher){
		a = attacher;
	}

	@Override
	public boolean onDoubleTap(MotionEvent ev) {
		if (a == null)
			return false;
		try {
			float scale = a.getScale();
			float x = ev.getX();
			float y = ev.getY();
			
			// For example, with medium 1.75 and maximum 3.0, scale 1.0 goes to 1.75, scale 2.0
			// goes to 3.0, and scale 3.0 returns to minimum.
			if (scale < a.getMediumScale()) {
				a.a(a.getMediumScale(), x, y, true);
			} else if (scale >= a.getMediumScale() && scale < a.getMaximumScale()) {
				a.a(a.getMaximumScale(), x, y, true);
			} else {
				a.a(a.getMinimumScale(), x, y, true);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
		}

		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(final MotionEvent ev) {
		if (a == null) {
			return false;
		}
		
		final ImageView imageView = a.getImageView();

		if (null != a.getOnPhotoTapListener()) {
			final RectF displayRect = a.getDisplayRect();
			if (null != displayRect) {
				final float x = ev.getX(), y = ev.getY();

				if (displayRect.contains(x, y)) {

					// The results are fractions of the display rectangle: with left 100, width 400
					// and x 300, xResult is 0.5, and contains() keeps both results from 0 up to 1.
					float xResult = (x - displayRect.left)
							/ displayRect.width();
					float yResult = (y - displayRect.top)
							/ displayRect.height();
					
					a.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
					return true;
				}else{
					// An outside tap does not return here, so the view tap listener below still
					// fires.
					a.getOnPhotoTapListener().onOutsidePhotoTap();
				}
			}
		} 
		if (null != a.getOnViewTapListener()) {
			a.getOnViewTapListener().onViewTap(imageView, ev.getX(), ev.getY());			
		}

        return false;
	}
	
}
