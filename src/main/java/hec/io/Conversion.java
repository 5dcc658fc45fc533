package hec.io;

/**
 * Comparisons of the names held by the rating containers.
 */
public class Conversion
{
	/**
	Determines whether two names are the same, where null and "" count as the same empty name
	@return True if both are empty or both hold the same characters
	*/
	public static boolean equivalentStrings(String s1, String s2)
	{
	    if (s1 == null) s1 = "";
	    if (s2 == null) s2 = "";
	    return s1.equals(s2);
	}
}
