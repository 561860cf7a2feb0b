/*
 * Empty abstract class with no members, so subclasses inherit nothing from it.
 */
package cn.dorvebex.guideline.activity;

public abstract class GuidelineActivityBaseB {}
