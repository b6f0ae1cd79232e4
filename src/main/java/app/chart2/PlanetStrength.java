package app.chart2;

/**
 * Strength of a co-lord (Mars/Ketu for Scorpio, Saturn/Rahu for Aquarius) in the Jaimini choice
 * of the stronger lord: the number of other planets sharing its sign, as
 * PlanetaryPeriods.computeHoraStart decides the same question.
 */
public abstract class PlanetStrength {

    public static int getStrength(PanchangaData[] details, int idx) {
        return PlanetaryPeriods.countMatchingPlanets(details, idx);
    }
}
