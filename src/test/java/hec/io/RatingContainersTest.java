/*
 * Checks cloning, equals and isValid of a rating column, a simple rating and a stream rating,
 * changing one field at a time so each assertion shows which field breaks a check.
 */
package hec.io;

import static org.junit.Assert.*;

import org.junit.Test;

public class RatingContainersTest
{
	static final double UNDEFINED = -3.4028234663852886E38;

	static RatingValuesContainer column(double... values)
	{
		RatingValuesContainer rvc = new RatingValuesContainer();
		rvc.values = values;
		rvc.interpolateBehavior = 1;
		rvc.underflowBehavior = 11;
		rvc.overflowBehavior = 12;
		return rvc;
	}

	/**
	 * Gives a rating a stage column and a flow column of three values each, the shape the checks
	 * accept.
	 */
	static <T extends SimpleRatingContainer> T rating(T src)
	{
		src.measuredParameter = "Stage";
		src.measuredUnits = "ft";
		src.measuredData = column(1., 2., 3.);
		src.ratedParameter = "Flow";
		src.ratedUnits = "cfs";
		src.ratedData = column(10., 50., 200.);
		return src;
	}

	@Test
	public void ratingColumnCopiesDeeplyComparesAndValidates()
	{
		RatingValuesContainer rvc = column(1., 2.);
		RatingValuesContainer copy = (RatingValuesContainer)rvc.clone();
		assertTrue(copy.equals(rvc));
		// Changing the clone's array leaves the original's alone, so clone copies the values
		// rather than sharing them.
		copy.values[0] = 5.;
		assertEquals(1., rvc.values[0], 0.);
		assertFalse(copy.equals(rvc));
		assertFalse(rvc.equals((RatingValuesContainer)null));

		assertTrue(rvc.isValid());
		assertFalse(new RatingValuesContainer().isValid());
		// With underflow behavior 14 an undefined underflowValue fails the check and a defined one
		// passes.
		rvc.underflowBehavior = 14;
		rvc.underflowValue = UNDEFINED;
		assertFalse(rvc.isValid());
		rvc.underflowValue = 0.;
		assertTrue(rvc.isValid());
		rvc.values = new double[0];
		assertFalse(rvc.isValid());
	}

	@Test
	public void simpleRatingComparesNamesAndValidatesColumns()
	{
		SimpleRatingContainer src = rating(new SimpleRatingContainer());
		src.measuredSubParameter = null;
		SimpleRatingContainer copy = (SimpleRatingContainer)src.clone();
		// null and "" count as the same name, so the two still compare equal.
		copy.measuredSubParameter = "";
		assertTrue(copy.equals(src));
		copy.ratedData.values[2] = 300.;
		assertEquals(200., src.ratedData.values[2], 0.);
		assertFalse(copy.equals(src));
		copy = (SimpleRatingContainer)src.clone();
		copy.ratedUnits = "cms";
		assertFalse(copy.equals(src));

		assertTrue(src.isValid());
		src.ratedUnits = "";
		assertFalse(src.isValid());
		src.ratedUnits = "cfs";
		// Columns of unequal length fail the check.
		src.ratedData.values = new double[] {10., 50.};
		assertFalse(src.isValid());
	}

	@Test
	public void streamRatingCopiesShiftsAndValidatesOffsetsAndShifts()
	{
		StreamRatingContainer src = rating(new StreamRatingContainer());
		assertTrue(src.isValid());
		src.shiftCount = 1;
		src.shiftTimeInterpolateBehavior = 1;
		src.shiftTimeUnderflowBehavior = 16;
		src.shiftTimeOverflowBehavior = 17;
		src.shiftEffectiveTimes = new long[] {100L};
		src.shiftActivatedTimes = new long[] {90L};
		// An undefined constant shift with equal-length breakpoints and values still passes.
		src.constantShifts = new double[] {UNDEFINED};
		src.variableShiftBreakpoints = new RatingValuesContainer[] {column(1., 2.)};
		src.variableShiftValues = new RatingValuesContainer[] {column(0.1, 0.2)};
		assertTrue(src.isValid());

		StreamRatingContainer copy = (StreamRatingContainer)src.clone();
		assertTrue(copy.equals(src));
		copy.variableShiftValues[0].values[0] = 0.5;
		assertEquals(0.1, src.variableShiftValues[0].values[0], 0.);
		assertFalse(copy.equals(src));

		src.variableShiftValues[0] = column(0.1);
		assertFalse(src.isValid());
		src.constantShifts[0] = 0.3;
		assertFalse(src.isValid());
		// With both variable shift columns removed, the constant shift of 0.3 passes alone.
		src.variableShiftBreakpoints[0] = null;
		src.variableShiftValues[0] = null;
		assertTrue(src.isValid());
		// An effective time of Long.MIN_VALUE fails the check, as do overflow behavior 18 and a
		// shift count of 0 while the shift arrays remain.
		src.shiftEffectiveTimes[0] = Long.MIN_VALUE;
		assertFalse(src.isValid());
		src.shiftEffectiveTimes[0] = 100L;
		src.shiftTimeOverflowBehavior = 18;
		assertFalse(src.isValid());
		src.shiftCount = 0;
		assertFalse(src.isValid());
	}

	@Test
	public void streamRatingTakesOneKindOfOffset()
	{
		StreamRatingContainer src = rating(new StreamRatingContainer());
		// Breakpoints without values fail, equal lengths pass and unequal lengths fail; with both
		// variable columns removed the constant offset of 0.5 passes.
		src.variableOffsetBreakpoints = column(1., 5.);
		assertFalse(src.isValid());
		src.variableOffsetValues = column(0.5, 0.7);
		assertTrue(src.isValid());
		src.variableOffsetValues = column(0.5);
		assertFalse(src.isValid());
		src.constantOffset = 0.5;
		assertFalse(src.isValid());
		src.variableOffsetBreakpoints = null;
		src.variableOffsetValues = null;
		assertTrue(src.isValid());
	}
}
