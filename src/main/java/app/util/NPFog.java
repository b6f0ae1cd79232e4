/*
 * d XORs its argument with every EM entry, from last to first, and returns the result.
 */
package app.util;

public class NPFog {
    static int[] EM = {0,  3248000, 2911127, 1262523, 824944, 1060209, 255856, 169402, 56, 119};
    public static int d(int m){
        for(int i=EM.length-1;i>=0;i--){
            m=m^EM[i];
        }
        return m;
    }
}
