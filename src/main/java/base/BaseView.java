package base;

/**
 * What every MVP view interface extends.
 */
public interface BaseView {
}
