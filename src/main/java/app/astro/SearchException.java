/*
 * Unchecked exception that carries the time value where a search stopped, a numeric code and a
 * detail value; only the code can be read, through getCode(). The three-argument constructor sets
 * detail to 0.
 */
package app.astro;

import java.io.Serializable;

public class SearchException extends RuntimeException implements Serializable {
    private double value;
    private int code;
    private int detail;
    public SearchException(double val, int code, int detail, String message) {
        super(message);
        this.value = val;
        this.code = code;
        this.detail = detail;
    }

    public SearchException(double val, int code, String message) {
        super(message);
        this.value = val;
        this.code = code;
        this.detail = 0;
    }

    public int getCode() {
        return this.code;
    }
}
