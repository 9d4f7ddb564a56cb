package veldetia.common.io;

/**
 * Shared by BitStreamReader and BitStreamWriter.
 */
public class BitStreamCommon
{
	/**
	 * MASK[n] has the low n bits set, for n = 0..32.
	 */
	protected static final int[] MASK = new int[33];
	
	static
	{
		for(int n = 0; n < 32; n++)
			MASK[n] = (1 << n) - 1;
		MASK[32] = -1;
	}
}
