// Stand-in for BackgroundLibrary (com.noober, not served by any registry): the inject hook, a deliberate no-op here.
package com.noober.background;

import android.content.Context;

public class BackgroundLibrary {
    private BackgroundLibrary() {
    }

    /**
     * The real library installs a LayoutInflater factory that turns bl_* layout attributes into
     * drawables. No layout in this app uses bl_* attributes, and a second factory would clash with
     * the one AppCompat installs, so nothing is hooked.
     */
    public static void inject(Context context) {
    }
}
