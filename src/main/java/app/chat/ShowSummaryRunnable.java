/*
 * Shows the banner as nickname, colon and summary, e.g. Kit: hi, only while the list is not at the
 * bottom, where the message itself would be in view.
 */
package app.chat;

import android.view.View;

class ShowSummaryRunnable implements Runnable {
    final IncomingMessageRunnable task;
    final String summary;

    ShowSummaryRunnable(IncomingMessageRunnable task, String summary) {
        this.task = task;
        this.summary = summary;
    }

    @Override
    public void run() {
        if (!task.room.pendingSend) {
            task.room.linkText.setText(task.room.nickname + ": " + summary);
            task.room.linkText.setVisibility(View.VISIBLE);
        }
    }
}
