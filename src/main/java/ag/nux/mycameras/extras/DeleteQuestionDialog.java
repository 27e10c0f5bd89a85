/*
 * Shows a yes-or-no delete question the moment it is built; the object holds no state afterwards.
 */
package ag.nux.mycameras.extras;

import ag.nux.mycameras.R;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Asks whether to delete, as soon as it is made. Yes calls the listener; no only closes.
 */
public class DeleteQuestionDialog {

	public DeleteQuestionDialog(Context context, final MyClickListener listener) {
		// No reference to the dialog is kept, so a caller cannot dismiss or query it later.
		new AlertDialog.Builder(context)
				.setMessage(R.string.delete_question)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.itemClicked();
					}
				})
				.setNegativeButton(R.string.no, null)
				.show();
	}
}
