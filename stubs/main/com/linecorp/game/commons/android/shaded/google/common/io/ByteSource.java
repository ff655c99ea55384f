// Stand-in for the shaded Guava ByteSource: a source that opens a byte stream.
package com.linecorp.game.commons.android.shaded.google.common.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Declares only openStream, unlike Guava's ByteSource, which also offers read and copyTo.
 */
public abstract class ByteSource {
    public abstract InputStream openStream() throws IOException;
}
