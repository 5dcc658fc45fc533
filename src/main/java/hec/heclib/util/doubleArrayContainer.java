package hec.heclib.util;

/**
 * Holds an array of values and how many of them are in use.
 */
public class doubleArrayContainer
{
	public double[] array;
	public int length;

	public doubleArrayContainer()
	{
	}
	public doubleArrayContainer(int length)
	{
		array = new double[length];
		this.length = length;
	}
}
