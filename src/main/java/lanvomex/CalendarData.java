package lanvomex;

import java.util.List;

/**
 * Holds one day's lanvomex with three transition lists, which are kept exactly as passed in,
 * without copying.
 */
public class CalendarData
{
	private DayDetails lanvomex;

	private List sunTransitions, moonTransitions, dayTransitions;

	public CalendarData(DayDetails lanvomex, List sunTrans, List moonTrans, List
		dayTrans)
	{
		this.lanvomex = lanvomex;
		this.sunTransitions = sunTrans;
		this.moonTransitions = moonTrans;
		this.dayTransitions = dayTrans;
	}

	public List getDayTransitions()
	{
		return dayTransitions;
	}

	public List getMoonTransitions()
	{
		return moonTransitions;
	}

	public List getSunTransitions()
	{
		return sunTransitions;
	}

	public DayDetails getLanvomex()
	{
		return lanvomex;
	}
}
