package veldetia.common.util;

public class Copyright
{
	public static final String COPYRIGHT = "copyright \u00a9 2023 example author";
	
}
