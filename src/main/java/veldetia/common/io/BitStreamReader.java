/*
 * Reads fields of 1 to 31 bits, most significant bit first, from a byte stream, keeping the unread
 * bits of the last byte between calls; -1 means end of stream or no stream.
 */
package veldetia.common.io;

import veldetia.common.util.CKit;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class BitStreamReader
	extends BitStreamCommon
	implements Closeable
{
	private InputStream inp;
	private int count;
	private int bits;
	
	
	public BitStreamReader(InputStream inp)
	{
		this.inp = inp;
	}
	
	
	@Override
	public void close() throws IOException
	{
		CKit.close(inp);
	}
	
	
	public int readBits(int amt) throws Exception
	{
		if((amt <= 0) || (amt > 31))
			throw new IllegalArgumentException("invalid bitCount: " + amt);
		
		int rv = 0;
		
		if(inp == null)
			return -1;
		
		// E.g. 3 bits left and amt 5: those 3 become rv's top bits, a new byte is read, and its
		// top 2 bits fill the rest.
		while(amt > count)
		{
			rv |= (bits << (amt - count));
			amt -= count;
			bits = inp.read();
			if(bits < 0)
				return -1;
			
			count = 8;
		}
		
		if(amt > 0)
		{
			rv |= (bits >> (count - amt));
			bits &= MASK[count - amt];
			count -= amt;
		}
		return rv;
	}
}
