/*
 * Turns computed chart data into display tables. Each public builder takes an array of
 * PanchangaData positions, and sometimes RecordData house data, DayDetails and CalcSettings, and
 * returns ChartRecord rows whose string cells often carry small HTML tags; most tables put a
 * header row first. Entry 0 of the positions is read as the Lagna, entry 1 as the Sun and entry 2
 * as the Moon, and most lookups go through AstroConstants and ChartConstants tables indexed by
 * sign, nakshatra count or count % 9. Three static fields carry state between calls: the lord
 * names joinSignNames uses, the level arrays buildLevelTable fills for buildHouseLevels, and the
 * remainder findDashaLord leaves for findSubDashaLord, so those calls depend on their order.
 * Several builders pass their input through AstroHelpers.adjustSiderealPositions before reading
 * any position.
 */
package app.chart2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

import app.astro.util.AstroHelpers;
import app.astro.util.ChartRecord;
import lanvomex.DashaPeriod;
import lanvomex.DayDetails;
import lanvomex.Panchanga;
import lanvomex.RecordData;

/**
 * Declared abstract and holding only static members, so callers use its builders without an
 * instance.
 */
public abstract class ChartBuilder {

	/**
	 * Per-house name lists indexed by zero-based house. buildLevelTable replaces and fills them,
	 * and buildHouseLevels reads them. They hold whatever the latest buildLevelTable call left, or
	 * only "-" if it never ran, because buildHouseLevels fills any null slot in place.
	 */
	private static String[] levelAOccupants = new String[13], levelBOccupants = new String[13];
	
	/**
	 * Planet labels used by joinSignNames. buildDetailsSections swaps in the alternate set when
	 * monthLength is 1, and nothing in this class switches it back.
	 */
	private static String[] labels = AstroConstants.lordNames;
	
	/**
	 * Set by findDashaLord to how far the target lies into the chosen period, that is the target
	 * minus the running total before that period, and read by findSubDashaLord. Because this is a
	 * single static slot, a findSubDashaLord call sees the right value only when it directly
	 * follows the findDashaLord call for the same position. Its own inner findDashaLord call then
	 * overwrites the value.
	 */
	private static double remainder;
	
	/**
	 * Builds one bala cell for a longitude measured against a reference longitude. The separation
	 * is checked against each aspect window in table order, and the first match is reported as its
	 * short name, the distance from the exact angle and a strength. The strength falls linearly
	 * from the second table's value at the exact angle to zero at the window's edge.
	 */
	private static String describeOffset(CalcSettings settings, final double location, final double sign,
			final DecimalFormat formatter)
	{
		final boolean firstSign = (location >= sign);
		
		// Equal or later longitudes return "--" before either table is read.
		if (firstSign)
		{
			return "--";
		}
		
		// get required data
		final int[] orbs1 = settings.getTithiTable();
		// Both tables are indexed in step with ChartConstants.aspectAngles and must be at least
		// that long. The first gives each window's half-width and the second the strength at the
		// exact angle.
		final int[] orbs2 = settings.getNakshatraTable();
		// The separation is positive here because location is below sign. It is not reduced modulo
		// 360, so a separation over 180 is tested against the angles as it stands.
		double offset = Math.abs(sign - location);
		
		// check if add is required
		if (settings.getLunarMonth() == -1)	{offset += 23.85397; }
		
		// check if planet is in an aspect
		for (int i = 0; i < ChartConstants.aspectAngles.length; i++)
		{
			// The window is half-open, from angle - orb up to but not including angle + orb, and
			// the first angle whose window holds the offset wins, so the order of aspectAngles
			// settles overlaps. An orb of zero gives an empty window, so the division by it below
			// is never reached. Example: angle 90, orb 6, peak 60 and offset 93 give diff 3 and
			// strength |60 - 10 * 3| = 30.
			if (offset >= (ChartConstants.aspectAngles[i] - orbs1[i]) && offset < (ChartConstants.aspectAngles[i] + orbs1[i]))
			{
				// calculate difference from the aspect angle 
				final double diff = Math.abs(offset - ChartConstants.aspectAngles[i]);
				
				// scale the second table value by the distance from the exact angle
				final double strength = Math.abs(orbs2[i] - (orbs2[i] * 1d / (orbs1[i] * 1d)) * diff);
		
				return ChartConstants.aspectShortNames[i] + "<br>(" + formatter.format(diff) + "|" + formatter.format(strength) + ")";
			}
		}
		
		// not in aspect!
		return "--";
	}
	
	/**
	 * Builds a grid with one row per planet, skipping types 0, 13 and 14, and twelve cells per
	 * row. Each cell compares the planet's longitude with one of twelve reference longitudes
	 * through describeOffset. The references are the house starts in bhavas when given, otherwise
	 * the longitudes of the same planets in array order. src supplies row names by planet type.
	 */
	public static ArrayList buildBalaTable(PanchangaData[] details, final RecordData bhavas, CalcSettings settings,
			final String[] src, final boolean isHtml)
	{
		final ArrayList v1 = new ArrayList();
		final String[] boxes = new String[13];
		// Corner cell of the header; the other header cells are filled by planet type as the rows
		// are built.
		boxes[0] = isHtml ? "Planet" : "<b>Planet</b>";
		
		// Shows at most two decimals, for example 12.3456 as 12.35.
		final DecimalFormat formatter = new DecimalFormat("##.##");
		
		// Computed once, so every row in one table gets the same shift; it is applied only when
		// lunarMonth is -1.
		final double randomOff = 30 + AstroHelpers.randomFraction();
		
		// adjust ayanamsa if required
		AstroHelpers.adjustSiderealPositions(details, settings.getLunarMonth());
		
		// if bhavas not given, use the planets' weights
		double[] weights = null;
		
		// Without house data, the references are the weights of the planets themselves in array
		// order, skipping types 0, 13 and 14. At most twelve such entries fit, since a thirteenth
		// would overrun the array. With fewer entries, the unused slots stay 0.0.
		if (bhavas == null)
		{
			weights = new double[12];
			int index = 0;
			for (int i = 0; i < details.length; i++)
			{
				if (details[i].getType() == 0 || details[i].getType() == 13 || details[i].getType() == 14 ) { continue; }
				weights[index] = details[i].getWeight();
				index++;
			}
		}
		else {
			// The house starts are read at indexes 0 to 11 and, for header labels, at type - 1, so
			// the array needs twelve entries.
			weights = bhavas.getStarts();
		}
		
		// Placeholder header, replaced at the end once boxes is complete.
		v1.add(new ChartRecord(boxes));
		
		for (int i = 0; i < details.length; i++)
		{
			// Skips the same three types as the weight loop, so with bhavas null each row planet
			// also serves as one reference column.
			if (details[i].getType() == 0) { continue; }
			
			else if (details[i].getType() == 13) { continue; }
			else if (details[i].getType() == 14) { continue; }
			
			final double weight = details[i].getWeight();
			
			String label1, label2, saveLabel;
			
			if (isHtml)
			{
				label1 = src[details[i].getType()] + "<br>(" + formatter.format(weight) + ")";
			
				// With house data, the column header shows the planet's type number and the house
				// start at type - 1; a type-3 planet, for example, heads column 3 with the third
				// start. Without house data, the header repeats the row label.
				if (bhavas != null)
				{
					label2 = details[i].getType() + "<br>(" + formatter.format(weights[details[i].getType() - 1]) + ")";
				}
				else {
					label2 = label1;
				}
				
				saveLabel = label1;
			} else {
				label1 = "<b>" + src[details[i].getType()] + "</b><br>(" + formatter.format(weight) + ")";
				
				if (bhavas != null)
				{
					label2 = "<b>" + details[i].getType() + "</b><br>(" + formatter.format(weights[details[i].getType() - 1]) + ")";
				}
				else {
					label2 = label1;
				}
				
				saveLabel = label1;
			}
			
			
			// header cell for this column
			boxes[details[i].getType()] = label2;
			
			// saved offset if option set
			double saveOff;			
			// When lunarMonth is -1, the row longitude is shifted by the shared offset and wrapped
			// with Almanac.normalizeDegrees. Otherwise the raw weight is compared. describeOffset
			// adds its own shift under the same setting.
			if (settings.getLunarMonth() == -1)
			{
				saveOff = Almanac.normalizeDegrees(weight + randomOff);
			}
			else {
				saveOff = weight;
			}
			
			// Cell k compares the row longitude with reference k. The header cell for a planet,
			// however, sits at its type index.
			v1.add(new ChartRecord(new String[] {
					saveLabel, describeOffset(settings, saveOff, weights[0], formatter),  
					describeOffset(settings, saveOff, weights[1], formatter),
					describeOffset(settings, saveOff, weights[2], formatter), 
					describeOffset(settings, saveOff, weights[3], formatter),
					describeOffset(settings, saveOff, weights[4], formatter), 
					describeOffset(settings, saveOff, weights[5], formatter),
					describeOffset(settings, saveOff, weights[6], formatter), 
					describeOffset(settings, saveOff, weights[7], formatter),
					describeOffset(settings, saveOff, weights[8], formatter), 
					describeOffset(settings, saveOff, weights[9], formatter) ,
					describeOffset(settings, saveOff, weights[10], formatter), 
					describeOffset(settings, saveOff, weights[11], formatter) }
				));
		}
		
		// Rebuilt from the completed boxes, so the header shows every column label whether or not
		// ChartRecord kept a reference to the array.
		v1.set(0, new ChartRecord(boxes));
		
		return v1;
	}
	
	/**
	 * Returns five lists of label and value rows in a fixed order: birth summary, day values,
	 * classification lookups, the Ghataka table and the groups for the Lagna sign. Nearly every
	 * lookup is an AstroConstants table indexed by the Lagna sign, the Moon sign or the Moon's
	 * nakshatra count. A formatId of 0 picks one colour set for headline cells; any other value
	 * picks another.
	 */
	public static List buildDetailsSections(PanchangaData[] details, DayDetails day, CalcSettings settings,
			BirthData data, final String ay)
	{
		final ArrayList labels1 = new ArrayList();
		final ArrayList labels2 = new ArrayList();
		final ArrayList labels3 = new ArrayList();
		final ArrayList labels4 = new ArrayList();
		final ArrayList labels5 = new ArrayList();
		
		String[] starLords = AstroConstants.nakshatraLordNames;
		String[] rashiNames = AstroConstants.rashiNames, planetLords = AstroConstants.lordNames;
		
		// A second setting of 1 switches the rashi names. A monthLength of 1 switches the lord
		// names for this call and, through the static labels field, for joinSignNames in later
		// calls too.
		if (settings.getSecond() == 1) { rashiNames = AstroConstants.rashiNamesAlt; }
		if (settings.getMonthLength() == 1) { labels = AstroConstants.lordNamesAlt; planetLords = AstroConstants.lordNamesAlt; starLords = AstroConstants.nakshatraLordNamesAlt; }
		
		
		final int lagna = details[0].getIndex();
		final int janma = details[2].getCount();
		// Gives the quarter of the Moon's nakshatra, from 0 to 3. The weight times 60 is in arc
		// minutes, the count times 800 removes whole segments, and each quarter spans 200.
		// Example: weight 50 with count 3 gives (3000 - 2400) / 200 = 3, shown below as Paada 4.
		final int ghatam = (int) ((details[2].getWeight() * 60 - janma * 800) / 200.0 % 4.0);
		
		if (settings.getFormatId() == 0)
		{
			labels1.add(new ChartRecord("Lagna",  "<b><font color='#006400'>" + rashiNames[lagna] + "</font></b>") );
		} else {
			labels1.add(new ChartRecord("Lagna",  "<b><font color='#76D1FE'>" + rashiNames[lagna] + "</font></b>") );
		}
		
		// signLords maps a sign to a lord index, which then picks the name from the chosen lord
		// list.
		labels1.add(new ChartRecord("Lagna Lord", planetLords[AstroConstants.signLords[lagna]]));
		
		final int j1 = details[2].getIndex();
		if (settings.getFormatId() == 0)
		{
			labels1.add(new ChartRecord("Janma Rashi",  "<b><font color='#006400'>" + rashiNames[j1] + "</font></b>") );
		} else {
			labels1.add(new ChartRecord("Janma Rashi",  "<b><font color='#76D1FE'>" + rashiNames[j1] + "</font></b>") );
		}
		
		labels1.add(new ChartRecord("Rashi Lord", planetLords[AstroConstants.signLords[j1]]));
				
		if (settings.getFormatId() == 0)
		{
			labels1.add(new ChartRecord("Janma Nakshatra",  "<b><font color='#006400'>" + AstroConstants.nakshatraNames[janma] + "</font></b>") );
		} else {
			labels1.add(new ChartRecord("Janma Nakshatra",  "<b><font color='#76D1FE'>" + AstroConstants.nakshatraNames[janma] + "</font></b>") );
		}
		
		// The lord list is indexed by count % 9, so counts 3, 12 and 21 share an entry.
		labels1.add(new ChartRecord("Nakshatra Lord", starLords[janma % 9]));
		labels1.add(new ChartRecord("Nakshatra Paada", String.valueOf(ghatam + 1)));
		
		labels1.add(new ChartRecord("Sidereal Time", day.getSiddhi()));
		
		labels1.add(new ChartRecord("Ayanamsha", Almanac.formatDegrees(day.getLatitude(), 1, 0) + " <br> " + ay));
		
		labels2.add(new ChartRecord(new String[] {"Vaara (Vedic Day)", day.getSunRashi()}));
		
		labels2.add(new ChartRecord(new String[] {"Tithi", day.getMoonRashi()}));
		labels2.add(new ChartRecord(new String[] {"Yoga", day.getTithiName()}));
		
		labels2.add(new ChartRecord(new String[] {"Karana", day.getKaranaName()}));
		// The hora row comes from the day boundaries and the birth time, through findHoraLord.
		labels2.add(new ChartRecord(new String[] {"Hora", findHoraLord(day, data, settings)}));
		
		labels3.add(new ChartRecord("Varna", AstroConstants.varnaNames[AstroConstants.varnaTypes[details[0].getIndex()]] + " <br> (Based on Lagna)"));
		labels3.add(new ChartRecord("Varna", AstroConstants.varnaNames[AstroConstants.varnaTypes[details[2].getIndex()]] + " <br> (Based on Janma Rashi)"));		
		// The vashya group depends on the Moon's sign and on its degree within that sign.
		labels3.add(new ChartRecord("Vashya", vashyaGroup(details[2].getIndex(), details[2].getWeight())));		
		labels3.add(new ChartRecord("Yoni", AstroConstants.yoni[AstroConstants.yoniNakshatra[janma]]));
		
		labels3.add(new ChartRecord("Gana", AstroConstants.gana[AstroConstants.ganaNakshatra[janma]]));
		labels3.add(new ChartRecord("Nadi", AstroConstants.nadi[AstroConstants.nadiNakshatra[janma]]));		
				
		// Indexed by count % 3 and then by the quarter, so each inner array needs four entries.
		labels3.add(new ChartRecord("Nadi Pada", AstroConstants.nadiPadaNames[janma % 3][ghatam]));
		labels3.add(new ChartRecord("Vihaga", AstroConstants.vihagaNames[janma]));
		
		labels3.add(new ChartRecord("Tatwa", AstroConstants.tatwaNames[AstroConstants.tatwaTypes[details[0].getIndex()]] + " <br> (Based on Lagna)"));
		labels3.add(new ChartRecord("Tatwa", AstroConstants.tatwaNames[AstroConstants.tatwaTypes[details[2].getIndex()]] + " <br> (Based on Janma Rashi)"));
		labels3.add(new ChartRecord("Sun Sign", rashiNames[details[1].getIndex()]));
		
		labels3.add(new ChartRecord("Name First Letters", AstroConstants.alphaTable[janma]));
		
		if (settings.getFormatId() == 0)
		{
			labels4.add(new ChartRecord("<font color='#8B0000'>Ghataka Chakra</font>", "<font color='#8B0000'>(Malefics)</font>") );
		}
		else {
			labels4.add(new ChartRecord("<font color='#FDAE68'>Ghataka Chakra</font>", "<font color='#FDAE68'>(Malefics)</font>") );
		}
		
		// Every Ghataka lookup uses the Moon sign j1, not the Lagna.
		labels4.add(new ChartRecord ("Ghata Lagna", rashiNames[AstroConstants.ghataLagna[j1]]));		
		labels4.add(new ChartRecord ("Ghata Rashi", rashiNames[AstroConstants.ghataRashi[j1]]));
		
		labels4.add(new ChartRecord ("Ghata Nakshatra", AstroConstants.nakshatraNames[AstroConstants.ghataNakshatra[j1]]));		
		labels4.add(new ChartRecord ("Ghata Prahara", AstroConstants.ghataDay[j1]));
		
		labels4.add(new ChartRecord ("Ghata Month", AstroConstants.monthNames[AstroConstants.ghataMonth[j1]]));
		labels4.add(new ChartRecord ("Ghata Vaara", AstroConstants.vaaraNames[AstroConstants.ghataVaara[j1]]));
		
		labels4.add(new ChartRecord ("Ghata Tithi", AstroConstants.ghataTithi[j1]));
		labels4.add(new ChartRecord ("Ghata Yoga", AstroConstants.yogaNames[AstroConstants.ghataYoga[j1]]));
		
		labels4.add(new ChartRecord ("Ghata Karana", AstroConstants.karanaNames[AstroConstants.ghataKarana[j1]]));
		
		// add benefitial planets
		final int benefitLagna = details[0].getIndex();
		if (settings.getFormatId() == 0)
		{
			labels5.add(new ChartRecord(new String[] { "<font color='#006400'>For " + rashiNames[benefitLagna] + " Lagna:</font>", ""}));
		} else {
			labels5.add(new ChartRecord(new String[] { "<font color='#76D1FE'>For " + rashiNames[benefitLagna] + " Lagna:</font>", ""}));
		}

		// Each group is an int array of lord indices per Lagna sign, turned into names by
		// joinSignNames through the static labels list; an empty group prints [ None ].
		labels5.add(new ChartRecord(new String[] { "Benefics (Favourable Planets)", joinSignNames(AstroConstants.benefics[benefitLagna])}));
		labels5.add(new ChartRecord(new String[] { "Malefics (Unfavourable Planets)", joinSignNames(AstroConstants.malefics[benefitLagna])}));
		labels5.add(new ChartRecord(new String[] { "Neutral", joinSignNames(AstroConstants.neutrals[benefitLagna])}));
		
		labels5.add(new ChartRecord(new String[] { "Yogakaraka", joinSignNames(AstroConstants.yogakarakas[benefitLagna])}));
		labels5.add(new ChartRecord(new String[] { "Marakas", joinSignNames(AstroConstants.marakas[benefitLagna])}));
		
		labels5.add(new ChartRecord(new String[] { "Lucky Stone", AstroConstants.luckyStones[benefitLagna]}));
		labels5.add(new ChartRecord(new String[] { "Lucky Metal", AstroConstants.luckyMetals[AstroConstants.luckyMetalTypes[benefitLagna]]}));
		labels5.add(new ChartRecord(new String[] { "Lucky Direction", AstroConstants.luckyDirections[AstroConstants.luckyDirectionTypes[benefitLagna]]}));
		
			
		final List output = new ArrayList(5);
		output.add(labels1); output.add(labels2); output.add(labels3); output.add(labels4); output.add(labels5);
		
		return output;
	}

	/**
	 * Builds one row per sign, starting from the Lagna sign. For each row sign j1, padaPlanets
	 * names the entry whose sign and longitude are taken, with special choices for signs 7 and 10
	 * under the sidereal setting. In Amanta mode the row shows a derived longitude with its rashi,
	 * nakshatra, quarter and lord. Otherwise it shows only a derived sign counted with
	 * AstroHelpers.zodiacDistance.
	 */
	public static ArrayList buildPadaTable(PanchangaData[] details, CalcSettings settings, final String[] rashiNames, final String[] lordNames)
	{
		double[] ends = new double[12];
		double[] starts = new double[12];
		AstroHelpers.adjustSiderealPositions(details, settings.getLunarMonth());
		
		// Starts one below the Lagna sign because the loop advances before use, so the first row
		// is the Lagna sign itself. The index wraps from 11 back to 0; for example, Lagna 10 gives
		// rows 10, 11, 0, 1 and so on.
		int index = (details[0].getIndex() - 1);
		
		final ArrayList labels = new ArrayList();
		
		if (settings.isUseAmanta())
		{
			labels.add(new ChartRecord(new String[] {"Pada", "Degree", "Rashi", "Nakshatra", "Paada", "Nakshatra Lord"} ));
			
			// Amanta mode needs the house starts and ends from Almanac.buildDetailedChart with
			// chart type 1. The other mode leaves both arrays at zeros and never reads them.
			RecordData chartRecord = Almanac.buildDetailedChart(details, 1, settings);
			
			starts = chartRecord.getStarts();
			
			ends = chartRecord.getEnds();
		}
		else {
			labels.add(new ChartRecord(new String[] {"Pada", "Rashi"}));
		}
		
		for (int i = 0; i < 12; i++)
		{
			index = ((index + 1) > 11 ? index - 11 : index + 1);
			
			final int j1 = index;
			// Default choice, kept unless the rules for signs 7 and 10 below pick otherwise.
			int j2 = details[AstroConstants.padaPlanets[j1]].getIndex();
			double h1 = details[AstroConstants.padaPlanets[j1]].getWeight();
			
			// For sign 7 the candidates are entries 3 and 9; for sign 10 they are entries 7 and 8.
			// The cases run in order. If both are in the row sign, the first's degrees gone in its
			// sign are compared with the second's degrees left, the larger wins and a tie goes to
			// the first. If only one is in the row sign, the other is taken. If both share another
			// sign, the same comparison applies. Otherwise the choice goes by
			// PlanetStrength.getStrength, then a fixed sign test, then getModality, then the
			// degree comparison.
			if ((j1 == 7 || j1 == 10) && settings.isUseSidereal())
			{
				final int m1, m2;
				final double v1, v2;
				
				if (j1 == 7)
				{
					m1 = getModality(details[3].getIndex());
					m2 = getModality(details[9].getIndex());
				
					if (details[3].getIndex() == j1 && details[9].getIndex() == j1)
					{
						// Example: the first at 12.0 degrees into its sign and the second at 25.0
						// give v1 12 and v2 5, so the first is chosen.
						v1 = (details[3].getWeight() % 30);
						v2 = Math.abs(30 - (details[9].getWeight() % 30));
						
						if (v1 > v2)
						{
							j2 = details[3].getIndex();
							h1 = details[3].getWeight();
						}
						else if (v2 > v1)
						{
							j2 = details[9].getIndex();
							h1 = details[9].getWeight();
						}
						else {
							j2 = details[3].getIndex();
							h1 = details[3].getWeight();
						}						
					}
					else if (details[3].getIndex() == j1 && details[9].getIndex() != j1)
					{
							j2 = details[9].getIndex();
							h1 = details[9].getWeight();
					}
					
					else if (details[3].getIndex() != j1 && details[9].getIndex() == j1)
					{
							j2 = details[3].getIndex();
							h1 = details[3].getWeight();
					}							
					else if (details[3].getIndex() == details[9].getIndex())
					{
						v1 = (details[3].getWeight() % 30);
						v2 = Math.abs(30 - (details[9].getWeight() % 30));
						
						if (v1 > v2)
						{
							j2 = details[3].getIndex();
							h1 = details[3].getWeight();
						}
						else if (v2 > v1)
						{
							j2 = details[9].getIndex();
							h1 = details[9].getWeight();
						}
						else {
							j2 = details[3].getIndex();
							h1 = details[3].getWeight();
						}
					
					}
					else {
						final int s1 = PlanetStrength.getStrength(details, 3);
						final int s2 = PlanetStrength.getStrength(details, 9);
						
						if (s1 > s2)
						{
							j2 = details[3].getIndex();
							h1 = details[3].getWeight();
						}
						else if (s2 > s1)
						{
							j2 = details[9].getIndex();
							h1 = details[9].getWeight();
						}
						
						// tie breaker
						else if (details[3].getIndex() == 9) {
							j2 = details[3].getIndex();
							h1 = details[3].getWeight();
						}
						else if (m1 > m2) {
							j2 = details[3].getIndex();
							h1 = details[3].getWeight();
						}
						else if (m2 > m1) {
							j2 = details[9].getIndex();
							h1 = details[9].getWeight();
						}
						else {
							// If the degree values also tie, j2 and h1 keep the padaPlanets
							// default.
							v1 = (details[3].getWeight() % 30);
							v2 = Math.abs(30 - (details[9].getWeight() % 30));
							
							if (v1 > v2) {
								j2 = details[3].getIndex();
								h1 = details[3].getWeight();
							}
							else if (v2 > v1) {
								j2 = details[9].getIndex();
								h1 = details[9].getWeight();
							}
						}
									
					}
				}
				else
				{
					m1 = getModality(details[7].getIndex());
					m2 = getModality(details[8].getIndex());
				
					if (details[7].getIndex() == j1 && details[8].getIndex() == j1)
					{
						v1 = (details[7].getWeight() % 30);
						v2 = Math.abs(30 - (details[8].getWeight() % 30));
						
						if (v1 > v2)
						{
							j2 = details[7].getIndex();
							h1 = details[7].getWeight();
						}
						else if (v2 > v1)
						{
							j2 = details[8].getIndex();
							h1 = details[8].getWeight();
						}
						else {
							j2 = details[7].getIndex();
							h1 = details[7].getWeight();
						}						
					}
					else if (details[7].getIndex() == j1 && details[8].getIndex() != j1)
					{
							j2 = details[8].getIndex();
							h1 = details[8].getWeight();
					}
					
					else if (details[7].getIndex() != j1 && details[8].getIndex() == j1)
					{
							j2 = details[7].getIndex();
							h1 = details[7].getWeight();
					}							
					else if (details[7].getIndex() == details[8].getIndex())
					{
						v1 = (details[7].getWeight() % 30);
						v2 = Math.abs(30 - (details[8].getWeight() % 30));
						
						if (v1 > v2)
						{
							j2 = details[7].getIndex();
							h1 = details[7].getWeight();
						}
						else if (v2 > v1)
						{
							j2 = details[8].getIndex();
							h1 = details[8].getWeight();
						}
						else {
							j2 = details[7].getIndex();
							h1 = details[7].getWeight();
						}
					
					}
					else {
						final int s1 = PlanetStrength.getStrength(details, 7);
						final int s2 = PlanetStrength.getStrength(details, 8);
						
						if (s1 > s2)
						{
							j2 = details[7].getIndex();
							h1 = details[7].getWeight();
						}
						else if (s2 > s1)
						{
							j2 = details[8].getIndex();
							h1 = details[8].getWeight();
						}
						
						// tie breaker
						else if (details[7].getIndex() == 6) {
							j2 = details[7].getIndex();
							h1 = details[7].getWeight();
						}
						else if (m1 > m2) {
							j2 = details[7].getIndex();
							h1 = details[7].getWeight();
						}
						else if (m2 > m1) {
							j2 = details[8].getIndex();
							h1 = details[8].getWeight();
						}
						else {
							v1 = (details[7].getWeight() % 30);
							v2 = Math.abs(30 - (details[8].getWeight() % 30));
							
							if (v1 > v2) {
								j2 = details[7].getIndex();
								h1 = details[7].getWeight();
							}
							else if (v2 > v1) {
								j2 = details[8].getIndex();
								h1 = details[8].getWeight();
							}
						}
									
					}
				}
			}
			
			if (settings.isUseAmanta())
			{
				// Index of the next house, wrapping 11 to 0, so ends[i] and ends[jk] bound house
				// i.
				final int jk = (i + 1) >= 12 ? 0 : i + 1;
				
				// The derived longitude is h1 plus its forward distance from the house start h5,
				// which is 2 * h1 - h5 wrapped once. Example: h1 100 and h5 40 give 160; h1 20 and
				// h5 300 give 20 + 60 + 20 = 100.
				double h5 = starts[i];
				double h2 = h1;
				
				if (h1 > h5)
				{
					h2 += (h1 - h5);
				}
				else
				{
					h2 += (360 - h5) + h1;
				}
					
					
				if (h2 > 360) { h2 -= 360; }
					
				// With the full-day option, a longitude inside house i is moved 270 degrees on and
				// wrapped once. Failing that, the same test and move apply to the opposite house i
				// + 6.
				if (settings.isUseFullDay())
				{
					h5 = ends[i];
					double h6 = ends[jk];
						
					// h7 marks a house that crosses 0, with its start above 330 and the next one
					// below 30. Membership is then tested as two pieces: from the start to 360,
					// and from 0 up to the next start.
					boolean h7 = (h5 > 330 && h5 <= 360 && h6 < 30);					
					
					if ( (!h7 && h2 >= h5 && h2 < h6) || (h7 && ((h2 >= h5 && h2 <= 360) || h2 < h6)) )
					{
						h2 += 270;
						
						if (h2 > 360) { h2 -= 360; }
					}
					else {
						final int m = i + 6 > 11 ? i - 6 : i + 6;
						final int m2 = m + 1 >= 12 ? 0 : m + 1;
						
						h5 = ends[m];
						h6 = ends[m2];
						
						h7 = (h5 > 330 && h5 <= 360 && h6 < 30);
						
						if ( (!h7 && h2 >= h5 && h2 < h6) ||
								(h7 && ((h2 >= h5 && h2 <= 360) || h2 < h6)) ) {
							h2 += 270;
							
							if (h2 > 360) { h2 -= 360; }
						}
					}
				}
					
				// Finds the segment of 80/6 degrees and its quarter, as in buildDetailsSections.
				// Example: h2 100 gives segment 7 and quarter (6000 - 5600) / 200 = 2, shown as 3.
				j2 = (int) (6.0 * h2 / 80.0);
				final int ghatam = (int) ((60.0 * h2 - j2 * 800) / 200.0 % 4.0);
			
				labels.add(new ChartRecord(new String[] {AstroConstants.padaLabels[i], Almanac.formatDegrees(h2, 0, 0), 
						rashiNames[(int) (h2 / 30.0)], AstroConstants.nakshatraLabels[j2],
						String.valueOf(ghatam + 1), lordNames[j2 % 9] } ));		
			}
			else
			{
				// Non-Amanta mode adds the AstroHelpers.zodiacDistance result from the planet sign
				// to the row sign, steps back one, and reduces by 12 at most twice. That keeps
				// sums of up to 35 within 0 to 11.
				j2 = AstroHelpers.zodiacDistance(j2, j1) + j2;
				
				j2 -= 1;
				if (j2 > 11)
				{
					j2 -= 12;
				}
				if (j2 > 11)
				{
					j2 -= 12;
				}
				
			
				final int j3 = j1 + 6 > 11 ? j1 - 6 : j1 + 6;
				
				// With the full-day option, a result equal to the row sign or its opposite j3
				// moves nine signs on, wrapping, so 2 becomes 11 and 5 becomes 2.
				if (settings.isUseFullDay() && (j2 == j1 || j2 == j3))
				{
					j2 = (j2 + 9 > 11) ? j2 - 3 : j2 + 9;
					if (j2 > 11) { j2 -= 12; }
				}
			
				labels.add(new ChartRecord(new String[] {AstroConstants.padaLabels[i], rashiNames[j2]}));
			}	
		}
	
		return labels;
	}

	/**
	 * Picks the period that contains the birth time and names its lord with the period label. A
	 * flags value of 0 uses the Almanac.buildDuodecimalPeriods list, which also takes the night
	 * end; any other value uses the Almanac.buildHourPeriods list. Periods include their start and
	 * exclude their end, so a boundary instant belongs to the later period. Returns "--" when the
	 * list is empty or no period holds the time.
	 */
	private static String findHoraLord(DayDetails details, BirthData data, CalcSettings settings)
	{
		final List<DashaPeriod> horaLords = (settings.getFlags() == 0 ? Almanac.buildDuodecimalPeriods(details.getDayStart(), details.getDayEnd(), details.getNightEnd(),
				details.getWeekdayIndex(), data.getZone()) :
					Almanac.buildHourPeriods(details.getDayStart(), details.getDayEnd(), details.getWeekdayIndex(), data.getZone()) );
		
		if (!horaLords.isEmpty())
		{
			for (final DashaPeriod period : horaLords)
			{
				if (data.getMillis2() >= period.getStart() && data.getMillis2() < period.getEnd())
				{
					// A monthLength of 0 selects the default names and any other value the
					// alternate set, whereas buildDetailsSections switches only on 1.
					if (settings.getMonthLength() == 0)
					{
						return AstroConstants.horaLordNames[period.getIndex()] + " (" + period.getLabel() + ")";
					} 
					else
					{
						return AstroConstants.horaLordNamesAlt[period.getIndex()] + " (" + period.getLabel() + ")";
					}          
				}
			}
		}
		
		return "--";
	}
	
	
	/**
	 * Gives four columns per house. Level-1 and Level-3 come from the static arrays that
	 * buildLevelTable filled, Level-2 lists the extras keys whose value is that house, and Level-4
	 * is the lord of each house's start sign. buildLevelTable must run first for the same chart;
	 * otherwise Level-1 and Level-3 show "-" or names left from an earlier chart.
	 */
	public static ArrayList buildHouseLevels(final RecordData dataStore, final String[] targetNames)
	{
		String[] a1 = new String[13];
		final String[] a2 = new String[13];
		final double[] starts = dataStore.getStarts();
		final ArrayList labels = new ArrayList();		
		
		labels.add(new ChartRecord(new String[] {"House", "Level-1", "Level-2", "Level-3", "Level-4"} ));
		
		final String[] bhavaName = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
		
		// STEP-1: loop through extras map
		
		final Set set = dataStore.getExtras().entrySet();
		// extras maps a key, used as an index into targetNames, to a zero-based house. Several
		// keys on one house are joined with commas in the map's iteration order.
		for (final Iterator it = set.iterator(); it.hasNext(); )
		{
			final Map.Entry entry = (Map.Entry) it.next();
						
			if (a1[((Integer) entry.getValue()).intValue()] != null)
			{
				a1[((Integer) entry.getValue()).intValue()] += ", " + targetNames[((Integer) entry.getKey()).intValue()];
			}
			else
			{
				a1[((Integer) entry.getValue()).intValue()] = targetNames[((Integer) entry.getKey()).intValue()];
			}
		}
		
		// STEP-2: fill empty entries with "-"
		for (int i = 0; i < 13; i++)
		{
			if (a1[i] == null) { a1[i] = "-"; }						
		}
		
		// Fills the shared arrays in place, so any later reader finds "-" rather than null.
		for (int i = 0; i < levelAOccupants.length; i++)
		{
			if (levelAOccupants[i] == null) { levelAOccupants[i] = "-"; }
		}
		
		for (int i = 0; i < levelBOccupants.length; i++)
		{
			if (levelBOccupants[i] == null) { levelBOccupants[i] = "-"; }
		}
		
		
		// STEP-3: build lord label
		for (int i = 0; i < 12; i++)
		{
			// The start sign is the cusp divided by 30, so 75.5 gives sign 2.
			final int signIndex = (int) (starts[i] / 30.0);
			a2[i] = targetNames[AstroConstants.signLords[signIndex]];					
		}
		
		// build output
		for (int i = 0; i < 12; i++)
		{
			labels.add(new ChartRecord(new String[] {bhavaName[i], levelAOccupants[i], 
					a1[i], levelBOccupants[i], a2[i]}));
		}
				
		return labels;
	}	

	/**
	 * Gives one row per house start: sign lord, nakshatra lord, sub lord and sub-sub lord, then
	 * the cusp degree, sign, nakshatra and quarter. The sub lord comes from findDashaLord over the
	 * minutes into the nakshatra. The next column comes from findSubDashaLord, which relies on the
	 * remainder that call just stored.
	 */
	public static ArrayList buildBhavaTable(final RecordData dataStore, final String[] targetNames,
			final String[] signNames, final String[] lordNames)
	{
		final ArrayList labels = new ArrayList();		
		
		final double[] starts = dataStore.getStarts();
		
		labels.add(new ChartRecord(new String[] {"Bhava", "RL", "NL", "SL", "SSL", "Cusp", "Rashi", "Nakshatra", "Paada" } ));
		
		final String[] bhavaName = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
		
		for (int i = 0; i < 12; i++)
		{
			final int signIndex = (int) (starts[i] / 30.0);
			final int starIndex = (int) (6.0 * starts[i] / 80.0);
			
			// odd is the arc minutes into the nakshatra divided by 200, so odd * 200 is the
			// minutes and (int) (odd % 4) is the quarter. Example: a start of 100 gives star 7,
			// 400 minutes, odd 2 and Paada 3.
			final double odd = ((starts[i] * 60) - (starIndex * 800.0)) / 200.0;
						
			final int dashaLord1 = findDashaLord(starIndex, odd * 200.0, AstroConstants.grahaDurations);
			// Must directly follow findDashaLord, because the shared remainder links the two
			// calls.
			final int dashaLord2 = findSubDashaLord(dashaLord1);
			
			final String[] values =  { bhavaName[i], lordNames[AstroConstants.signLords[signIndex]], targetNames[starIndex % 9], targetNames[dashaLord1], 
					targetNames[dashaLord2], Almanac.formatDegrees(starts[i], 0, 0),
					signNames[signIndex], AstroConstants.nakshatraLabels[starIndex], String.valueOf((int) (odd % 4.0) + 1) };
			
			labels.add(new ChartRecord(values));
		}
		
			
		return labels;
	}

	/**
	 * Same columns as buildBhavaTable but per chart entry, using each entry's stored count as its
	 * nakshatra and its label as the degree text. Type 12 without a label, type 13 and type 15 are
	 * left out, and type 14 is shown as Fortuna.
	 */
	public static ArrayList buildPlanetDetails(final PanchangaData[] data, final String[] planetNames,
			final String[] starLordNames, final String[] signNames, final String[] lordNames)
	{	
		final ArrayList labels = new ArrayList();
		
		labels.add(new ChartRecord(new String[] {"Planet", "RL", "NL", "SL", "SSL", "Degree", "Rashi", "Nakshatra", "Paada" } ));
		
		for (int i = 0; i < data.length; i++)
		{
			if (data[i].getType() == 12 && data[i].getLabel() == null) continue;
		
			if (data[i].getType() == 13) continue;
				
			if (data[i].getType() == 15) continue;
			
			// Minutes into the nakshatra over 200, from the weight and the stored count; weight 50
			// with count 3 gives 3, shown as Paada 4.
			final double odd = ((data[i].getWeight() * 60) - (data[i].getCount() * 800.0)) / 200.0;
			final int ghatamIndex = (int) (odd % 4.0) + 1;
						
			// Enabled and visible together give (RC), enabled alone gives (R), visible alone gives
			// (C), and neither adds no suffix.
			String planet = ((data[i].getType() == 14) ? "Fortuna" : planetNames[data[i].getType()]) 
				+ ((data[i].isEnabled() && data[i].isVisible()) ? "<br>(RC)" : ( 
						data[i].isEnabled() ? "<br>(R)" : ((data[i].isVisible() ? "<br>(C)" : "") ) ) );
			
			if (data[i].getNote() != null)
			{
				// Puts the note on its own line whether or not a suffix already added a break.
				if (!planet.contains("<br>")) { planet += "<br>"; }
				planet += data[i].getNote();
			}
			
			// find sub lords of the planet's position
			final double offset = odd * 200.0;
						
			final int dashaLord1 = findDashaLord(data[i].getCount(), offset, AstroConstants.grahaDurations);
			final int dashaLord2 = findSubDashaLord(dashaLord1);			
				
			final String[] values =  { planet, lordNames[AstroConstants.signLords[data[i].getIndex()]], 
					starLordNames[data[i].getCount() % 9], starLordNames[dashaLord1], starLordNames[dashaLord2], data[i].getLabel(),
					signNames[data[i].getIndex()], AstroConstants.nakshatraLabels[data[i].getCount()], String.valueOf(ghatamIndex)};
			
			labels.add(new ChartRecord(values));			
		}
		
		return labels;		
	}
	
	
	
	/**
	 * Takes each entry that has a label and is not type 10, 11 or 12, and compares its degree
	 * within its sign with a value from a two-dimensional table indexed by the row counter j and
	 * the sign. The table is rulershipTableAlt when riseMinutes is 1, otherwise rulershipTable.
	 * setMinutes shifts the comparison point for the From MB Center column only.
	 */
	public static ArrayList buildDegreeTable(final PanchangaData[] data, final CalcSettings settings,
			final String[] targetNames, final String[] planetNames, final String[] signNames)
	{
		final ArrayList labels = new ArrayList();

		labels.add(new ChartRecord(new String[] {"Planet", "MB", "From MB", "From MB Center", "Planet Degree", "Rashi"} ));
		
		// j counts accepted rows and picks both the name and the table row. Type 13 forces j to
		// 10, so the entries after it continue from 11 and need matching table rows.
		int j = 0;
		
		
		double[][] table = ChartConstants.rulershipTable;
		if (settings.getRiseMinutes() == 1) { table = ChartConstants.rulershipTableAlt; }
				
		AstroHelpers.adjustSiderealPositions(data, settings.getLunarMonth());
		
		for (int i = 0; i < data.length; i++)
		{
			if (data[i] == null) { continue; }
			
			if (data[i].getType() == 10 || data[i].getType() == 11 ||
    				data[i].getType() == 12 || data[i].getLabel() == null) { continue; } 
						
			String label;
						
			if (data[i].getType() == 13)
			{
				label = planetNames[0];
				j = 10;
			}
			else
			{
				label = targetNames[j];
			}
			
			double mbDegree = table[j][data[i].getIndex()];
			
			
			// setMinutes values 1 to 4 shift the point by +0.5, +1, -0.5 and -1 degree; any other
			// value leaves it unchanged. Example: degree 17 in the sign with table value 14 and
			// setMinutes 2 gives From MB 3 and From MB Center 2.
			if (settings.getSetMinutes() == 1)
			{
				mbDegree = mbDegree + .50;
			}
			else if (settings.getSetMinutes() == 2)
			{
				mbDegree = mbDegree + 1.00;
			}
			else if (settings.getSetMinutes() == 3)
			{
				mbDegree = mbDegree - .50;
			}
			else if (settings.getSetMinutes() == 4)
			{
				mbDegree = mbDegree - 1.00;
			}		
			
			final double myDegree = Math.abs((data[i].getWeight() % 30.0) - mbDegree);
			final double diff = Math.abs((data[i].getWeight() % 30.0) - table[j][data[i].getIndex()]);
			
			final String mbDeg = String.valueOf(table[j][data[i].getIndex()]);
			final String md = Almanac.formatDegrees(diff, 0, 0);
			
			final String md2 = Almanac.formatDegrees(myDegree, 0, 0);
			final String fs = data[i].getLabel();			
			final String cg = signNames[data[i].getIndex()];
			
			final String[] values =  { label, mbDeg, md, md2, fs, cg};
			
			labels.add(new ChartRecord(values));						
			
			j++;
		}
				
		return labels;
	}	
	
	/**
	 * Groups a zero-based sign by its 1-based number: 3, 6, 9 and 12 give 3; 2, 5, 8 and 11 give
	 * 2; the rest give 1. For example, index 0 gives 1 and index 4 gives 2. buildPadaTable
	 * compares the results, and the larger one wins.
	 */
	private static int getModality(final int signIndex)
	{
		final int h = signIndex + 1;
		
		if (h == 3 || h == 6 ||
				h == 9 || h == 12) return 3;
	
		else if (h == 2 || h == 5 || h == 8 || h == 11) return 2;
							
		return 1;
	}
		
	/**
	 * Joins the names from the static labels array for the given indices with ", " and strips the
	 * final separator; an empty array gives "[ None ]". The names depend on whether
	 * buildDetailsSections has already swapped labels.
	 */
	private static String joinSignNames(final int[] signs)
	{
		if (signs.length == 0) { return "[ None ]"; }
		
		final StringBuilder builder = new StringBuilder();
		
		for (final int sign : signs)
		{
			builder.append(labels[sign]);
			builder.append(", ");
		}
		
		final String strBuilder = builder.toString();
		
		return strBuilder.substring(0, strBuilder.length() - 2);
	}
	
	/**
	 * For the planets in entries 1 to 12, reports the house of the planet's ruler from count % 9
	 * and the planet's own house. It also lists the houses whose start signs each of them rules,
	 * with houses taken from the extras map keyed by planet type. It replaces and fills the static
	 * Level-A and Level-B arrays that buildHouseLevels reads afterwards. So data needs at least
	 * thirteen entries, and the map needs an entry for every type looked up.
	 */
	public static ArrayList buildLevelTable(final PanchangaData[] data, final RecordData bhavaData,
			final String[] planetNames, final String[] starNames)
	{
		final String[] bhavaOccupants = new String[13];
		
		// Fresh arrays on each call, so buildHouseLevels shows only the latest table's names.
		levelAOccupants = new String[13];
		levelBOccupants = new String[13];
		
		final double[] starts = bhavaData.getStarts();
		final ArrayList labels = new ArrayList();
		labels.add(new ChartRecord(new String[] {"Planet", "Level-A", "Level-B", "Level-C", "Level-D"} ));
		
		final Map map = bhavaData.getExtras();
		
		// Turns count % 9 into a planet type, used both as a map key and as a bhavaOccupants
		// index.
		final int[] planetTypes = {9, 6, 1, 2, 3, 8, 5, 7, 4};
		
		// PRE-PROCESS BHAVA MAP
		for (int i = 0; i < 12; i++)						
		{			
			// For each house, the lord of its start sign collects the 1-based house number, so
			// bhavaOccupants[t] reads like "1, 8" for a type that rules two house starts.
			int index1 = (int) (starts[i] / 30.0);						
			int index2 = AstroConstants.signLords[index1];
			
			if (bhavaOccupants[index2] != null)
			{
				bhavaOccupants[index2] += ", " + (i + 1);			
			}
			else {
				bhavaOccupants[index2] = String.valueOf(i + 1);
			}
		}
		
		// fill empty entries with "-"
		for (int i = 0; i < 13; i++)
		{
			if (bhavaOccupants[i] == null) { bhavaOccupants[i] = "-"; }						
		}
		


		// MAIN STUFF
		for (int i = 1; i <= 12; i++)
		{
			if (data[i].getType() == 12 && data[i].getLabel() == null) continue;
			
			int rulerType = data[i].getCount() % 9;
					
			// Map values are zero-based houses and are shown plus one; a missing key makes
			// intValue() throw on the null result.
			final int level1 = ((Integer) map.get(planetTypes[rulerType])).intValue();
			final int level2 = planetTypes[rulerType];
			
			
			final String[] values =  { planetNames[i], String.valueOf(level1 + 1),
					String.valueOf(((Integer) map.get(data[i].getType())).intValue() + 1), bhavaOccupants[level2],
					bhavaOccupants[data[i].getType()] };
			
			labels.add(new ChartRecord(values));
			
			// TABLE FILLING
			// fill level-a
			if (levelAOccupants[level1] == null)
			{
				levelAOccupants[level1] = starNames[i];				
			}
			else {
				levelAOccupants[level1] += ", " + starNames[i];
			}
			
			// fill level-b
			if (!bhavaOccupants[level2].equals("-"))
			{
				final String[] temp = bhavaOccupants[level2].split(",");
				
				for (int x = 0; x < temp.length; x++)
				{
					int bvr = Integer.parseInt(temp[x].trim()) - 1;
					
					if (levelBOccupants[bvr] == null)
					{
						levelBOccupants[bvr] = starNames[i];				
					}
					else {
						levelBOccupants[bvr] += ", " + starNames[i];
					}
				}
			}
		}		
			
		return labels;		
	}
	
	/**
	 * Returns a 15-slot array with each input placed at its type index, and slot 14 set to a
	 * derived point. The point is entry 0 plus entry 2 minus entry 1, wrapped by
	 * Almanac.normalizeDegrees, with its sign, nakshatra count and degree label filled and both
	 * flags cleared. Example: 100 + 250 - 40 = 310, giving sign 10 and count 23.
	 */
	public static PanchangaData[] withFortuna(final PanchangaData[] planets)
	{
		final PanchangaData[] expanded = new PanchangaData[15];
		
		// copy source
		for (int i = 0; i < planets.length; i++)
		{
			// Reads planets[type] rather than planets[i], so the input must already hold each
			// entry at its type index. The same objects are placed in the new array, not copies.
			expanded[planets[i].getType()] = planets[planets[i].getType()];
		}
		
		expanded[14] = new PanchangaData(14);
		
		// calculate point
		final double point = Almanac.normalizeDegrees((expanded[0].getWeight() +
				expanded[2].getWeight() - 
				expanded[1].getWeight()));
		
		expanded[14].setWeight(point);		
		expanded[14].setVisible(false);
		expanded[14].setEnabled(false);
		
		expanded[14].setIndex((int) (point / 30.0));
		expanded[14].setCount((int) (6.0 * point / 80.0));
		expanded[14].setLabel(Almanac.formatDegrees(point, 0, 0));
		
		return expanded;
	}
		
	/**
	 * Builds rows for each qualifying planet, then for houses 2 to 12. Each row shows whether the
	 * degree lies in the ranges isMatchingPosition tests, the table value for its sign, and the
	 * distances from that value and from a shifted center. House data come from
	 * Almanac.buildDetailedChart with chartType; a pbFlag of 1 switches from counts and starts to
	 * indices and ends.
	 */
	public static ArrayList buildPushkaraTable(PanchangaData[] data, int chartType, int pbFlag,
			final CalcSettings settings, final String[] targetNames, final String[] planetNames,
			final String[] signNames)
	{
		final ArrayList labels = new ArrayList();
		labels.add(new ChartRecord(new String[] {"Planet/Bhava", "In Pushkaramsha", "PB", "From PB",
				"From PB Center", "D-1 Degree", "D-1 Rashi"}));
		
		final String[] bhavaName = {"2nd House", "3rd House", "4th House", "5th House", "6th House", "7th House", "8th House",
				"9th House", "10th House", "11th House", "12th House"};
						
		// A dayDuration of 1 selects signValuesB and anything else signValuesA; both are indexed
		// by sign.
		double[] table1 = ChartConstants.signValuesA;
		
		if (settings.getDayDuration() == 1)
		{
			table1 = ChartConstants.signValuesB;
		}					
		
		AstroHelpers.adjustSiderealPositions(data, settings.getLunarMonth());
		
		RecordData bhavaData = Almanac.buildDetailedChart(data, chartType, settings);
		int[] indices = bhavaData.getCounts();
		double[] starts = bhavaData.getStarts();
		
		if (pbFlag == 1)
		{
			indices = bhavaData.getIndices();
			starts = bhavaData.getEnds();
		}
		
		// Counts the accepted rows as in buildDegreeTable, and type 13 again forces the counter to
		// 10.
		int j = 0;
		
		for (int i = 0; i < data.length; i++)
		{
			if (data[i] == null) { continue; }
			
			if (data[i].getType() == 10 || data[i].getType() == 11 ||
    				data[i].getType() == 12 || data[i].getLabel() == null) { continue; } 
						
			String label;
						
			if (data[i].getType() == 13)
			{
				label = planetNames[0];
				j = 10;
			}
			else
			{
				label = targetNames[j];
			}
			
			final double mbDegree = table1[data[i].getIndex()];
			double mbDegree2 = mbDegree; // used for center of pushkara estimation
			
			// nightDuration values 1 to 4 shift only the center used for the From PB Center
			// column, by +0.5, +1, -0.5 and -1 degree.
			if (settings.getNightDuration() == 1)
			{
				mbDegree2 += .50;
			}
			else if (settings.getNightDuration() == 2)
			{
				mbDegree2 += 1.00;
			}
			else if (settings.getNightDuration() == 3)
			{
				mbDegree2 -= .50;
			}
			else if (settings.getNightDuration() == 4)
			{
				mbDegree2 -= 1;
			}
			
			final double myDegree = Math.abs((data[i].getWeight() % 30.0) - mbDegree2);
			final double diff = Math.abs((data[i].getWeight() % 30.0) - mbDegree);					
			
			String[] values =  {label, isMatchingPosition(data[i].getIndex(), data[i].getWeight()), String.valueOf(mbDegree),
					Almanac.formatDegrees(diff, 0, 0), Almanac.formatDegrees(myDegree, 0, 0),
					data[i].getLabel(), signNames[data[i].getIndex()]};
						
			labels.add(new ChartRecord(values));
						
			j++;
		}
		
		// Starts at 1, so the first house is skipped and bhavaName[i - 1] lines up, with i of 1
		// giving 2nd House.
		for (int i = 1; i < 12; i++)
		{
			final double mbDegree = table1[indices[i]];
			double mbDegree2 = mbDegree; // used for center of pushkara estimation
			
			if (settings.getNightDuration() == 1)
			{
				mbDegree2 += .50;
			}
			else if (settings.getNightDuration() == 2)
			{
				mbDegree2 += 1.00;
			}
			else if (settings.getNightDuration() == 3)
			{
				mbDegree2 -= .50;
			}
			else if (settings.getNightDuration() == 4)
			{
				mbDegree2 -= 1;
			}
				

			final double myDegree = Math.abs((starts[i] % 30.0) - mbDegree2);
			final double diff = Math.abs((starts[i] % 30.0) - mbDegree);
				
			
			String[] values =  {bhavaName[i - 1], isMatchingPosition(indices[i], starts[i]), String.valueOf(mbDegree),
					Almanac.formatDegrees(diff, 0, 0), Almanac.formatDegrees(myDegree, 0, 0),
					Almanac.formatDegrees(starts[i], 0, 0), signNames[indices[i]]};
				
				labels.add(new ChartRecord(values));
			
		}
		
		
		return labels;
	}
	
	/**
	 * Lists the sign and nakshatra lords of entries 0 and 2, plus the day value. Nakshatra lords
	 * come from count % 9 into planetNames, and signNames is used here as a list of lord names
	 * indexed through signLords.
	 */
	public static ArrayList buildRulingPlanets(final PanchangaData[] details, DayDetails day,
			final String[] signNames, final String[] planetNames)
	{
		final ArrayList labels = new ArrayList();
		
		labels.add(new ChartRecord("<b><font color='#006400'>Ruling Planets:</font></b>", "") );		
		
		final int lagnaSign = details[0].getIndex();
		final int lagnaStar = details[0].getCount();
		
		labels.add(new ChartRecord("<b>Lagna Rashi Lord</b>", signNames[AstroConstants.signLords[lagnaSign]]));
		labels.add(new ChartRecord("<b>Lagna Nakshatra Lord</b>", planetNames[lagnaStar % 9]));
		
		final int moonSign = details[2].getIndex();
		final int moonStar = details[2].getCount();
		
		labels.add(new ChartRecord("<b>Moon Rashi Lord</b>", signNames[AstroConstants.signLords[moonSign]]));
		labels.add(new ChartRecord("<b>Moon Nakshatra Lord</b>", planetNames[moonStar % 9]));
		
		labels.add(new ChartRecord("<b>Vedic Day Lord</b>", day.getSunRashi()));
		
				
		return labels;
	}
	
	/**
	 * Computes fourteen derived points from the chart, the Sun at moonrise or moonset, and the
	 * time between that event and birth. When varga is not -1, each point is also mapped through
	 * that divisional chart. Yogi and Ava Yogi rows show a lord with degree and sign, Saha Yogi
	 * shows a sign lord, and the others show the full columns. For varga -1, two more rows give
	 * lords counted from the Lagna and the Moon. A final row lists the Dagdha signs for the day's
	 * tithi.
	 */
	public static ArrayList buildSpecialLagnas(PanchangaData[] details, DayDetails day, BirthData data,
			CalcSettings settings, final String[] signNames, final String[] planetNames, final String[] starNames,
			final int varga)
	{
		final ArrayList labels = new ArrayList();
		labels.add(new ChartRecord(new String[] {"Objects", "Degree", "Rashi", "Nakshatra", "Paada", "Nakshatra Lord"}));
		
		// fill objects and labels
		final String[] bhavaName = {"Bhava Lagna", "Hora Lagna" , "Ghati Lagna", "Vighati Lagna", "Varnada Lagna", "Sree Lagna",
				"Pranapada Lagna", "Indu Lagna", "Bhrigu Bindu", "Beeja Sphuta", "Kshetra Sphuta", "Yogi",
				"Saha Yogi", "Ava Yogi" };		
		
		// Slots follow the order of bhavaName.
		final double[] points = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 ,0, 0, 0 };
		
		// Indexed by AstroConstants.signLords results, so those must be 0 to 7 here; the values
		// are added as counts in the Indu step.
		final int[] rashiLords = {0, 30, 16, 6, 8, 10, 12, 1};
		
		// dagdha rashis (1-based, 0 = none) per tithi index
		final int[][] CANCELED_RASHIS = {
				{7, 10},
				{9, 12},
				{5, 10},
				{2, 11},
				{3, 6},
				{1, 5},
				{4, 9},
				{3, 6},
				{5, 8},
				{5, 8},
				{9, 12},
				{7, 10},
				{2, 5},
				{3, 6, 9, 12},
				{0},
				{7, 10},
				{9, 12},
				{5, 10},
				{2, 11},
				{3, 6},
				{1, 5},
				{4, 9},
				{3, 6},
				{5, 8},
				{5, 8},
				{9, 12},
				{7, 10},
				{2, 5},
				{3, 6, 9, 12},
				{0}
			};		
		
		DateTime time1 = null;
		
		// A yogaIndex of 0 takes day.getMoonriseTime(); any other value takes
		// day.getMoonsetTime().
		if (settings.getYogaIndex() == 0) { time1 = day.getMoonriseTime(); }
		else
		{
			time1 = day.getMoonsetTime();
		}
		
		final long cover = time1.getMillis() - data.getMillis2();
		// The absolute long difference is divided by 1000 in integer arithmetic, so the seconds
		// are whole before the cast to double. The sign is dropped, so an event before birth and
		// one after give the same value.
		final double cover3 = Math.abs(cover) / 1000;
		final double cover2 = cover3 / 60;
		
		// Builds a chart for the event instant. Joda's 1-based month is passed minus one, and hour
		// / 12 gives 0 before noon and 1 after; the birth zone and place are copied in.
		final BirthData data2 = new BirthData(time1.getDayOfMonth(), time1.getMonthOfYear() - 1, time1.getYear(), 
		time1.getHourOfDay(), time1.getMinuteOfHour(), time1.getSecondOfMinute(), time1.getHourOfDay() / 12, data.getZoneHours(), data.getZoneMinutes(), data.getZoneSign());
		
		// copy the birth place to the new time
		
		data2.setLongDegrees(data.getLongDegrees());
		data2.setLongMinutes(data.getLongMinutes());
		data2.setLongDirection(data.getLongDirection());
		
		data2.setLatDegrees(data.getLatDegrees());
		data2.setLatMinutes(data.getLatMinutes());
		data2.setLatDirection(data.getLatDirection());
		
		data2.setPlaceName(data.getPlaceName());
		data2.setEnabled(false);			
		
		// Only entry 1 of this chart is used, as the Sun for the first four points.
		PanchangaData[] data3 = Panchanga.computeAllEntries(data2, true, settings);
		
		
		// compute bhava points
		AstroHelpers.adjustSiderealPositions(details, settings.getLunarMonth());		
		
		PanchangaData lagna = details[0]; // used by hora lagna
		int lagnaRashi2 = details[0].getIndex() + 1;
		
		PanchangaData sun = data3[1];
		
		// With a varga, the Lagna is replaced by its divisional position and its sign is
		// recomputed from that weight, which changes the parity and degree used for Varnada.
		if (varga != -1)
		{
			lagna = Almanac.computePlanetPosition(details[0], varga, settings);
			lagnaRashi2 = (int) (lagna.getWeight() / 30.0) + 1;
		}
	
		
		final boolean isOddLagna = ((lagnaRashi2 % 2) == 1) ? true : false;		
		
		if (varga == -1)
		{
			// Points 0 to 3 advance the event Sun by the elapsed minutes times 1/4, 1/2, 5/4 and
			// 5. Example: 120 minutes with the Sun at 10 gives 40, 70, 160 and 610, each passed
			// through normalizeDegrees.
			points[0] = Almanac.normalizeDegrees(sun.getWeight() 
					+ (cover2 / 4));
		}
		else
		{
			final double amshaPoint = Almanac.normalizeDegrees(sun.getWeight() + (cover2 / 4));
			// In varga mode the raw point is wrapped in a temporary PanchangaData so
			// computePlanetPosition can convert it; only the returned weight is kept.
			points[0] = Almanac.computePlanetPosition(new PanchangaData(0, 0, 0, "", false, amshaPoint), varga, settings).getWeight();
		}		
		
		// hora lagna
		if (varga == -1)
		{
			points[1] = Almanac.normalizeDegrees(sun.getWeight() + (cover2 * 0.50));
		}
		else
		{
			final double amshaPoint = Almanac.normalizeDegrees(sun.getWeight() +  (cover2 * 0.50));
			points[1] = Almanac.computePlanetPosition(new PanchangaData(0, 0, 0, "", false, amshaPoint), varga, settings).getWeight();
		}		
				
		// 1-based sign of point 1, taken after any varga conversion and used for the parity test
		// below.
		final int hildiSign = (int) (points[1] / 30.0) + 1;
		final boolean isOddHildi = ((hildiSign % 2) == 1) ? true : false;			
		
		// ghati lagna			
		if (varga == -1)
		{
			points[2] = Almanac.normalizeDegrees(sun.getWeight() + (cover2 * 1.25));				
		}
		else
		{
			final double amshaPoint = Almanac.normalizeDegrees(sun.getWeight() + (cover2 * 1.25));
			points[2] = Almanac.computePlanetPosition(new PanchangaData(0, 0, 0, "", false, amshaPoint), varga, settings).getWeight();
		}			
		
		// vighati lagna
		
		if (varga == -1)
		{
			points[3] =	Almanac.normalizeDegrees(sun.getWeight() + (cover2 * 5)); 												
		}
		else
		{
			final double amshaPoint = Almanac.normalizeDegrees(sun.getWeight() +  (cover2 * 5)
					);
			points[3] = Almanac.computePlanetPosition(new PanchangaData(0, 0, 0, "", false, amshaPoint), varga, settings).getWeight();
		}	
		
		// varnada lagna
		
		double varnada = 0;
		
		// Odd signs count as their own number and even signs as 13 minus it. If the parities match
		// the counts are added; otherwise their difference is taken, then reduced to 1 to 12 with
		// 0 read as 12. Example: Lagna sign 3 counts 3 and hora sign 6 counts 7; the parities
		// differ, giving 4. An odd Lagna keeps 4, which is an offset of 3 signs, so Varnada falls
		// at the Lagna's degree plus 90.
		final int lagnaCount = (isOddLagna ? lagnaRashi2 : 13 - lagnaRashi2);
		final int horaCount = (isOddHildi ? hildiSign : 13 - hildiSign);
		
		int lagnaStar = (isOddLagna == isOddHildi ? lagnaCount + horaCount : Math.abs(lagnaCount - horaCount));
		
		while (lagnaStar > 12)
		{
			lagnaStar -= 12;
		}
		
		if (lagnaStar == 0) { lagnaStar = 12; }
		
		// An even Lagna mirrors the count as 13 minus it; either way the result becomes a
		// zero-based sign offset from 0 to 11.
		int ghati = (!isOddLagna ? Math.abs(13 - lagnaStar) : lagnaStar) - 1;
	
		if (ghati < 0) { ghati = 0; }
		if (ghati >= 12) { ghati = 0; }
		
		// Varnada keeps the Lagna's degree within its sign and is not passed through the varga
		// conversion again.
		varnada = Almanac.normalizeDegrees(((lagna.getWeight() % 30.0) + (30.0 * ghati)));
		
		points[4] = varnada;
		
		// sree lagna
		final int j = (int) ((details[2].getWeight() * 6.0) / 80.0);
		// Sree Lagna takes the Moon's progress through its nakshatra, in minutes out of 800, as a
		// fraction of a full circle and adds it to the Lagna. Example: Moon 50 is 600 of 800
		// minutes into segment 3, giving 270 degrees, and with Lagna 100 that makes 370 before
		// normalising.
		final double odd = (details[2].getWeight() * 60.0) - (j * 800.0);
		
		double sreeLagna = odd / 800.0 * 360;
		sreeLagna += details[0].getWeight();
			
		sreeLagna = Almanac.normalizeDegrees(sreeLagna);
		
		if (varga == -1)
		{			
			points[5] = sreeLagna;
		}
		else
		{
			final double amshaPoint = sreeLagna;
			points[5] = Almanac.computePlanetPosition(new PanchangaData(0, 0, 0, "", false, amshaPoint), varga, settings).getWeight();
		}				
		
		// praanapada lagna
			
		double praana = cover3 / 24.0 * 2.0;
					
		// Pranapada adds the elapsed seconds divided by 12 to entry 1, plus 0, 120 or 240 chosen
		// by (sign + 1) % 3: sign 0 adds 0, sign 1 adds 240 and sign 2 adds 120. This uses the
		// chart's entry 1, not the event Sun.
		double trineVal = details[1].getWeight();
					
		final int jx = (details[1].getIndex() + 1) % 3;
					
		if (jx == 0)
		{
			trineVal += 120;
		}
		else if (jx == 2)
		{
			trineVal += 240d;
		}
			
		praana = Almanac.normalizeDegrees(trineVal + praana);
		
		if (varga == -1)
		{	
			points[6] = praana;
		}
		else
		{
			final double amshaPoint = praana;
			points[6] = Almanac.computePlanetPosition(new PanchangaData(0, 0, 0, "", false, amshaPoint), varga, settings).getWeight();
		}		
		
		// indu lagna
		
		int indu1 = details[0].getIndex() + 9;
		// Indu takes the sign nine on from the Lagna, and below from the Moon, as 1 to 12, then
		// its lord's rashiLords count. Both counts plus the zero-based Moon sign are reduced to 12
		// or less and made zero-based. The result is the sign that receives the Moon's degree
		// within its own sign.
		while (indu1 > 12)
		{
			indu1 -= 12;
		}
		indu1 = rashiLords[AstroConstants.signLords[indu1 - 1]]; // target rashi lord
		int indu2 = details[2].getIndex() + 9;
		while (indu2 > 12)
		{
			indu2 -= 12;
		}
		indu2 = rashiLords[AstroConstants.signLords[indu2 - 1]]; // target moon rashi lord
					
		int indu = indu1 + indu2 + details[2].getIndex();
		while (indu > 12)
		{
			indu -= 12;
		}
		indu--;
		if (indu < 0) { indu = 0; }
		
		if (varga == -1)
		{
			points[7] = Almanac.normalizeDegrees((details[2].getWeight() % 30.0) + (indu * 30.0));
		}
		else
		{
			final double amshaPoint = Almanac.normalizeDegrees((details[2].getWeight() % 30.0)
				+ (indu * 30.0));
			points[7] = Almanac.computePlanetPosition(new PanchangaData(0, 0, 0, "", false, amshaPoint), varga, settings).getWeight();
		}		
		
		// ---------------------------------------------------------------------------
				
		// BHRIGU BINDU
		final double jx1;
		
		// Bhrigu Bindu is half the forward arc from entry 8 to entry 2, added to entry 8. Example:
		// entry 2 at 10 and entry 8 at 350 give (10 + 10) / 2 = 10, so 360 before normalising.
		if (details[2].getWeight() >= details[8].getWeight())
		{
			jx1 = (details[2].getWeight() - details[8].getWeight()) / 2.0;
		}
		else
		{
			jx1 = ((360 - details[8].getWeight()) + details[2].getWeight()) / 2.0;							
		}
		
		if (varga == -1)
		{
			points[8] = Almanac.normalizeDegrees((details[8].getWeight() + jx1));			
		}
		else
		{
			final double amshaPoint = Almanac.normalizeDegrees((details[8].getWeight() + jx1));
			points[8] = Almanac.computePlanetPosition(new PanchangaData(0, 0, 0, "", false, amshaPoint), varga, settings).getWeight();
		}		
		
		// BEEJA SPHUTA
		if (varga == -1)
		{
			// Beeja sums entries 5, 6 and 1; Kshetra sums entries 5, 2 and 3.
			points[9] = Almanac.normalizeDegrees((details[5].getWeight() + details[6].getWeight() + details[1].getWeight()));			
		}
		else
		{
			final double amshaPoint = Almanac.normalizeDegrees((details[5].getWeight() + details[6].getWeight() + details[1].getWeight()));
			points[9] = Almanac.computePlanetPosition(new PanchangaData(0, 0, 0, "", false, amshaPoint), varga, settings).getWeight();
		}
		
		// KSHETRA SPHUTA
		if (varga == -1)
		{
			points[10] = Almanac.normalizeDegrees((details[5].getWeight() + details[2].getWeight() + details[3].getWeight()));			
		}
		else
		{
			final double amshaPoint = Almanac.normalizeDegrees((details[5].getWeight() + details[2].getWeight() + details[3].getWeight()));
			points[10] = Almanac.computePlanetPosition(new PanchangaData(0, 0, 0, "", false, amshaPoint), varga, settings).getWeight();
		}
		
		// YOGI
		if (varga == -1)
		{
			// Yogi adds a fixed arc to the sum of entries 1 and 2. Saha Yogi reuses that point,
			// and Ava Yogi adds a second fixed arc to it after any varga conversion, so Ava Yogi
			// is not converted on its own.
			points[11] = Almanac.normalizeDegrees((details[1].getWeight() + details[2].getWeight() + 93.3333333334));			
		}
		else
		{
			final double amshaPoint = Almanac.normalizeDegrees((details[1].getWeight() + details[2].getWeight() + 93.3333333334));
			points[11] = Almanac.computePlanetPosition(new PanchangaData(0, 0, 0, "", false, amshaPoint), varga, settings).getWeight();
		}		
		
		// SAHA YOGI
		points[12] = points[11];
		
		// AVA YOGI
		points[13] = Almanac.normalizeDegrees(points[12] + 186.6666666667);		
						
		// h1 is the sign, h3 the nakshatra and h4 the quarter from 1 to 4. Example: a point of 100
		// gives sign 3, nakshatra 7 and quarter 3.
		for (int i = 0; i < points.length; i++)
		{
			final int h1 = (int) (points[i] / 30.0);
			final int h3 = (int) (points[i] * 6.0 / 80.0);
			final int h4 = (int) ((points[i] * 60.0 - h3 * 800.0) / 200.0 % 4.0) + 1;
			
			if (i == 11)
			{
				labels.add(new ChartRecord(bhavaName[i],
						starNames[h3 % 9] + " ( " + Almanac.formatDegrees(points[i], 0, 0) + " " + signNames[h1] + " )"));
			}
			else if (i == 12)
			{
				labels.add(new ChartRecord(bhavaName[i], planetNames[AstroConstants.signLords[h1]]));
			}
			else if (i == 13)
			{
				labels.add(new ChartRecord(bhavaName[i],
						starNames[h3 % 9] + " ( " + Almanac.formatDegrees(points[i], 0, 0) + " " + signNames[h1] + " )"));
			}
			else
			{
				final String[] values =  {bhavaName[i], Almanac.formatDegrees(points[i], 0, 0), signNames[h1],
					AstroConstants.nakshatraLabels[h3],
					String.valueOf(h4), starNames[h3 % 9]};
					
				labels.add(new ChartRecord(values));
			}
		}
		
		// ONLY FOR D-1
		if (varga == -1)
		{

			// DREKKANA
				
			final int j2 = Almanac.computePlanetPosition(details[0], 2, settings).getIndex() + 7;
			// Adding 7, reducing to 1 to 12 and subtracting 1 gives the zero-based sign six on
			// from the varga-2 position. For example, index 8 gives 15, then 3, then 2. The Moon
			// is handled the same way.
			int k1 = j2;			
			while (k1 > 12) { k1 -= 12; }				
			k1 -= 1; if (k1 < 0) { k1 = 0; }
							
			final int n2 = Almanac.computePlanetPosition(details[2], 2, settings).getIndex() + 7;
			int k2 = n2;
			while (k2 > 12) { k2 -= 12; }
			k2 -= 1; if (k2 < 0) { k2 = 0; }
				
			String item1 = "Lords: ";
			item1 += planetNames[AstroConstants.signLords[k1]];
			item1 += " (From Lagna)";
			item1 += ", ";				
			item1 += planetNames[AstroConstants.signLords[k2]];
			item1 += " (From Moon)";
				
			labels.add(new ChartRecord("22nd Drekkana", item1));
				
			// NAVAMSA
				
			final int n5 = Almanac.computePlanetPosition(details[0], 0, settings).getIndex() + 3;
			// Adding 3 in the same way gives the zero-based sign two on from the varga-0 position;
			// index 11 gives 14, then 2, then 1.
			int n1 = n5;
			while (n1 > 12) { n1 -= 12; }
			n1--; if (n1 < 0) { n1 = 0; }
									
			final int n4 = Almanac.computePlanetPosition(details[2], 0, settings).getIndex() + 3;
			int n3 = n4;
			while (n3 > 12) { n3 -= 12; }
			n3--; if (n3 < 0) { n3 = 0; }
				
			String item2 = "Lords: ";
			item2 += planetNames[AstroConstants.signLords[n1]];
			item2 += " (From Lagna)";
			item2 += ", ";
			item2 += planetNames[AstroConstants.signLords[n3]];
			item2 += " (From Moon)";
				
			labels.add(new ChartRecord("64th Navamsa", item2));
		}			
						
		final StringBuilder dagdha = new StringBuilder();
		
		// The tithi index picks the row, so day.getTithiIndex() must be from 0 to 29.
		final int[] tithiRashis = CANCELED_RASHIS[day.getTithiIndex()];
		
		for (int k = 0; k < tithiRashis.length; k++)
		{
			final int tithiRashi = tithiRashis[k] - 1;
			
			// A 0 entry becomes -1 and prints "--" for the whole list.
			if (tithiRashi < 0)
			{
				dagdha.append("--");
				break;
			}
			
			dagdha.append(signNames[tithiRashi]);
			
			if (k != tithiRashis.length - 1)
			{
				dagdha.append(", ");
			}
		}
		
		labels.add(new ChartRecord("Dagdha Rashis", dagdha.toString()));		
		
		return labels;
	}
	
		
	/**
	 * Walks the nine periods in cyclic order from lagnaStar % 9, adding durations until the
	 * running total reaches target, and returns that period's index. It leaves remainder as target
	 * minus the total before that period. Example: durations 7 then 20 from the start with target
	 * 10 stop at the second period, with remainder 3. If all nine durations sum to less than
	 * target, the loop ends and the starting index is returned.
	 */
	public static int findDashaLord(final int lagnaStar, final double target, final double[] durations)
	{
		// get dasha period that is running
		int runningDasha = lagnaStar % 9;
		double completedTime = 0.0d;
		
		for (int i = 0; i < 9; i++)
		{
			if (runningDasha > 8)
			{
				runningDasha = 0;
			}
			remainder = completedTime; // save last value			
			completedTime = completedTime + durations[runningDasha];
			
			// Because the test is >=, a target exactly on a boundary stays in the earlier period.
			if (completedTime >= target) // we found our target
			{
				remainder = target - remainder;
				break;
			}			
			runningDasha++;
		}	
		
		
		// Brings 9, reached when a full cycle starts at 0, back to 0.
		runningDasha = runningDasha % 9;
		return runningDasha;
	}
	
	
	/**
	 * Splits the given lord's period into nine sub-periods, each periodWeights[k] *
	 * grahaDurations[lord] / 120. It then finds which one holds the static remainder, starting
	 * from the lord itself. So it depends on the remainder stored by the findDashaLord call just
	 * made, and overwrites it.
	 */
	public static int findSubDashaLord(final int lord)
	{
		final double[] subDurations = new double[9];
					
		final double graha1 = AstroConstants.grahaDurations[lord];
		
		int subModLord = lord;
	
		for (int k = 0; k < 9; k ++)
		{
			if (subModLord > 8)
			{
				subModLord = 0;
			}
			// sub-period lengths scaled to this lord's period
			subDurations[subModLord] = (AstroConstants.periodWeights[subModLord] * graha1) / 120.0;				
			subModLord++;
		}
		
		final int subModLord2 = findDashaLord(lord, remainder, subDurations);
		return subModLord2;				
	}
	
	/**
	 * Picks a vashyaNames entry from the zero-based sign, splitting signs 8 and 9 at 15 degrees
	 * within the sign; exactly 15 falls in the lower half. Every sign from 0 to 11 maps to one of
	 * five entries, and any other index gives an empty string. Example: sign 9 at 20 degrees gives
	 * entry 2.
	 */
	private static String vashyaGroup(final int sign, final double degree)
	{
		final double rem = Math.abs(degree) % 30.0;
		
		if (sign == 0 || sign == 1 || 
				(sign == 8 && rem > 15) ||
				(sign == 9 && rem <= 15))
		{
			return AstroConstants.vashyaNames[0];
		}
		
		if (sign == 2 || sign == 5  || sign == 6 || sign == 10 ||
				(sign == 8 && rem <= 15))		
			return AstroConstants.vashyaNames[1];		
		
		if (sign == 3 || sign == 11 || 
				(sign == 9 && rem > 15))
			return AstroConstants.vashyaNames[2];
				
		if (sign == 4)
			return AstroConstants.vashyaNames[3];
		
		if (sign == 7)
			return AstroConstants.vashyaNames[4];
		
		return "";
	}
	
	/**
	 * Returns "Yes" when the degree within the sign lies in one of two closed ranges, otherwise
	 * "--". The ranges are chosen by sign group: 1-based signs 1, 5 and 9; 2, 6 and 10; 3, 7 and
	 * 11; and all others. Example: zero-based sign 0 at 21 degrees lies in 20 to 23.33 and gives
	 * "Yes", while 24 lies in neither range and gives "--".
	 */
	private static String isMatchingPosition(int rashi, double degree)
	{
		rashi += 1;
		double rem = degree % 30.0;
		double start = 30;
		double end = 23.333333333333332;
		double start2 = 20;
		double end2 = 26.666666666666668;
		
		if (rashi == 1 || rashi == 5 || rashi == 9)
		{	
			// default ranges apply
		}
		else if (rashi == 2 || rashi == 6 || rashi == 10)		
		{
			start = 16.666666666666668;
			end = 10;
			start2 = 6.666666666666667;
			end2 = 13.333333333333334;
		}
		else if (rashi == 3 || rashi == 7 || rashi == 11)
		{
			start = 26.666666666666668;
			end = 20;
			start2 = 16.666666666666668;
			end2 = 23.333333333333332;			
		}
		else {
			start = 10;
			end = 3.3333333333333335;
			start2 = 0;
			end2 = 6.666666666666667;
		}
					
		if ( (rem >= start2 && rem <= end) ||
				(rem >= end2 && rem <= start) )
		{
			return "Yes";
		}
		
		
		return "--";
	}

	/**
	 * True when the text contains "oid." anywhere; a null argument throws NullPointerException.
	 */
	public static boolean containsOidMarker(String value)
	{
		return value.contains("oid.");			
	}
	
}
