package hec.io;

/**
 * Base class of the rating containers. It holds no values of its own, so every valid rating
 * starts out valid and equal here, and its subclasses add their own fields to each check.
 */
public class RatingContainer
implements java.lang.Cloneable,java.io.Serializable
{
	/**
	Copies the contents from another object
	@param rc The object to copy values from
	*/
	public void copyFrom(RatingContainer rc)
	{
	}
	/**
	Determines whether the object is equal to another object
	@param rc The other object
	@return True if the other object is not null
	*/
	public boolean equals(RatingContainer rc)
	{
	    return rc != null;
	}
	public boolean isValid()
	{
	    return true;
	}
}
