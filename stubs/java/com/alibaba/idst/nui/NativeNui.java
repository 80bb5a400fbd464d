// Stand-in for the Alibaba speech SDK's engine (a device and cloud service that cannot be had here), driven by
// the app's callbacks. Recognition reads the audio through onNuiNeedAudioData on a worker thread and reports
// what it heard (its length in ms and its loudness); synthesis answers with a tone per character of the text.
package com.alibaba.idst.nui;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class NativeNui {
    /** Return codes of the stand-in; 0 is success. */
    private static final int ERROR_NOT_INITIALIZED = 1;
    private static final int ERROR_BUSY = 2;
    private static final int ERROR_PARAMS = 3;
    private static final int ERROR_NO_DIALOG = 4;

    private INativeNuiCallback callback;
    private INativeTtsCallback ttsCallback;
    private int sampleRate = 16000;
    private volatile int ttsSampleRate = 16000;
    private volatile boolean intermediateResults;
    private volatile boolean listening;
    private Thread worker;

    public NativeNui() {
    }

    /**
     * The mode is ignored in this stub, unlike the SDK, where it selects how the engine runs, such
     * as synthesis only.
     */
    public NativeNui(Constants.ModeType mode) {
    }

    /**
     * Only sample_rate is read here; the log arguments and the rest of params are ignored. The
     * SDK's initialize also sets up the engine from params such as its workspace and credentials.
     */
    public synchronized int initialize(INativeNuiCallback callback, String params, Constants.LogLevel level, boolean saveLog) {
        try {
            sampleRate = new JSONObject(params).optInt("sample_rate", sampleRate);
        } catch (JSONException e) {
            return ERROR_PARAMS;
        }
        this.callback = callback;
        return 0;
    }

    public int setParams(String params) {
        try {
            JSONObject config = new JSONObject(params).optJSONObject("nls_config");
            intermediateResults = config != null && config.optBoolean("enable_intermediate_result");
        } catch (JSONException e) {
            return ERROR_PARAMS;
        }
        return 0;
    }

    public synchronized int startDialog(Constants.VadMode vadMode, String params) {
        final INativeNuiCallback cb = callback;
        if (cb == null) {
            return ERROR_NOT_INITIALIZED;
        }
        if (listening) {
            return ERROR_BUSY;
        }
        // The previous dialog's worker finishes its report before the audio opens again.
        await(worker);
        cb.onNuiAudioStateChanged(Constants.AudioState.STATE_OPEN);
        listening = true;
        worker = new Thread(() -> recognize(cb), "nui_dialog");
        worker.start();
        return 0;
    }

    /** Ends the running dialog; its worker then reports the final result. */
    public synchronized int stopDialog() {
        if (!listening) {
            return ERROR_NO_DIALOG;
        }
        listening = false;
        return 0;
    }

    public int release() {
        Thread running;
        INativeNuiCallback cb;
        synchronized (this) {
            listening = false;
            running = worker;
            worker = null;
            cb = callback;
            callback = null;
        }
        await(running);
        if (cb != null) {
            cb.onNuiAudioStateChanged(Constants.AudioState.STATE_CLOSE);
        }
        return 0;
    }

    private static void await(Thread thread) {
        if (thread == null) {
            return;
        }
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void recognize(INativeNuiCallback cb) {
        byte[] buffer = new byte[2560];
        long bytes = 0;
        double energy = 0;
        while (listening) {
            int read = cb.onNuiNeedAudioData(buffer, buffer.length);
            if (read <= 0) {
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    break;
                }
                continue;
            }
            // 16-bit little-endian mono samples.
            for (int i = 0; i + 1 < read; i += 2) {
                int sample = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
                energy += (double) sample * sample;
            }
            bytes += read;
            if (intermediateResults) {
                report(cb, Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT, bytes, energy);
            }
        }
        report(cb, Constants.NuiEvent.EVENT_ASR_RESULT, bytes, energy);
        cb.onNuiAudioStateChanged(Constants.AudioState.STATE_PAUSE);
    }

    /** Describes the audio heard so far: its length and how loud it was (root mean square of the samples). */
    private void report(INativeNuiCallback cb, Constants.NuiEvent event, long bytes, double energy) {
        long samples = bytes / 2;
        double rms = samples == 0 ? 0 : Math.sqrt(energy / samples);
        String level = rms < 100 ? "silent" : rms < 1000 ? "quiet" : rms < 8000 ? "moderate" : "loud";
        String text = String.format(Locale.US, "%d ms of %s audio", samples * 1000 / sampleRate, level);
        AsrResult result = new AsrResult();
        // The payload result is a description of the audio in this stub, unlike the SDK, whose
        // result is the recognized text.
        result.asrResult = "{\"header\":{\"event\":\"" + event.name() + "\",\"status\":0},\"payload\":{\"result\":"
                + JSONObject.quote(text) + "}}";
        cb.onNuiEventCallback(event, 0, 0, null, result);
    }

    /**
     * params, level and saveLog are ignored in this stub, unlike the SDK, which configures
     * synthesis from params.
     */
    public synchronized int tts_initialize(INativeTtsCallback callback, String params, Constants.LogLevel level, boolean saveLog) {
        ttsCallback = callback;
        return 0;
    }

    public int setparamTts(String param, String value) {
        // Only sample_rate has an effect in this stub. Any other parameter, such as voice or
        // speed, is ignored and 0 is still returned.
        if ("sample_rate".equals(param)) {
            ttsSampleRate = Integer.parseInt(value);
        }
        return 0;
    }

    public int getUtf8CharsNum(String text) {
        return text.codePointCount(0, text.length());
    }

    public synchronized int startTts(String priority, final String taskId, final String text) {
        final INativeTtsCallback cb = ttsCallback;
        if (cb == null) {
            return ERROR_NOT_INITIALIZED;
        }
        final int rate = ttsSampleRate;
        new Thread(() -> synthesize(cb, taskId, text, rate), "nui_tts").start();
        return 0;
    }

    /** 16-bit PCM: a 100 ms tone per character, its pitch taken from the character; white space is silence. */
    private static void synthesize(INativeTtsCallback cb, String taskId, String text, int rate) {
        cb.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_START, taskId, 0);
        int samples = rate / 10;
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            i += Character.charCount(c);
            double pitch = Character.isWhitespace(c) ? 0 : 220 + c % 32 * 20;
            byte[] pcm = new byte[samples * 2];
            for (int s = 0; s < samples; s++) {
                short v = (short) (8000 * Math.sin(2 * Math.PI * pitch * s / rate));
                pcm[2 * s] = (byte) v;
                pcm[2 * s + 1] = (byte) (v >> 8);
            }
            String info = new String(Character.toChars(c));
            cb.onTtsDataCallback(info, info.length(), pcm);
        }
        cb.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_END, taskId, 0);
    }
}
