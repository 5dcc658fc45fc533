/*
 * Holds one array of rating values together with integer codes for interpolation, underflow and
 * overflow behavior, and the two values those codes may use. clone and copyFrom give deep copies
 * of the array, equals compares every field exactly, and isValid checks each code against fixed
 * ranges and prints a message for the first field that fails.
 */
package hec.io;

public class RatingValuesContainer
implements java.lang.Cloneable,java.io.Serializable
{
	/**
	 * Null until set. isValid requires at least one element, and copyFrom copies the array rather
	 * than sharing it.
	 */
	public double []   values         = null;
	public int         interpolateBehavior;
	public int         underflowBehavior;
	public double      underflowValue;
	public int         overflowBehavior;
	public double      overflowValue;
	
	/**
	Constructor
	*/
	public RatingValuesContainer()
	{
	    // Every code starts at 0, which lies outside every range isValid accepts, so a new
	    // container is invalid until its codes are set.
	    interpolateBehavior = 0;
	    underflowBehavior   = 0;
	    underflowValue      = 0.;
	    overflowBehavior    = 0;
	    overflowValue       = 0.;
	}
	
	/**
	Gets a cloned copy of the object
	@return A cloned copy of the object
	*/
	public Object clone()
	{
	    // Builds the copy through the constructor and copyFrom, so the values array is duplicated
	    // rather than shared with this object.
	    RatingValuesContainer rvc = new RatingValuesContainer();
	    rvc.copyFrom(this);
	    return rvc;
	}
	/**
	Copies the contents from another object
	@param rvc The object to copy values from
	*/
	public void copyFrom(RatingValuesContainer rvc)
	{
	    // A null source array stays null. Otherwise the array clone gives this object its own
	    // copy, so later edits to either array do not reach the other.
	    if (rvc.values == null)
	            values = null;
	    else    values = rvc.values.clone();
	    interpolateBehavior = rvc.interpolateBehavior;
	    underflowBehavior   = rvc.underflowBehavior;
	    underflowValue      = rvc.underflowValue;
	    overflowBehavior    = rvc.overflowBehavior;
	    overflowValue       = rvc.overflowValue;
	}
	/**
	Determines whether the object is equal to another object
	@param rvc The other object
	@return True if the other object's contents exactly match this object
	*/
	public boolean equals(RatingValuesContainer rvc)
	{
	    if (rvc == null) return false;
	    // After these two checks, both arrays are null or both are set, so the length and element
	    // comparisons below never meet a null.
	    if (rvc.values == null && values != null) return false;
	    if (rvc.values != null && values == null) return false;
	    if (values != null)
	    {
	        if (values.length != rvc.values.length) return false;
	        for (int i = 0; i < values.length; ++i)
	        {
		        // Elements are compared with the != operator, so any NaN element makes two
		        // containers unequal, even a container compared with itself, while 0.0 and -0.0
		        // count as equal.
		        if (values[i] != rvc.values[i]) return false;
	        }
	    }
	    if (interpolateBehavior != rvc.interpolateBehavior) return false;
	    if (underflowBehavior   != rvc.underflowBehavior  ) return false;
	    if (underflowValue      != rvc.underflowValue     ) return false;
	    if (overflowBehavior    != rvc.overflowBehavior   ) return false;
	    if (overflowValue       != rvc.overflowValue      ) return false;
	    
	    return true;
	}
	public boolean isValid()
	{
	    final int LIN_INTERP        = 1;
	    final int LOG_INTERP        = 2;
	    final int STEP_PREV         = 3;
	    final int STEP_NEXT         = 4;
	    final int STEP_NEAREST      = 5;
	    final int NOT_ALLOWED       = 11;
	    final int EXTRAPOLATE       = 12;
	    final int USE_NEAREST       = 13;
	    final int USE_VALUE         = 14;
	    final int USE_OFFSET        = 15;
	    
	    if (values == null || values.length < 1)
	    {
	        System.out.println("RatingValuesContainer is invalid : values");
	        return false;
	    }
	    // Checks stop at the first failure. Interpolation codes must be 1 to 5, and underflow and
	    // overflow codes 11 to 15; for example, interpolateBehavior 6 prints the
	    // interpolateBehavior message and returns false.
	    if (interpolateBehavior < LIN_INTERP || interpolateBehavior > STEP_NEAREST)
	    {
	        System.out.println("RatingValuesContainer is invalid : interpolateBehavior");
	        return false;
	    }
	    if (underflowBehavior < NOT_ALLOWED || underflowBehavior > USE_OFFSET)
	    {
	        System.out.println("RatingValuesContainer is invalid : underflowBehavior");
	        return false;
	    }
	    // underflowValue is checked only for codes 14 and 15, where it must differ from
	    // -3.4028234663852886e+38; codes 11 to 13 accept any value.
	    if (    (underflowBehavior == USE_VALUE || underflowBehavior == USE_OFFSET)
	         && underflowValue == -3.4028234663852886e+38)
	    {
	        System.out.println("RatingValuesContainer is invalid : underflowValue");
	        return false;
	    }
	    if (overflowBehavior < NOT_ALLOWED || overflowBehavior > USE_OFFSET)
	    {
	        System.out.println("RatingValuesContainer is invalid : overflowBehavior");
	        return false;
	    }
	    if (    (overflowBehavior == USE_VALUE || overflowBehavior == USE_OFFSET)
	         && overflowValue == -3.4028234663852886e+38)
	    {
	        System.out.println("RatingValuesContainer is invalid : overflowValue");
	        return false;
	    }
	    return true;
	}
}
