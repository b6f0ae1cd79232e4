/*
 * Counts the tara between a birth and a present nakshatra index and turns it into labels.
 * getTaraNumber counts on a cycle of 12 and feeds the quality, verdict and compatibility checks;
 * getTaraPosition counts on a cycle of 27 and feeds the names and the special test. Every method
 * is static and no state is shared.
 */
package lanvomex;

public abstract class TaraCalculator {

  /**
   * Bad for tara 2, 4, 5, 8, 9 and 12; Good for any other number, including 0 or a negative one.
   */
  public static String getTaraQuality(int birth_nakshatra_no, int present_nakshatra_no) {
    int tara_no = getTaraNumber(birth_nakshatra_no, present_nakshatra_no);
    switch (tara_no) {
      case 2:
      case 4:
      case 5:
      case 8:
      case 9:
      case 12:
        return "Bad";
      default:
        return "Good";
    }
  }

  /**
   * Only tara 8 gives the bad verdict.
   */
  public static String getTaraVerdict(int birth_nakshatra_index, int present_nakshatra_index) {
    int tara_no = getTaraNumber(birth_nakshatra_index, present_nakshatra_index);

    switch (tara_no) {
      case 8:
        return "Yes (Bad)";
      default:
        return "No (Good)";
    }
  }

  /**
   * When present is behind birth the count is birth minus present plus one; when ahead it wraps by
   * 27. Example: birth 3, present 10 gives 27 + 3 - 10 + 1 = 21; birth 10, present 3 gives 8. With
   * indices 0 to 26 the result is 1 to 27.
   */
  private static int getTaraPosition(int birth_nakshatra_index, int present_nakshatra_index) {
    int tara = 0;
    if (present_nakshatra_index > birth_nakshatra_index) {
      tara = 27 + birth_nakshatra_index - present_nakshatra_index + 1;
    } else if (present_nakshatra_index < birth_nakshatra_index) {
      tara = birth_nakshatra_index - present_nakshatra_index + 1;
    } else if (present_nakshatra_index == birth_nakshatra_index) {
      tara = 1;
    }
    return tara;
  }

  /**
   * Same rule with 12 in place of 27. Example: birth 5, present 3 gives 3; birth 5, present 8
   * gives 12 + 5 - 8 + 1 = 10. When present leads by 13 or more the result is 0 or below.
   */
  public static int getTaraNumber(int birth_nakshatra_index, int present_nakshatra_index) {
    int tara = 0;
    if (present_nakshatra_index > birth_nakshatra_index) {
      tara = 12 + birth_nakshatra_index - present_nakshatra_index + 1;
    } else if (present_nakshatra_index < birth_nakshatra_index) {
      tara = birth_nakshatra_index - present_nakshatra_index + 1;
    } else if (present_nakshatra_index == birth_nakshatra_index) {
      tara = 1;
    }
    return tara;
  }

  public static String[] getTaraNames(int birth_nakshatra_index, int present_nakshatra_index) {
    String[] s = new String[2];
    int tara = getTaraPosition(birth_nakshatra_index, present_nakshatra_index);
    // Positions nine apart share a name, such as 3, 12 and 21 for Vipat; the default covers 9, 18
    // and 27 and any value outside 1 to 27.
    switch (tara) {

      case 3:
      case 12:
      case 21:
        s[0] = "Bad";
        s[1] = "Vipat Tara";
        break;
      case 1:
      case 10:
      case 19:
        s[0] = "Both Good and Bad";
        s[1] = "Janma Tara";
        break;
      case 5:
      case 14:
      case 23:
        s[0] = "Bad";
        s[1] = "Pratyak/Pratyari Tara";
        break;
      case 7:
      case 16:
      case 25:
        s[0] = "Bad";
        s[1] = "Naidhana/Vadha Tara";
        break;
      case 2:
      case 11:
      case 20:
        s[0] = "Good";
        s[1] = "Sampat Tara";
        break;
      case 4:
      case 13:
      case 22:
        s[0] = "Good";
        s[1] = "Kshema Tara";
        break;
      case 6:
      case 15:
      case 24:
        s[0] = "Good";
        s[1] = "Sadhana Tara";
        break;
      case 8:
      case 17:
      case 26:
        s[0] = "Good";
        s[1] = "Mitra Tara";
        break;
      default:
        s[0] = "Good";
        s[1] = "Parama Mitra Tara";
        break;
    }
    return s;
  }

  public static boolean isSpecialTara(int birth_nakshatra_index, int present_nakshatra_index) {
    int tara = getTaraPosition(birth_nakshatra_index, present_nakshatra_index);

    // True only for the listed positions; 1, 3, 5, 7, 10, 12, 14, 16, 19, 21, 23 and 25 return
    // false.
    switch (tara) {
      case 2:
      case 4:
      case 6:
      case 8:
      case 9:
      case 11:
      case 13:
      case 15:
      case 17:
      case 18:
      case 20:
      case 22:
      case 24:
      case 26:
      case 27:
        return true;
      default:
        return false;
    }
  }

  public static boolean isCompatible(int present_nakshatra_index, int birth_nakshatra_index, int nature_type /*1-9*/) {
    boolean rtn = false;
    // Passes the present index in the slot getTaraNumber names birth, so the count runs in the
    // reverse order from the other methods.
    int tara = getTaraNumber(present_nakshatra_index, birth_nakshatra_index);

    // Each nature type accepts its own set of tara numbers: types 3, 7, 8 and 9 accept the same
    // set, type 6 accepts all but 6, 7 and 10, and a type outside 1 to 9 returns false.
    switch (nature_type){
      case 1 :
        if(tara == 3 || tara == 6 || tara == 10 || tara == 11) {
          rtn = true;
        }
        break;

      case 2:
        if(tara == 3 || tara == 1 || tara == 6 || tara == 7 || tara == 10 || tara == 11) {
          rtn = true;
        }
        break;

      case 3:
        if(tara == 3 || tara == 6 || tara == 11) {
          rtn = true;
        }
        break;

      case 4:
        if(tara == 2 || tara == 4 || tara == 6 || tara == 8 || tara == 10 || tara == 11) {
          rtn = true;
        }
        break;

      case 5:
        if(tara == 2 || tara == 5 || tara == 7 || tara == 9 || tara == 11) {
          rtn = true;
        }
        break;

      case 6:
        if(tara != 6 && tara != 7 && tara != 10) {
          rtn = true;
        }
        break;

      case 7:
        if(tara == 3 || tara == 6 || tara == 11) {
          rtn = true;
        }
        break;

      case 8:
        if(tara == 3 || tara == 6 || tara == 11) {
          rtn = true;
        }
        break;

      case 9:
        if(tara == 3 || tara == 6 || tara == 11) {
          rtn = true;
        }
        break;
    }

    return rtn;
  }
}
