/*
 * Starts one push-to-talk recognition dialog on the speech engine held by VoiceActivity, and tells
 * the user when the start fails. VoiceActivity posts it to its worker thread, so the engine call
 * runs off the UI thread and only the error toast is sent back to that thread.
 */
package app.voice2;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.idst.nui.Constants;

import json.JsonParamBuilder;
import json.JsonParamException;
import app.voice.ErrorMessages;

public final class DialogStartTask implements Runnable {
    public final VoiceActivity voiceActivity;

    @Override
    public final void run() {
        // Push-to-talk mode: the dialog stays open until onTouch calls stopDialog when the button
        // is released.
        Constants.VadMode vadMode = Constants.VadMode.TYPE_P2T;
        String params;
        try {
            JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
            params = jsonParamBuilder.build();
        } catch (JsonParamException e) {
            e.printStackTrace();
            // If building fails, an empty parameter string is still passed to startDialog.
            params = "";
        }
        Log.i("VoiceActivity", "dialog params: ".concat(params));
        final int startDialog = voiceActivity.nui_instance.startDialog(vadMode, params);
        Log.i("VoiceActivity", "start done with " + startDialog);
        // A nonzero result is a failure code; the toast is posted to the UI thread because run
        // executes on the worker.
        if (startDialog != 0) {
            final String message = ErrorMessages.getMessage(startDialog, "start");
            voiceActivity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(voiceActivity, message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public DialogStartTask(VoiceActivity voiceActivity) {
        this.voiceActivity = voiceActivity;
    }
}
