/*
 * InputStream that reads a sequence of ByteSources back to back. It opens each source's stream in
 * turn and moves to the next one when the current one reports end of stream. It reports end of
 * stream itself only once the iterator is exhausted. The field in holds the open stream and is
 * null after the last source or after close.
 */
package com.linecorp.game.commons.android.shaded.google.common.io;

import com.linecorp.game.commons.android.shaded.google.common.base.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.annotation.Nullable;

final class MultiInputStream
	extends InputStream
{
	private Iterator<? extends ByteSource> it;
	private InputStream in;

	public MultiInputStream(Iterator<? extends ByteSource> it)
		throws IOException
	{
		this.it = Preconditions.checkNotNull(it);
		// The first source is opened right away, so an IOException from its openStream is thrown
		// from the constructor.
		advance();
	}

	public void close()
		throws IOException
	{
		if (this.in != null)
			try
			{
				this.in.close();
			} finally {
				this.in = null;
			} 
	}

	private void advance()
		throws IOException
	{
		// The current stream is closed before the next one opens. close nulls in even if closing
		// fails, so an exhausted iterator leaves in null.
		close();
		if (this.it.hasNext())
			this.in = this.it.next().openStream();
	}

	public int available()
		throws IOException
	{
		if (this.in == null) {
			return 0;
		}
		return this.in.available();
	}

	/**
	 * Marking is refused because a position can span several underlying streams.
	 */
	public boolean markSupported() {
		return false;
	}

	public int read()
		throws IOException
	{
		if (this.in == null) {
			return -1;
		}
		int result = this.in.read();
		if (result == -1) {
			advance();
			// Each empty source leads to another advance and recursive call. With sources of
			// lengths 0, 0 and 3, two advances happen before the first byte is returned.
			return read();
		}
		return result;
	}

	public int read(@Nullable byte[] b, int off, int len)
		throws IOException
	{
		if (this.in == null) {
			return -1;
		}
		int result = this.in.read(b, off, len);
		if (result == -1) {
			advance();
			return read(b, off, len);
		}
		return result;
	}

	public long skip(long n)
		throws IOException
	{
		// If the underlying skip makes no progress, one byte is read. This tells a stalled stream
		// apart from its end, and read moves on to the next source if needed.
		if ((this.in == null) || (n <= 0L)) {
			return 0L;
		}
		long result = this.in.skip(n);
		if (result != 0L) {
			return result;
		}
		// -1 here means every source is exhausted, so nothing was skipped.
		if (read() == -1) {
			return 0L;
		}
		return 1L + this.in.skip(n - 1L);
	}
}
