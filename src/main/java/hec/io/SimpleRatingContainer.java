/*
 * Pairs a measured and a rated quantity on top of the parent container's fields. Each side is
 * described by parameter, sub-parameter and unit strings plus a RatingValuesContainer of values.
 * copyFrom, equals and isValid each defer to the parent class first, then handle the measured side
 * before the rated side. clone goes through copyFrom, so the nested containers are deep-copied.
 */
package hec.io;

public class SimpleRatingContainer extends RatingContainer
implements java.lang.Cloneable,java.io.Serializable
{
	public String         measuredParameter   = "";
	public String         measuredSubParameter= "";
	public String         measuredUnits       = "";
	public RatingValuesContainer
	                   measuredData;
	public String         ratedParameter      = "";
	public String         ratedSubParameter   = "";
	public String         ratedUnits          = "";
	public RatingValuesContainer
	                   ratedData;

	/**
	Constructor
	*/
	public SimpleRatingContainer()
	{
	    super();
	    measuredData         = null;
	    ratedData            = null;
	    
	    // Both value containers start non-null but empty, so isValid fails until their values and
	    // behavior codes are filled in.
	    measuredData = new RatingValuesContainer();
	    ratedData    = new RatingValuesContainer();
	}
	/**
	Gets a cloned copy of the object
	@return A cloned copy of the object
	*/
	public Object clone()
	{
	    SimpleRatingContainer copy = new SimpleRatingContainer();
	    copy.copyFrom(this);
	    return copy;
	}
	/**
	Copies the contents from another object
	@param src The object to copy values from
	*/
	public void copyFrom(SimpleRatingContainer src)
	{
	    // The parent copies its own fields first. The strings are then shared, which String
	    // immutability allows, while each nested container is cloned so edits to it do not reach
	    // the source.
	    super.copyFrom(src);
	    
	    measuredParameter    = src.measuredParameter;
	    measuredSubParameter = src.measuredSubParameter;
	    measuredUnits        = src.measuredUnits;
	    if (src.measuredData == null) 
	            measuredData = null;
	    else    measuredData = (RatingValuesContainer)src.measuredData.clone();
	    
	    ratedParameter       = src.ratedParameter;
	    ratedSubParameter    = src.ratedSubParameter;
	    ratedUnits           = src.ratedUnits;
	    if (src.ratedData    == null) 
	            ratedData        = null;
	    else    ratedData        = (RatingValuesContainer)src.ratedData.clone();
	}
	/**
	Determines whether the object is equal to another object
	@param src The other object
	@return True if the other object's contents exactly match this object
	*/
	public boolean equals(SimpleRatingContainer src)
	{
	    if (src == null) return false;
	    // Each nested container must be null on both sides, or present on both sides and equal by
	    // RatingValuesContainer.equals. The strings are compared with
	    // Conversion.equivalentStrings.
	    if (!super.equals(src)) return false;

	    if (!Conversion.equivalentStrings(measuredParameter   , 
	                                      src.measuredParameter   )) return false;
	    if (!Conversion.equivalentStrings(measuredSubParameter, 
	                                      src.measuredSubParameter)) return false;
	    if (!Conversion.equivalentStrings(measuredUnits       , 
	                                      src.measuredUnits       )) return false;
	    if (src.measuredData == null)
	    {
	        if (measuredData != null) return false;
	    }
	    else
	    {
	        if (measuredData == null) 
	            return false;
	        else
	        {
	            if  (!measuredData.equals(src.measuredData))
	                return false;
	        }
	    }
	    
	    if (!Conversion.equivalentStrings(ratedParameter      , 
	                                      src.ratedParameter      )) return false;
	    if (!Conversion.equivalentStrings(ratedSubParameter   , 
	                                      src.ratedSubParameter   )) return false;
	    if (!Conversion.equivalentStrings(ratedUnits          , 
	                                      src.ratedUnits          )) return false;
	    if (src.ratedData == null)
	    {
	        if  (ratedData != null) return false;
	    }
	    else
	    {
	        if  (ratedData == null) 
	            return false;
	        else
	        {
	            if  (!ratedData.equals(src.ratedData))
	                return false;
	        }
	    }
	    return true;
	}
	public boolean isValid()
	{
	    if (!super.isValid())
	    {
	        return false;
	    }
	    // Sub-parameters are not checked, so empty ones pass, but parameters and units must each
	    // be non-null and non-empty. Nothing is printed at this level when a check fails.
	    if (measuredParameter == null || measuredParameter.length() < 1)
	    {
	        return false;
	    }
	    if (measuredUnits == null || measuredUnits.length() < 1)
	    {
	        return false;
	    }
	    if (measuredData == null || !measuredData.isValid())
	    {
	        return false;
	    }
	    if (ratedParameter == null || ratedParameter.length() < 1)
	    {
	        return false;
	    }
	    if (ratedUnits == null || ratedUnits.length() < 1)
	    {
	        return false;
	    }
	    if (ratedData == null || !ratedData.isValid())
	    {
	        return false;
	    }
	    // Reading values.length is safe here because both nested isValid calls above already
	    // required non-null, non-empty arrays. The two arrays must pair up one to one: 5 measured
	    // values with 4 rated values returns false.
	    if (ratedData.values.length != measuredData.values.length)
	    {
	        return false;
	    }
	    return true;
	}
}
