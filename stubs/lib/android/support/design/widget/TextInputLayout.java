// Stand-in for the Android design library's TextInputLayout, which no registry here serves:
// a vertical layout that shows its error in red below the field it holds.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    private final TextView errorView;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        errorView = new TextView(context);
        errorView.setTextColor(Color.RED);
    }

    public void setErrorEnabled(boolean enabled) {
        removeView(errorView);
        if (enabled) {
            addView(errorView);
        }
    }

    /**
     * Here setError never enables errors; the design library's does.
     */
    public void setError(CharSequence error) {
        errorView.setText(error);
    }

    public CharSequence getError() {
        return errorView.getParent() == this ? errorView.getText() : null;
    }
}
