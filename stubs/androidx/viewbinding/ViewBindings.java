// Stand-in for androidx.viewbinding (the AAR is not served): the lookup generated binding classes use.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public class ViewBindings {

    private ViewBindings() {
    }

    /**
     * Finds the view with the id below the root's children, without matching the root itself.
     * Returns null when the root is not a ViewGroup or no child holds the id.
     */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            T view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
