/*
 * Empty final class with no members, state or behaviour.
 */
package marker;

public final class MarkerBeta {

}
