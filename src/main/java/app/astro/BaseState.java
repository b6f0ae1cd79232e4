/*
 * Empty serializable abstract base type that declares no fields or methods.
 */
package app.astro;

import java.io.Serializable;

public abstract class BaseState  implements Serializable {
}
