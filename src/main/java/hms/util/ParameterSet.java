package hms.util;

/**
 * One "left: right" line of a parameter file, and whether it has been used.
 */
public class ParameterSet
{
	public String left;
	public String right;
	public boolean used;
}
