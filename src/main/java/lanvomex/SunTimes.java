/*
 * Computes a sunrise or sunset time, in minutes of the day, from a Julian day count, longitude and
 * latitude. It uses polynomial series in Julian centuries from day 2451545.0 for the sun's mean
 * longitude, anomaly, eccentricity, obliquity and declination. computeSunEvent is the only
 * non-private method: it shifts the day at high latitudes, makes a first time estimate from
 * solarTimeOffset, then runs computeSunEventAux twice, feeding each result back as a refined
 * instant. All helpers are static functions with no shared state.
 */
package lanvomex;

abstract class SunTimes {
	private static double earthEccentricity(double currentTime) {
		return 0.016708634 - currentTime * (0.000042037 + 0.0000001267 * currentTime);
	}

	/**
	 * Returns the equation of time in minutes. The series in y = tan²(ε/2), eccentricity and
	 * anomaly is in radians, so it is converted to degrees and multiplied by 4 minutes per degree
	 * of rotation.
	 */
	private static double equationOfTime(double currentTime) {
		double epsilon = correctedObliquity(currentTime);
		double l0 = meanLongitude(currentTime);
		double e = earthEccentricity(currentTime);
		double meanAnomaly = meanAnomaly(currentTime);

		double y = Math.tan(Math.toRadians(epsilon) / 2.0);
		y *= y;

		double sin2l0 = Math.sin(2.0 * Math.toRadians(l0));
		double sinm   = Math.sin(Math.toRadians(meanAnomaly));
		double cos2l0 = Math.cos(2.0 * Math.toRadians(l0));
		double sin4l0 = Math.sin(4.0 * Math.toRadians(l0));
		double sin2m  = Math.sin(2.0 * Math.toRadians(meanAnomaly));

		double equationOfTime = 0.0;
		equationOfTime = y * sin2l0 - 2.0 * e * sinm + 4.0 * e * y * sinm
			* cos2l0 - 0.5 * y * y * sin4l0 - 1.25 * e * e * sin2m;

		return 4.0 * Math.toDegrees(equationOfTime);
	}

	private static double meanAnomaly(double currentTime) {
		return 357.52911 + currentTime * (35999.05029 - 0.0001537 * currentTime);
	}

	private static double meanLongitude(double currentTime) {
		double l0 = 280.46646 + currentTime * (36000.76983 + 0.0003032 * currentTime);

		// Folds by repeated subtraction and addition, leaving the value in [0, 360]; exactly 360
		// is not reduced. Each whole turn costs one loop pass.
		while (l0 > 360.0) {
			l0 -= 360.0;
		}

		while (l0 < 0.0) {
			l0 += 360.0;
		}

		return l0;
	}

	/**
	 * Returns the hour angle in radians at which the sun reaches the given zenith angle. When the
	 * acos argument falls outside [-1, 1], Math.acos returns NaN and every later result is NaN.
	 */
	private static double hourAngle(double lat, double solarDec, double angle) {
		double latRad = Math.toRadians(lat);
		double sdRad  = Math.toRadians(solarDec);

		return Math.acos((Math.cos(Math.toRadians(angle)) / (Math.cos(latRad) * Math.cos(sdRad))) - Math.tan(latRad) * Math.tan(sdRad));
	}

	/**
	 * Inverse of julianCenturies: 36525 days per century, counted from day 2451545.0.
	 */
	private static double julianDay(double currentTime) {
		return (currentTime * 36525.0) + 2451545.0;
	}

	private static double meanObliquity(double currentTime) {
		// The series gives arc seconds beyond 23°26′, which are assembled into degrees. Example:
		// currentTime 0 gives 23 + (26 + 21.448/60)/60 ≈ 23.4393.
		double seconds = 21.448 - currentTime * (46.815 + currentTime * (0.00059 - currentTime * 0.001813));
		return 23.0 + (26.0 + (seconds / 60.0)) / 60.0;
	}

	private static double correctedObliquity(double currentTime) {
		return (meanObliquity(currentTime) + 0.00256 * Math.cos(Math.toRadians(125.04 - 1934.136 * currentTime)));
	}

	private static double solarTimeOffset(double currentTime, double longitude) {
		// Minutes offset for the first estimate: 720 plus 4 minutes per degree of longitude, minus
		// the equation of time evaluated at the day plus 0.5 plus longitude/360.
		return 720.0 + (4.0 * longitude) - equationOfTime(julianCenturies(julianDay(currentTime) + 0.5 + (longitude / 360.0)));
	}

	private static double apparentLongitude(double currentTime) {
		return trueLongitude(currentTime) - 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * currentTime));
	}

	private static double sunDeclination(double currentTime) {
		double cOE = correctedObliquity(currentTime);
		double a = apparentLongitude(currentTime);
		double declination = 0.0;

		// Declination is asin(sin ε · sin λ), using the corrected obliquity and the apparent
		// longitude, returned in degrees.
		declination = Math.toDegrees(Math.asin(Math.sin(Math.toRadians(cOE)) * Math.sin(Math.toRadians(a))));

		return declination;
	}

	private static double equationOfCenter(double currentTime) {
		double meanAnomaly = meanAnomaly(currentTime);
		double equationOfCenter = 0.0;

		// Series in sin M, sin 2M and sin 3M of the mean anomaly, with slowly varying
		// coefficients, in degrees.
		equationOfCenter =  Math.sin(Math.toRadians(meanAnomaly)) * (1.914602 - currentTime * (0.004817 + 0.000014 * currentTime)) +
					Math.sin(Math.toRadians(2.0 * meanAnomaly)) * (0.019993 - 0.000101 * currentTime) +
					Math.sin(Math.toRadians(3.0 * meanAnomaly)) * 0.000289;
		return equationOfCenter;
	}

	private static double trueLongitude(double currentTime) {
		double l0 = meanLongitude(currentTime);
		double eoc = equationOfCenter(currentTime);

		return l0 + eoc;
	}

	private static double julianCenturies(double jd) {
		return (jd - 2451545.0) / 36525.0;
	}

	static double computeSunEvent(double timenow, double lng, double lat,
		boolean calculateRise, boolean useGeonimicSunRise, int day) {

		// zenith angle in degrees
		double hangle = 90.833;

		// The flag selects exactly 90 degrees instead of the default 90.833.
		if (useGeonimicSunRise) {
			hangle = 90.0;
		}

		// timenow is treated as a Julian day count and shifted back half a day before conversion
		// to centuries.
		double julianDay = (timenow - 0.5);
		double currentCentury = 0.0;

		//determine where we are in the calendar year
		if (( lat > 66.4 && (day > 79 && day < 267)) ||
			(lat < -66.4 && (day < 83 || day > 263))) {

			// Beyond ±66.4° latitude, the day used is moved by one. In the north, between days 80
			// and 266 (in the south, before 83 or after 263), the rise uses the day before and the
			// set the day after; in the opposite season the shift is reversed. Example: latitude
			// 70, day 100, rise uses julianDay - 1.
			if (calculateRise) {
				julianDay--;
			} else {
				julianDay++;
			}

		} else if (( lat > 66.4 && (day < 83 || day > 263)) ||
			   (lat < -66.4 && (day > 79 && day < 267))) {

			if (calculateRise) {
				julianDay++;
			} else {
				julianDay--;
			}
		}

		// The first pass places the estimate at julianDay plus solarTimeOffset minutes, divided by
		// 1440 minutes per day.
		currentCentury = julianCenturies(julianDay);

		// refine our estimate of when to calculate the event
		double firstCentury = julianCenturies(julianDay + (solarTimeOffset(currentCentury, lng) / 1440.0));
		double intStageTimeEvent = computeSunEventAux(firstCentury, lng, lat, calculateRise, hangle);
		// The second pass re-evaluates at the same day, round-tripped through julianDay, plus the
		// first event's minutes over 1440, and that result is returned.
		double secondCentury = julianCenturies(julianDay(currentCentury) + (intStageTimeEvent / 1440.0));

		double t = computeSunEventAux(secondCentury, lng, lat, calculateRise, hangle);


		return t;

	}

	private static double computeSunEventAux(double currentCentury,
		double lng, double lat, boolean calculateRise, double hangle) {

		double hourAngleV = 0.0;
		double est0 = equationOfTime(currentCentury);
		double sunDeclinationV = sunDeclination(currentCentury);

		hourAngleV = hourAngle(lat, sunDeclinationV, hangle);

		// A set uses the negated hour angle, so rise and set fall symmetrically around 720.
		if (!calculateRise) {
			hourAngleV *= -1.0;
		}

		// time = 720 + 4(lng − HA°) − equation of time. Example: lng 0, HA 90° and equation of
		// time 0 give 720 − 360 = 360 minutes for the rise and 1080 for the set.
		double delta = lng - Math.toDegrees(hourAngleV);
		double timediff = 4.0 * delta; //results in time difference in minutes
		double time = 720 + timediff - est0; // in min

		return (time);
	}
}
