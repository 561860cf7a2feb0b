/*
 * Declares an empty abstract class that has no members and no behavior.
 */
package cn.dorvebex.medkb.activity;

public abstract class BaseActivityMarker {
}
