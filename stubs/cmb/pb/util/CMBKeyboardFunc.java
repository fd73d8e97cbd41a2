// Stand-in for the CMB bank's secure keyboard: there is no such keyboard here, so it takes over no page address.
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {

    public CMBKeyboardFunc(Activity activity) {
    }

    /** True would mean the keyboard handled the address itself. */
    public boolean HandleUrlCall(WebView webView, String url) {
        return false;
    }
}
