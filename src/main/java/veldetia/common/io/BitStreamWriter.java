package veldetia.common.io;

import veldetia.common.util.CKit;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.OutputStream;

/**
 * BitStreamWriter supports writing individual bits to a stream.
 * Partial bits are buffered internally until whole bytes are gathered.
 * The flush() and close() methods will write out partial bytes, if any.
 *  
 */
public class BitStreamWriter
	extends BitStreamCommon
	implements Closeable, Flushable
{
	protected OutputStream out;
	private int bits;
	/**
	 * count is the number of free bit positions left in the pending byte.
	 */
	private int count = 8;
	
	
	public BitStreamWriter(OutputStream out)
	{
		this.out = out;
	}
	
	
	protected BitStreamWriter()
	{
	}
	
	
	protected void setOutputStream(OutputStream out)
	{
		this.out = out;
	}
	
	
	public void write(int amt, int bits) throws Exception
	{
		if((amt <= 0) || (amt > 31))
			throw new IllegalArgumentException("invalid bitCount: " + amt);
		
		bits &= MASK[amt];
		// For example, write(3, 5) followed by flush() emits one byte, 5 << 5 = 160.
		while(amt >= count)
		{
			this.bits = (this.bits << count) | (bits >> (amt - count));
			out.write(this.bits);
			bits &= MASK[amt - count];
			amt -= count;
			count = 8;
			this.bits = 0;
		}
		
		if(amt > 0)
		{
			this.bits = (this.bits << amt) | bits;
			count -= amt;
		}
	}
	
	
	public void flush() throws IOException
	{
		if(count != 8)
		{
			// Pads the partial byte with zero low bits.
			out.write(bits << count);
			bits = 0;
			count = 8;
		}
		out.flush();
	}


	public void close() throws IOException
	{
		try
		{
			// out is closed even if flush throws.
			flush();
		}
		finally
		{
			CKit.close(out);
		}
	}
}
