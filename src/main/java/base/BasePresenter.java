package base;

/**
 * What every MVP presenter extends.
 */
public abstract class BasePresenter {
}
