package hec.heclib.util;

import java.util.Arrays;

/**
 * An array of values whose elements are ready to set, with the number of decimal places they
 * are shown with.
 */
public class HecDoubleArray
{
	private HecDouble[] _elements = new HecDouble[0];
	private int _precision;

	public int numberElements()
	{
		return _elements.length;
	}
	public HecDouble element(int i)
	{
		return _elements[i];
	}
	/** Keeps the first values and adds new ones up to the new number **/
	public void resize(int number)
	{
		int old = _elements.length;
		_elements = Arrays.copyOf(_elements, number);
		for (int i=old; i<number; i++)
			_elements[i] = new HecDouble();
	}
	public int precision()
	{
		return _precision;
	}
	public void setPrecision(int precision)
	{
		_precision = precision;
	}
}
