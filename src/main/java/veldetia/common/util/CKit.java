package veldetia.common.util;

import java.io.Closeable;
import java.io.IOException;

public class CKit
{
	/**
	 * Closes c unless it is null.
	 */
	public static void close(Closeable c) throws IOException
	{
		if(c != null)
			c.close();
	}
}
