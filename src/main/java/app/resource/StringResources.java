/*
 * Gives each string name an int value through a public static, non-final field; uses read the
 * value at runtime, and the values ascend in listing order.
 */
package app.resource;

public abstract class StringResources {
	public static int album = 2131886351;
	public static int app_name = 2131886384;
	public static int app_name_en = 2131886386;
	public static int baiduMap_ak = 2131886392;
	public static int cancel = 2131886433;
	public static int close = 2131886443;
	public static int confirm = 2131886452;
	public static int copy = 2131886454;
	public static int date_format = 2131886466;
	public static int delete = 2131886471;
	/**
	 * The nine file_ entries occupy one consecutive run of values, from file_cannot_open through
	 * file_unknow_type.
	 */
	public static int file_cannot_open = 2131886503;
	public static int file_local = 2131886504;
	public static int file_name = 2131886505;
	public static int file_no_app_open = 2131886506;
	public static int file_no_sdcard = 2131886507;
	public static int file_not_found = 2131886508;
	public static int file_sdcard = 2131886509;
	public static int file_too_large = 2131886510;
	public static int file_unknow_type = 2131886511;
	public static int loading = 2131886586;
	public static int pick_date = 2131886784;
	public static int pick_time = 2131886785;
	public static int save = 2131886823;
	public static int scan_title = 2131886825;
	public static int search = 2131886826;
	public static int send = 2131886837;
	/**
	 * The ten status_ entries form another consecutive run, covering data, network, page, request
	 * and server cases and the show/hide error pair.
	 */
	public static int status_data_error = 2131887142;
	public static int status_hide_error = 2131887143;
	public static int status_network_error = 2131887144;
	public static int status_page_error = 2131887145;
	public static int status_page_refresh = 2131887146;
	public static int status_page_reload = 2131887147;
	public static int status_request_error = 2131887148;
	public static int status_server_error = 2131887149;
	public static int status_server_timeout = 2131887150;
	public static int status_show_error = 2131887151;
	public static int take_photo = 2131887154;
	/**
	 * The three toast_ entries are consecutive as well.
	 */
	public static int toast_gps_not_open = 2131887162;
	public static int toast_location_fail = 2131887163;
	public static int toast_no_permission = 2131887164;
	public static int update_immediately = 2131887170;
}
