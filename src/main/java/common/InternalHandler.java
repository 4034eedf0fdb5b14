/*
 * Handler that unpacks a TaskMessage from msg.obj and, depending on msg.what, calls finish with
 * the first data element or onProgressUpdate with the whole array; it ignores any other what
 * value.
 */
package common;

import android.os.Handler;
import android.os.Message;

@SuppressWarnings({"rawtypes"})
class InternalHandler extends Handler {
    @Override
    @SuppressWarnings({"unchecked"})
    public void handleMessage(Message msg) {
        TaskMessage result = (TaskMessage) msg.obj;
        switch (msg.what) {
            case 1:
                // There is only one result
                result.task.finish(result.data[0]);
                break;
            case 2:
                // progress update
                result.task.onProgressUpdate(result.data);
                break;
        }
    }
}
