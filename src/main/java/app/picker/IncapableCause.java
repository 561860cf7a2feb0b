/*
 * Carries a message, an optional title and a display type that explain why a pick is refused.
 * handleCause shows a type 1 cause as a dialog, ignores type 2, and shows any other type as a
 * short toast.
 */
package app.picker;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zhihu.matisse.internal.ui.widget.IncapableDialog;

public class IncapableCause {
	private String title;
	private String message;
	/**
	 * The constructor sets only the message, so type stays 0 and handleCause shows a toast.
	 */
	private int type = 0; //0:toast 1:dialog 2:none

	public IncapableCause(String message) {
		this.message = message;
	}

	public static void handleCause(Context context, IncapableCause cause) {
		if(cause == null)return;
		switch (cause.type){
			case 1:
				IncapableDialog incapableDialog = IncapableDialog.newInstance(cause.title,cause.message);
				// Type 1 requires the context to be a FragmentActivity, because the context is
				// cast to get its fragment manager.
				incapableDialog.show(((FragmentActivity)context).getSupportFragmentManager(), IncapableDialog.class.getName());
				break;
			case 2:
				break;
			default:
				Toast.makeText(context,cause.message,Toast.LENGTH_SHORT).show();
		}
	}
}
