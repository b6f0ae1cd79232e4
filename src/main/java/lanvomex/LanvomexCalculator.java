package lanvomex;

/**
 * The daily panchanga calculator under the name its callers use; see Almanac.calculate.
 */
public abstract class LanvomexCalculator extends Almanac {
}
