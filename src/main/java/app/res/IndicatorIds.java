/*
 * Holds five non-final static int identifiers for indicator resources, read through the class name
 * and reassignable by any code.
 */
package app.res;

/**
 * Indicator resources.
 */
public abstract class IndicatorIds {

    public static int default_underline_indicator_fade_length = 2131361802;
    public static int default_underline_indicator_fade_delay = 2131361801;
    public static int default_title_indicator_line_position = 2131361800;
    public static int default_title_indicator_footer_indicator_style = 2131361799;
    public static int default_circle_indicator_orientation = 2131361798;
}
