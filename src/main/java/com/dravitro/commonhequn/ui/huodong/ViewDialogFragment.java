/*
 * Shows a dialog built from the shouye_zhauanfa layout; tapping its send view toasts whatever is
 * typed in the edit box and closes the dialog.
 */
package com.dravitro.commonhequn.ui.huodong;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dravitro.commonhequn.R;

/**
 * The forward box of the activity detail page (layout shouye_zhauanfa) as a DialogFragment, shown
 * by HuodongHdxiangqingAty.showViewDialogFragment.
 */
public class ViewDialogFragment extends DialogFragment {

    public void show(FragmentManager manager) {
        // The fixed tag lets the FragmentManager find this dialog again, for example through
        // findFragmentByTag("ViewDialogFragment").
        show(manager, "ViewDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because AlertDialog.Builder.setView attaches the view to the
        // dialog.
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.shouye_zhauanfa, null);
        dialogView.findViewById(R.id.tv_qunyoup_fasong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit box is looked up at click time, so the toast shows the text present
                // when send is tapped.
                EditText hh = (EditText) dialogView.findViewById(R.id.ed_qunyou_zhuan);
                Toast.makeText(getActivity(), hh.getText().toString(), Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        return new AlertDialog.Builder(getActivity()).setView(dialogView).create();
    }
}
