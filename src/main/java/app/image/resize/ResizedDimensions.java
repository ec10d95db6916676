/*
 * Immutable value holding a computed height and width with the scale that produced them. It is
 * compared and hashed by all three fields. Both equals and hashCode go through Double, so NaN
 * equals NaN while 0.0 and -0.0 differ, and the two methods stay consistent.
 */
package app.image.resize;

import app.common.helpers.CommonHelpers;

/**
 * Dimensions calculated for a resize, together with the scale that was applied.
 */
public final class ResizedDimensions
{
	/////////////////////////////////////////
	// Instance Variables
	/////////////////////////////////////////
	public final double calculatedHeight;
	public final double calculatedWidth;
	public final double scale;
	
	//////////////////////////////////
	// Initialization
	//////////////////////////////////
	public ResizedDimensions(double calculatedHeight, double calculatedWidth, double scale) {
		this.calculatedHeight = calculatedHeight;
		this.calculatedWidth = calculatedWidth;
		this.scale = scale;
	}
	
	//////////////////////////////////
	// Public Instance Methods
	//////////////////////////////////
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ResizedDimensions)) return false;
		
		final ResizedDimensions that = (ResizedDimensions) o;
		// Double.compare, unlike ==, returns 0 for two NaN values and nonzero for 0.0 against
		// -0.0.
		if (Double.compare(calculatedHeight,that.calculatedHeight) != 0) return false;
		if (Double.compare(calculatedWidth, that.calculatedWidth) != 0) return false;
		return Double.compare(scale, that.scale) == 0;
	}
	
	@Override
	public int hashCode() {
		// Combines the three field hashes with the multiply-by-31 scheme, in the same field order
		// that equals checks.
		int hashCode = Double.hashCode(this.calculatedHeight);
		hashCode = (hashCode * 31) + Double.hashCode(calculatedWidth);
		hashCode = (hashCode * 31) + Double.hashCode(scale);
		
		return hashCode;
	}
	
	@Override
	public String toString()
	{
		// Produces text such as ResizedDimensions(calculatedHeight=10.0, calculatedWidth=20.0,
		// scale=0.5).
		return CommonHelpers.newBuilderString("ResizedDimensions(calculatedHeight=")
			.append(calculatedHeight)
			.append(", calculatedWidth=").append(calculatedWidth)
			.append(", scale=").append(scale).append(')')
			.toString();
	}
}
