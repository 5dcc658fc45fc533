package hec.heclib.util;

/**
 * Holds an int that a called method hands back.
 */
public class intContainer
{
	public int value;
}
