/*
 * Declares an abstract class with no fields, constructors or methods.
 */
package cn.dorvebex.android.widget;

public abstract class  WidgetStub {
}
