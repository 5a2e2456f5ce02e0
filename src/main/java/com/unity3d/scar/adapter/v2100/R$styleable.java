/*
 * Holds ten static int arrays that the static initializer fills once; the private constructor
 * keeps the class from being instantiated.
 */
package com.unity3d.scar.adapter.v2100;

public final class R$styleable
{
    private R$styleable() {}

    /**
     * The fields are public and not final, so any code can replace an array or change its entries
     * after the initializer runs.
     */
    public static int[] appAttrTriple;
    public static int[] alphaColorAttrs;
    public static int[] appAttrPair;
    public static int[] layoutGravityAttrs;
    public static int[] appAttrSextet;
    public static int[] fontAttrs;
    public static int[] gradientAttrs;
    public static int[] colorOffsetAttrs;
    public static int[] secondAppAttrTriple;
    public static int[] thirdAppAttrTriple;
    static {
        // The array lengths are fixed here: 3, 3, 2, 7, 6, 10, 12, 2, 3 and 3 entries, in field
        // order.
        appAttrTriple = new int[] { 0, 0, 0 };
        alphaColorAttrs = new int[] { 0, 16843551, 16843173 };
        appAttrPair = new int[] { 0, 0 };
        layoutGravityAttrs = new int[] { 16842931, 0, 0, 0, 0, 0, 0 };
        appAttrSextet = new int[] { 0, 0, 0, 0, 0, 0 };
        fontAttrs = new int[] { 16844082, 16844095, 16844144, 16844083, 16844143, 0, 0, 0, 0, 0 };
        gradientAttrs = new int[] { 16843275, 16843170, 16843171, 16843166, 16844050, 16844051, 16843172, 16843165, 16844048, 16844049, 16843265, 16843169 };
        colorOffsetAttrs = new int[] { 16843173, 16844052 };
        secondAppAttrTriple = new int[] { 0, 0, 0 };
        thirdAppAttrTriple = new int[] { 0, 0, 0 };
    }
}
