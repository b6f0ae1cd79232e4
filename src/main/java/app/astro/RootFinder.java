/*
 * Finds the time at which a SearchStrategy's position reaches its target value. findSolution
 * alternates between the strategy's interpolate, which predicts a next time from the current
 * position and the rate limits, and positionAt, which measures there. It stops when hitsTarget
 * matches or when crossesTarget finds the target between two samples, and then it linearly
 * interpolates the crossing time. For wrapping strategies, positions are kept in [0, period) and
 * jumps over the wrap point are unfolded first. Failures are raised as SearchException.
 */
package app.astro;

import java.io.Serializable;

class RootFinder implements Serializable {

    protected double constants[] =
    {        0.009570999,        1.028809521,        0.466604085,
             0.728698831,        0.728698831,        4.955912195,
             8.968685733,       19.893326756,       30.326750627,
            41.499626899,        0.002569555,        0.002774851,
                      1.0,        0.002782378,                0,
                     0.05,       31.901319663,        3.012409508,
             3.721614106,        3.326307148,        2.570197288
    };
    Ephemeris solver;

    RootFinder(Ephemeris solver)
    {
        this.solver = solver;
    }

    // Iteratively steps in time until the position crosses the target, then interpolates the crossing time.
    double findSolution (SearchStrategy config,
                         double julianDate, boolean forward, double endTime)
    {
        double date;
        double step;
        double errDelta;
        double min;
        double max;
        double dPos = 0;
        double dstep = 0;
        double lng = 0;
        int dl = 0;
        int dl1 = 0;
        double pi = 0;

        date = config.adjustTime (julianDate, forward);
        min = config.minLimit ();
        max = config.maxLimit ();
        errDelta = config.target ();
        // Limits that share a sign collapse to one value: both non-negative take min, and both
        // negative take max. Example: min 0.3 and max 1.2 become 0.3 and 0.3, while min -0.5 and
        // max 1.2 are kept as they are.
        dl = (min < 0) ? 1 : 0;
        dl1 = (max< 0) ? 1 : 0;

        if ((dl == 0) && (dl1 == 0))
        {
            max = min;
        }

        if (dl1 != 0 && dl != 0)
        {
            min = max;
        }

        // The smallest allowed stride is the distance that distanceOf gives for half the speed at
        // the start time.
        dstep = config.distanceOf (config.speedAt (date) / 2);
        lng = config.positionAt (date);

        if (config.hitsTarget (errDelta, lng))
        {
            return (date);
        }

        // With both limits zero, interpolate would divide by zero, so the search stops here with
        // code 3072.
        if ((min == 0) && (max == 0))
        {
            throw new SearchException (date, 3072, "No Gochara");
        }

        while (true)
        {
            // Folds the current position into [0, period) by whole periods, so that later
            // comparisons with the target use one turn.
            if (config.wrapsAround)
            {
                while (lng >= config.period)
                {
                    lng -= config.period;
                }

                while (lng < 0)
                {
                    lng += config.period;
                }
            }

            // dl1 records which side of the target the current sample lies on: 1 when it is at or
            // above the target.
            dl1 = (lng >= errDelta ? 1 : 0);

            // For wrapping strategies, a position below the target is raised by one period so the
            // distance stays positive. Example with period 360: lng 5 and target 10 pass 365,
            // which gives interpolate a shortest distance of 5. max and min go into interpolate's
            // insp and insp2.
            step = config.interpolate (date, (config.wrapsAround && dl1 == 0 ?
                                              lng + config.period :
                                              lng), errDelta, max, min,
                                       forward);

            // A prediction closer than dstep is replaced by a full dstep stride. A true forward
            // flag moves the search toward earlier times (see also the endTime check below), so
            // the stride is subtracted in that case.
            if (Math.abs (step - date) < dstep)
            {
                step = forward ? date - dstep : date + dstep;
            }

            // A zero stride, for example dstep 0 with interpolate returning date, cannot make
            // progress, so the current time is returned.
            if (step == date)
            {
                return (step);
            }

            dPos = config.positionAt (step);

            // A positive-infinity position leaves the loop, and the unrefined step is returned at
            // the end.
            if (dPos == Double.POSITIVE_INFINITY)
            {
                break;
            }

            if (config.wrapsAround && (dPos >= config.period))
            {
                dPos %= config.period;
            }

            while (config.wrapsAround && (dPos < 0))
            {
                dPos += config.period;
            }

            if (config.hitsTarget (errDelta, dPos))
            {
                return (step);
            }

            // The wrapping direction guess compares the forward distance d and the backward
            // distance pi, each scaled by a limit. Example: lng 350 and dPos 10 give d 20 and pi
            // 340, so dl is 1 when |20/min| < |340/max|. Without wrapping, dl is simply whether
            // the position did not decrease.
            if (config.wrapsAround)
            {
                double d;

                d = dPos - lng;
                d = d < 0 ? d + config.period : d;
                pi = lng - dPos;
                pi = pi < 0 ? pi + config.period : pi;

                dl = Math.abs (d / min) < Math.abs (pi / max) ? 1 : 0;
            }
            else
            {
                dl = ((lng <= dPos)) ? 1 : 0;
            }

            // On a detected crossing, the target is bracketed between lng and dPos, and the time
            // is found by linear interpolation between date and step.
            if (config.crossesTarget (errDelta,
                                      lng, dPos, dl1 != 0, dl != 0))
            {
                if (config.wrapsAround)
                {
                    // A jump larger than 300 is treated as passing the wrap point: the smaller
                    // sample is raised by one period, and a target below 10 follows it. Example
                    // with period 360: lng 358, dPos 2 and target 1 become dPos 362 and target
                    // 361.
                    if (config.wrapsAround && (Math.abs (dPos - lng) > 300))
                    {
                        if (dPos > lng)
                        {
                            lng += config.period;
                        }
                        else
                        {
                            dPos += config.period;
                        }

                        if (errDelta < 10)
                        {
                            errDelta += config.period;
                        }
                    }

                    // After unfolding, the target must lie between lng and dPos. If the samples
                    // and the target straddle the wrap the other way, one period is added to the
                    // low side.
                    if ((dPos - lng < 0) &&
                        (errDelta - lng > 0))
                    {
                        dPos += config.period;
                    }
                    else if ((dPos - lng > 0) &&
                             (errDelta - lng < 0))
                    {
                        errDelta += config.period;
                    }
                }

                // Linear interpolation of the crossing time. Example: date 100, step 102, lng 358,
                // dPos 362 and target 361 give 100 + 2·3/4 = 101.5.
                dPos =
                    date + (step - date) * (errDelta - lng) / (dPos -
                                                                     lng);
                // Clamps the result so it does not go beyond step in the search direction: with
                // forward true the later of the two is kept, and otherwise the earlier.
                return
                    forward ? Math.max (dPos, step) : Math.min (dPos, step);
            }

            // endTime bounds the search in its direction of travel: below endTime when forward is
            // true, above it otherwise. Passing it raises code 786432.
            if ((forward && (step < endTime)) ||
                (!forward && (step > endTime)))
            {
                throw new SearchException (step, 786432, -1,
                                                "Time limit reached.");
            }

            // Advances both the sample position and the time, so the next prediction starts from
            // the latest measurement.
            lng = dPos;
            date = step;
        }

        // Reached only through the positive-infinity break above.
        return step;
    }


}
