/*
 * Holds parallel arrays describing a set of records (names, indices, counts, types, labels, starts
 * and ends) plus a raw Map of extras, all set once in the constructor and read through getters.
 */
package lanvomex;

import java.util.Map;

public class RecordData {
  private int[] indices;
  private int[] counts;
  private String[] types;
  private String[] labels;
  private String[] names;
  private double[] starts;
  private double[] ends;
  private Map extras;
  
  /**
   * Stores each reference as given, with no length or null checks, so entries line up by index
   * only if the caller built the arrays that way; there are no setters.
   */
  public RecordData(String[] names, 
                                     int[] indices, 
                                     int[] counts, 
                                     String[] types, 
                                     String[] labels,                                     
                                     double[] starts, 
                                     double[] ends, 
                                     Map extras) {
    this.names=names;
    this.indices=indices;
    this.counts=counts;
    this.types=types;
    this.labels=labels;
    
    this.starts=starts;
    this.ends=ends;
    this.extras=extras;
  }
  
  //getters
  public double[] getStarts() {
    return starts;
  }

  public String[] getLabels() {
    return labels;
  }

  public int[] getCounts() {
    return counts;
  }

  public double[] getEnds() {
    return ends;
  }

  public String[] getTypes() {
    return types;
  }

  public int[] getIndices() {
    return indices;
  }

  public Map getExtras() {
    return extras;
  }

  public String[] getNames() {
    return names;
  }
}
