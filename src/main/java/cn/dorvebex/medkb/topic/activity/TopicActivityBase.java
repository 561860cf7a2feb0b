/*
 * Empty abstract base type that declares no fields or methods.
 */
package cn.dorvebex.medkb.topic.activity;

public abstract class TopicActivityBase {

}
