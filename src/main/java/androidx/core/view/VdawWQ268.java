/*
 * Declares an empty, non-subclassable public type with no fields or methods, instantiable only
 * through its implicit no-argument constructor.
 */
package androidx.core.view;

final public class VdawWQ268 {

}
