// Stand-in for Toasty (es.dmoral.toasty; not served by any registry here): only the members this app calls.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/** Plain toasts for the kinds of message the app shows. */
public final class Toasty {

    public static Toast error(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast info(Context context, int message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
