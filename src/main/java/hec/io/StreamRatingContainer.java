/*
 * Extends the measured-to-rated pairing with an elevation flag, a datum elevation, and an offset
 * that is either a constant or a pair of breakpoint and value containers. It also holds a list of
 * shifts kept in parallel arrays indexed by shift. copyFrom lets the parent copy its fields, then
 * deep-copies every array and nested container; clone goes through copyFrom. equals compares every
 * field exactly after the parent's comparison. isValid enforces the consistency rules between the
 * offset fields and among the shift arrays, printing a message for the first rule broken.
 */
package hec.io;

public class StreamRatingContainer extends SimpleRatingContainer
implements java.lang.Cloneable,java.io.Serializable
{
	/**
	 * Copied and compared only; isValid does not consult it.
	 */
	public boolean             measuredIsElevation;
	
	/**
	 * Starts at -3.4028234663852886e+38 and is copied and compared, but isValid places no rule on
	 * it.
	 */
	public double              datumElevation;
	/**
	 * While equal to its initial value -3.4028234663852886e+38, isValid allows the variable offset
	 * pair below. Any other value requires both variable offset containers to be null.
	 */
	public double              constantOffset;
	/**
	 * Breakpoints and values form a pair: isValid requires both to be null, or both to be valid
	 * with the same number of values.
	 */
	public RatingValuesContainer
	                    variableOffsetBreakpoints;
	public RatingValuesContainer
	                    variableOffsetValues;

		/**
		 * Number of shifts. When it is non-zero, each of the five shift arrays must have exactly
		 * this length; when it is zero, all five must be null.
		 */
		public int                 shiftCount;
		/**
		 * For the shift-time codes, isValid accepts interpolation 1 to 5 and underflow and
		 * overflow 11 to 17. That upper range is wider than the 11 to 15 RatingValuesContainer
		 * accepts for its own codes.
		 */
		public int                 shiftTimeInterpolateBehavior;
		public int                 shiftTimeUnderflowBehavior;
		public int                 shiftTimeOverflowBehavior;
		/**
		 * Parallel arrays: element i of each describes shift i, so adding or removing a shift
		 * means editing every array and shiftCount together.
		 */
		public long []             shiftEffectiveTimes;
		public long []             shiftActivatedTimes;
		public double [] 		   constantShifts;
		/**
		 * Element i must be null when constantShifts[i] differs from -3.4028234663852886e+38, and
		 * a valid container when it equals it.
		 */
		public RatingValuesContainer []
		                    variableShiftBreakpoints;
		public RatingValuesContainer []
		                    variableShiftValues;

	/**
	Constructor
	*/
	public StreamRatingContainer()
	{
	    super();
	    measuredIsElevation          = false;
	    datumElevation               = -3.4028234663852886e+38;
	    constantOffset               = -3.4028234663852886e+38;
	    variableOffsetBreakpoints    = null;
	    variableOffsetValues         = null;
	    shiftCount                   = 0;
	    // Integer.MIN_VALUE lies outside the accepted shift-time ranges, so raising shiftCount
	    // above zero without also setting these three codes makes isValid fail.
	    shiftTimeInterpolateBehavior = Integer.MIN_VALUE;
	    shiftTimeUnderflowBehavior   = Integer.MIN_VALUE;
	    shiftTimeOverflowBehavior    = Integer.MIN_VALUE;
	    shiftEffectiveTimes          = null;
	    shiftActivatedTimes          = null;
	    constantShifts               = null;
	    variableShiftBreakpoints     = null;
	    variableShiftValues          = null;
	}
	/**
	Gets a cloned copy of the object
	@return A cloned copy of the object
	*/
	public Object clone()
	{
	    StreamRatingContainer copy = new StreamRatingContainer();
	    copy.copyFrom(this);
	    return copy;
	}
	/**
	Copies the contents from another object
	@param src The object to copy values from
	*/
	public void copyFrom(StreamRatingContainer src)
	{
	    int i;
	    // The parent copies its fields first. The variable i declared above is reused by both
	    // array loops below.
	    super.copyFrom(src);
	    
	    measuredIsElevation = src.measuredIsElevation;
	    
	    datumElevation      = src.datumElevation;
	    constantOffset      = src.constantOffset;
	    if (src.variableOffsetBreakpoints == null) 
	            variableOffsetBreakpoints = null;
	    else    variableOffsetBreakpoints = (RatingValuesContainer)
	                                            src.variableOffsetBreakpoints.clone();
	    if (src.variableOffsetValues == null) 
	            variableOffsetValues = null;
	    else    variableOffsetValues = (RatingValuesContainer)
	                                            src.variableOffsetValues.clone();
	    
	    shiftCount                   = src.shiftCount;
	    shiftTimeInterpolateBehavior = src.shiftTimeInterpolateBehavior;
	    shiftTimeUnderflowBehavior   = src.shiftTimeUnderflowBehavior;
	    shiftTimeOverflowBehavior    = src.shiftTimeOverflowBehavior;
	    
	    // Primitive arrays are copied with the array clone, so this object never shares them with
	    // the source.
	    if (src.shiftEffectiveTimes == null)      
	            shiftEffectiveTimes = null;
	    else    shiftEffectiveTimes = src.shiftEffectiveTimes.clone();
	    
	    if (src.shiftActivatedTimes == null)      
	            shiftActivatedTimes = null;
	    else    shiftActivatedTimes = src.shiftActivatedTimes.clone();
	    
	    if (src.constantShifts      == null)      
	            constantShifts = null;
	    else    constantShifts = src.constantShifts.clone();
	    
	    // A fresh array is allocated and each non-null element cloned, so neither the array nor
	    // its containers are shared; null elements stay null at the same positions.
	    if (src.variableShiftBreakpoints != null) 
	    {
	        variableShiftBreakpoints = 
	            new RatingValuesContainer[src.variableShiftBreakpoints.length];
	        for (i = 0; i < src.variableShiftBreakpoints.length; ++i)
	        {
	            if (src.variableShiftBreakpoints[i] == null) 
	                    variableShiftBreakpoints[i] = null;
	            else    variableShiftBreakpoints[i] =
	                          (RatingValuesContainer)src.variableShiftBreakpoints[i].clone();
	        }
	    }
	    else                                        
	            variableShiftBreakpoints = null;
	    
	    if (src.variableShiftValues != null) 
	    {
	        variableShiftValues = 
	            new RatingValuesContainer[src.variableShiftValues.length];
	        for (i = 0; i < src.variableShiftValues.length; ++i)
	        {
	            if (src.variableShiftValues[i] == null) 
	                    variableShiftValues[i] = null;
	            else    variableShiftValues[i] =
	                          (RatingValuesContainer)src.variableShiftValues[i].clone();
	        }
	    }
	    else                                        
	            variableShiftValues = null;
	}
	/**
	Determines whether the object is equal to another object
	@param src The other object
	@return True if the other object's contents exactly match this object
	*/
	public boolean equals(StreamRatingContainer src)
	{
	    int i;
	    if (src == null) return false;
	    if (!super.equals(src)) return false;

	    // Doubles are compared with !=, so a NaN in datumElevation, constantOffset or any constant
	    // shift makes the containers unequal, even when compared with themselves.
	    if (measuredIsElevation != src.measuredIsElevation) return false;

	    if (datumElevation != src.datumElevation) return false;
	    if (constantOffset != src.constantOffset) return false;
	    if (src.variableOffsetBreakpoints == null)
	    {
	        if (variableOffsetBreakpoints != null) return false;
	    }
	    else    
	    {
	        if (variableOffsetBreakpoints == null
	            || !variableOffsetBreakpoints.equals(src.variableOffsetBreakpoints)) return false;
	    }
	    if (src.variableOffsetValues == null)
	    {
	        if (variableOffsetValues != null) return false;
	    }
	    else
	    {
	        if (variableOffsetValues == null
	            || !variableOffsetValues.equals(src.variableOffsetValues)) return false;
	    }
	    
	    if (shiftCount                   != src.shiftCount) return false;
	    if (shiftTimeInterpolateBehavior != src.shiftTimeInterpolateBehavior) return false;
	    if (shiftTimeUnderflowBehavior   != src.shiftTimeUnderflowBehavior) return false;
	    if (shiftTimeOverflowBehavior    != src.shiftTimeOverflowBehavior) return false;
	    
	    // Each array must be null on both sides, or have equal length and equal elements in the
	    // same order; a null array and an empty array count as unequal.
	    if (src.shiftEffectiveTimes != null)
	    {
	        if (shiftEffectiveTimes == null) return false;
	        if (shiftEffectiveTimes.length != src.shiftEffectiveTimes.length) return false;
	        for (i = 0; i < shiftEffectiveTimes.length; ++i)
	        {
	            if (shiftEffectiveTimes[i] != src.shiftEffectiveTimes[i]) return false;
	        }
	    }
	    else
	    {
	        if (shiftEffectiveTimes != null ) return false;
	    }
	    
	    if (src.shiftActivatedTimes != null)
	    {
	        if (shiftActivatedTimes == null) return false;
	        if (shiftActivatedTimes.length != src.shiftActivatedTimes.length) return false;
	        for (i = 0; i < shiftActivatedTimes.length; ++i)
	        {
	            if (shiftActivatedTimes[i] != src.shiftActivatedTimes[i]) return false;
	        }
	    }
	    else
	    {
	        if (shiftActivatedTimes != null ) return false;
	    }
	    
	    if (src.constantShifts != null)
	    {
	        if (constantShifts == null) return false;
	        if (constantShifts.length != src.constantShifts.length) return false;
	        for (i = 0; i < constantShifts.length; ++i)
	        {
	            if (constantShifts[i] != src.constantShifts[i]) return false;
	        }
	    }
	    else
	    {
	        if (constantShifts != null ) return false;
	    }
	    
	    if (src.variableShiftBreakpoints != null)
	    {
	        if (variableShiftBreakpoints == null) return false;
	        if (variableShiftBreakpoints.length != src.variableShiftBreakpoints.length) return false;
	        for (i = 0; i < variableShiftBreakpoints.length; ++i)
	        {
	            // Elements may be null. A null must match a null at the same index; otherwise the
	            // two containers are compared with RatingValuesContainer.equals.
	            if (variableShiftBreakpoints[i] == null)
	            {
	                if (src.variableShiftBreakpoints[i] != null) return false;
	            }
	            else
	            {
	                if (src.variableShiftBreakpoints[i] == null) return false;
	                if (!variableShiftBreakpoints[i].equals(src.variableShiftBreakpoints[i])) return false;
	            }
	        }
	    }
	    else
	    {
	        if (variableShiftBreakpoints != null ) return false;
	    }
	    
	    if (src.variableShiftValues != null)
	    {
	        if (variableShiftValues == null) return false;
	        if (variableShiftValues.length != src.variableShiftValues.length) return false;
	        for (i = 0; i < variableShiftValues.length; ++i)
	        {
	            if (variableShiftValues[i] == null)
	            {
	                if (src.variableShiftValues[i] != null) return false;
	            }
	            else
	            {
	                if (src.variableShiftValues[i] == null) return false;
	                if (!variableShiftValues[i].equals(src.variableShiftValues[i])) return false;
	            }
	        }
	    }
	    else
	    {
	        if (variableShiftValues != null ) return false;
	    }
	    
	    return true;
	}
	/**
	 * Checks only the offset and shift fields declared in this class, and stops at the first
	 * broken rule after printing a message for it.
	 */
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
	    final int USE_NONE          = 16;
	    final int LIN_INTERP_TO_NONE= 17;

		// While constantOffset still has its initial value, the variable offsets may be absent or
		// present as a pair. Null breakpoints with values set are rejected, and so are breakpoints
		// set with null values.
		if (constantOffset == -3.4028234663852886e+38)
		{
		    if (variableOffsetBreakpoints == null)
		    {
		        if (variableOffsetValues != null)
		        {
			        System.out.println("StreamRatingContainer is invalid : inconsistent definition on variable offsets");
			        return false;
		        }
		    }
		    else 
		    {
		        if (!variableOffsetBreakpoints.isValid())
		        {
			        System.out.println("StreamRatingContainer is invalid : variableOffsetBreakpoints");
			        return false;
		        }
		        if (variableOffsetValues == null)
		        {
			        System.out.println("StreamRatingContainer is invalid : variableOffsetValues is null");
			        return false;
		        }
		        if (!variableOffsetValues.isValid())  
		        {
			        System.out.println("StreamRatingContainer is invalid : variableOffsetValues");
			        return false;
		        }
		        // Both nested isValid calls have already required non-empty arrays, so the lengths
		        // can be read; for example, 3 breakpoints with 4 offset values is rejected.
		        if (variableOffsetBreakpoints.values.length 
                                != variableOffsetValues.values.length)
		        {
			        System.out.println("StreamRatingContainer is invalid : inconsistent length on variable offsets");
			        return false;
		        }
		    }
		}
		else
		{
		    // Any other constant offset, such as 0.0, excludes both variable offset containers.
		    if (variableOffsetBreakpoints != null)
		    {
		        System.out.println("StreamRatingContainer is invalid : constant and variable offsets are both defined");
		        return false;
		    }
		    if (variableOffsetValues != null)
		    {
		        System.out.println("StreamRatingContainer is invalid : constant and variable offsets are both defined");
		        return false;
		    }
		}
		if (shiftCount != 0)
		{
		    if (shiftTimeInterpolateBehavior < LIN_INTERP || shiftTimeInterpolateBehavior > STEP_NEAREST)
			{
		        System.out.println("StreamRatingContainer is invalid : shiftTimeInterpolateBehavior");
		        return false;
			}
		    if (shiftTimeUnderflowBehavior < NOT_ALLOWED || shiftTimeUnderflowBehavior > LIN_INTERP_TO_NONE)
			{
		        System.out.println("StreamRatingContainer is invalid : shiftTimeUnderflowBehavior");
		        return false;
			}
		    if (shiftTimeOverflowBehavior < NOT_ALLOWED || shiftTimeOverflowBehavior > LIN_INTERP_TO_NONE)
			{
		        System.out.println("StreamRatingContainer is invalid : shiftTimeOverflowBehavior");
		        return false;
			}
		    // A negative shiftCount also fails here, because no array has a negative length and a
		    // null array fails as well.
		    if (shiftEffectiveTimes == null || 
		        shiftEffectiveTimes.length != shiftCount)
		    {
		        System.out.println("StreamRatingContainer is invalid : shiftEffectiveTimes is null or length not != shiftCount");
		        return false;
		    }
		    if (shiftActivatedTimes == null ||
		        shiftActivatedTimes.length != shiftCount)
		    {
		        System.out.println("StreamRatingContainer is invalid : shiftActivatedTimes is null or length not != shiftCount");
		        return false;
		    }
		    if (constantShifts == null ||
		        constantShifts.length != shiftCount)
		    {
		        System.out.println("StreamRatingContainer is invalid : constantShifts is null or length not != shiftCount");
		        return false;
		    }
		    if (variableShiftBreakpoints == null ||
		        variableShiftBreakpoints.length != shiftCount)
		    {
		        System.out.println("StreamRatingContainer is invalid : variableShiftBreakpoints"
		                        +  " is null or length not != shiftCount");
		        return false;
		    }
		    if (variableShiftValues == null ||
		        variableShiftValues.length != shiftCount)
		    {
		        System.out.println("StreamRatingContainer is invalid : variableShiftValues"
		                        +  " is null or length not != shiftCount");
		        return false;
		    }
	    	// By now every array has length shiftCount, so indices 0 to shiftCount - 1 are in
	    	// bounds. Only the effective times are checked element by element, against
	    	// Long.MIN_VALUE; activated times may hold any value.
	    	for (int i = 0; i < shiftCount; ++i)
	    	{
		        if (shiftEffectiveTimes[i] == Long.MIN_VALUE)
		        {
		            System.out.println("StreamRatingContainer is invalid : shiftEffectiveTimes["+i+"]"
		                            +  " is undefined");
		            return false;
		        }
		        // Each shift uses either its constant or its variable pair. With shiftCount 2 and
		        // constantShifts {0.5, -3.4028234663852886e+38}, shift 0 must have null breakpoint
		        // and value containers. Shift 1 must have both, each valid, with equal lengths.
		        if (constantShifts[i] == -3.4028234663852886e+38)
		        {
		            if (variableShiftBreakpoints[i] == null ||
		                !variableShiftBreakpoints[i].isValid())
		            {
		                System.out.println("StreamRatingContainer is invalid : "
		                                +  "variableShiftBreakpoints["+i+"]");
		                return false;
		            }
		            if (variableShiftValues[i] == null ||
		                !variableShiftValues[i].isValid())
		            {
		                System.out.println("StreamRatingContainer is invalid : "
		                                +  "variableShiftValues["+i+"]");
		                return false;
		            }
	                // Both containers passed isValid, so their values arrays are non-null and
	                // their lengths can be compared.
	                if (variableShiftBreakpoints[i].values.length 
	                      != variableShiftValues[i].values.length)
	                {
	                    System.out.println("StreamRatingContainer is invalid : "
	                                    +  "inconsistent lenght on variable shift ["+i+"]");
	                    return false;
	                }
		        }
		        else
		        {
		            if (variableShiftBreakpoints[i] != null)
		            {
		                System.out.println("StreamRatingContainer is invalid : variableShiftBreakpoints["+i+"]"
		                                +  " is null when constantShift["+i+"] is undefined");
		                return false;
		            }
		            if (variableShiftValues[i] != null)
		            {
		                System.out.println("StreamRatingContainer is invalid : variableShiftValues["+i+"]"
		                                +  " is null when constantShift["+i+"] is undefined");
		                return false;
		            }
		        }
	    	}
		}
		else
		{
		    // With no shifts, every shift array must be null; an empty array counts as defined and
		    // is rejected.
		    if (shiftEffectiveTimes != null)
		    {
		        System.out.println("StreamRatingContainer is invalid : shiftEffectiveTimes"
	                               +  " is defined when shiftCount is zero");
		        return false;
		    }
		    if (shiftActivatedTimes != null)
		    {
		        System.out.println("StreamRatingContainer is invalid : shiftActivatedTimes"
                                   +  " is defined when shiftCount is zero");
		        return false;
		    }
		    if (constantShifts != null)
		    {
		        System.out.println("StreamRatingContainer is invalid : constantShifts"
                                   +  " is defined when shiftCount is zero");
		        return false;
		    }
		    if (variableShiftBreakpoints != null)
		    {
		        System.out.println("StreamRatingContainer is invalid : variableShiftBreakpoints"
                                   +  " is defined when shiftCount is zero");
		        return false;
		    }
		    if (variableShiftValues != null)
		    {
		        System.out.println("StreamRatingContainer is invalid : variableShiftValues"
                                   +  " is defined when shiftCount is zero");
		        return false;
		    }
		}
		return true;
	}
}
