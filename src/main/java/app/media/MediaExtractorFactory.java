/*
 * Implements l_2 by forwarding both extractor-array methods to static helpers: a(uri, map) goes to
 * in8ql265.k326 with this factory, and createExtractors goes to a_2.k326.
 */
package app.media;

import android.net.Uri;

import com.applovin.exoplayer2.e.a.a_2;
import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.e.in8ql265;
import com.applovin.exoplayer2.e.l_2;

import java.util.Map;

public final class MediaExtractorFactory implements l_2 {
    @Override
    public h_2[] a(Uri uri, Map map) {
        return in8ql265.k326(this, uri, map);
    }

    @Override
    public final h_2[] createExtractors() {
        return a_2.k326();
    }
}
