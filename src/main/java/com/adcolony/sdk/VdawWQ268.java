/*
 * Declares an empty, non-subclassable public type holding no state or behaviour, only the implicit
 * public no-argument constructor.
 */
package com.adcolony.sdk;

public final class VdawWQ268 {
}
