package www.paymonk.com.whitelabelaeps;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's spinner calls its listener at once, with no selected view, on setSelection(int);
 * a phone lays the spinner out first. This runs the phone's own setSelection.
 */
@Implements(AbsSpinner.class)
public class DeviceSpinnerShadow extends ShadowAbsSpinner {

    @RealObject
    private AbsSpinner realSpinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        reflector(SpinnerReflector.class, realSpinner).setSelection(position);
    }

    @ForType(AbsSpinner.class)
    interface SpinnerReflector {
        @Direct
        void setSelection(int position);
    }
}
