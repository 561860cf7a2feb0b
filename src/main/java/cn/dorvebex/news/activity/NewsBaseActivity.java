/*
 * Declares an abstract base type with no members of its own.
 */
package cn.dorvebex.news.activity;

public abstract class NewsBaseActivity {
}
