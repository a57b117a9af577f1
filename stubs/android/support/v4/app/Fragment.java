// Stands in for the support library's Fragment, which ARouter 1.5.2 tests a FRAGMENT route's
// instance against (after android.app.Fragment). The app's fragments are androidx ones, so no
// instance is one; ARouter then hands the instance back without arguments set.
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {
    public void setArguments(Bundle args) {
    }
}
