/*
 * Shares one intent action name between senders and SearchActivity's receiver.
 */
package breeze.app.camellia.data;

public class BroadcastAction {

    /**
     * 笔记数据改变时发送的广播.
     */
    public static final String ACTION_NOTE_CHANGED="breeze.app.camellia.data.ACTION_NOTE_CHANGED";
}
