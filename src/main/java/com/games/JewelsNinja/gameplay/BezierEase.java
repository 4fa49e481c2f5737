package com.games.JewelsNinja.gameplay;

/**
 * A cubic Bézier on one coordinate: p0 at t = 0, p3 at t = 1, pulled toward p1 and p2. Callers run
 * x and y of one curve through the two methods, which give the same value.
 */
public class BezierEase {

	/** The curve in Bernstein form. */
	public static float interpolate(float p0, float p1, float p2, float p3, float t) {
		float u = 1.0F - t;
		// At t = 0.5 this is (p0 + 3p1 + 3p2 + p3) / 8, e.g. 0, 0, 1, 1 gives 0.5.
		return u * u * u * p0 + 3.0F * u * u * t * p1 + 3.0F * u * t * t * p2 + t * t * t * p3;
	}

	/** The curve by de Casteljau's repeated blends. */
	public static float interpolateSmooth(float p0, float p1, float p2, float p3, float t) {
		float a = p0 + (p1 - p0) * t;
		float b = p1 + (p2 - p1) * t;
		float c = p2 + (p3 - p2) * t;
		float d = a + (b - a) * t;
		float e = b + (c - b) * t;
		return d + (e - d) * t;
	}
}
