package base;

/**
 * What every MVP view interface extends. Presenters report a failure through showError; views
 * implement either name.
 */
public interface BaseView {

    default void showError(String message) {
        onError(message);
    }

    default void onError(String message) {
    }
}
