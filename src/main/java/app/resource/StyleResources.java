/*
 * Gives each style name an int value through a public static, non-final field, read at runtime;
 * values ascend in listing order.
 */
package app.resource;

public abstract class StyleResources {
	public static int ActionSheetStyleIOS7 = 2131951616;
	public static int AlertDialogCustom = 2131951655;
	public static int FrmNbBarImageBg = 2131951962;
	public static int FrmNbBarTextBg = 2131951963;
	public static int Line_Horizontal = 2131951964;
	public static int Line_Vertical = 2131951965;
	public static int MyTranslucentTheme = 2131952007;
	public static int SpinnerDatePicker = 2131952179;
	public static int imgStyleCircle = 2131953214;
	public static int quick_dialog = 2131953228;
}
