/*
 * Runs task callbacks on the handler's thread. Message code 1 delivers the final result through
 * `finish`, and code 2 delivers progress values. Any other code is ignored.
 */
package app.zone.helper;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        TaskMessage tmp = (TaskMessage) msg.obj;
        switch (msg.what) {
            case 1:
                // There is only one result
                tmp.task.finish(tmp.params[0]);
                break;
            case 2:
                // The whole params array is passed on as the progress values.
                tmp.task.onProgressUpdate(tmp.params);
                break;
        }
    }
}
