// Stand-in for the ads library's page: keeps the typeface it is given.
package com.google.android.gms.internal.ads;

import android.graphics.Typeface;

public class n2_2 {
    public Typeface typeface;

    public void b(Typeface typeface) {
        this.typeface = typeface;
    }
}
