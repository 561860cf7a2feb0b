/*
 * Declares an empty abstract class that has no fields or methods.
 */
package cn.dorvebex.drug.activity;

public abstract class EmptyMarkerJ {}
