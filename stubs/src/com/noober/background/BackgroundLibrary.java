// Stand-in for BackgroundLibrary (com.noober.background): the library builds view backgrounds from bl_* layout
// attributes. This project's layouts declare no bl_* attributes (aapt would refuse them), so there is nothing to
// build, and inject leaves the activity's LayoutInflater to AppCompat.
package com.noober.background;

import android.content.Context;

public class BackgroundLibrary {
    public static void inject(Context context) {
    }
}
