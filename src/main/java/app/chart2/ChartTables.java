/*
 * Builds the row data for several chart tables from a PanchangaData array read at positions 0 to 9
 * and a RecordData holding twelve start degrees and an extras map. The lord, nakshatra and sub sub
 * lord builders first bucket the twelve starts by the sign lord of each start's sign (degree /
 * 30). They then combine those buckets with each body's extras value into comma-separated number
 * lists, which sortedList or bracketedList order for the ChartRecord rows. buildChartRows and
 * buildAllTables classify each pair of bodies by AstroHelpers.zodiacDistance and shift
 * friendshipTable by one either way, while buildRulerRows walks a 27-entry cycle from a count.
 * Every method is static and builds fresh maps and lists on each call, so no state is shared
 * between calls.
 */
package app.chart2;

import app.astro.util.AstroHelpers;
import app.astro.util.ChartRecord;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import lanvomex.RecordData;

public abstract class ChartTables {

	// This will return the band name as per the input paramters
	private static String bandName(double _xs, int _Rpt) {
		String _bn = "--";
		if (_Rpt % 2 == 1) {
			if (_xs >= 0 && _xs <= 6) {
				_bn = ChartConstants.baladiStateNames[0];
			} else if (_xs > 6 && _xs <= 12) {
				_bn = ChartConstants.baladiStateNames[1];
			} else if (_xs > 12 && _xs <= 18) {
				_bn = ChartConstants.baladiStateNames[2];
			} else if (_xs > 18 && _xs <= 24) {
				_bn = ChartConstants.baladiStateNames[3];
			} else {
				_bn = ChartConstants.baladiStateNames[4];
			}
		}
		else {
			if (_xs >= 0 && _xs <= 6) {
				_bn = ChartConstants.baladiStateNames[4];
			} else if (_xs > 6 && _xs <= 12) {
				_bn = ChartConstants.baladiStateNames[3];
			} else if (_xs > 12 && _xs <= 18) {
				_bn = ChartConstants.baladiStateNames[2];
			} else if (_xs > 18 && _xs <= 24) {
				_bn = ChartConstants.baladiStateNames[1];
			} else {
				_bn = ChartConstants.baladiStateNames[0];
			}
		}

		return _bn;
	}
	
	// This will build and return the Lord Table
	public static ArrayList buildLordTable(PanchangaData[] pData, RecordData rData, String planetName[]) {
		// Indexed by the value signLordIndices gives and later read at 1..9; each slot collects
		// 1-based start numbers as a comma list such as "2,7".
		String[] hps = new String[12 + 1];
		double[] crs = rData.getStarts();
		ArrayList outData = new ArrayList();
		Map hr = new HashMap();
		Map nN = new HashMap();
		Map nLr= new HashMap();
		Map nak = rData.getExtras();
		// Sign indices of entries 8 and 9 and the rulers of those signs, used only when the texts
		// for bodies 8 and 9 are built.
		int rh = pData[8].getIndex();
		int kh = pData[9].getIndex();
		int rhl = ChartConstants.signRulerIndices[rh];
		int khl = ChartConstants.signRulerIndices[kh];

		// Copies extras for keys 1..9; absent keys store null. The containsValue test below skips
		// any start whose 0-based number equals some body's extras value.
		Map rc = new HashMap();
		for (int g = 1; g <= 9; g++) {
			rc.put(g, (Integer) nak.get(g));
		}

		// Star lord of each body: planetIndexMap at count % 9, e.g. count 10 uses entry 1.
		for (int g = 1; g <= 9; g++) {
			int cntx = pData[g].getCount() % 9;
			nLr.put(g, ChartConstants.planetIndexMap[cntx]) ;
		}

		for (int g = 0; g < 12 ; g++) {
			if (rc.containsValue(g) == false) {
				// Truncating degree / 30 gives the sign, e.g. 95.0 gives 3.
				int hp = (int) (crs[g] / 30.0);
				int rpt = AstroConstants.signLordIndices[hp];
				if (hps[rpt] != null) {
					hps[rpt] += ("," + (g + 1));
				} else {
					hps[rpt] = String.valueOf(g + 1);
				}
			}
		}

		// Empty slots become "" so the isEmpty checks below cannot hit null.
		for (int g = 0; g < hps.length; g++) {
			if (hps[g] == null) {
				hps[g] = "";
			}
		}

		// Each body's text is its extras value plus one (1 when absent), then its bucket list;
		// e.g. extras 3 with bucket "2,7" gives "4,2,7".
		for (int g = 1; g <= 9; g++) {
			String ns = "";
			Integer n1 = (Integer) rc.get(g);
			if (n1 == null) {
				n1 = 0;
			}
			int n2 = n1 + 1;

			if (hps[g].isEmpty()) {
				ns = String.valueOf(n2);
			} else {
				ns = n2 + "," + hps[g];
			}

			// nN is filled in loop order, so the ruler's text is found only when the ruler index
			// is below g; otherwise nothing is appended.
			if (g == 8) {
				String h = (String) nN.get(rhl);
				h = sortedList(h);
				if(h!=null && !h.isEmpty()) ns += " (" + planetName[rhl] + ": "  + h +")";
			}
			else if (g == 9) {
				String h = (String) nN.get(khl);
				h = sortedList(h);
				if(h!=null && !h.isEmpty()) ns += " (" + planetName[khl] + ": " + h + ")";
			}
			nN.put(g, ns);
			
			// x is non-empty when g is nobody's star lord, or when g is its own star lord; in
			// those cases hr gets the same text as nN, and in every other case it gets "".
			String x ="";
			if(nLr.containsValue(g)) {
				Integer i2 = (Integer) nLr.get(g);
				if(i2!=null && i2==g) {
					x += n2;
				}
			} else {
				x += n2;
			}

			if(x.isEmpty()) {
				hr.put(g, x);
			} else {
				if (hps[g].isEmpty()) {
					x = String.valueOf(n2);
				} else {
					x = n2 + "," + hps[g];
				}
				if (g == 8) {
					String h = (String) nN.get(rhl);
					h = sortedList(h);
					if(h!=null && !h.isEmpty()) x += " (" + planetName[rhl] + ": "  + h +")";
				}
				else if (g == 9) {
					String h = (String) nN.get(khl);
					h = sortedList(h);
					if(h!=null && !h.isEmpty()) x += " (" + planetName[khl] + ": " + h + ")";
				}
				hr.put(g, x);
			}
		}

	
		for (int c = 1; c <=9; c++) {
			ArrayList dxs = new ArrayList();
			int st = pData[c].getCount();
			int sl = st % 9;
			String s1 = planetName[c];
			// "*" marks a body that is no body's star lord; "+" marks a body that is its own star
			// lord.
			if(nLr.containsValue(c)) {
			} else {
				s1 += "*";
			}
			if(c==ChartConstants.planetIndexMap[sl]) {
				s1 += "+";
			}
			
			double gr = pData[c].getWeight() ;
			// The division by 200 is undone by the multiplication on the next line, so
			// findDashaLord receives weight * 60 - count * 800; e.g. weight 20.0 and count 1 give
			// 1200 - 800 = 400.
			gr = ((gr*60.0) - (st * 800.0 ) )/200.0 ;
			int sst = ChartBuilder.findDashaLord(st, gr * 200.0, AstroConstants.subLordTable) ;
			
			String h = (String) hr.get(c);
			h = sortedList(h);
			// An empty hr entry leaves just the name with no ": " suffix.
			if(h.isEmpty()) {
				dxs.add(new ChartRecord("Planet", s1));
			}
			else {
				dxs.add(new ChartRecord("Planet", s1 + ": " + h));
			}
			h = (String) nN.get(ChartConstants.planetIndexMap[sl]);
			h = sortedList(h);
			if(h.isEmpty()) {
				dxs.add(new ChartRecord("Star Lord of Planet", planetName[ChartConstants.planetIndexMap[sl]] ));
			}
			else {
				dxs.add(new ChartRecord("Star Lord of Planet", planetName[ChartConstants.planetIndexMap[sl]] + ": " + h ));
			}
			
			h = (String) hr.get(ChartConstants.planetIndexMap[sst]);
			h = sortedList(h);
			if(h.isEmpty()) {
				dxs.add(new ChartRecord("Sub Lord of Planet", planetName[ChartConstants.planetIndexMap[sst]] ));
			}
			else {
				dxs.add(new ChartRecord("Sub Lord of Planet", planetName[ChartConstants.planetIndexMap[sst]] + ": " + h ));
			}
			
			// nLr only has keys 1..9, so a planet index outside them leaves ri null and it falls
			// back to 1.
			Integer ri = 1 ;
			ri = (Integer) nLr.get(ChartConstants.planetIndexMap[sst]);
			if(ri==null) ri = 1;
			h = (String) nN.get(ri);
			h = sortedList(h);
			if(h.isEmpty()) {
				dxs.add(new ChartRecord("Star Lord of Sub Lord", planetName[ri] ));					
			}
			else {
				dxs.add(new ChartRecord("Star Lord of Sub Lord", planetName[ri] + ": " + h ));
			}
			outData.add(dxs);
		}
		return outData;
	}

	// This will return the Data to build the nakshatra table
	public static ArrayList buildNakshatraTable(PanchangaData[] pData, RecordData rData,
			String planetName[], String[] signName) {
		int ri;
		String[] hps = new String[12 + 1];
		String rahuString = "";
		String ketustring = "";
		double[] crs = rData.getStarts();
		ArrayList outData = new ArrayList();

		Map hr = new HashMap();
		// The label cells alternate with null cells.
		String[] px = new String[] { "Planet", null, "Nakshatra Lord", null, "Sub Lord", null };
		outData.add(new ChartRecord(px));
		Map nak = rData.getExtras();
		int rh = pData[8].getIndex() + 1;
		int kh = pData[9].getIndex() + 1;
		int rhl = ChartConstants.signRulerIndices[rh - 1];
		int khl = ChartConstants.signRulerIndices[kh - 1];
		
		for (int g = 0; g < 12 ; g++) {
			double cx = crs[g];
			int hp = (int) (cx / 30.0);
			int rpt = AstroConstants.signLordIndices[hp];
			if (hps[rpt] != null) {
				hps[rpt] += ("," + (g + 1));
			} else {
				hps[rpt] = String.valueOf(g + 1);
			}
		}

		for (int g = 0; g < hps.length; g++) {
			if (hps[g] == null) {
				hps[g] = "";
			}
		}

		// ns ends with a comma when the bucket is empty, e.g. "4,"; bracketedList later drops the
		// empty parts.
		for (int g = 1; g <= 9; g++) {
			String ns = "";
			Integer n1 = (Integer) nak.get(g);
			if (n1 == null) {
				n1 = 0;
			}
			ns = n1 + 1 + ",";
			int n2 = pData[g].getIndex() + 1;
			ns +=  hps[g];
			
			if (g == 8) {
				// Rahu: adds rahuString and the entry of its sign lord
				if(rahuString.length()>0) ns += "," + rahuString ;
				String h = "";
				h = (String) hr.get(rhl);
				if(h!=null) ns+= "," + h;
			
			} else if (g == 9) {
				// Ketu: adds ketustring and the entry of its sign lord
				if(ketustring.length()>0) ns += "," + ketustring;
				String h = "";
				h = (String) hr.get(khl);
				if(h!=null) ns +=  "," + h;
				
			} else {
				// Bodies 1..7 join rahuString or ketustring when they share the sign (distance 1)
				// or isDignified holds. The loop reaches them before g 8 and 9, so both strings
				// are complete when read.
				ri = houseDistance(n2, rh);
				if(ri==1 || isDignified(rh,g,n2) ) {
					rahuString += ns;
					rahuString += ",";
				}
				ri = houseDistance(n2, kh);
				if(ri==1 || isDignified(kh,g,n2) ) {
					ketustring += ns;
					ketustring += ",";
				}
			}
			hr.put(g, ns);
		}
		// finally we fill up the table for output
		for (int c = 1; c <=9; c++) {
			int st = pData[c].getCount();
			// The same cancelling arithmetic as in the lord table; sl and gr index signName
			// directly, so signName must cover the results of % 9 and findDashaLord.
			double gx = (pData[c].getWeight() * 60.0 - st * 800.0) / 200.0;
			int gr = ChartBuilder.findDashaLord(st, gx * 200.0, AstroConstants.subLordTable);
			int sl = st % 9;
					
			// bracketedList turns a null hr entry into "", so missing lords give empty cells.
			String[] pxz = new String[] { planetName[c],
					bracketedList((String) hr.get(c)),
					signName[sl],
					bracketedList((String) hr.get(ChartConstants.planetIndexMap[sl])),
		 			signName[gr],
					bracketedList((String) hr.get(ChartConstants.planetIndexMap[gr]))
			};
			outData.add(new ChartRecord(pxz));
		}
		return outData;
	}
	
	// This will return the rows of the sub sub lord table
	public static ArrayList buildSubSubLordTable(PanchangaData[] pData, RecordData rData,
			String planetName[], String[] signName) {
		int ri;
		String[] hps = new String[12+ 1];
		String rahuString = "";
		String ketustring = "";
		double[] crs = rData.getStarts();
		Map hr = new HashMap();
		Map ha = new HashMap();
		ArrayList outData = new ArrayList();

		Map nak = rData.getExtras();
		int rh = pData[8].getIndex() + 1;
		int kh = pData[9].getIndex() + 1;
		int rhl = ChartConstants.signRulerIndices[rh - 1];
		int khl = ChartConstants.signRulerIndices[kh - 1];
		// ha holds each body's star lord, the same mapping as nLr in buildLordTable, and feeds the
		// "*" marker.
		for (int g = 1; g <= 9; g++) {
			int cntx = pData[g].getCount() % 9;
			ha.put(g, ChartConstants.planetIndexMap[cntx]);
		}


		for (int g = 0; g < 12 ; g++) {
			double cx = crs[g];
			int hp = (int) (cx / 30.0);
			int rpt = AstroConstants.signLordIndices[hp];
			if (hps[rpt] != null) {
				hps[rpt] += ("," + (g + 1));
			} else {
				hps[rpt] = String.valueOf(g + 1);
			}
		}

		for (int g = 0; g < hps.length; g++) {
			if (hps[g] == null) {
				hps[g] = "";
			}
		}

		for (int g = 1; g <= 9; g++) {
			String ns = "";
			Integer n1 = (Integer) nak.get(g);
			if (n1 == null) {
				n1 = 0;
			}
			ns = n1 + 1 + ",";
			int n2 = pData[g].getIndex() + 1;
			ns +=  hps[g];
			if (g == 8) {
				// Rahu: adds rahuString and the entry of its sign lord
				if(rahuString.length()>0) ns += "," + rahuString ;
				String h = "";
				h = (String) hr.get(rhl);
				if(h!=null) ns+= "," + h;
			
			} else if (g == 9) {
				// Ketu: adds ketustring and the entry of its sign lord
				if(ketustring.length()>0) ns += "," + ketustring;
				String h = "";
				h = (String) hr.get(khl);
				if(h!=null) ns +=  "," + h;
				
			} else {
				ri = houseDistance(n2, rh);
				if(ri==1 || isDignified(rh,g,n2) ) {
					rahuString += ns;
					rahuString += ",";
				}
				ri = houseDistance(n2, kh);
				if(ri==1 || isDignified(kh,g,n2) ) {
					ketustring += ns;
					ketustring += ",";
				}
			}
			hr.put(g, ns);

		}
		// finally we fill up the table for output
		for (int c = 1; c <=9; c++) {
			ArrayList dxs = new ArrayList();
			int st = pData[c].getCount();
			double gx = (pData[c].getWeight() * 60.0 - st * 800.0) / 200.0;
		    int gr = ChartBuilder.findDashaLord(st, gx * 200.0, AstroConstants.subLordTable) ;
			int sl = st % 9;
			String s2 = planetName[c];
			if(ha.containsValue(c)) {
			} else {
				s2 += "*";
			}
			if(c==ChartConstants.planetIndexMap[sl]) {
				s2 += "+";
			}
			String h = (String) hr.get(c);
			h = bracketedList(h);
			if(h.isEmpty()) {
				dxs.add(new ChartRecord("Planet", s2));
			}
			else {
				// The substring strips the enclosing brackets that bracketedList adds, leaving
				// e.g. "2,4,7".
				dxs.add(new ChartRecord("Planet", s2 + ": " + h.substring(1, h.length() -1)));
			}
			
			h = (String) hr.get(ChartConstants.planetIndexMap[sl]);
			h = bracketedList(h);
			if(h.isEmpty()) {
				dxs.add(new ChartRecord("Star Lord", signName[sl] ));
			}
			else {
				dxs.add(new ChartRecord("Star Lord", signName[sl] + ": " + h.substring(1, h.length() -1)));
			}
			h = (String) hr.get(ChartConstants.planetIndexMap[gr]);
			h = bracketedList(h);
			if(h.isEmpty()) {
				dxs.add(new ChartRecord("Sub Lord", signName[gr] ));
			}
			else {
				dxs.add(new ChartRecord("Sub Lord", signName[gr] + ": "+ h.substring(1, h.length() -1)));
			}
			// The sub sub lord index depends only on the sub lord index gr.
			int ge = ChartBuilder.findSubDashaLord(gr);
			h = (String) hr.get(ChartConstants.planetIndexMap[ge]);
			h = bracketedList(h);
			if(h.isEmpty()) {
				dxs.add(new ChartRecord("Sub Sub Lord", signName[ge] ));					
			}
			else {
				dxs.add(new ChartRecord("Sub Sub Lord", signName[ge] + ": " + h.substring(1, h.length() -1)));
			}
			outData.add(dxs);
		}
		return outData;
	}

	// builds and returns the chart of tara,nakshatra and sub lord sequence for a
	// specific nakshatra count
	public static ArrayList buildRulerRows(PanchangaData mData, boolean forImage, CalcSettings config) {
		int cnt = mData.getCount();
		ArrayList outData = new ArrayList();
		for (int domestic = 0; domestic < 9; domestic++) {
			int drsh = cnt + domestic;
			while (drsh > 26) {
				drsh = drsh - 27;
			}
			int lrsh = drsh + 9;
			while (lrsh > 26) {
				lrsh = lrsh - 27;
			}
			int nrsh = drsh + 18;
			while (nrsh > 26) {
				nrsh = nrsh - 27;
			}
			// forImage gives plain text. Otherwise each cell is wrapped in colorTagsA (format id
			// 0) or colorTagsB and closed with "</font>".
			if (forImage) {
				String[] px = new String[] { ChartConstants.taraNames[domestic],
						AstroConstants.nakshatraLords[drsh],
						AstroConstants.nakshatraLords[lrsh],
						AstroConstants.nakshatraLords[nrsh] };
				outData.add(new ChartRecord(px));
			} else {
				if (config.getFormatId() == 0) {
					String[] px = new String[] { ChartConstants.colorTagsA[domestic]
							+ ChartConstants.taraNames[domestic] + "</font>",
							ChartConstants.colorTagsA[domestic]
									+ AstroConstants.nakshatraLords[drsh] + "</font>",
							ChartConstants.colorTagsA[domestic]
									+ AstroConstants.nakshatraLords[lrsh] + "</font>",
							ChartConstants.colorTagsA[domestic]
									+ AstroConstants.nakshatraLords[nrsh]
									+ "</font>" };
					outData.add(new ChartRecord(px));
				} else {
					String[] px = new String[] { ChartConstants.colorTagsB[domestic]
							+ ChartConstants.taraNames[domestic] + "</font>",
							ChartConstants.colorTagsB[domestic]
									+ AstroConstants.nakshatraLords[drsh] + "</font>",
							ChartConstants.colorTagsB[domestic]
									+ AstroConstants.nakshatraLords[lrsh] + "</font>",
							ChartConstants.colorTagsB[domestic]
									+ AstroConstants.nakshatraLords[nrsh]
									+ "</font>" };
					outData.add(new ChartRecord(px));
				}
			}
		}
		return outData;
	}

	// This will build and return the avastha table data
	public static ArrayList buildChartRows(PanchangaData[] mData, long jd, long date2, CalcSettings config) {
		int[][] twger = new int[9][9];
		ArrayList outData = new ArrayList();
		String planetName[] = AstroConstants.planetNames ;
		if(config.getMonthLength()==1) planetName = AstroConstants.planetNamesAlt ;
		outData.add(new ChartRecord(ChartConstants.avasthaTypeNames));
		// The absolute difference divided by 1000, 60 and 24, truncated, plus one; e.g. a
		// difference of 2,880,000 gives 2.0 and d = 3.
		int d = (int)(((Math.abs(jd - date2))/1000L/60.0/24.0) )+ 1 ;
		for (int x = 1; x <= 9; x++) {
			for (int y = 1; y <= 9; y++) {
				if (x == y) {
					twger[x - 1][y - 1] = 0;
				} else {
					int g1 = mData[x].getIndex();
					int g2 = mData[y].getIndex();
					int tw = AstroHelpers.zodiacDistance(g1, g2);
					// Distances 2, 3, 4, 10, 11 and 12 raise the table value by one; 1 and 5 to 9
					// lower it.
					if (tw == 2 || tw == 3 || tw == 4 || tw == 10
							|| tw == 11 || tw == 12) {
						// friend
						twger[x - 1][y - 1] = ChartConstants.friendshipTable[x - 1][y - 1] + 1;
					} else {
						// enemy
						twger[x - 1][y - 1] = ChartConstants.friendshipTable[x - 1][y - 1] - 1;
					}

				}

			}
		}
		for (int g = 1; g <= 9; g++) {
			int sx = mData[g].getIndex();
			int rpt = sx + 1;
			double xgr = mData[g].getWeight();
			// Degree within the sign, e.g. weight 95.5 in sign 3 gives 5.5.
			xgr = xgr - (sx * 30.0);
			// Reads friendshipTable itself, not twger, between the body and the ruler of its sign.
			int hix = ChartConstants.friendshipTable[g - 1][ChartConstants.signRulerIndices[sx] - 1];
			String bn = bandName(xgr, rpt);
			String js = "--";
			String ds = "--";
			String kal = "--";
			// deeptadi avastha
			if ((g != 8) && (g != 9)) {
				if (isFriendIn(g, rpt)) {
					ds = (isMoolaIn(g, rpt)) ? (ChartConstants.deeptadiStateNames[0])
							: (ChartConstants.deeptadiStateNames[1]);
				} else if (twger[g - 1][ChartConstants.signRulerIndices[sx] - 1] == 5) {
					ds = ChartConstants.deeptadiStateNames[2];
				}
				else if (twger[g - 1][ChartConstants.signRulerIndices[sx] - 1] == 4) {
					ds = ChartConstants.deeptadiStateNames[3];
				}
				else if (twger[g - 1][ChartConstants.signRulerIndices[sx] - 1] == 3) {
					ds = ChartConstants.deeptadiStateNames[4];
				}
				else ds = ChartConstants.deeptadiStateNames[5];
			}

			// Exalted gives index 2, friendly sign gives 0, a table value of 3 or more gives 1,
			// and the rest give 2.
			if ((g != 8) && (g != 9)) {
				if (isExaltedIn(g, rpt)) {
					js = ChartConstants.jagradadiStateNames[2];
				} else if (isFriendIn(g, rpt)) {
					js = ChartConstants.jagradadiStateNames[0];
				}
				else if(hix>=3)
				{
					js = ChartConstants.jagradadiStateNames[1];
				}
				else {
					js = ChartConstants.jagradadiStateNames[2];
				}
			}

			// kala avastha
			int hp = mData[g].getCount() + 1;
			int gp = mData[2].getCount() + 1;
			int gst = mData[0].getIndex() + 1;
			// Close to a ceiling of xgr / 3.33333333: 5.5 gives 2.649..., truncated to 2, while
			// 0.0 gives 0.
			int f =  (int) ((xgr / 3.33333333) + 0.999999998);
			// A remainder r of 1..11 selects index r - 1, and a remainder of 0 selects 11. E.g. hp
			// 5, g 2, f 2, gp 10, d 3, gst 4 gives 37, then 1, then index 0.
			int cg = (hp * g * f) + gp + d + gst;
			cg = cg % 12;
			cg = cg - 1;
			if (cg < 0) {
				cg = 11;
			}
			kal = ChartConstants.activityNames[cg];
			String[] ci = new String[] { planetName[g], bn, js, ds, kal };
			outData.add(new ChartRecord(ci));
		}

		// now for lagna
		int sx = mData[0].getIndex();
		int rpt = sx + 1;
		double xgr = mData[0].getWeight();
		xgr = xgr - (sx * 30.0);

		String bn = bandName(xgr, rpt);
		String[] ci = new String[] { "Lagna", bn, "--", "--", "--" };
		outData.add(new ChartRecord(ci));
		return outData;
	}

	// This will construct and return the data to build all the tables and send back
	// an array for building the respective html tables
	public static List buildAllTables(PanchangaData[] mData,  CalcSettings config, boolean forImage) {

		int[][] twer = new int[9][9];
		int[][] ter = new int[9][9];
		ArrayList planetFriendshipData = new ArrayList();
		ArrayList exchangeValueData = new ArrayList();
		ArrayList planetKeyData = new ArrayList();
		String[] planetshipKeys26;
		String[] planetKeys9;
		// The copies let index 0 be overwritten with "Planet" without altering the shared constant
		// arrays, which need at least ten entries.
		if(config.getMonthLength()==1) {
			planetshipKeys26 = Arrays.copyOf(AstroConstants.planetNamesAlt,
				AstroConstants.planetNamesAlt.length);
			planetKeys9 = Arrays.copyOf(AstroConstants.PLANET_LABELS_ALT, AstroConstants.PLANET_LABELS_ALT.length);
		} else {
			planetshipKeys26 = Arrays.copyOf(AstroConstants.planetNames,
					AstroConstants.planetNames.length);
			planetKeys9 = Arrays.copyOf(AstroConstants.PLANET_LABELS, AstroConstants.PLANET_LABELS.length);
		}
		planetshipKeys26[0] = "Planet";
		planetKeys9[0] = "Planet";
		for (int rct = 0; rct <= 9; rct++) {
			String[] cives = new String[10];

			for (int sct = 0; sct < cives.length; sct++) {
				if (rct == 0) {
					cives[sct] = planetKeys9[sct];

				} else if (sct == 0) {
					cives[sct] = planetshipKeys26[rct];
				} else {
					cives[sct] = formatLabel(ChartConstants.friendshipTable[rct - 1][sct - 1], forImage, config);

				}
			}
			planetKeyData.add(new ChartRecord(cives));
		}

		// twer is 4 (rendered FR) for the distances listed below and 2 (EN) otherwise. ter is the
		// table value plus or minus one, and results outside 1..5 render as "--".
		for (int r = 1; r <= 9; r++) {
			for (int c = 1; c <= 9; c++) {
				if (r == c) {
					twer[r - 1][c - 1] = 0;
					ter[r - 1][c - 1] = 0;
				} else {
					int g1 = mData[r].getIndex();
					int g2 = mData[c].getIndex();
					int tw = AstroHelpers.zodiacDistance(g1, g2);
					if (tw == 2 || tw == 3 || tw == 4 || tw == 10
							|| tw == 11 || tw == 12) {
						// friend
						twer[r - 1][c - 1] = 4;
						ter[r - 1][c - 1] = ChartConstants.friendshipTable[r - 1][c - 1] + 1;
					} else {
						// enemy
						twer[r - 1][c - 1] = 2;
						ter[r - 1][c - 1] = ChartConstants.friendshipTable[r - 1][c - 1] - 1;
					}

				}

			}
		}

		// we now have the final frienship En table
		// now we build data to display

		for (int rct = 0; rct <= 9; rct++) {
			String[] cives = new String[10];

			for (int sct = 0; sct < cives.length; sct++) {
				if (rct == 0) {
					cives[sct] = planetKeys9[sct];

				} else if (sct == 0) {
					cives[sct] = planetshipKeys26[rct];
				} else {
					cives[sct] = formatLabel(twer[rct - 1][sct - 1], forImage, config);

				}
			}

			exchangeValueData.add(new ChartRecord(cives));
		}


		for (int rct = 0; rct <= 9; rct++) {
			String[] cives = new String[10];

			for (int sct = 0; sct < cives.length; sct++) {
				if (rct == 0) {
					cives[sct] = planetKeys9[sct];

				} else if (sct == 0) {
					cives[sct] = planetshipKeys26[rct];
				} else {
					cives[sct] = formatLabel(ter[rct - 1][sct - 1], forImage, config);

				}
			}

			planetFriendshipData.add(new ChartRecord(cives));
		}

		List lx = new ArrayList(3);
		lx.add(planetFriendshipData);
		lx.add(planetKeyData);
		lx.add(exchangeValueData);
		return lx;
	}

	/**
	 * Counts signs inclusively from h1 forward to h2 on a twelve-sign ring: equal gives 1, and
	 * e.g. h1 10 to h2 3 gives 11 - 10 + 3 + 2 = 6 (10, 11, 12, 1, 2, 3).
	 */
	private static int houseDistance(int h1,int h2) {
		int h = 0;
		if(h1>h2) {
			h = 11 - h1 + h2 + 2;
		} else if (h1<h2) {
			h = h2-h1+1;
		} else h = 1;
			
		return h;
	}
	
	/**
	 * Codes 1 to 5 map to B-EN, EN, NE, FR and B-FR. Image output is plain text, otherwise the
	 * label is colour-wrapped by format id; any other code gives "--".
	 */
	private static String formatLabel(int ct, boolean img, CalcSettings config) {
		String lbl = "--";
		switch(ct) {
		case 1:
			if(img) lbl = "B-EN";
			else {
				if(config.getFormatId()==0) lbl ="<font color='#8B0000'>B-EN</font>";
				else lbl ="<font color='#FDAE68'>B-EN</font>";
			}
			break;
		case 2:
			if(img) lbl = "EN";
			else {
				if(config.getFormatId()==0) lbl ="<font color='#8B0000'>EN</font>";
				else lbl ="<font color='#FDAE68'>EN</font>";
			}
			break;
		case 3:
			if(img) lbl = "NE";
			else {
				if(config.getFormatId()==0) lbl ="<font color='#0622BB'>NE</font>";
				else lbl ="<font color='#FFFFFF'>NE</font>";
			}
			
			break;
		case 4:
			if(img) lbl = "FR";
			else {
				if(config.getFormatId()==0) lbl ="<font color='#006400'>FR</font>";
				else lbl ="<font color='#76D1FE'>FR</font>";
			}
			break;
		case 5:
			if(img) lbl = "B-FR";
			else {
				if(config.getFormatId()==0) lbl ="<font color='#006400'>B-FR</font>";
				else lbl ="<font color='#76D1FE'>B-FR</font>";
			}
			
			break;
		default:
			lbl = "--";
		}
		return lbl;
	}
	
	/**
	 * Measures from the body's sign to rahuL. Bodies 1..7 qualify at distance 7, bodies 3, 5 and 7
	 * also at two further distances each, and any other body never qualifies.
	 */
	private static boolean isDignified(int rahuL, int planet, int planetH) {
		int h = houseDistance(planetH,rahuL);
		switch(planet) {
		case 1: return (h==7);
		case 2: return (h==7);
		case 3: return (h==7 || h ==4 || h==8);
		case 4: return (h==7);
		case 5: return (h==7 || h ==5 || h==9);
		case 6: return (h==7);
		case 7: return (h==7 || h ==3 || h==10);
		}
		return false;
	}
	
	/**
	 * Signs are 1-based (callers pass index + 1); each body 1..9 matches one sign, and any other
	 * body number gives false.
	 */
	private static boolean isExaltedIn(int planet,int sign) {
		boolean result = false ;
		switch(planet) {
		case 1: result = (sign ==7) ; break;
		case 2: result = (sign == 8) ; break;
		case 3: result = (sign == 4) ; break;
		case 4: result = (sign == 12) ; break;
		case 5: result = (sign == 10) ; break;
		case 6: result = (sign == 6) ; break;
		case 7: result = (sign == 1 ) ; break;
		case 8: result = (sign == 8) ; break;
		case 9: result = (sign == 2) ; break;
		}
		return result;
	}
	
	/**
	 * Same 1-based sign convention as isExaltedIn, with one matching sign per body 1..9.
	 */
	private static boolean isMoolaIn(int planet,int sign) {
		boolean result = false ;
		switch(planet) {
		case 1: result = (sign ==1) ; break;
		case 2: result = (sign == 2) ; break;
		case 3: result = (sign == 10) ; break;
		case 4: result = (sign == 6) ; break;
		case 5: result = (sign == 4) ; break;
		case 6: result = (sign == 12) ; break;
		case 7: result = (sign == 7 ) ; break;
		case 8: result = (sign == 2) ; break;
		case 9: result = (sign == 8) ; break;
		}
		return result;
	}
	
	// is a planet friendly in a particular sign
	private static boolean isFriendIn(int planet, int sign) {
		boolean result = false;
		switch (planet) {
		case 1:
			result = (sign == 5 || sign == 1);
			break;
		case 2:
			result = (sign == 4 || sign == 2);
			break;
		case 3:
			result = (sign == 1 || sign == 8 || sign == 10);
			break;
		case 4:
			result = (sign == 3 || sign == 6);
			break;
		case 5:
			result = (sign == 9 || sign == 12 || sign == 4);
			break;
		case 6:
			result = (sign == 2 || sign == 7 || sign == 12);
			break;
		case 7:
			result = (sign == 10 || sign == 11 || sign==7);
			break;
		case 8:
			result = sign == 2 ;
			break;
		case 9:
			result = sign == 8;
			break;
		}
		return result;
	}

	// sorts a comma separated list of numbers and returns it in brackets
	private static String bracketedList(String s) {
		if (s != null && !s.isEmpty()) {
			try {
				StringBuilder sb = new StringBuilder("[");
				String[] parts = s.split(",");
				TreeSet<Integer> set = new TreeSet<Integer>();
				for (String part : parts) {
					String t = part.trim();
					if (!t.isEmpty()) {
						set.add(Integer.parseInt(t));
					}
				}
				for (Integer v : set) {
					sb.append(v);
					sb.append(",");
				}
				s = sb.toString();
				return s.substring(0, s.length() - 1) + "]";
			} catch (Exception e) {
				return "[" + s + "]";
			}
		}
		return "";
	}

	// sorts a comma separated list of numbers
	private static String sortedList(String s) {
		if (s != null && !s.isEmpty()) {
			try {
				StringBuilder sb = new StringBuilder();
				String[] parts = s.split(",");
				TreeSet<Integer> set = new TreeSet<Integer>();
				for (String part : parts) {
					String t = part.trim();
					if (!t.isEmpty()) {
						set.add(Integer.parseInt(t));
					}
				}
				for (Integer v : set) {
					sb.append(v);
					sb.append(",");
				}
				s = sb.toString();
				s = s.substring(0, s.length() - 1);
			} catch (Exception e) {
				// on failure the text is returned as it stands
			}
			return s;
		}
		return "";
	}

}
