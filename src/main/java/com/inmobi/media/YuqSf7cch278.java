/*
 * Declares an empty final public type with no members, so instances carry no state beyond the
 * default constructor.
 */
package com.inmobi.media;

public final class YuqSf7cch278 {
}
