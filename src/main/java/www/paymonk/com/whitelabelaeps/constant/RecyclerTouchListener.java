/*
 * Turns raw touches on a RecyclerView into per-item tap and long-press callbacks. A
 * GestureDetector built in the constructor classifies the motion events that onInterceptTouchEvent
 * feeds it. A finished single tap is reported from onInterceptTouchEvent, and a long press is
 * reported from the detector's own callback. Both pass the child view under the touch point and
 * its adapter position.
 */
package www.paymonk.com.whitelabelaeps.constant;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    public GestureDetector gestureDetector;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, OnItemClickListener mListener)
    {
        this.mListener = mListener;
        // onSingleTapUp returning true is what makes gestureDetector.onTouchEvent return true when
        // the finger lifts after a tap, which is the signal onInterceptTouchEvent acts on.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // The field is named explicitly because the constructor parameter of the same name
                // would otherwise be captured instead.
                if (child != null && RecyclerTouchListener.this.mListener != null) {
                    RecyclerTouchListener.this.mListener.onLongItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The child and listener checks run first, so touches on empty space never reach the
        // detector. The position passed on can be RecyclerView.NO_POSITION when the child is not
        // bound to an adapter item. Returning true claims the event from the list.
        if (child != null && mListener != null && gestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(child, rv.getChildAdapterPosition(child));
            return true;
        }

        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
