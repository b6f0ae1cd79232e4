/*
 * Finds the moment when the value from Panchanga.computeAscendantDegree reaches a target degree
 * taken from a fixed table, and rebuilds the given entry at that moment. solveTransition picks the
 * target from input.getAyanamsa() and gets a starting Julian day from Ephemeris.findTransit. It
 * then walks forward in time with steps sized by the remaining distance, re-reading the degree
 * after each step, until the reading reaches or passes the target. A target that lies below the
 * first reading is met only after the readings wrap through 360. An index outside the table, or a
 * search that does not finish within 2000 steps, returns the entry unchanged.
 */
package app.chart2;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.joda.time.base.AbstractDateTime;

import app.astro.DeltaT;
import app.astro.Ephemeris;
import app.astro.SearchParams;
import lanvomex.Panchanga;

public abstract class DegreeTimeSolver {

    /**
     * Target degrees as degree:minute:second strings in ascending order, parsed on demand by
     * parseDegrees. Entry i is used when getAyanamsa() equals i + 1.
     */
    private static String[] degreeTable = {
            "000:00:00", "000:46:40", "003:00:00", "003:40:00",
            "004:46:40", "005:33:20", "007:33:20", "009:20:00",
            "011:26:40", "013:20:00", "015:33:20", "016:13:20",
            "017:20:00", "018:06:40", "020:06:40", "021:53:20",
            "024:00:00", "025:53:20", "026:40:00", "027:20:00",
            "028:26:40", "029:13:20", "030:00:00", "031:13:20",
            "033:00:00", "035:06:40", "037:00:00", "037:46:40",
            "040:00:00", "041:06:40", "041:53:20", "043:53:20",
            "045:40:00", "047:46:40", "049:40:00", "050:26:40",
            "052:40:00", "053:20:00", "054:06:40", "056:06:40",
            "057:53:20", "060:00:00", "061:53:20", "062:40:00",
            "064:53:20", "065:33:20", "066:40:00", "068:40:00",
            "070:26:40", "072:33:20", "074:26:40", "075:13:20",
            "077:26:40", "078:06:40", "079:13:20", "080:00:00",
            "081:46:40", "083:53:20", "085:46:40", "086:33:20",
            "088:46:40", "089:26:40", "090:00:00", "090:33:20",
            "091:20:00", "093:20:00", "095:26:40", "097:20:00",
            "098:06:40", "100:20:00", "101:00:00", "102:06:40",
            "102:53:20", "104:53:20", "106:40:00", "108:33:20",
            "109:20:00", "111:33:20", "112:13:20", "113:20:00",
            "114:06:40", "116:06:40", "117:53:20", "120:00:00",
            "120:46:40", "123:00:00", "123:40:00", "124:46:40",
            "125:33:20", "127:33:20", "129:20:00", "131:26:40",
            "133:20:00", "135:33:20", "136:13:20", "137:20:00",
            "138:06:40", "140:06:40", "141:53:20", "144:00:00",
            "145:53:20", "146:40:00", "147:20:00", "148:26:40",
            "149:13:20", "150:00:00", "151:13:20", "153:00:00",
            "155:06:40", "157:00:00", "157:46:40", "160:00:00",
            "161:06:40", "161:53:20", "163:53:20", "165:40:00",
            "167:46:40", "169:40:00", "170:26:40", "172:40:00",
            "173:20:00", "174:06:40", "176:06:40", "177:53:20",
            "180:00:00", "181:53:20", "182:40:00", "184:53:20",
            "185:33:20", "186:40:00", "188:40:00", "190:26:40",
            "192:33:20", "194:26:40", "195:13:20", "197:26:40",
            "198:06:40", "199:13:20", "200:00:00", "201:46:40",
            "203:53:20", "205:46:40", "206:33:20", "208:46:40",
            "209:26:40", "210:00:00", "210:33:20", "211:20:00",
            "213:20:00", "215:26:40", "217:20:00", "218:06:40",
            "220:20:00", "221:00:00", "222:06:40", "222:53:20",
            "224:53:20", "226:40:00", "228:33:20", "229:20:00",
            "231:33:20", "232:13:20", "233:20:00", "234:06:40",
            "236:06:40", "237:53:20", "240:00:00", "240:46:40",
            "243:00:00", "243:40:00", "244:46:40", "245:33:20",
            "247:33:20", "249:20:00", "251:26:40", "253:20:00",
            "255:33:20", "256:13:20", "257:20:00", "258:06:40",
            "260:06:40", "261:53:20", "264:00:00", "265:53:20",
            "266:40:00", "267:20:00", "268:26:40", "269:13:20",
            "270:00:00", "271:13:20", "273:00:00", "275:06:40",
            "277:00:00", "277:46:40", "280:00:00", "281:06:40",
            "281:53:20", "283:53:20", "285:40:00", "287:46:40",
            "289:40:00", "290:26:40", "292:40:00", "293:20:00",
            "294:06:40", "296:06:40", "297:53:20", "300:00:00",
            "301:53:20", "302:40:00", "304:53:20", "305:33:20",
            "306:40:00", "308:40:00", "310:26:40", "312:33:20",
            "314:26:40", "315:13:20", "317:26:40", "318:06:40",
            "319:13:20", "320:00:00", "321:46:40", "323:53:20",
            "325:46:40", "326:33:20", "328:46:40", "329:26:40",
            "330:00:00", "330:33:20", "331:20:00", "333:20:00",
            "335:26:40", "337:20:00", "338:06:40", "340:20:00",
            "341:00:00", "342:06:40", "342:53:20", "344:53:20",
            "346:40:00", "348:33:20", "349:20:00", "351:33:20",
            "352:13:20", "353:20:00", "354:06:40", "356:06:40",
            "357:53:20"
    };

    /**
     * Expects exactly the DDD:MM:SS form: fewer fields throw ArrayIndexOutOfBoundsException, and
     * non-numeric fields throw NumberFormatException. Minutes and seconds go through BigDecimal to
     * 12 places, rounded up, before being summed as doubles. For example, "000:46:40" gives 0 +
     * 0.766666666667 + 0.011111111112 = 0.777777777779.
     */
    private static double parseDegrees(String s) {
        String[] sm = s.split(":");
        BigDecimal b = new BigDecimal(sm[1]);
        BigDecimal b2 = new BigDecimal("60.0");
        b = b.divide(b2, 12, RoundingMode.CEILING);
        b2 = new BigDecimal(sm[2]);
        b2 = b2.divide(new BigDecimal("3600.0"), 12, RoundingMode.CEILING);
        return Double.parseDouble(sm[0]) + (b.doubleValue() + b2.doubleValue());
    }

    public static PanchangaData solveTransition(PanchangaData entry, BirthData input, CalcSettings config) {
        int ayanamsa = input.getAyanamsa();
        double eclipticLongitude = entry.getDuration();
        // Only values 1 to 249 select a table entry; 0, negatives and anything above 249 return
        // the entry as passed.
        if (ayanamsa < 1 || ayanamsa > 249) {
            return entry;
        }
        double startDegrees;
        if (ayanamsa == 1) {
            startDegrees = 0.0D;
        } else {
            startDegrees = parseDegrees(degreeTable[ayanamsa - 1]);
        }
        boolean defaultAyanamsa = false;
        // While lunarMonth is at its default of -1, the target moves on by 22.5 degrees and is
        // folded back only when it exceeds 360. For example, 357:53:20 becomes 380.39 and then
        // 20.39, while a sum of exactly 360 is kept as is.
        if (config.getLunarMonth() == -1) {
            startDegrees += 22.5D;
            if (startDegrees > 360.0D) {
                startDegrees -= 360.0D;
            }
        }
        AbstractDateTime dateTime = input.getDateTime();
        // Degrees plus minutes/60, negated when the direction code is 1; for example, 12 degrees
        // 30 minutes with direction 1 gives -12.5.
        double longitude = input.getLongDegrees() + ((double) input.getLongMinutes() / 60.0D);
        double latitude = input.getLatDegrees() + ((double) input.getLatMinutes() / 60.0D);
        if (input.getLongDirection() == 1) {
            longitude *= -1.0D;
        }
        if (input.getLatDirection() == 1) {
            latitude *= -1.0D;
        }
        Ephemeris ephemeris = new Ephemeris();
        // The search starts from the Julian day of the date at hour 0.0. findTransit's result goes
        // through a second DeltaT to give the Julian day that the walk steps from.
        DeltaT deltaT = new DeltaT(dateTime.getYear(), dateTime.getMonthOfYear(),
                dateTime.getDayOfMonth(), 0.0D);
        SearchParams params = new SearchParams(ephemeris, 0, 80,
                longitude, latitude, 131076, startDegrees);
        double julianDay = new DeltaT(ephemeris.findTransit(params, deltaT.julianDay(), false)).julianDay();
        double deltaTValue = DeltaT.deltaT(julianDay);
        double moonrise = entry.getMoonrise();
        double sunset = entry.getSunset();
        double ascendant = Panchanga.computeAscendantDegree(julianDay + deltaTValue,
                eclipticLongitude, moonrise, sunset, deltaTValue);
        // If the first reading is already past the target, the ascendant has to wrap through 360
        // before it can meet it. In that mode, readings count as not yet wrapped until one falls
        // below the reading before it.
        if (ascendant > startDegrees) {
            defaultAyanamsa = true;
        }

        boolean converged = false;
        boolean wrapped = false;
        // Caps the walk at 2000 readings. Even at the largest step of 0.00138888 day, about two
        // minutes, that covers under 2.8 days.
        int maxIterations = 2000;
        for (int i = 0; i < maxIterations; i++) {
            // This first tolerance only chooses the step size; convergence is judged on the
            // tolerance recomputed after the step. Before the wrap, the distance left is the rest
            // of the way to 360 plus the target: a reading of 350 with a target of 20 gives 10 +
            // 20 = 30.
            double tolerance;
            if (defaultAyanamsa && !wrapped) {
                tolerance = Math.abs(360.0D - ascendant) + startDegrees;
            } else {
                tolerance = Math.abs(startDegrees - ascendant);
            }

            // Step forward in time, taking smaller steps as the ascendant nears the target degree.
            double timeStep;
            // Steps are in days: 0.00138888 is about 2 minutes. The later steps are about 1
            // minute, 30 s, 15 s, 1 s, 0.15 s and 0.05 s, as the distance drops below 2, 1, 0.5,
            // 0.25, 0.1 and 0.005 degrees.
            if (tolerance > 2.0D) {
                timeStep = 0.00138888D;
            } else if (tolerance > 1.0D) {
                timeStep = 0.00069444D;
            } else if (tolerance > 0.5D) {
                timeStep = 0.000347222D;
            } else if (tolerance > 0.25D) {
                timeStep = 0.000173611D;
            } else if (tolerance > 0.1D) {
                timeStep = 1.1574E-5D;
            } else if (tolerance > 0.005D) {
                timeStep = 1.7361E-6D;
            } else {
                timeStep = 5.787E-7D;
            }
            double previous = ascendant;
            julianDay += timeStep;
            deltaTValue = DeltaT.deltaT(julianDay);
            ascendant = Panchanga.computeAscendantDegree(julianDay + deltaTValue,
                    eclipticLongitude, moonrise, sunset, deltaTValue);
            // Any drop from the previous reading counts as the wrap through 360, and the flag
            // never resets. Outside wrap mode the flag is still set but is never consulted.
            if (ascendant < previous) {
                wrapped = true;
            }

            if (defaultAyanamsa && !wrapped) {
                tolerance = Math.abs(360.0D - ascendant) + startDegrees;
            } else {
                tolerance = Math.abs(startDegrees - ascendant);
            }

            // Stops at the first sample within 1e-5 degrees of the target or past it, so the
            // result can overshoot by at most one step. In wrap mode, a reading taken before the
            // wrap never stops the loop.
            if (defaultAyanamsa) {
                if (wrapped) {
                    if (tolerance < 1.0E-5D || ascendant > startDegrees) {
                        converged = true;
                        break;
                    }
                }
            } else if (tolerance < 1.0E-5D || ascendant > startDegrees) {
                converged = true;
                break;
            }
        }
        // Running out of iterations returns the original entry with none of the fields below set.
        if (!converged) {
            return entry;
        }
        // deltaT is recomputed for the final Julian day. The sum julianDay + deltaTValue is both
        // the time handed to computeAscendant and the value stored through setMoonset.
        deltaTValue = DeltaT.deltaT(julianDay);
        double ascendantDeg = julianDay + deltaTValue;
        // The entry returned by computeAscendant replaces the one passed in, and the six setters
        // after it then overwrite fields on it.
        entry = Panchanga.computeAscendant(ascendantDeg, eclipticLongitude, moonrise, sunset, deltaTValue);
        entry.setMoonset(ascendantDeg);
        entry.setPrecision(deltaTValue);
        entry.setWeight(startDegrees);
        // index is the number of whole 30-degree spans in the target, and count is the truncated
        // value of degrees * 6 / 80. For example, a target of 45.5 gives index 1 and count 3,
        // since 273 / 80 = 3.41.
        entry.setIndex((int) (startDegrees / 30.0D));
        entry.setCount((int) (startDegrees * 6.0D / 80.0D));
        entry.setLabel(Almanac.formatDegrees(startDegrees, 0, 0));
        return entry;
    }
}
