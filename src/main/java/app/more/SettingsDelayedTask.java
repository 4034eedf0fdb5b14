/*
 * Runnable that calls Settings.sendLocationNotice with its stored type and value and with index
 * minus one, so an index of 3 is sent as 2.
 */
package app.more;

class SettingsDelayedTask implements Runnable {

    final Settings settings;
    final int type;
    final int value;
    final int index;

    SettingsDelayedTask(Settings settings, int type, int value, int index) {
        this.settings = settings;
        this.type = type;
        this.value = value;
        this.index = index;
    }

    @Override
    public void run() {
        settings.sendLocationNotice(type, value, index - 1);
    }
}
