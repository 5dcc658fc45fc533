package hec.heclib.util;

/**
 * One element of a HecDoubleArray.
 */
public class HecDouble
{
	private double _value;

	public double value()
	{
		return _value;
	}
	public void set(double value)
	{
		_value = value;
	}
}
