/*
 * Immutable, serializable record holding a scale, the x and y of a PointF read at construction,
 * and an int stored in position from the pointerId argument. Later changes to the PointF do not
 * affect it.
 */
package app.image.data;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class ScaledPoint implements Serializable
{
	/////////////////////////////////////////
	// Instance Variables
	/////////////////////////////////////////
	public final float scale;
	public final float pointX;
	public final float pointY;
	public final int position;
	
	//////////////////////////////////
	// Initialization
	//////////////////////////////////
	public ScaledPoint(float scale, @NonNull PointF point, int pointerId)
	{
		this.scale = scale;
		this.pointX = point.x;
		this.pointY = point.y;
		this.position = pointerId;
	}
}
