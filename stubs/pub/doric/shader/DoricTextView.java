// Stand-in for Doric's text view (pub.doric, not served by any registry).
package pub.doric.shader;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DoricTextView extends AppCompatTextView {
    public DoricTextView(Context context) {
        super(context);
    }

    public DoricTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoricTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
